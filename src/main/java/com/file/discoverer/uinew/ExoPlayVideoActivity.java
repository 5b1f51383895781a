/*
 * Plays one video whose path comes from an intent extra. The player is created in init, released
 * and nulled in onStop, and rebuilt by onStart once it is null.
 */
package com.file.discoverer.uinew;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.file.discoverer.R;
import com.file.discoverer.common.ZFileActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;
import com.calteno.explore.StringDecoder;

public class ExoPlayVideoActivity extends ZFileActivity {

    private PlayerView playerView;

    private ExoPlayer exoPlayer;

    private String videoPath = "";

    private void initView() {
        videoPath = getIntent().getStringExtra(StringDecoder.decode(""));
        playerView = findViewById(R.id.player_view);
        exoPlayer = new ExoPlayer.Builder(this).build();
        playerView.setPlayer(exoPlayer);
        // A null path leaves the player attached to the view but with nothing to play.
        if (videoPath != null) {
            MediaItem mediaItem = MediaItem.fromUri(videoPath);
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            exoPlayer.play();
        }
    }

    //释放获取的资源
    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            // Nulling the player lets onStart tell that it was released and build a new one.
            exoPlayer = null;
        }

    }

    @Override
    public int getContentView() {
        return R.layout.exo_player_activity;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check avoids building a second player when init has already built one.
        if (exoPlayer == null) {
            initView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }
}
