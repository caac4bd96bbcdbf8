// Stand-in for Umeng share (com.umeng.socialize), not served by any registry here: the activity WeChat returns to; with no WeChat
// here there is nothing to handle, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
