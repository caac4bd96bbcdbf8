// Stand-in for Vitamio (io.vov.vitamio), not served by any registry here: the video surface, here a black view that decodes
// nothing. setVideoPath keeps the path and prepares it asynchronously: the prepared listener is
// called once on the main looper; start/pause/isPlaying/stopPlayback keep the play state. Nothing
// ends or buffers, so the completion and buffering listeners are never called.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

/**
 * A plain black View here; Vitamio's VideoView is a SurfaceView that the video is drawn into.
 */
public class VideoView extends View {
    public static final int VIDEO_LAYOUT_SCALE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared;
    private boolean playing;
    private boolean startWhenPrepared;
    private MediaPlayer player;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private final Runnable prepare = new Runnable() {
        public void run() {
            prepared = true;
            if (onPreparedListener != null) onPreparedListener.onPrepared(player);
            if (startWhenPrepared) playing = true;
            startWhenPrepared = false;
        }
    };

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        handler.removeCallbacks(prepare);
        this.path = path;
        prepared = playing = startWhenPrepared = false;
        if (player == null) player = new MediaPlayer(getContext());
        handler.post(prepare);
    }

    public String getVideoPath() {
        return path;
    }

    /**
     * Ignored in this stub; Vitamio's VideoView attaches the controller to itself.
     */
    public void setMediaController(MediaController controller) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
    }

    public void start() {
        if (prepared) playing = true;
        else if (path != null) startWhenPrepared = true;
    }

    public void pause() {
        playing = false;
        startWhenPrepared = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stopPlayback() {
        handler.removeCallbacks(prepare);
        prepared = playing = startWhenPrepared = false;
    }

    public void setVideoLayout(int layout, float aspectRatio) {
    }
}
