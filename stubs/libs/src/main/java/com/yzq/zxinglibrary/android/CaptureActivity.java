// Stand-in for yzq zxing's CaptureActivity (com.yzq.zxinglibrary), not served by any registry here:
// there is no camera here, so it scans nothing and finishes with RESULT_CANCELED, unless its intent
// already carries the extra "codedContent": that is returned as a scan result (RESULT_OK, extra
// "codedContent").
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra("codedContent");
        if (content != null) setResult(RESULT_OK, new Intent().putExtra("codedContent", content));
        else setResult(RESULT_CANCELED);
        finish();
    }
}
