// Stand-in for Vitamio (io.vov.vitamio), not served by any registry here: its log helper, passed on to android.util.Log.
package io.vov.vitamio.utils;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
