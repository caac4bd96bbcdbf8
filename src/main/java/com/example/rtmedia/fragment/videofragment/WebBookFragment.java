/*
 * Reads the category id and the category-tree JSON from its arguments once, in onCreate. The first
 * onCreateView builds the web view and loads the address that findOutUrl picks. Later view
 * creations return that same view, so the page is not loaded again.
 */
package com.example.rtmedia.fragment.videofragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.example.rtmedia.R;
import com.example.rtmedia.activity.WebviewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子书页：在 "userdata"（分类树）的 ChildCatList 中找到本页 "catID" 的 OutUrl，用 WebView 打开。
 */
public class WebBookFragment extends Fragment {

    private View view;
    private int mCatID;
    private String mUserData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null. A missing "catID" gives 0 and a missing "userdata"
        // gives null.
        mCatID = getArguments().getInt("catID");
        mUserData = getArguments().getString("userdata");
    }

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
        WebView webView = view.findViewById(R.id.webview);
        WebviewActivity.setUpWebView(webView, view.findViewById(R.id.web_progress_bar));
        String url = findOutUrl();
        // An empty result, from no match or a parse failure, leaves the web view blank instead of
        // loading "".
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
            // ChildCatList is read with getString and parsed again, so this works whether the
            // value is stored as a JSON array or as text that holds one.
            JSONArray cats = new JSONArray(new JSONObject(mUserData).getString("ChildCatList"));
            for (int i = 0; i < cats.length(); i++) {
                JSONObject cat = cats.getJSONObject(i);
                // The first entry whose CatID equals mCatID wins. If an earlier entry lacks a
                // numeric CatID, getInt throws and the whole search returns "", even when a later
                // entry would have matched.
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
