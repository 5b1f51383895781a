package com.ixvevik.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.calteno.explore.app.service.RemindCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvevik.android.R;
import com.ixvevik.android.helper.RemindSdkInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

/** A reminder's pop-up opens the host screen when its countdown runs out. */
@RunWith(RobolectricTestRunner.class)
public class RemindPopupTest {
    /** The screen that the host app names for reminders to open. */
    public static class HostScreen extends Activity {
    }

    @After
    public void emptyRemoteConfig() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap());
    }

    /** Opens the pop-up with the given settings: one JSON value of the remote config. */
    private static AndroidNotifyRemindActivity openPopup(String settings) {
        Application app = RuntimeEnvironment.getApplication();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("", settings));
        RemindSdkInitializer.INSTANCE.init(app, HostScreen.class, new RemindCallback());

        Intent intent = new Intent(app, AndroidNotifyRemindActivity.class).putExtra("", "");
        return Robolectric.buildActivity(AndroidNotifyRemindActivity.class, intent).setup().get();
    }

    @Test
    public void countdownOpensTheHostScreen() {
        // The settings' keys are hidden (""), so 10000 stands for all: the delay after install, the chance of a
        // countdown in percent, and the countdown's milliseconds.
        AndroidNotifyRemindActivity popup = openPopup("{\"\":10000}");
        assertFalse(popup.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(HostScreen.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void closeButtonShowsWhenTheSettingsDoNotTurnItOff() {
        AndroidNotifyRemindActivity popup = openPopup("{}");
        assertEquals(View.VISIBLE, popup.findViewById(R.id.bottomTv).getVisibility());
    }
}
