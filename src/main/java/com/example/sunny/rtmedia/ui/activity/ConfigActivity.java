/*
 * Shows the push URL from the Intent extra "pushUrl" under a second-style title bar that has a
 * back icon and no right button. onCreate must inject the views before it touches the title bar or
 * the text view. onResume and onPause report page start and end to Umeng analytics under the same
 * page name, so the two calls pair up.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 直播推流配置：显示开播接口返回的推流地址，extras "pushUrl"
 */
@ContentView(R.layout.activity_config)
public class ConfigActivity extends BaseActivity {

    @ViewInject(R.id.titleConfig)
    private TitleBarViewSecond mTitleConfig;
    @ViewInject(R.id.tvPushUrl)
    private TextView mTvPushUrl;

    private RTApplication mApplication;
    private final String mPageName = "ConfigActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields; until this runs, mTitleConfig and mTvPushUrl are null.
        ViewUtils.inject(this);
        mApplication = (RTApplication) getApplication();
        mApplication.setPageName(mPageName);

        mTitleConfig.setTitleBackground(R.color.app_bg_title_second);
        mTitleConfig.setLeftIcon(R.string.icon_back, R.color.WHITE_H);
        mTitleConfig.setText(getString(R.string.config_title), R.color.WHITE_H);
        mTitleConfig.setRightBtnVisibility(View.GONE);

        // A missing extra gives null, which the TextView shows as empty text.
        mTvPushUrl.setText(getIntent().getStringExtra("pushUrl"));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
