// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry here: a VideoAllCallBack that does nothing by default.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
