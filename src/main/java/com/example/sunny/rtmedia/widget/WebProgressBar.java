/*
 * Shows web page loading as an image that widens in proportion to progress out of MAX_PROGRESS,
 * and hides the whole view once progress reaches that maximum.
 */
package com.example.sunny.rtmedia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.sunny.rtmedia.R;

/**
 * to show a progressbar for webview
 */
public class WebProgressBar extends LinearLayout {

    private final int MAX_PROGRESS = 100;
    private Context mContext;
    private ImageView mImageView;

    public WebProgressBar(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public WebProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.progressbar_web, this);
        mImageView = (ImageView) findViewById(R.id.webprogress_iv);
    }

    public void setProgress(int progress) {
        // Hiding the view does not return early, so the image width is still set to the full width
        // below.
        if (progress == MAX_PROGRESS) {
            setVisibility(GONE);
        }
        // Width scales linearly, for example a 720 pixel wide view at progress 25 gives 720 / 100f
        // * 25 = 180; before layout getWidth is 0, so the image stays at width 0.
        int targetWidth = (int) (getWidth() / (float) MAX_PROGRESS * progress);
        // This cast resolves to LinearLayout.LayoutParams, which holds when the image is a direct
        // child of this layout.
        LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
        layoutParams.width = targetWidth;
        mImageView.setLayoutParams(layoutParams);
    }
}
