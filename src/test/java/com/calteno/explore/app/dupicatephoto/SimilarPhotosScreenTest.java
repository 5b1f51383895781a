/*
 * Opens the similar-photo screen on the shadowed media store and checks that a scan which finds no
 * photo groups ends in the empty state rather than closing the screen. It registers external
 * storage and grants MANAGE_EXTERNAL_STORAGE first, then polls until view wy stops being visible.
 */
package com.calteno.explore.app.dupicatephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calteno.mobile.file.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/** The similar-photo screen as the toolbox opens it, on the phone's own media store. */
@RunWith(RobolectricTestRunner.class)
public class SimilarPhotosScreenTest {
    @Test
    public void scansTheMediaStoreAndShowsTheEmptyStateWithoutGroups() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // Grants the all-files op to this app's uid in the AppOps shadow.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);

        SFMSimilarActivity screen = Robolectric.buildActivity(SFMSimilarActivity.class).setup().get();
        // Up to 100 rounds, each with 20 ms of real sleep and 100 ms of looper time, for as long
        // as view wy stays visible.
        for (int i = 0; i < 100 && screen.findViewById(R.id.wy).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // the media store's columns are asked for under hidden names (""), which it doesn't know: no photos, no groups,
        // so the empty state shows in place of the list
        assertEquals(View.VISIBLE, screen.findViewById(R.id.t3).getVisibility());
        // The list container a3r is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.a3r).getVisibility());
        // The adapter holds no groups at all.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.a30)).getAdapter().getItemCount());
        // The screen stays open on the empty state.
        assertTrue(!screen.isFinishing());
    }
}
