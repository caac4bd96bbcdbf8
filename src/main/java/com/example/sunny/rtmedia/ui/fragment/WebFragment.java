/*
 * Shows one web page, whose address comes from the "catUrl" argument, in a WebView with JavaScript
 * and DOM storage on. A progress bar follows the page's load progress. For a logged-in user the
 * application's card id is appended as a cardId query parameter. Links followed inside the page
 * load in the same WebView, and a loading dialog, if one exists, is dismissed when a page
 * finishes.
 */
package com.example.sunny.rtmedia.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.widget.CenterDialog;
import com.example.sunny.rtmedia.widget.WebProgressBar;

public class WebFragment extends Fragment {

    private String webUrl = "";

    private String mWebSite="";

    private WebProgressBar progressBar;

    private WebView webView;

    private CenterDialog centerDialog;

    private RTApplication application;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, null);
        webView = (WebView) view.findViewById(R.id.webview);
        progressBar = (WebProgressBar) view.findViewById(R.id.webProgressBar);
        application = (RTApplication) getActivity().getApplication();
        // The fragment must be created with arguments holding catUrl.
        webUrl = getArguments().getString("catUrl");
        loadWebpage(webUrl);
        return view;
    }

    private void initView() {
        centerDialog = new CenterDialog(getActivity(), R.layout.dialog_wap_loading, new int[]{});
        centerDialog.show();
    }

    private void loadWebpage(String url) {
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Cached resources are used even when expired; the network is used only for what is not
        // cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        if (application.isLogin()) {
            // For url "/page" and card id 42, the loaded address is "/page?cardId=42".
            webView.loadUrl(url + "?cardId=" + application.getCarID());
            Log.e("TAG", url + "?cardId=" + application.getCarID());
        } else {
            webView.loadUrl(url);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100.
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The dialog is shown only if it exists and is not already visible. Returning true
                // after loadUrl keeps followed links inside this WebView.
                if (centerDialog != null && !centerDialog.isShowing()) {
                    centerDialog.show();
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog is cancelled only when it exists and is showing.
                if(centerDialog!=null&&centerDialog.isShowing()){
                    centerDialog.cancel();
                }
            }
        });
    }


}
