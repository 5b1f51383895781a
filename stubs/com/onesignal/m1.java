/*
 * Stand-in for OneSignal's received notification (see OneSignal.java), with the getters the app calls:
 * p() id, m() title, e() body (the app's JSON payload), d() big picture, g() large icon, h() launch URL,
 * f() small icon, k() time to live.
 */
package com.onesignal;

public class m1 {
    private final String notificationId;
    private final String title;
    private final String body;
    private final String bigPicture;
    private final String largeIcon;
    private final String launchUrl;
    private final String smallIcon;
    private final int ttl;

    public m1(String notificationId, String title, String body, String bigPicture, String largeIcon, String launchUrl, String smallIcon, int ttl) {
        this.notificationId = notificationId;
        this.title = title;
        this.body = body;
        this.bigPicture = bigPicture;
        this.largeIcon = largeIcon;
        this.launchUrl = launchUrl;
        this.smallIcon = smallIcon;
        this.ttl = ttl;
    }

    public String p() {
        return notificationId;
    }

    public String m() {
        return title;
    }

    public String e() {
        return body;
    }

    public String d() {
        return bigPicture;
    }

    public String g() {
        return largeIcon;
    }

    public String h() {
        return launchUrl;
    }

    public String f() {
        return smallIcon;
    }

    public int k() {
        return ttl;
    }
}
