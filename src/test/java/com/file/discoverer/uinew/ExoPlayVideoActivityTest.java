package com.file.discoverer.uinew;

import static com.file.discoverer.TestFiles.waitFor;
import static com.file.discoverer.TestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.file.discoverer.R;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayVideoActivityTest {

    @Test
    public void tappingAVideoInTheListPlaysItInTheApp() throws Exception {
        File video = write("Movies/v.mp4", 10, 1000);
        BrowseDetailActivity list = Robolectric.buildActivity(BrowseDetailActivity.class,
                new Intent().putExtra("", new String[]{"mp4"})).setup().get();
        RecyclerView rows = list.findViewById(R.id.detail_recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ExoPlayVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(video.getPath(), started.getStringExtra(""));
        assertFalse(Robolectric.buildActivity(ExoPlayVideoActivity.class, started).setup().get().isFinishing());
    }

    @Test
    public void theVideoPlaysAgainWhenTheUserComesBackToTheScreen() throws Exception {
        File video = write("Movies/v.mp4", 10, 1000);
        ActivityController<ExoPlayVideoActivity> screen = Robolectric.buildActivity(ExoPlayVideoActivity.class,
                new Intent().putExtra("", video.getPath())).setup();
        screen.pause().stop().restart().resume();

        PlayerView player = screen.get().findViewById(R.id.player_view);
        assertEquals(video.getPath(), shadowOf(player.videoView).getVideoURIString());
        assertTrue(player.videoView.isPlaying());
    }
}
