package com.example.rtmedia.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.rtmedia.R;
import com.example.rtmedia.view.WebProgressBar;

/**
 * 无标题栏的网页页面：全屏 WebView 打开 extra "website"（"title" 不显示）。
 */
public class NoTitleWebviewActivity extends AppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_title_webview);
        String website = getIntent().getExtras().getString("website");
        WebProgressBar progressBar = findViewById(R.id.web_progress_bar);
        mWebView = findViewById(R.id.webview);
        WebviewActivity.setUpWebView(mWebView, progressBar);
        mWebView.loadUrl(website);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
