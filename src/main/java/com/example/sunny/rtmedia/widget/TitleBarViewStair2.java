/*
 * A top bar with a title, a personal icon and a language button. Like TitleBarViewStair, it casts
 * its context to an Activity to reach the application object and uses the asset font for the
 * button. Its personal icon also opens the personal or login screen depending on login state when
 * tapped. The title text and its typeface are set together by the caller.
 */
package com.example.sunny.rtmedia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.ui.activity.LoginActivity;
import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;

public class TitleBarViewStair2 extends RelativeLayout {

    private Context mContext;
    private RTApplication mApplication;
    private RelativeLayout mRlTitleTop;
    private TextView mTvTitle;
    private IconView mIconPersonal;
    private Button mBtnChangeLanguage;

    public TitleBarViewStair2(Context context) {
        super(context);

        mContext = context;
        mApplication = (RTApplication) ((Activity)mContext).getApplication();
        initView();
    }

    public TitleBarViewStair2(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mApplication = (RTApplication) ((Activity)mContext).getApplication();
        initView();
    }

    /**
     * The button gets the asset font at construction. Both setTitle and setRightBtnText replace
     * the typeface with the one the caller passes.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_title_bar_stair2, this);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mIconPersonal = (IconView) findViewById(R.id.iconPersonal);
        mBtnChangeLanguage = (Button) findViewById(R.id.btnChangeLanguage);

        Typeface mFont = Typeface.createFromAsset(((Activity) mContext).getAssets(), "fonts/himalaya.ttf");
        mBtnChangeLanguage.setTypeface(mFont);

        mIconPersonal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs on every tap, so the destination follows the current login
                // state.
                if (mApplication.isLogin())
                    CommonFuncUtil.goNextActivityWithNoArgs((Activity) mContext,
                            PersonalActivity.class, false);
                else
                    CommonFuncUtil.goNextActivityWithNoArgs((Activity) mContext,
                            LoginActivity.class, false);

            }
        });
    }

    /**
     * The typeface is set on every call, so the caller must always pass the typeface it wants for
     * the title.
     */
    public void setTitle(String title, Typeface typeface) {
        mTvTitle.setText(title);
        mTvTitle.setTypeface(typeface);
    }

    public void setRightBtnText(String text, Typeface typeface) {
        mBtnChangeLanguage.setText(text);
        mBtnChangeLanguage.setTypeface(typeface);
    }

    public String getRightBtnText() {
        return mBtnChangeLanguage.getText().toString();
    }

    public Button getRightBtn() {
        return mBtnChangeLanguage;
    }

    public void setRightBtnOnClickListener(OnClickListener listener) {
        mBtnChangeLanguage.setOnClickListener(listener);
    }

    /**
     * Always returns null, so callers that pass this value on as a typeface hand null to the text
     * view.
     */
    public Typeface getDefaultTypeface() {
        return null;
    }
}
