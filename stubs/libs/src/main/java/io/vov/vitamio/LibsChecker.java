// Stand-in for Vitamio (io.vov.vitamio), not served by any registry here: there are no native decoder libraries to check.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    public static boolean checkVitamioLibs(Activity context) {
        return true;
    }
}
