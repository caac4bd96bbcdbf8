/*
 * A top bar holding a radio group, a personal icon and a language button. Each constructor casts
 * the context to an Activity to reach the application object, so the bar can only be built inside
 * an Activity. Tapping the personal icon opens the personal screen if the application reports a
 * logged-in user, and the login screen otherwise. Callers reach the radio group and the language
 * button through getters to attach their own listeners and text.
 */
package com.example.sunny.rtmedia.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.ui.activity.LoginActivity;
import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;

public class TitleBarViewStair extends RelativeLayout {

    private Context mContext;
    private RTApplication mApplication;
    private RelativeLayout mRlTitleTop;
    private RadioGroup mRdoGrpGuide;
    private IconView mIconPersonal;
    private Button mBtnChangeLanguage;
    private TextView mTvDefaultTypeface;

    public TitleBarViewStair(Context context) {
        super(context);

        mContext = context;
        mApplication = (RTApplication) ((Activity)mContext).getApplication();
        initView();
    }

    public TitleBarViewStair(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mApplication = (RTApplication) ((Activity)mContext).getApplication();
        initView();
    }

    /**
     * The font is loaded from the assets on every construction and applied to the language button.
     * A later setRightBtnText call replaces it with the typeface passed in.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_title_bar_stair, this);
        mRdoGrpGuide = (RadioGroup) findViewById(R.id.rdoGrpGuide);
        mIconPersonal = (IconView) findViewById(R.id.iconPersonal);
        mBtnChangeLanguage = (Button) findViewById(R.id.btnChangeLanguage);
        mTvDefaultTypeface = (TextView) findViewById(R.id.tvDefaultTypeface);

        Typeface mFont = Typeface.createFromAsset(((Activity) mContext).getAssets(), "fonts/himalaya.ttf");
        mBtnChangeLanguage.setTypeface(mFont);

        mIconPersonal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is read at tap time rather than at construction, so a login or
                // logout after the bar is built still picks the right screen.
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
     * Exposes the group so callers can attach their own check listener and read the selection.
     */
    public RadioGroup getRadioGroup() {
        return mRdoGrpGuide;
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
     * The typeface comes from a separate text view in the layout, so it is not affected by the
     * typeface set on the language button.
     */
    public Typeface getDefaultTypeface() {
        return mTvDefaultTypeface.getTypeface();
    }
}
