/*
 * Drives the personal-centre screen. onCreate binds the views and initView fills the title bar,
 * builds a six-entry function grid and shows either the logged-in user's nickname, group and
 * logout button or a login prompt. Grid taps and the click handlers check the application's login
 * flag before opening the next screen through CommonFuncUtil. Each onResume reapplies the display
 * language, taking the Tibetan title from a cached JSON key/value list when Tibetan mode is on.
 * Clearing the cache turns that mode off and switches the labels back to Chinese, and startLive
 * sends a request whose reply comes back through mHandler.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.CommonAdapter;
import com.example.sunny.rtmedia.adapter.ViewHolder;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.AppVersion;
import com.example.sunny.rtmedia.bean.CategoryBean;
import com.example.sunny.rtmedia.bean.GvFunctionBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.DataClearManager;
import com.example.sunny.rtmedia.util.UpdateVersion;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.CenterDialog;
import com.example.sunny.rtmedia.widget.IconView;
import com.example.sunny.rtmedia.widget.MyGridView;
import com.example.sunny.rtmedia.widget.RoundImageViewByBitmapShader;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
@ContentView(R.layout.activity_personal)
public class PersonalActivity extends BaseActivity {
    @ViewInject(R.id.titlePersonal)
    private TitleBarViewSecond mTitlePersonal;
    @ViewInject(R.id.my_grid)
    private MyGridView myGridView;
    private String mUserDataLanguage;
    /**
     * Filled by getStrTibetan, one slot per Chinese label key. A slot stays null when its key is
     * missing from the cached list.
     */
    private String mStrTibetan1;
    private String mStrTibetan2;
    private String mStrTibetan3;
    private String mStrTibetan4;
    private String mStrTibetan5;
    private String mStrTibetan6;
    private String mStrTibetan7;
    private String mStrTibetan8;
    private String mStrTibetan9;
    private String mStrTibetan10;
    /**
     * Both are set again on every onResume, where mTfChinese is set to null. changeChinese passes
     * it on, and for a TextView a null typeface means the default one.
     */
    private Typeface mTfTibetan;
    private Typeface mTfChinese;
    @ViewInject(R.id.ivHeaderImg)
    private RoundImageViewByBitmapShader ivHeaderImg;
    @ViewInject(R.id.tvUserName)
    private TextView tvUserName;
    @ViewInject(R.id.tvPositionName)
    private TextView tvPositonName;
    /**
     * Used for the application's page name and for the analytics page start and end calls, so the
     * calls in onResume and onPause always refer to the same page.
     */
    private final String mPageName = "PersonalActivity";
    /**
     * Passed to getNomalWcfData together with mHandler, so the reply to startLive arrives in the
     * first case of handleMessage.
     */
    private final int WHAT_LIVE = 1;
    private RTApplication mApplication;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LIVE:
                    // The reply to startLive's request; the result string is read from the
                    // "wcf_result" bundle key.
                    String pushResultData = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", pushResultData);
                    // The literal "error" marks a failed request. Any other string is parsed as a
                    // JSON object whose integer Status is 0 on success, and then UserData is
                    // passed to ConfigActivity under the "pushUrl" key.
                    if (pushResultData.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(PersonalActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject liveResultData = new JSONObject(pushResultData);
                            int resultCode = liveResultData.getInt("Status");
                            if (resultCode == 0) {
                                String pushUrl = liveResultData.getString("UserData");
                                Bundle bundle = new Bundle();
                                bundle.putString("pushUrl", pushUrl);
                                CommonFuncUtil.goNextActivityWithArgs(PersonalActivity.this, ConfigActivity.class, bundle, false);
                            } else {
                                CommonFuncUtil.getToast(PersonalActivity.this, GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or lacks Status or UserData, is only
                            // printed here, so the user sees no toast in that case.
                            e.printStackTrace();
                        }
                    }
                    break;
                // Treated as an I/O failure and shows the same network-error toast as a failed
                // reply.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(PersonalActivity.this, GlobalSet.NetError);
                    break;
            }
        }
    };
    @ViewInject(R.id.btnLogout)
    private Button logout;
    private List<CategoryBean> mCatList;
    private CommonAdapter<GvFunctionBean> mAdapter;
    /**
     * Singleton loader; changeLanguage reads the "language_cache" entry through it.
     */
    private DataLoader mDataLoader;
    private UpdateVersion mUpdateVersion;
    /**
     * initcallback creates this callback, and the callback calls mUpdateVersion. So it must exist
     * before UpdateVersion is built, and that field must be set before an update result is
     * reported.
     */
    private UpdateVersion.DownCallBack mDownCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout, the ViewInject fields and the OnClick methods. It must run before
        // initView touches any injected view.
        ViewUtils.inject(this);
        mApplication = (RTApplication) getApplication();
        mDataLoader = DataLoader.getInstance(PersonalActivity.this);
        mApplication.setPageName(mPageName);
        initView();
    }

    private void initView() {
        mTitlePersonal.setTitleBackground(R.color.app_bg_title);
        mTitlePersonal.setText("个人中心", R.color.WHITE_H);
        mTitlePersonal.setRightBtnVisibility(View.GONE);
        // The grid is built the same way whether or not the user is logged in; only the header
        // text and the logout button depend on the login state.
        parseGridView();
        if (mApplication.isLogin()) {
            tvUserName.setText(mApplication.getNickName());
            tvPositonName.setText(mApplication.getGroupName());
            logout.setVisibility(View.VISIBLE);
        } else {
            tvUserName.setText("登录/注册");
            tvPositonName.setText("");
            logout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the grid from three arrays that are read by the same index, so they must be the same
     * length. names.length drives the loop, and a shorter icon or colour array would throw
     * ArrayIndexOutOfBoundsException. The order of entries must match the position cases in
     * onItemClick.
     */
    private void parseGridView() {
        List<GvFunctionBean> list = new ArrayList<>();
        String icColor[] = new String[]{
                "#00b9EE",
                "#00be82",
                "#ffae00",
                "#e82e4b",
                "#ffae00",
                "#00b9EE"};
        String names[] = new String[]{
                "收藏", "评论", "稿件", "分享", "清理缓存", "关于壤塘"};
        String[] icon = new String[]{
                getResources().getString(R.string.icon_personal_func_favor),
                getResources().getString(R.string.icon_personal_func_comment),
                getResources().getString(R.string.icon_personal_func_publishlist),
                getResources().getString(R.string.icon_illegal),
                getResources().getString(R.string.icon_food),
                getResources().getString(R.string.icon_personal_func_aboutus)};
        for (int i = 0; i < names.length; i++) {
            GvFunctionBean st = new GvFunctionBean();
            st.setName(names[i]);
            st.setIcon(icon[i]);
            st.setIconcolor(icColor[i]);
            list.add(st);
        }
        mAdapter = new CommonAdapter<GvFunctionBean>(this, list, R.layout.item_gv_conven) {
            @Override
            public void convert(ViewHolder helper, GvFunctionBean item) {
                // The name is drawn in a fixed grey, and the icon glyph is tinted with its parsed
                // hex colour. For example, "#00b9EE" becomes an opaque colour, because parseColor
                // accepts hex in either case.
                helper.setText(R.id.tvFuncName, item.getName(), Color.parseColor("#888888"));
                helper.setIcon(R.id.iconFunc, item.getIcon(), Color.parseColor(item.getIconcolor()));
            }
        };
        myGridView.setAdapter(mAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 (favourites, comments, drafts) require a login and return after
                // a toast otherwise. Position 3 opens a web page, 4 clears the cache and 5 opens
                // the about screen.
                switch (position) {
                    case 0:
                        if (!mApplication.isLogin()) {
                            CommonFuncUtil.getToast(PersonalActivity.this, "您尚未登录");
                            return;
                        }
                        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, MyFavoritesActivity.class, false);
                        break;
                    case 1:
                        if (!mApplication.isLogin()) {
                            CommonFuncUtil.getToast(PersonalActivity.this, "您尚未登录");
                            return;
                        }
                        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, MyCommentsActivity.class, false);
                        break;
                    case 2:
                        if (!mApplication.isLogin()) {
                            CommonFuncUtil.getToast(PersonalActivity.this, "您尚未登录");
                            return;
                        }
                        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, PublishActivity.class, false);
                        break;
                    case 3:
                        // ShareActivity receives the page title and address under the keys "title"
                        // and "website".
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "违章查询");
                        bundle.putString("website", "http://sc.122.gov.cn/views/inquiry.html");
                        CommonFuncUtil.goNextActivityWithArgs(PersonalActivity.this,ShareActivity.class,bundle,false);
                        break;
                    case 4:
                        try {
                            // Compares the formatted size string exactly, so only a size reported
                            // as "0MB" skips clearing. If reading the size throws, the exception
                            // is printed and clearing still goes ahead.
                            if (DataClearManager.getTotalCacheSize(PersonalActivity.this).equals("0MB")) {
                                CommonFuncUtil.getToast(PersonalActivity.this, "已经清理干净了哦!");
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The dialog appears, the cache is cleared at once and Tibetan mode is
                            // turned off. The next steps are delayed so the dialog stays visible.
                            final CenterDialog dialog = new CenterDialog(PersonalActivity.this, R.layout.dialog_clear_cache, new int[0]);
                            Log.e("TAG", DataClearManager.getTotalCacheSize(PersonalActivity.this));
                            dialog.show();
                            DataClearManager.clearAllCache(PersonalActivity.this);
                            mApplication.setTibetan(false);
                            // Created on the main thread inside the click callback. After 1000 ms
                            // it dismisses the dialog, shows the completion toast and switches the
                            // labels to Chinese.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    CommonFuncUtil.getToast(PersonalActivity.this, "缓存清理完成!");
                                    changeChinese();
                                }
                            }, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, AboutUsActivity.class, false);
                        break;
                }
            }
        });
    }

    /**
     * Fills one function row: the background resource, the icon text from iconId in white, and the
     * label in the given typeface. The version label reads "V" plus the version name (for example
     * "1.2" becomes "V1.2") and is shown only when visable is true.
     */
    private void initLayout(LinearLayout layout, int iconId, int bgId, String desc, Typeface tf, boolean visable) {
        LinearLayout llItem = (LinearLayout) layout.findViewById(R.id.llFuncItem);
        IconView iv = (IconView) layout.findViewById(R.id.iconFuncItem);
        TextView tv = (TextView) layout.findViewById(R.id.tvFuncName);
        TextView tvVersion = (TextView) layout.findViewById(R.id.tvVersion);
        tvVersion.setText("V" + CommonFuncUtil.getVersion(this).getVersionName());
        if (visable) {
            tvVersion.setVisibility(View.VISIBLE);
        } else {
            tvVersion.setVisibility(View.GONE);
        }
        llItem.setBackgroundResource(bgId);
        iv.setText(iconId);
        iv.setTextColor(Color.WHITE);
        tv.setText(desc);
        tv.setTypeface(tf);
    }

    private void startLive(int userId){
        // %1$d formats the integer argument. For userId 42 the body is {userId:"42"}, with the key
        // unquoted and the value quoted.
        String params = String.format("{userId:\"%1$d\"}", userId);
        GlobalSet.getNomalWcfData("MemberBusiness", "StartLive", params, mHandler, WHAT_LIVE);
    }

    /**
     * Like the other login-checked handlers below, this one shows "not logged in" and returns
     * without opening anything when the application's login flag is false.
     */
    public void onLlFavorClick(View v) {
        if (!mApplication.isLogin()) {
            CommonFuncUtil.getToast(PersonalActivity.this, "您尚未登录");
            return;
        }
        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, MyFavoritesActivity.class, false);
    }

    @OnClick(value = R.id.btnLogout)
    public void onbtnLogoutClick(View v) {
        // Only the application's login flag is cleared here before returning to MainActivity.
        mApplication.setLogin(false);
        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, MainActivity.class, true);
    }

    public void onLlCommentClick(View v) {
        if (!mApplication.isLogin()) {
            CommonFuncUtil.getToast(PersonalActivity.this, "您尚未登录");
            return;
        }
        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, MyCommentsActivity.class, false);
    }

    public void onLlPublishClick(View v) {
        if (!mApplication.isLogin()) {
            CommonFuncUtil.getToast(PersonalActivity.this, "您尚未登录");
            return;
        }
        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, PublishActivity.class, false);
    }

    public void onLlBroadcastClick(View v) {
        if (!mApplication.isLogin()) {
            CommonFuncUtil.getToast(PersonalActivity.this, "您尚未登录");
            return;
        }
        // The server reply is handled asynchronously in mHandler under WHAT_LIVE.
        startLive(mApplication.getUserID());
    }

    public void layout1Click(View v) {
        if (!mApplication.isLogin()) {
            CommonFuncUtil.getToast(PersonalActivity.this, "您尚未登录");
            return;
        }
        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, MyFavoritesActivity.class, false);
    }
    public void layout2Click(View v) {
        if (!mApplication.isLogin()) {
            CommonFuncUtil.getToast(PersonalActivity.this, "您尚未登录");
            return;
        }
        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, MyCommentsActivity.class, false);
    }
    public void layout3Click(View v) {
        if (!mApplication.isLogin()) {
            CommonFuncUtil.getToast(PersonalActivity.this, "您尚未登录");
            return;
        }
        // Opens PublishListActivity, while grid position 2 opens PublishActivity.
        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, PublishListActivity.class, false);
    }

    public void layou4Click(View v) {
        AppVersion appVersion = CommonFuncUtil.getVersion(this);
        // Must come before the UpdateVersion constructor, which receives mDownCallBack.
        initcallback();
        mUpdateVersion = new UpdateVersion(this, appVersion.getVersionCode(), mDownCallBack);
        String url = getResources().getString(R.string.update_url);
        // UpdateVersion is given the installed version code and checks it against the address in
        // the update_url resource.
        mUpdateVersion.checkVersion(url);
    }

    public void layout5Click(View v) {
        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, SettingsActivity.class, false);
    }

    public void layou6Click(View v) {
        CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, AboutUsActivity.class, false);
    }

    @OnClick(value = R.id.ivHeaderImg)
    public void ivHeaderImgClick(View v) {
        // Logged-in users go to their profile screen and others go to the login screen. Both calls
        // pass true, the same flag the logout handler uses.
        if (mApplication.isLogin()) {
            CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, PresonalInformationActivity.class, true);
        } else {
            CommonFuncUtil.goNextActivityWithNoArgs(PersonalActivity.this, LoginActivity.class, true);
        }
    }

    protected void initcallback() {
        mDownCallBack = new UpdateVersion.DownCallBack() {

            @Override
            public void onDownCallBack(int id, Object result) {
                // Result id 0 means the installed version is current and shows a toast. Id 1
                // starts the download through mUpdateVersion. Any other id is ignored.
                switch (id) {
                    case 0:
                        CommonFuncUtil.getToast(PersonalActivity.this, "当前已经是最新版 !");
                        break;
                    case 1:
                        mUpdateVersion.downLoadApk2();
                        break;
                }
            }
        };
    }

    private void changeTibetan() {
        // Loads the font from assets on each call, and changes only the title, using the cached
        // "个人中心" translation.
        Typeface tibetan = Typeface.createFromAsset(getAssets(), "fonts/himalaya.ttf");
        mTitlePersonal.setText(mStrTibetan1, R.color.WHITE_H, tibetan);

    }

    private void changeChinese() {
        // Resets the title and the position label to Chinese, using mTfChinese.
        mTitlePersonal.setText("个人中心", R.color.WHITE_H, mTfChinese);
        tvPositonName.setText(mApplication.getGroupName());
        tvPositonName.setTypeface(mTfChinese);
    }

    private void changeLanguage() {
        // The cached language list is read and parsed only in Tibetan mode. Chinese mode needs no
        // lookup.
        if (mApplication.isTibetan()) {
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
            getStrTibetan(mUserDataLanguage);
            changeTibetan();
        } else {
            changeChinese();
        }
    }

    /**
     * Scans the whole array, and each entry may fill any slot whose key it matches. When a key
     * appears twice, the later value wins. A malformed string, or an entry without "key" or
     * "value", throws JSONException, which ends the scan and keeps the slots filled so far.
     */
    private void getStrTibetan(String languagedata) {
        try {
            JSONArray languageArray = new JSONArray(languagedata);
            for (int i = 0; i < languageArray.length(); i++) {
                if (languageArray.getJSONObject(i).getString("key").equals("个人中心")) {
                    mStrTibetan1 = languageArray.getJSONObject(i).getString("value");
                }
                if (languageArray.getJSONObject(i).getString("key").equals("收藏")) {
                    mStrTibetan2 = languageArray.getJSONObject(i).getString("value");
                }
                if (languageArray.getJSONObject(i).getString("key").equals("评论")) {
                    mStrTibetan3 = languageArray.getJSONObject(i).getString("value");
                }
                if (languageArray.getJSONObject(i).getString("key").equals("发稿")) {
                    mStrTibetan4 = languageArray.getJSONObject(i).getString("value");
                }
                if (languageArray.getJSONObject(i).getString("key").equals("收藏列表")) {
                    mStrTibetan5 = languageArray.getJSONObject(i).getString("value");
                }
                if (languageArray.getJSONObject(i).getString("key").equals("评论列表")) {
                    mStrTibetan6 = languageArray.getJSONObject(i).getString("value");
                }
                if (languageArray.getJSONObject(i).getString("key").equals("稿件列表")) {
                    mStrTibetan7 = languageArray.getJSONObject(i).getString("value");
                }
                if (languageArray.getJSONObject(i).getString("key").equals("检查更新")) {
                    mStrTibetan9 = languageArray.getJSONObject(i).getString("value");
                }
                if (languageArray.getJSONObject(i).getString("key").equals("系统设置")) {
                    mStrTibetan10 = languageArray.getJSONObject(i).getString("value");
                }
                if (languageArray.getJSONObject(i).getString("key").equals("关于壤塘")) {
                    mStrTibetan8 = languageArray.getJSONObject(i).getString("value");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page and session analytics start here and are closed by the matching calls in onPause.
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        mTfChinese = null;
        mTfTibetan = Typeface.createFromAsset(getAssets(), "fonts/himalaya.ttf");
        // Runs on every resume, so a language change made on another screen, such as settings,
        // shows up when the user returns.
        changeLanguage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page before the session, the reverse of the order in onResume.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
