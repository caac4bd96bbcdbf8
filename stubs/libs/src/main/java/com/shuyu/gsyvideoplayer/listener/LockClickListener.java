// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry here: called when the full-screen lock is toggled.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
