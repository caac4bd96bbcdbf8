// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry here: the global picture scaling type.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_MATCH_FULL = 4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
