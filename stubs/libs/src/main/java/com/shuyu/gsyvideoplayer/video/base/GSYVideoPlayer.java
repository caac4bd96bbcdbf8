// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry here: the player view. It decodes nothing: it keeps the
// url, title and callback the builder gives, shows the cover and a full-screen button, and keeps the
// play and full-screen state. startPlayLogic() marks it playing and reports onPrepared once on the
// main looper.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class GSYVideoPlayer extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView fullscreenButton;
    private View thumb;
    private String url;
    private String title;
    private VideoAllCallBack callBack;
    private boolean playing;
    private boolean pausedByUser;
    private boolean fullscreen;
    private final Runnable prepared = new Runnable() {
        public void run() {
            if (playing && callBack != null) callBack.onPrepared(url, title, GSYVideoPlayer.this);
        }
    };

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        fullscreenButton = new TextView(context);
        fullscreenButton.setText("全屏");
        fullscreenButton.setTextColor(Color.WHITE);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** For GSYVideoOptionBuilder.build. */
    public void setUp(String url, String title, VideoAllCallBack callBack, View thumbImageView) {
        handler.removeCallbacks(prepared);
        playing = pausedByUser = false;
        this.url = url;
        this.title = title;
        this.callBack = callBack;
        if (thumb != null) removeView(thumb);
        thumb = thumbImageView;
        if (thumb != null) addView(thumb, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    /**
     * Always this view in this stub; in GSYVideoPlayer it is the separate full-screen player while
     * one is shown.
     */
    public GSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    /**
     * Always null in this stub, even after startWindowFullscreen, because no second player is
     * made; GSYVideoPlayer builds a full-screen player in the window and returns it here.
     */
    public GSYVideoPlayer getFullWindowPlayer() {
        return null;
    }

    public void startPlayLogic() {
        playing = true;
        pausedByUser = false;
        if (thumb != null) thumb.setVisibility(GONE);
        GSYVideoManager.setPlayer(this, false);
        handler.removeCallbacks(prepared);
        handler.post(prepared);
    }

    public void onVideoPause() {
        if (playing) pausedByUser = true;
        playing = false;
    }

    public void onVideoResume(boolean seek) {
        if (pausedByUser) playing = true;
        pausedByUser = false;
    }

    public void release() {
        handler.removeCallbacks(prepared);
        playing = pausedByUser = false;
    }

    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        fullscreen = true;
        GSYVideoManager.setPlayer(this, true);
    }

    /** Leaves full screen and reports onQuitFullscreen(url, title, player). */
    public void quitFullscreen() {
        if (!fullscreen) return;
        fullscreen = false;
        if (callBack != null) callBack.onQuitFullscreen(url, title, this);
    }

    /** Landscape enters full screen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!fullscreen) startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (fullscreen) {
            quitFullscreen();
        }
    }
}
