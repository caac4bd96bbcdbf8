/*
 * Starts the zxing CaptureActivity as soon as the screen is created and handles the decoded text
 * in onActivityResult. The text is always displayed. A query parameter a=bm routes to a fixed web
 * page, but only for logged-in users; other users go to LoginActivity. Any other http or https
 * text opens in WebviewActivity. Any other text stays on this screen.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

public class QRcodeActivity extends BaseActivity {

    /**
     * Identifies the scan in onActivityResult; results with any other request code are ignored.
     */
    private static final int REQUEST_CODE_SCAN = 1;
    TextView detail;
    ImageButton back;
    private TextView tx_view;
    private RTApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        mApplication = (RTApplication) getApplication();
        tx_view = (TextView) findViewById(R.id.tx_view);
        back = (ImageButton) findViewById(R.id.back);
        detail = (TextView) findViewById(R.id.detail);
        //跳转到扫码界面扫码
        Intent intent1 = new Intent(QRcodeActivity.this, CaptureActivity.class);
        /*ZxingConfig是配置类
         *可以设置是否显示底部布局，闪光灯，相册，
         * 是否播放提示音  震动
         * */
        ZxingConfig config = new ZxingConfig();
        config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
        config.setPlayBeep(true);//是否播放提示音
        config.setShake(true);//是否震动
        config.setShowAlbum(true);//是否显示相册
        config.setShowFlashLight(true);//是否显示闪光灯
        intent1.putExtra("zxingConfig", config);

        // The scan starts in onCreate, so each new instance of this activity launches a fresh
        // scan.
        startActivityForResult(intent1, REQUEST_CODE_SCAN);

        //返回事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRcodeActivity.this.finish();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //扫描结果回调
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle extras = new Bundle();
                // zxing returns the decoded text under the "codedContent" extra.
                String content = data.getStringExtra("codedContent");
                //将扫描出的信息显示出来
                detail.setText(content);
                Log.e("tag", "扫描结果为：" + content);
                // Uri.parse accepts any text without throwing; for opaque URIs getQueryParameter
                // would throw, hence the hierarchical check before reading "a".
                Uri uri = Uri.parse(content);
                // Both routing branches sit inside the check below. A web link without an "a"
                // parameter is still opened.
                String s = uri.isHierarchical() ? uri.getQueryParameter("a") : null;
                Log.e("tag", "扫描结果为：" + s);
                // A non-web URI whose "a" is not "bm" passes this check but matches neither
                // branch, so the screen just shows the text.
                if(s!=null || isWebScheme(uri)) {
                    if ("bm".equals(s)) {
                        boolean logined = mApplication.isLogin();
                        //未登录
                        if (!logined) {
                            CommonFuncUtil.getToast(this, "您尚未登录");
                            // Not logged in: go to login and close, so the user must scan again
                            // after signing in.
                            startActivity(new Intent(this, LoginActivity.class));
                            finish();
                        } else {
                            extras.putString("title", "");
                            extras.putString("website", "http://media.example:29001/touchapp");
                            CommonFuncUtil.goNextActivityWithArgs(this, WebviewActivity.class, extras, false);
                            finish();
                        }
                    }else if (isWebScheme(uri)) {
                        extras.putString("title", "");
                        extras.putString("website", content);
                        CommonFuncUtil.goNextActivityWithArgs(this, WebviewActivity.class, extras, false);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Compares the scheme case-insensitively; plain text with no scheme gives null and counts as
     * not a web link.
     */
    private static boolean isWebScheme(Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
    }
}
