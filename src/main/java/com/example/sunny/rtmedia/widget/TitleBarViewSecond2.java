/*
 * A title bar with a tappable back area, a title and a right-hand icon. Tapping anywhere in the
 * back container finishes the hosting Activity, so the bar must be built with an Activity context.
 * The icon and colour setters take resource ids and resolve them through the context's resources
 * before applying them.
 */
package com.example.sunny.rtmedia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;

public class TitleBarViewSecond2 extends LinearLayout {

    private Context mContext;
    private RelativeLayout mRlTitle;
    private TextView mTvTitle;
    private IconView mIconBack;
    private IconView mIconMenu;
    private LinearLayout mLlBack;

    public TitleBarViewSecond2(Context context) {
        super(context);

        mContext = context;
        initView();
    }

    public TitleBarViewSecond2(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    /**
     * The finish action is attached to the back container rather than to the back icon. Once
     * setLeftBtnOnClickListener gives the icon its own listener, taps on the icon run that
     * listener, while taps elsewhere in the container still finish the Activity.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_title_bar2, this);
        mRlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        mLlBack = (LinearLayout) findViewById(R.id.llBack);
        mTvTitle = (TextView) findViewById(R.id.tvTitle2);
        mIconBack = (IconView) findViewById(R.id.iconBack);
        mIconMenu = (IconView) findViewById(R.id.iconMenu);
        mLlBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
        mIconMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Both ids are resolved here: textIcon to a string with getString and textColor to a colour.
     * The icon then gets plain text rather than a resource id.
     */
    public void setLeftIcon(int textIcon, int textColor) {
        mIconBack.setText(mContext.getResources().getString(textIcon));
        mIconBack.setTextColor(mContext.getResources().getColor(textColor));
    }

    public void setRightIcon(int textIcon, int textColor) {
        mIconMenu.setText(mContext.getResources().getString(textIcon));
        mIconMenu.setTextColor(mContext.getResources().getColor(textColor));
    }

    /**
     * The right-hand control is always the icon, so listeners set through this method always land
     * on it.
     */
    private View getRightBtn() {
        return mIconMenu;
    }

    public void setLeftBtnOnClickListener(OnClickListener listener) {
        mIconBack.setOnClickListener(listener);
    }

    public void setRightBtnOnClickListener(OnClickListener listener) {
        getRightBtn().setOnClickListener(listener);
    }

    public void setLeftBtnVisibility(int visibility) {
        mIconBack.setVisibility(visibility);
    }

    public void setRightBtnVisibility(int visibility) {
        mIconMenu.setVisibility(visibility);
    }

    public void setRightBtnTextSize(int size) {
        mIconMenu.setTextSize(size);
    }

    public void setText(String text, int textColor) {
        mTvTitle.setText(text);
        mTvTitle.setTextColor(mContext.getResources().getColor(textColor));
    }

    public void setText(String text, int textColor, Typeface typeface) {
        mTvTitle.setText(text);
        mTvTitle.setTextColor(mContext.getResources().getColor(textColor));
        mTvTitle.setTypeface(typeface);
    }

    /**
     * Hides or shows only the title text; the background of the bar is unaffected.
     */
    public void setTitleVisibility(int visibility) {
        mTvTitle.setVisibility(visibility);
    }

    public void setTitleBackground(int color) {
        mRlTitle.setBackgroundColor(mContext.getResources().getColor(color));
    }

    public Typeface getDefaultTypeface() {
        return mTvTitle.getTypeface();
    }
}
