/*
 * Builds a title bar by inflating its layout into itself, looking up a tab strip, a personal icon,
 * a language button and a scan button, and wiring the icon to open PersonalActivity. Callers then
 * set the right button's text, typeface and click listener, set the scan button's listener, and
 * fetch the tab strip to fill it. Both constructors cast the context to Activity, so the view can
 * only be built from an Activity context.
 */
package com.example.sunny.rtmedia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;

public class TitleBarViewStair3 extends RelativeLayout {

    private Context mContext;
    private RTApplication mApplication;

    private RelativeLayout mRlTitleTop;
    private RelativeLayout mRlCategoryLayout;
    private CategoryTabStrip2 mTabs;
    private IconView mIconPersonal;
    private Button mBtnChangeLanguage;
    private ImageButton scan;

    public TitleBarViewStair3(Context context) {
        super(context);
        mContext = context;
        // The cast throws ClassCastException if the view is inflated with a non-Activity context,
        // such as an application context.
        mApplication = (RTApplication) ((Activity)mContext).getApplication();
        initView();
    }

    public TitleBarViewStair3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mApplication = (RTApplication) ((Activity)mContext).getApplication();
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_title_bar_stair3, this);
        mRlCategoryLayout = (RelativeLayout) findViewById(R.id.rlCategoryLayout);
        mTabs = (CategoryTabStrip2) findViewById(R.id.categoryTabStrip2);
        mIconPersonal = (IconView) findViewById(R.id.iconPersonal);
        mBtnChangeLanguage = (Button) findViewById(R.id.btnChangeLanguage);
        scan = (ImageButton) findViewById(R.id.scan);

        // The asset font is loaded each time the view is built and applied to the language button;
        // a later setRightBtnText call replaces it with the caller's typeface.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/himalaya.ttf");
        mBtnChangeLanguage.setTypeface(typeface);
        mIconPersonal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler casts mContext to Activity again to start PersonalActivity.
                CommonFuncUtil.goNextActivityWithNoArgs((Activity) mContext, PersonalActivity.class, false);
            }
        });
    }

    /**
     * Sets both text and typeface together, so passing a null typeface also changes the button's
     * font.
     */
    public void setRightBtnText(String text, Typeface typeface) {
        mBtnChangeLanguage.setText(text);
        mBtnChangeLanguage.setTypeface(typeface);
    }

    public String getRightBtnText() {
        return mBtnChangeLanguage.getText().toString();
    }

    public Button getRightBtn()
    {
        return mBtnChangeLanguage;
    }

    public ImageButton getScan()
    {
        return scan;
    }
    public void setRightBtnOnClickListener(OnClickListener listener) {
        mBtnChangeLanguage.setOnClickListener(listener);
    }
    /**
     * Despite the name, this sets the listener on the scan button, not on the language button.
     */
    public void setRightBtnOnClickListener1(OnClickListener listener) {
        scan.setOnClickListener(listener);
    }

    public CategoryTabStrip2 getTabs() {
        return mTabs;
    }

    public Typeface getDefaultTypeface() {
        return null;
    }
}
