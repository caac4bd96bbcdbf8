/*
 * Runs all of WebviewActivity's setup first, then hides the title bar that super.onCreate
 * inflated. Web navigation and back handling are inherited unchanged.
 */
package com.example.rtmedia.activity;

import android.os.Bundle;
import android.view.View;

import com.example.rtmedia.R;

/**
 * 无标题栏的网页页面：同 WebviewActivity，但不显示标题栏（"title" 不显示）。
 */
public class NoTitleWebviewActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_bar).setVisibility(View.GONE);
    }
}
