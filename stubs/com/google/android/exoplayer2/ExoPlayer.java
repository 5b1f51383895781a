/*
 * Unlike ExoPlayer, which plays without a view, prepare and play here do nothing until attach has
 * set a PlayerView.
 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Stand-in for ExoPlayer (not served here): the members ExoPlayVideoActivity calls. The playing is handed on to
 * Android's own VideoView inside the PlayerView the player is set on.
 */
public class ExoPlayer {
    private PlayerView view;
    private MediaItem item;

    public static final class Builder {
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new ExoPlayer();
        }
    }

    // Stand-in only: the PlayerView hands its VideoView to the player.
    public void attach(PlayerView view) {
        this.view = view;
    }

    public void setMediaItem(MediaItem item) {
        this.item = item;
    }

    public void prepare() {
        if (view != null && item != null) {
            view.videoView.setVideoURI(item.uri);
        }
    }

    public void play() {
        if (view != null) {
            view.videoView.start();
        }
    }

    public void release() {
        if (view != null) {
            view.videoView.stopPlayback();
            view = null;
        }
    }
}
