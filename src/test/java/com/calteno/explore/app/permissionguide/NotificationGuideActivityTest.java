/*
 * Checks that the notification-access guide returns to the front once access is granted, then
 * opens the cleaner. The computation scheduler is swapped for a TestScheduler, so every delay the
 * guide waits on moves only when the test advances the clock. The main looper is idled once so the
 * overlay start is delivered. getNextStartedActivity hands back started intents in order, one per
 * call.
 */
package com.calteno.explore.app.permissionguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.calteno.explore.app.notificationcleaner.NotificationCleanerService;
import com.calteno.explore.app.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.calteno.mobile.file.master.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import unnamed.Preferences;

@RunWith(RobolectricTestRunner.class)
public class NotificationGuideActivityTest {

    @After
    public void tearDown() {
        // Drops the TestScheduler handler installed in the test, so later tests get the real
        // computation scheduler again.
        RxJavaPlugins.reset();
    }

    @Test
    public void guideComesBackOnceAccessIsGrantedAndOpensTheCleaner() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty listener list is the "no access yet" state the guide starts from.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        TestScheduler time = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> time);
        ActivityController<NotificationGuideActivity> controller =
                Robolectric.buildActivity(NotificationGuideActivity.class).setup();
        NotificationGuideActivity guide = controller.get();
        ShadowApplication shadowApp = shadowOf(app);

        // The i1 click first starts the settings screen, so that intent is taken off the queue
        // before the overlay is looked for.
        guide.findViewById(R.id.i1).performClick();
        Intent settings = shadowApp.getNextStartedActivity();
        // At 300 ms the overlay window must have been started over the settings screen.
        time.advanceTimeBy(300, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppUsgGuideWindowActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

        // Another second passes while access is still missing, and nothing may be started: the
        // guide only returns once access shows up.
        time.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(null, shadowApp.getNextStartedActivity());

        // Access counts as granted once the service's flattened component name appears in this
        // secure setting.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationCleanerService.class).flattenToString());
        // Within 200 ms of the grant the guide must bring itself back, with CLEAR_TOP set so it
        // reuses the running instance.
        time.advanceTimeBy(200, TimeUnit.MILLISECONDS);
        Intent back = shadowApp.getNextStartedActivity();
        assertEquals(NotificationGuideActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Delivers that intent to the running guide as a new intent, the way CLEAR_TOP would.
        controller.newIntent(back);

        assertTrue(guide.isFinishing());
        assertEquals(NotificationCleanerActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
        assertTrue(Preferences.getInstance().isFeatureEnabledOnSdk18());
        // The settings intent captured after the first click must also have existed.
        assertTrue(settings != null);
    }
}
