/*
 * Shows a web page under a title bar. onCreate reads "title" and "website" from the intent extras,
 * configures the WebView through setUpWebView and loads the address. setUpWebView is static so
 * other screens can apply the same settings and progress reporting to their own WebView and bar.
 * Back steps through the page history before closing, and the WebView is destroyed with the
 * activity.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.rtmedia.R;
import com.example.rtmedia.view.WebProgressBar;

/**
 * 网页页面：标题栏显示 extra "title"，WebView 打开 extra "website"；链接在本页内打开。
 */
public class WebviewActivity extends AppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // getExtras returns null when the intent carries no extras, so this activity must be
        // started with extras.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.title)).setText(bundle.getString("title"));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        mWebView = findViewById(R.id.webview);
        setUpWebView(mWebView, findViewById(R.id.web_progress_bar));
        mWebView.loadUrl(bundle.getString("website"));
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setUpWebView(WebView webView, final WebProgressBar progressBar) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and is passed straight to the bar.
                progressBar.setProgress(newProgress);
            }
        });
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
