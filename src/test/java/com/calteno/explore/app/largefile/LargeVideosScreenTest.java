/*
 * Opens the large-video screen the way the toolbox does: ToolListProvider is called with the
 * "large_videos" tag, and the activity is built from the intent that call started. The test then
 * waits for the scan to fill the page at fragment index 4 with the single 3 MiB file and checks
 * the row's name.
 */
package com.calteno.explore.app.largefile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calteno.mobile.file.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import unnamed.ToolListProvider;

/**
 * The large-video screen as the toolbox opens it: the scan, then the list of what it found.
 * (A sandbox of its own, by its instrumented package: the scanner is a singleton that scans once per sandbox.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calteno.explore.data.largefile")
public class LargeVideosScreenTest {

    @Test
    public void listsTheScannedVideo() throws Exception {
        File movie = new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4");
        movie.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(movie, "rw")) {
            // 3 << 20 is 3,145,728 bytes, and setLength creates the size without writing data.
            file.setLength(3 << 20);
        }
        Application app = RuntimeEnvironment.getApplication();
        // openTool starts an activity from the application. Building from that same intent means
        // any extras it carries reach the screen.
        ToolListProvider.getInstance().openTool(app, "large_videos");
        SFMLargeVideoFileActivity shown = Robolectric.buildActivity(SFMLargeVideoFileActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // the extension lists are hidden strings (""), so the video lands on the "other" page (type 4), kept beside the first
        RecyclerView other = shown.getSupportFragmentManager().getFragments().get(4).requireView()
                .findViewById(com.calteno.explore.R.id.recyclerView);
        // Up to 300 rounds, each advancing the looper by 100 ms and sleeping 10 ms. The loop stops
        // as soon as a row is laid out.
        for (int i = 0; i < 300 && other.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Exactly one row is expected, and its text view holds the file name.
        assertEquals(1, other.getChildCount());
        assertEquals("trip.mp4", ((TextView) other.getChildAt(0).findViewById(R.id.abu)).getText().toString());
    }
}
