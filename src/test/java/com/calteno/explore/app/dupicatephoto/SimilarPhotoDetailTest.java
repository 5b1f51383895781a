/*
 * Opens the similar-photo detail screen with a photo path and checks that it holds a single
 * PhotoView whose taps switch toolbar a5f between gone and visible. tap() sends a down/up pair 50
 * ms apart at (50, 50) and then advances the main looper by one second, so that any tap handling
 * the view posts with a delay runs before the toolbar is checked.
 */
package com.calteno.explore.app.dupicatephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.calteno.explore.app.safePhoto.photoview.PhotoView;
import com.calteno.mobile.file.master.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimilarPhotoDetailTest {

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Meta state 0: no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void showsThePhotoAndATapTogglesFullScreen() {
        // As PhotoListAdapter opens it: the photo's path under the screen's (hidden) extra key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFMSimilarPhotoDetailActivity.class)
                .putExtra(SFMSimilarPhotoDetailActivity.PHOTO_PATH, "/sdcard/DCIM/a.png");
        SFMSimilarPhotoDetailActivity activity = Robolectric.buildActivity(SFMSimilarPhotoDetailActivity.class, intent).setup().get();
        RelativeLayout holder = activity.findViewById(R.id.ae0);
        assertEquals(1, holder.getChildCount());
        assertTrue(holder.getChildAt(0) instanceof PhotoView);
        View photo = holder.getChildAt(0);
        // Gives the view a 100×100 size, so the tap point (50, 50) falls inside it.
        photo.layout(0, 0, 100, 100);
        View toolbar = activity.findViewById(R.id.a5f);

        tap(photo);
        // The first tap hides the toolbar; the second brings it back.
        assertEquals(View.GONE, toolbar.getVisibility());
        tap(photo);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }
}
