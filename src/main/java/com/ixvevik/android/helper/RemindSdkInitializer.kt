/*
 * A single object that stores the host's activity class and callback, then starts the charging,
 * cleaning and uninstall triggers. remind posts a notification whose intent opens
 * AndroidNotifyRemindActivity.
 */
package com.ixvevik.android.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.ixvevik.android.activity.AndroidNotifyRemindActivity

/** The reminders' set-up by the host app: the screen that reminders open, the host's answers, and the triggers. */
object RemindSdkInitializer {
    /**
     * Only init writes it; it stays null until then, or when the host passes null.
     */
    var config: NotifyCallback? = null
        private set
    private var hostActivity: Class<out Activity>? = null

    fun getActivityClass(): Class<out Activity>? = hostActivity

    fun init(app: Application, activityClass: Class<out Activity>, config: NotifyCallback?) {
        // Both values are stored before the triggers start, so they are already set when any
        // trigger fires.
        hostActivity = activityClass
        this.config = config
        AndroidNotifyRemindClManager.instance.start(app)
        AndroidNotifyRemindUninstallManager.start(app)
    }

    /** Posts the reminder [key]; the host opens its pop-up when it may. */
    fun remind(context: Context, key: String) {
        NotificationHelper.getInstance().showNotification(context, key, Intent(context, AndroidNotifyRemindActivity::class.java))
    }
}
