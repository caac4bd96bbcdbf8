package com.example.rtmedia.fragment.videofragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.example.rtmedia.R;
import com.example.rtmedia.view.WebProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子书页：在 "userdata"（分类树）的 ChildCatList 中找到本页 "catID" 的 OutUrl，用 WebView 打开。
 */
public class WebBookFragment extends Fragment {

    private View view;
    private WebView webView;
    private int mCatID;
    private String mUserData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mCatID = args.getInt("catID");
            mUserData = args.getString("userdata");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view recreation and taken off its old parent first.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_web_book, container, false);
        final WebProgressBar progressBar = view.findViewById(R.id.web_progress_bar);
        webView = view.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }
        });
        String url = findOutUrl();
        if (url.length() > 0) {
            webView.loadUrl(url);
        }
        return view;
    }

    /**
     * OutUrl of the category mCatID in the ChildCatList of mUserData, or "" when none.
     */
    private String findOutUrl() {
        try {
            JSONArray cats = new JSONArray(new JSONObject(mUserData).getString("ChildCatList"));
            for (int i = 0; i < cats.length(); i++) {
                JSONObject cat = cats.getJSONObject(i);
                if (cat.getInt("CatID") == mCatID) {
                    return cat.optString("OutUrl");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
