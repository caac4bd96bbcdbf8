// Stand-in for Vitamio (io.vov.vitamio), not served by any registry here: nothing needs initialising.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    /**
     * Always true in this stub.
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}
