package com.file.discoverer.uinew;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.file.discoverer.R$id;
import com.file.discoverer.R$layout;
import com.file.discoverer.common.ZFileActivity;
import com.google.android.exoplayer2.b2;
import com.google.android.exoplayer2.g3;
import com.google.android.exoplayer2.k2;
import com.google.android.exoplayer2.ui.PlayerView;
import com.calteno.explore.StringDecoder;

public class ExoPlayVideoActivity extends ZFileActivity {

    private PlayerView playerView;

    private b2 exoPlayer;

    private String videoPath = "";

    private void initView() {
        videoPath = getIntent().getStringExtra(StringDecoder.decode(""));
        playerView = findViewById(R$id.player_view);
        exoPlayer = new g3.l1ili1l1il1il1il1i(this).l1ili1l1il1il1il1i();
        playerView.setPlayer(exoPlayer);
        if (videoPath != null) {
            k2 mediaItem = k2.c(videoPath);
            exoPlayer.q(mediaItem);
            exoPlayer.prepare();
            exoPlayer.play();
        }
    }

    //释放获取的资源
    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }

    }

    @Override
    public int getContentView() {
        return R$layout.exo_player_activity;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releasePlayer();
    }
}
