/*
 * LitePal model and Parcelable for one app in the notification list: its package name, label,
 * whitelist flag, system-app flag, ApplicationInfo and a top title. Instances cross component
 * boundaries by parcel. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. Booleans travel as single bytes.
 */
package com.calteno.explore.data.db.notificationcleaner;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class NotificationAppInfo extends DataSupport implements Parcelable {
    private long            id;
    private String          packageName;
    private String          appName;
    private boolean         isWhite;
    private ApplicationInfo appInfo;
    private boolean         isSysApp;
    private String          topTitle;

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public String getAppName() {
        return appName;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public boolean isSysApp() {
        return isSysApp;
    }

    public boolean isWhite() {
        return isWhite;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsWhite(boolean white) {
        isWhite = white;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSysApp(boolean sysApp) {
        isSysApp = sysApp;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order exactly as the Parcel constructor reads it: long, two strings, byte,
        // parcelable, byte, string. Adding a field means changing both places at the same
        // position.
        dest.writeLong(this.id);
        dest.writeString(this.packageName);
        dest.writeString(this.appName);
        // true is written as 1 and false as 0. The reader treats any non-zero byte as true.
        dest.writeByte(this.isWhite ? (byte) 1 : (byte) 0);
        // writeParcelable records the class name with the contents, so a null appInfo is also
        // written and read back as null.
        dest.writeParcelable(this.appInfo, flags);
        dest.writeByte(this.isSysApp ? (byte) 1 : (byte) 0);
        dest.writeString(this.topTitle);
    }

    public NotificationAppInfo() {
    }

    /**
     * Used by scanning with just the package name and its whitelist flag. The label is filled in
     * afterwards through setAppName.
     */
    public NotificationAppInfo(String packageName, boolean isWhite) {
        this.packageName = packageName;
        this.isWhite = isWhite;
    }

    public NotificationAppInfo(Parcel in) {
        this.id = in.readLong();
        this.packageName = in.readString();
        this.appName = in.readString();
        this.isWhite = in.readByte() != 0;
        // The ApplicationInfo class loader is passed so that the parcelable's class can be
        // resolved when unmarshalling.
        this.appInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        this.isSysApp = in.readByte() != 0;
        this.topTitle = in.readString();
    }

    /**
     * The Parcelable framework looks up this static field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<NotificationAppInfo> CREATOR = new Parcelable.Creator<NotificationAppInfo>() {
        @Override
        public NotificationAppInfo createFromParcel(Parcel source) {
            return new NotificationAppInfo(source);
        }

        @Override
        public NotificationAppInfo[] newArray(int size) {
            return new NotificationAppInfo[size];
        }
    };
}
