/*
 * Shows the settings screen: app version, a Wi-Fi-only playback switch, cache size with a clear
 * action, and logout. The Wi-Fi, login and Tibetan flags live on the shared RTApplication object,
 * so changes made here reach other screens. Every time the screen resumes, onResume creates the
 * Chinese and Tibetan typefaces, then changeLanguage labels the views either with the built-in
 * Chinese text or with Tibetan strings taken from the cached "language_cache" JSON. Clearing the
 * cache also turns the Tibetan flag off and, after a short dialog, switches the labels back to
 * Chinese.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.DataClearManager;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.CenterDialog;
import com.example.sunny.rtmedia.widget.SwitchView;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;

@ContentView(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity {

    @ViewInject(R.id.titleSettings)
    private TitleBarViewSecond mTitleSettings;
    //应用名称
    @ViewInject(R.id.tvAppName)
    private TextView mTvAppName;
    //应用版本号
    @ViewInject(R.id.tvAppVersion)
    private TextView mTvAppVersion;
    //仅wifi下播放
    @ViewInject(R.id.tvWifi)
    private TextView mTvWifi;
    //缓存大小
    @ViewInject(R.id.tvCacheSize)
    private TextView mTvCacheSize;
    //清除缓存
    @ViewInject(R.id.tvClearCache)
    private TextView mTvClearCache;
    //wifi开启
    @ViewInject(R.id.switchWifi)
    private SwitchView mSwitchWifi;
    //清除缓存的布局
    @ViewInject(R.id.rlClearCache)
    private RelativeLayout mRlClearCache;
    //退出登录按钮
    @ViewInject(R.id.btnLogout)
    private Button mBtnLogout;

    /**
     * Holds the Wi-Fi, login and Tibetan flags that this screen reads and changes.
     */
    private RTApplication mApplication;
    private DataLoader mDataLoader;
    private final String mPageName = "SettingsActivity";
    private String mUserDataLanguage;
    /**
     * mStrTibetan1 to mStrTibetan5 stay null until getStrTibetan finds their keys in the cached
     * language JSON.
     */
    private String mStrTibetan1;
    private String mStrTibetan2;
    private String mStrTibetan3;
    private String mStrTibetan4;
    private String mStrTibetan5;
    //藏文字体
    private Typeface mTfTibetan;
    //汉语字体
    private Typeface mTfChinese;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mApplication = (RTApplication) getApplication();
        // The injected views and mApplication must exist before initView and initData run.
        mDataLoader = DataLoader.getInstance(this);
        mApplication.setPageName(mPageName);
        // initView only sets fixed text and the switch; the language-dependent labels are set
        // later in onResume.
        initView();
        initData();
    }

    private void initView() {
        mTitleSettings.setTitleBackground(R.color.app_bg_title);
        mTitleSettings.setLeftIcon(R.string.icon_back, R.color.WHITE_H);
        mTitleSettings.setText("系统设置", R.color.WHITE_H);
        mTitleSettings.setRightBtnVisibility(View.GONE);
        // The version name is shown with a "V" prefix, for example "V1.0".
        mTvAppVersion.setText("V" + CommonFuncUtil.getVersion(this).getVersionName());

        // The switch starts from the stored flag.
        mSwitchWifi.toggleSwitch(mApplication.isWifi());
        // Each callback moves the switch and writes the flag together, so the switch and the
        // stored setting stay in step.
        mSwitchWifi.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                mSwitchWifi.toggleSwitch(true);
                mApplication.setWifi(true);
            }

            @Override
            public void toggleToOff() {
                mSwitchWifi.toggleSwitch(false);
                mApplication.setWifi(false);
            }
        });
    }

    /**
     * If reading the cache size throws, the error is printed and the text keeps its layout value.
     */
    private void initData() {
        //获取清除缓存的大小
        try {
            mTvCacheSize.setText(DataClearManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the cache already reads exactly "0MB", this shows a toast and returns. Otherwise, or when
     * reading the size throws, it shows a dialog and clears the cache at once. It then turns the
     * Tibetan flag off and, one second later, dismisses the dialog and resets the size text and
     * labels.
     */
    @OnClick(R.id.rlClearCache)
    public void onRlClearCache(View view) {
        try {
            String cacheSize ="0MB";
            cacheSize = DataClearManager.getTotalCacheSize(this);
            // The early return depends on getTotalCacheSize producing exactly "0MB" for an empty
            // cache; any other text goes on to clearing.
            if(cacheSize.equals("0MB"))
            {
                CommonFuncUtil.getToast(this,"已经清理干净了哦!");
                return;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // The dialog is shown before the clear call and is dismissed only by the delayed runnable.
        final CenterDialog dialog = new CenterDialog(this, R.layout.dialog_clear_cache);
        dialog.show();
        DataClearManager.clearAllCache(this);
        //清除缓存之后数据变为简体
        mApplication.setTibetan(false);

        // This Handler is created on the UI thread, so the runnable touches the views on that
        // thread.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                CommonFuncUtil.getToast(SettingsActivity.this, "缓存清理完成!");
                mTvCacheSize.setText("0MB");
                changeChinese();
            }
        };
        // The dialog stays visible for 1000 ms no matter how quickly the clear finished.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Clears the shared login flag before opening MainActivity.
     */
    @OnClick(R.id.btnLogout)
    public void onBtnLogout(View view) {
        mApplication.setLogin(false);
        CommonFuncUtil.goNextActivityWithNoArgs(this, MainActivity.class, true);
    }

    /**
     * Uses the Tibetan strings and mTfTibetan, so getStrTibetan and onResume must have filled them
     * first.
     */
    private void changeTibetan() {
        mTitleSettings.setText(mStrTibetan1, R.color.WHITE_H, mTfTibetan);
        mTvAppName.setText(mStrTibetan2);
        mTvAppName.setTypeface(mTfTibetan);
        mTvWifi.setText(mStrTibetan3);
        mTvWifi.setTypeface(mTfTibetan);
        mTvClearCache.setText(mStrTibetan4);
        mTvClearCache.setTypeface(mTfTibetan);
        mBtnLogout.setText(mStrTibetan5);
        mBtnLogout.setTypeface(mTfTibetan);
    }

    /**
     * Restores the built-in Chinese labels with the default typeface captured in onResume.
     */
    private void changeChinese() {
        mTitleSettings.setText("系统设置", R.color.WHITE_H, mTfChinese);
        mTvAppName.setText("直播壤塘");
        mTvAppName.setTypeface(mTfChinese);
        mTvWifi.setText("仅WIFI下播放视频");
        mTvWifi.setTypeface(mTfChinese);
        mTvClearCache.setText("清除缓存");
        mTvClearCache.setTypeface(mTfChinese);
        mBtnLogout.setText("退出登录");
        mBtnLogout.setTypeface(mTfChinese);
    }

    /**
     * Chooses the label language from the shared Tibetan flag; this runs on every resume, so a
     * flag changed on another screen takes effect on return.
     */
    private void changeLanguage() {
        if (mApplication.isTibetan()) {
            // The Tibetan strings are read from the cached JSON each time, not kept between
            // resumes.
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader,
                    "language_cache");
            getStrTibetan(mUserDataLanguage);
            changeTibetan();
        } else {
            changeChinese();
        }
    }

    /**
     * Expects a JSON array of objects with "key" and "value"; the key is one of the Chinese labels
     * that changeChinese uses, and the value is its Tibetan text. An entry without "key" throws
     * JSONException, which stops the scan but keeps the matches already found.
     */
    private void getStrTibetan(String strJson) {
        try {
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                // The five checks are independent, so each entry is tested against every label.
                if (jsonArray.getJSONObject(i).getString("key").equals("系统设置")) {
                    mStrTibetan1 = jsonArray.getJSONObject(i).getString("value");
                }
                if (jsonArray.getJSONObject(i).getString("key").equals("直播壤塘")) {
                    mStrTibetan2 = jsonArray.getJSONObject(i).getString("value");
                }
                if (jsonArray.getJSONObject(i).getString("key").equals("仅WIFI下播放视频")) {
                    mStrTibetan3 = jsonArray.getJSONObject(i).getString("value");
                }
                if (jsonArray.getJSONObject(i).getString("key").equals("清除缓存")) {
                    mStrTibetan4 = jsonArray.getJSONObject(i).getString("value");
                }
                if (jsonArray.getJSONObject(i).getString("key").equals("退出登录")) {
                    mStrTibetan5 = jsonArray.getJSONObject(i).getString("value");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        // Both typefaces are set before changeLanguage uses them; the clear-cache runnable later
        // relies on mTfChinese having been set here.
        mTfChinese = mTitleSettings.getDefaultTypeface();
        // The Tibetan typeface is rebuilt from the bundled asset font on every resume.
        mTfTibetan = Typeface.createFromAsset(getAssets(), "fonts/himalaya.ttf");
        changeLanguage();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
