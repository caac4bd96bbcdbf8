// Stand-in for the old ExoPlayer 2 API (com.google.android.exoplayer2, the ExoPlayerFactory era), not served by any registry here:
// a player that decodes nothing. After prepare, its position advances with the clock
// (SystemClock.elapsedRealtime) while playWhenReady is set; the duration is unknown (0). There is no
// picture or sound, so the surface and the volume are not kept.
package com.google.android.exoplayer2;

import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements ExoPlayer {
    private MediaSource mediaSource;
    private boolean playWhenReady;
    private int windowIndex;
    private long basePositionMs;
    private long baseTimeMs = SystemClock.elapsedRealtime();

    private void fold() {
        long now = SystemClock.elapsedRealtime();
        if (mediaSource != null && playWhenReady) basePositionMs += now - baseTimeMs;
        baseTimeMs = now;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        fold();
        if (resetPosition) {
            windowIndex = 0;
            basePositionMs = 0;
        }
        this.mediaSource = mediaSource;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        fold();
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        fold();
        this.windowIndex = windowIndex;
        basePositionMs = Math.max(0, positionMs);
    }

    @Override
    public long getCurrentPosition() {
        fold();
        return basePositionMs;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public void release() {
        fold();
        mediaSource = null;
    }

    public void setVideoSurface(Surface surface) {
    }

    public void setVolume(float volume) {
    }
}
