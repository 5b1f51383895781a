/*
 * Walks the settings list and checks that each row starts its own screen, in order, and that the
 * screen stays open once built from that intent.
 */
package com.calteno.explore.app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calteno.explore.app.clipboardmanager.ClipboardSettingActivity;
import com.calteno.explore.app.notification.NotificationActivity;
import com.calteno.explore.app.notification.NotificationRemindActivity;
import com.calteno.explore.app.wifispeed.WSActivity;
import com.calteno.mobile.file.master.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void eachRowOpensItsSettingsScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idle so the list's adapter has been filled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = settings.findViewById(R.id.container).findViewById(R.id.recycler_view);
        // Lays out 2000 px so that all four rows exist as children, since getChildAt indexes only
        // laid-out rows.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Expected screens in row order; the count below must match the adapter, so a new row
        // breaks the test until it is listed here.
        List<Class<? extends AppCompatActivity>> screens = Arrays.asList(NotificationRemindActivity.class,
                NotificationActivity.class, ClipboardSettingActivity.class, WSActivity.class);
        assertEquals(screens.size(), rows.getAdapter().getItemCount());

        for (int i = 0; i < screens.size(); i++) {
            rows.getChildAt(i).performClick();
            // One click starts exactly one activity, so each call pops that row's intent.
            Intent opened = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), opened.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens.get(i), opened).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // A screen that finished straight after setup would mean it refused the intent.
            assertEquals(false, screen.isFinishing());
        }
    }
}
