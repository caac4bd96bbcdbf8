/*
 * A title bar with a back icon, a centred title and one right-hand control, which is either an
 * icon or a text label. The two right-hand views are never shown together: setRightIcon and
 * setRightText each show one and hide the other. getRightBtn picks whichever is visible, so a
 * right-hand click listener goes to the view shown at the time it is set. Colours are passed as
 * resource ids and resolved through the resources.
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

public class TitleBarViewSecond extends LinearLayout {

    private Context mContext;
    private RelativeLayout mRlTitle;
    private TextView mTvTitle;
    private IconView mIconBack;
    private IconView mIconMenu;
    private TextView mTvMenu;

    public TitleBarViewSecond(Context context) {
        super(context);

        mContext = context;
        initView();
    }

    public TitleBarViewSecond(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    /**
     * Inflates the layout into this view, then looks up the children by id. The text label starts
     * hidden, so until setRightText is called the right-hand control is the icon. The default back
     * action casts the context to an Activity, so the bar must be built with an Activity context.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_title_bar, this);
        mRlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mIconBack = (IconView) findViewById(R.id.iconBack);
        mIconMenu = (IconView) findViewById(R.id.iconMenu);
        mTvMenu = (TextView) findViewById(R.id.tvMenu);
        mTvMenu.setVisibility(View.GONE);
        mIconBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }

    /**
     * textIcon is a string resource id passed to setText(int); textColor is a colour resource id.
     */
    public void setLeftIcon(int textIcon, int textColor) {
        mIconBack.setText(textIcon);
        mIconBack.setTextColor(getResources().getColor(textColor));
    }

    public void setRightIcon(int textIcon) {
        mIconMenu.setVisibility(View.VISIBLE);
        mTvMenu.setVisibility(View.GONE);
        mIconMenu.setText(textIcon);
    }

    public void setRightText(String text, int textColor) {
        mIconMenu.setVisibility(View.GONE);
        mTvMenu.setVisibility(View.VISIBLE);
        mTvMenu.setText(text);
        mTvMenu.setTextColor(getResources().getColor(textColor));
    }

    public void setRightText(String text, int textColor, Typeface typeface) {
        mIconMenu.setVisibility(View.GONE);
        mTvMenu.setVisibility(View.VISIBLE);
        mTvMenu.setText(text);
        mTvMenu.setTextColor(getResources().getColor(textColor));
        mTvMenu.setTypeface(typeface);
    }

    /**
     * Returns the icon when it is visible and otherwise the text label, including when both are
     * hidden.
     */
    private View getRightBtn() {
        return (mIconMenu.getVisibility() == View.VISIBLE ? mIconMenu : mTvMenu);
    }

    public void setLeftBtnOnClickListener(OnClickListener listener) {
        mIconBack.setOnClickListener(listener);
    }

    /**
     * Call this after setRightIcon or setRightText. Switching later leaves the listener on the
     * view that is now hidden.
     */
    public void setRightBtnOnClickListener(OnClickListener listener) {
        getRightBtn().setOnClickListener(listener);
    }

    public void setLeftBtnVisibility(int visibility) {
        mIconBack.setVisibility(visibility);
    }

    /**
     * Changes only the icon; the text label keeps its own visibility.
     */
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

    public void setTitleBackground(int color) {
        mRlTitle.setBackgroundColor(mContext.getResources().getColor(color));
    }

    /**
     * Returns whatever typeface the title has now, so read it before any setText call that passes
     * a typeface.
     */
    public Typeface getDefaultTypeface() {
        return mTvTitle.getTypeface();
    }
}
