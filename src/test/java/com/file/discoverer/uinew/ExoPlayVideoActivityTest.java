package com.file.discoverer.uinew;

import static com.file.discoverer.TestFiles.write;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.file.discoverer.R;
import com.file.discoverer.util.FileActions;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayVideoActivityTest {

    @Test
    public void openingAVideoPlaysItInTheApp() throws Exception {
        File video = write("Movies/v.mp4", 10, 1000);
        BrowseDetailActivity list = Robolectric.buildActivity(BrowseDetailActivity.class).setup().get();
        FileActions.openFile(video.getPath(), new View(list));
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(ExoPlayVideoActivity.class.getName(), started.getComponent().getClassName());

        ExoPlayVideoActivity player = Robolectric.buildActivity(ExoPlayVideoActivity.class, started).setup().get();
        VideoView view = ((PlayerView) player.findViewById(R.id.player_view)).videoView;
        assertEquals(video.getPath(), shadowOf(view).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
    }
}
