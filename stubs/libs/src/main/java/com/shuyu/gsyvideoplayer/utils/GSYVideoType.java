// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry here: the global picture scaling type;
// the player decodes nothing, so there is no picture to scale and the type is not kept.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_MATCH_FULL = 4;

    public static void setShowType(int type) {
    }
}
