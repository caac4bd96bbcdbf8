// Stand-in for Umeng share (com.umeng.socialize), not served by any registry here: no platform app is ever started here, so there is
// no result to pass on; onActivityResult has nothing to do.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
