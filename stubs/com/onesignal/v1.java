/* Stand-in for OneSignal's notification-received event (see OneSignal.java): b() = the notification, a(..) = complete. */
package com.onesignal;

public class v1 {
    private final m1 notification;
    m1 completedWith;

    public v1(m1 notification) {
        this.notification = notification;
    }

    public m1 b() {
        return notification;
    }

    /** Completes the event; null tells the SDK to show nothing itself. */
    public void a(m1 notification) {
        completedWith = notification;
    }
}
