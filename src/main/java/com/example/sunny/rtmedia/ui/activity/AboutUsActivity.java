/*
 * Shows the about page, with its title and app name in either Chinese or Tibetan. onCreate injects
 * the views and sets up the title bar. Each onResume loads the two typefaces and then calls
 * changeLanguage, so a language change made while this page was hidden shows when the user comes
 * back. In Tibetan mode the strings come from a cached JSON array of key/value objects, read
 * through DataLoader and scanned by getStrTibetan.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;

// 关于页

@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    /**
     * Filled only by getStrTibetan; if a key is missing or the JSON cannot be parsed, these keep
     * their earlier value, which is null on the first resume.
     */
    private String mStrTibetan1;
    private String mStrTibetan2;
    private String mUserDataLanguage;
    private Typeface mTfChinese;
    private Typeface mTfTibetan;

    @ViewInject(R.id.titleAboutUs)
    private TitleBarViewSecond mTitleAboutUs;
    @ViewInject(R.id.tvAppName)
    private TextView mTvAppName;

    /**
     * This is the class's own field and hides BaseActivity's public field of the same name, so
     * both are assigned from getApplication().
     */
    private RTApplication mApplication;
    private final String mPageName = "AboutUsActivity";
    private DataLoader mDataLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because the @ViewInject fields stay null until injection.
        ViewUtils.inject(this);
        mApplication = (RTApplication) getApplication();
        mDataLoader = DataLoader.getInstance(this);
        mApplication.setPageName(mPageName);

        initView();
    }

    private void initView() {
        mTitleAboutUs.setTitleBackground(R.color.app_bg_title_second);
        mTitleAboutUs.setLeftIcon(R.string.icon_back, R.color.WHITE_H);
        mTitleAboutUs.setText("关于壤塘", R.color.WHITE_H);
        mTitleAboutUs.setRightBtnVisibility(View.GONE);
    }

    // 切换到藏文
    private void changeTibetan() {
        // Uses mTfTibetan, which is only set in onResume, so this must not be called before
        // onResume has run.
        mTitleAboutUs.setText(mStrTibetan1, R.color.WHITE_H, mTfTibetan);
        mTvAppName.setText(mStrTibetan2);
        mTvAppName.setTypeface(mTfTibetan);
    }

    // 切换到汉文
    private void changeChinese() {
        mTitleAboutUs.setText("关于壤塘", R.color.WHITE_H, mTfChinese);
        mTvAppName.setText("直播壤塘-2019");
        mTvAppName.setTypeface(mTfChinese);
    }

    // 切换语言
    private void changeLanguage() {
        if (mApplication.isTibetan()) {
            // The cache is read again on every resume instead of being kept between visits.
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
            getStrTibetan(mUserDataLanguage);
            changeTibetan();
        } else {
            changeChinese();
        }
    }

    /**
     * Every entry is checked against both keys, so if a key appears twice the later value wins.
     * For example, [{key:A,value:x},{key:A,value:y}] leaves y.
     */
    private void getStrTibetan(String userData) {
        try {
            JSONArray language = new JSONArray(userData);
            for (int i = 0; i < language.length(); i++) {
                if (language.getJSONObject(i).getString("key").equals("关于壤塘")) {
                    mStrTibetan1 = language.getJSONObject(i).getString("value");
                }
                if (language.getJSONObject(i).getString("key").equals("直播壤塘")) {
                    // A fixed year suffix is added to the looked-up value.
                    mStrTibetan2 = language.getJSONObject(i).getString("value") + "-2017";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visit is reported as one page session.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);

        // Both typefaces are loaded before changeLanguage because both change methods pass them to
        // the views.
        mTfChinese = mTitleAboutUs.getDefaultTypeface();
        mTfTibetan = Typeface.createFromAsset(this.getAssets(), "fonts/himalaya.ttf");

        changeLanguage();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
