/*
 * Shows a page with the app's version name and a back button that closes it, and reports each
 * visible period of the page to the analytics library.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.rtmedia.R;
import com.example.rtmedia.util.CommonFuncUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 下载地址页
 */

public class ShareDownLoadActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.version_num)
    TextView versionNum;

    private static final String pageName = "ShareDownLoadActivity";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_down_load);
        // Binding follows setContentView because the views are looked up in that layout.
        ButterKnife.bind(this);

        //设置版本号
        versionNum.setText("当前版本号："+ CommonFuncUtil.getVersion(this).getVersionName());

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end are paired across onResume and onPause under pageName.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(ShareDownLoadActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(ShareDownLoadActivity.this);
    }
}
