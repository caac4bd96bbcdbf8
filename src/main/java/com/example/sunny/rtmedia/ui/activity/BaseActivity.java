/*
 * Base for the app's activities: on creation it takes the RTApplication and registers itself in
 * the application's activity list. The remove methods hand unregistering, one activity or all, to
 * the application.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.sunny.rtmedia.application.RTApplication;

public class BaseActivity extends AppCompatActivity {
    private BaseActivity mContext;

    public RTApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mApplication == null) {
            mApplication = (RTApplication) getApplication();
        }

        // Must be set before addActivity, which passes mContext to the application.
        mContext = this;
        addActivity();
    }

    public void addActivity() {
        mApplication.addActivity_(mContext);
    }

    public void removeActivity() {
        mApplication.removeActivity_(mContext);
    }

    public void removeALLActivity() {
        mApplication.removeALLActivity_();
    }
}
