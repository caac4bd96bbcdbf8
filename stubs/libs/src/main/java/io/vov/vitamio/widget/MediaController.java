// Stand-in for Vitamio (io.vov.vitamio), not served by any registry here: the playback controller, here an empty overlay
// added to the given video container. show(timeout) makes it visible and hides it again after the
// timeout; there is no full-screen icon to switch.
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
    private boolean showing;
    private final Runnable hider = new Runnable() {
        public void run() {
            hide();
        }
    };

    public MediaController(Context context, boolean fromXml, FrameLayout container) {
        super(context);
        container.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFullScreenIconState(boolean isFullScreen) {
    }

    public void show(int timeout) {
        showing = true;
        setVisibility(VISIBLE);
        removeCallbacks(hider);
        if (timeout > 0) postDelayed(hider, timeout);
    }

    private void hide() {
        showing = false;
        setVisibility(GONE);
        removeCallbacks(hider);
    }

    public boolean isShowing() {
        return showing;
    }
}
