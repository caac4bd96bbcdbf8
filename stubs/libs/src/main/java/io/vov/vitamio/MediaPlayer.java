// Stand-in for Vitamio (io.vov.vitamio), not served by any registry here: the player object and its listener types; this
// stand-in decodes nothing, so it has no info to report and no buffer to size.
package io.vov.vitamio;

import android.content.Context;

public class MediaPlayer {
    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public MediaPlayer(Context context) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    /**
     * Ignored in this stub; Vitamio's player uses it as its buffer size.
     */
    public void setBufferSize(long bufSize) {
    }
}
