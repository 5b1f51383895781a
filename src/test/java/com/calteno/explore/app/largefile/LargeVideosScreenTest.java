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
            file.setLength(3 << 20);
        }
        Application app = RuntimeEnvironment.getApplication();
        ToolListProvider.getInstance().openTool(app, "large_videos");
        SFMLargeVideoFileActivity shown = Robolectric.buildActivity(SFMLargeVideoFileActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // the extension and its lists are hidden strings (""), so every large file lands on the video page (type 0)
        RecyclerView videoPage = shown.getSupportFragmentManager().getFragments().get(0).requireView()
                .findViewById(com.calteno.explore.R.id.recyclerView);
        for (int i = 0; i < 300 && videoPage.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(1, videoPage.getChildCount());
        assertEquals("trip.mp4", ((TextView) videoPage.getChildAt(0).findViewById(R.id.abu)).getText().toString());
    }
}
