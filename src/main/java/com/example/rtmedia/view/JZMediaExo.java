package com.example.rtmedia.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

/**
 * Jzvd media engine backed by ExoPlayer (jzPlayer.setUp(url, "", 0, JZMediaExo.class)). The
 * player lives on the main thread and is reported to the Jzvd view there, as JZMediaSystem
 * reports MediaPlayer's events: onPrepared and the rendering-start info once prepare() has
 * returned, onSeekComplete after a seek, onAutoCompletion when the polled position reaches a
 * known duration.
 */
public class JZMediaExo extends JZMediaInterface {

    private static final long POLL_MS = 300;
    private SimpleExoPlayer simpleExoPlayer;
    private final Runnable completionCheck = new Runnable() {
        @Override
        public void run() {
            if (simpleExoPlayer == null) {
                return;
            }
            long duration = simpleExoPlayer.getDuration();
            if (duration > 0 && simpleExoPlayer.getCurrentPosition() >= duration) {
                jzvd.onAutoCompletion();
                return;
            }
            handler.postDelayed(this, POLL_MS);
        }
    };

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        release();
        Context context = jzvd.getContext();
        handler = new Handler(Looper.getMainLooper());
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context),
                new DefaultTrackSelector(), new DefaultLoadControl());
        MediaSource mediaSource = new ExtractorMediaSource.Factory(new DefaultHttpDataSourceFactory(context.getPackageName()))
                .createMediaSource(Uri.parse(jzvd.jzDataSource.getCurrentUrl().toString()));
        if (SAVED_SURFACE != null) {
            simpleExoPlayer.setVideoSurface(new Surface(SAVED_SURFACE));
        }
        simpleExoPlayer.prepare(mediaSource);
        // Playback itself starts when Jzvd answers onPrepared with start().
        handler.post(() -> {
            jzvd.onPrepared();
            jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        });
        handler.postDelayed(completionCheck, POLL_MS);
    }

    @Override
    public void start() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return simpleExoPlayer != null && simpleExoPlayer.getPlayWhenReady();
    }

    @Override
    public void seekTo(long time) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.seekTo(time);
            handler.post(() -> jzvd.onSeekComplete());
        }
    }

    @Override
    public void release() {
        if (simpleExoPlayer != null) {
            handler.removeCallbacksAndMessages(null);
            simpleExoPlayer.release();
            simpleExoPlayer = null;
            SAVED_SURFACE = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return simpleExoPlayer != null ? simpleExoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return simpleExoPlayer != null ? simpleExoPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setVolume((leftVolume + rightVolume) / 2);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // The ExoPlayer calls this engine makes have no playback speed; the speed stays 1.
    }

    @Override
    public void setSurface(Surface surface) {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.setVideoSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // As in JZMediaSystem: the first surface starts preparation; later views reuse it.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
