/*
 * Shows a screen with a back icon that finishes the activity and a share icon that opens the
 * ShareSDK one-key share panel with a fixed title, text, link and bundled image.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.widget.IconView;

public class ShareActivity extends BaseActivity {
    private IconView back;
    private IconView share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        back = (IconView) findViewById(R.id.icon_back);
        share = (IconView)findViewById(R.id.iconShare);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareActivity.this.finish();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare();
            }
        });
    }

    /**
     * Builds a new OnekeyShare on every tap, fills in the fixed share content, and opens its panel
     * over this activity.
     */
    private void showShare(){
        OnekeyShare share = new OnekeyShare();
        //关闭sso授权
        share.disableSSOWhenAuthorize();
        // title标题
        share.setTitle("直播壤塘");
        // titleUrl 标题跳转链接
        share.setTitleUrl("http://www.share-site.example/app/");
        // text是分享文本
        share.setText("直播壤塘下载链接");

        // The image is given as a bitmap decoded from a bundled drawable, not as a file path or
        // link.
        share.setImageData(BitmapFactory.decodeResource(getResources(),R.drawable.ercode));
        // 分享链接
        share.setUrl("http://www.share-site.example/app/");
        // comment是对这条分享的评论
        share.setComment("");
        // 启动分享GUI
        share.show(this);
    }
}
