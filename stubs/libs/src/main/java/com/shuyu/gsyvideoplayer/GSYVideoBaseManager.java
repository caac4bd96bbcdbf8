// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry here: the base of the player manager; TAG is its log tag.
package com.shuyu.gsyvideoplayer;

public abstract class GSYVideoBaseManager {
    public static final String TAG = "GSYVideoBaseManager";
}
