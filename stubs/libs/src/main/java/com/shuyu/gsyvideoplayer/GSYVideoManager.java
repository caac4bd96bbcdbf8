// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry here: tracks the playing and the full-screen player.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager extends GSYVideoBaseManager {
    private static WeakReference<GSYVideoPlayer> current = new WeakReference<>(null);
    private static WeakReference<GSYVideoPlayer> fullscreen = new WeakReference<>(null);

    /** For GSYVideoPlayer: the player that started playing, or (full = true) went full screen. */
    public static void setPlayer(GSYVideoPlayer player, boolean full) {
        if (full) fullscreen = new WeakReference<>(player);
        else current = new WeakReference<>(player);
    }

    /** Leaves full screen if a player is in it; true if it did. */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer p = fullscreen.get();
        fullscreen = new WeakReference<>(null);
        if (p == null || !p.isFullscreen()) return false;
        p.quitFullscreen();
        return true;
    }

    public static void releaseAllVideos() {
        GSYVideoPlayer p = current.get();
        if (p != null) p.release();
        current = new WeakReference<>(null);
    }
}
