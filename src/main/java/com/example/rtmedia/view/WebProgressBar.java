package com.example.rtmedia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.rtmedia.R;

/**
 * Thin progress bar above a WebView: the bar image grows with the page load progress (0..100)
 * and the whole view hides itself when the page is fully loaded.
 */
public class WebProgressBar extends LinearLayout {

    private static final int MAX_PROGRESS = 100;
    private ImageView mImageView;

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.progressbar_web, this);
        mImageView = findViewById(R.id.webprogress_iv);
    }

    public void setProgress(int progress) {
        if (progress == MAX_PROGRESS) {
            setVisibility(GONE);
        }
        LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
        layoutParams.width = (int) (getWidth() / (float) MAX_PROGRESS * progress);
        mImageView.setLayoutParams(layoutParams);
    }
}
