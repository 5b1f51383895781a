/*
 * Checks the rating dialog: below five stars it opens a feedback chooser and is not offered again,
 * and five stars open the app's store page. Each test shows the dialog in a bare FragmentActivity
 * and idles the main looper, so the dialog's views exist before stars are clicked.
 */
package com.calteno.explore.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calteno.mobile.file.master.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class RateUsTest {
    private Application app;
    private FragmentActivity host;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A plain FragmentActivity only gives the dialog a fragment manager to show in.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private RateUs show() {
        RateUs dialog = RateUs.newInstance();
        dialog.show(host.getSupportFragmentManager(), RateUs.TAG);
        // Idle so the dialog is created and its views can be found.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void rate(RateUs dialog, int stars) {
        // Star ids from one to five stars, indexed by stars − 1; for example, 3 picks a9h.
        int[] ids = {R.id.a9f, R.id.a9g, R.id.a9h, R.id.a9i, R.id.a9j};
        dialog.getDialog().findViewById(ids[stars - 1]).performClick();
        View submit = dialog.getDialog().findViewById(R.id.ad3);
        // A submit button is pressed only when the dialog has one.
        if (submit != null) {
            submit.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fewerThanFiveStarsAskForFeedbackAndTheDialogIsNotOfferedAgain() {
        RateUs dialog = show();
        // Before any rating the show conditions hold.
        assertTrue(dialog.showRateUsDialogIfMeetsConditions(app));

        rate(dialog, 3);

        // Three stars start a chooser titled with the gr string.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.gr), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // Once rated, the dialog no longer meets its conditions.
        assertFalse(dialog.showRateUsDialogIfMeetsConditions(app));
    }

    @Test
    public void fiveStarsOpenTheStorePageOfTheApp() {
        rate(show(), 5);

        Intent store = shadowOf(app).getNextStartedActivity();
        // Five stars start an intent whose data ends in this app's package name.
        assertTrue(store.getDataString().endsWith(app.getPackageName()));
    }
}
