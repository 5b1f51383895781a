/*
 * Tests what makes the reminder SDK post a notification: a power-connected broadcast, a package
 * removal and AndroidNotifyRemindClManager's timer, plus a settings switch that stops reminders.
 * setUp initializes the SDK with HostScreen before every test. posted() drains the main looper
 * before it reads the shadow NotificationManager, so work queued there has run. The first test
 * also follows a tap: it inflates the notification's RemoteViews, clicks them and builds the
 * AndroidNotifyHandleActivity that the click started, which must forward to HostScreen and finish.
 */
package com.ixvevik.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import com.calteno.explore.app.notification.NotificationSettings;
import com.calteno.explore.app.service.RemindCallback;
import com.ixvevik.android.R;
import com.ixvevik.android.activity.AndroidNotifyHandleActivity;
import com.ixvevik.android.activity.AndroidNotifyRemindActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import unnamed.Preferences;

/** What triggers a reminder (power connected, an app removed, the cleaning interval), and what a tap on it opens. */
@RunWith(RobolectricTestRunner.class)
public class RemindTriggersTest {
    /** The screen that the host app names for reminders to open. */
    public static class HostScreen extends Activity {
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RemindSdkInitializer.INSTANCE.init(app, HostScreen.class, new RemindCallback());
    }

    private List<Notification> posted() {
        // idle() runs only tasks that are already due; delayed ones stay queued, and the interval
        // test relies on that.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void powerConnectedPostsTheChargingReminderWhoseTapOpensTheHostScreen() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));

        Notification reminder = posted().get(0);
        // The charging reminder is told apart by its small layout id.
        assertEquals(R.layout.notification_remind_small_layout_s, reminder.contentView.getLayoutId());
        Intent popup = shadowOf(app).getNextStartedActivity(); // the reminder's pop-up, opened by the app
        assertEquals(AndroidNotifyRemindActivity.class.getName(), popup.getComponent().getClassName());

        // apply() inflates the RemoteViews under a throwaway parent; clicking the inflated root
        // sends its tap intent, which Robolectric records on the application.
        reminder.contentView.apply(app, new FrameLayout(app)).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(AndroidNotifyHandleActivity.class.getName(), tap.getComponent().getClassName());
        // Only create() is driven, so the forward to HostScreen and the finish both happen during
        // onCreate.
        AndroidNotifyHandleActivity handler = Robolectric.buildActivity(AndroidNotifyHandleActivity.class, tap).create().get();
        assertEquals(HostScreen.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
        assertTrue(handler.isFinishing());
    }

    @Test
    public void reminderComesAfterTheSplashStoredItsFlagUnderTheSharedHiddenKey() {
        Preferences.getInstance().setBooleanAsInt("", true); // as a returning start does: a String under ""

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(1, posted().size());
    }

    @Test
    public void removedAppGetsTheUninstallReminderButAnUpdateDoesNot() {
        Intent update = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.kept"));
        // EXTRA_REPLACING marks the removal as part of an update, which must post nothing.
        update.putExtra(Intent.EXTRA_REPLACING, true);
        app.sendBroadcast(update);
        assertTrue(posted().isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        assertEquals(1, posted().size());
        // The recorded app name is the package part of the data URI.
        assertEquals("com.example.gone", AndroidNotifyRemindUninstallManager.appInfo.getAppName());
    }

    @Test
    public void cleaningReminderComesAfterItsInterval() {
        // Reading the interval from the manager keeps the test in step with its value: at 6 hours,
        // the first idle covers 5 h 59 min and posts nothing, and the next minute reaches 6 h and
        // posts one reminder.
        int hours = AndroidNotifyRemindClManager.instance.getRandomInterval();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(hours).minusMinutes(1));
        assertTrue(posted().isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(1, posted().size());
    }

    @Test
    public void reminderSwitchedOffInTheSettingsIsNotShown() {
        // The switched-off scene must win over the power broadcast.
        NotificationSettings.INSTANCE.setSceneEnabled("", false); // the reminders' keys are hidden: ""

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertTrue(posted().isEmpty());
    }
}
