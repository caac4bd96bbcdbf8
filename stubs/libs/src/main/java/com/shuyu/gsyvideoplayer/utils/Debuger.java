// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), not served by any registry here: its error log helper.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    public static void printfError(String log) {
        Log.e("GSYVideoPlayer", log);
    }
}
