/*
 * LitePal model recording one posted notification: its target package, tag, post time as a long,
 * title and text. The pendingIntent field is excluded from the table, so it exists only on
 * instances built in memory.
 */
package com.calteno.explore.data.db.notificationcleaner;

import android.app.PendingIntent;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class NotificationInfo extends DataSupport {
    private long id;
    private String targetPackage;
    private String notificationTag;
    private long postTime;
    private String notificationTitle;
    private String contentText;

    /**
     * Because the column is ignored, instances loaded back from the database have this field null.
     */
    @Column(ignore = true)
    public PendingIntent pendingIntent;

    public String getContentText() {
        return contentText;
    }

    public long getId() {
        return id;
    }

    public String getNotificationTag() {
        return notificationTag;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public long getPostTime() {
        return postTime;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNotificationTag(String notificationTag) {
        this.notificationTag = notificationTag;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    /**
     * The int id is widened to the long field. The other arguments are stored as given.
     */
    public NotificationInfo(int id, String targetPackage, String notificationTag, long postTime, String notificationTitle, String contentText) {
        this.id = id;
        this.targetPackage = targetPackage;
        this.notificationTag = notificationTag;
        this.postTime = postTime;
        this.notificationTitle = notificationTitle;
        this.contentText = contentText;
    }

    /**
     * Gives an empty instance that callers fill through the setters.
     */
    public NotificationInfo() {
    }
}
