/*
 * Shows the web page named by the "website" extra with "title" as its heading, and falls back to
 * the page's own title when that extra is empty. A WebChromeClient feeds load progress to
 * mWebProgressBar. A WebViewClient keeps links on the starting host inside the view and hands
 * every other link to an external app through ACTION_VIEW. The back key walks the view's history
 * before it closes the screen, and onDestroy tears the WebView down before the activity itself is
 * destroyed.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.example.sunny.rtmedia.widget.WebProgressBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页浏览：extras "title"（标题）、"website"（网址）
 */
@ContentView(R.layout.activity_webview)
public class WebviewActivity extends BaseActivity {

    @ViewInject(R.id.titleWebview)
    private TitleBarViewSecond mTitleWebview;
    @ViewInject(R.id.webProgressBar)
    private WebProgressBar mWebProgressBar;
    @ViewInject(R.id.webView)
    private WebView mWebView;

    private RTApplication mApplication;
    private final String mPageName = "WebviewActivity";
    private String mTitle;
    private String mWebSite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mApplication = (RTApplication) getApplication();
        mApplication.setPageName(mPageName);

        mTitle = getIntent().getStringExtra("title");
        mWebSite = getIntent().getStringExtra("website");
        initView();
    }

    private void initView() {
        mTitleWebview.setTitleBackground(R.color.app_bg_title_second);
        mTitleWebview.setLeftIcon(R.string.icon_back, R.color.WHITE_H);
        mTitleWebview.setText(mTitle, R.color.WHITE_H);
        mTitleWebview.setRightBtnVisibility(View.GONE);

        // Turns on JavaScript, windows opened by scripts and DOM storage. The wide viewport
        // together with overview mode fits the page width to the screen.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress value runs from 0 to 100 as the WebView reports it.
                mWebProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 没有传入标题时显示网页标题
                if (mTitle.equals("")) {
                    mTitleWebview.setText(title, R.color.WHITE_H);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The method always returns true, so the WebView never follows a link on its own.
                // Same-host links are loaded here with loadUrl, anything else goes out as an
                // ACTION_VIEW Intent, and if no app can take it the exception is printed and the
                // tap does nothing.
                if (isSiteUrl(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        mWebView.loadUrl(mWebSite);
    }

    /**
     * 与打开的网址同主机的 http/https 链接留在本页打开
     */
    private boolean isSiteUrl(String url) {
        // A link whose host differs from the start page's only in letter case still counts as
        // on-site. A mailto or tel link has no http scheme and goes external. When mWebSite has no
        // host, every link goes external.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String baseHost = Uri.parse(mWebSite).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(baseHost);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while history exists; only on the first page does it
        // fall through and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Blanks the page and clears history, then detaches the view from its parent before
            // destroy(), all before super.onDestroy(). Nulling the field keeps onKeyDown from
            // using the destroyed view.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
