/*
 * Builds the top headline screen: a ViewPager of CommonChildFragment pages with a
 * CategoryTabStrip, filled from the category list the server returns for root key "CatTop", or
 * from the "top_cache" file when there is no network. Server replies come back through mHandler,
 * which picks a parser by message code. parseChildCategoryByCatId builds the tab pages, and
 * parseLanguageDictionary builds the Tibetan labels. Both parsers save the raw JSON to the
 * DataLoader file cache, so later offline starts and language switches can reuse it. The
 * application object holds the current language flag; the language button, onResume and
 * onHiddenChanged read it to set tab labels in Chinese or Tibetan. A scanned QR code opens a web
 * page or the login screen.
 */
package com.example.sunny.rtmedia.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.FragmentAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.CategoryBean;
import com.example.sunny.rtmedia.ui.activity.LoginActivity;
import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.sunny.rtmedia.ui.activity.SearchActivity;
import com.example.sunny.rtmedia.ui.activity.WebviewActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.NetUtils;
import com.example.sunny.rtmedia.util.PinyinUtils;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.CategoryTabStrip;
import com.example.sunny.rtmedia.widget.IconView;
import com.example.sunny.rtmedia.widget.RefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 标头
 */
public class HeaderlineFragment extends Fragment {

    /**
     * Passed to setPageName and to the MobclickAgent page start and end calls.
     */
    private final String mPageName = "HeaderlineFragment";

    /**
     * Message codes passed to getNomalWcfData and matched in handleMessage; code 101 is handled
     * separately as a network IO failure.
     */
    private final int WHAT_CATEGORY = 1;
    private final int WHAT_LANGUAGE = 2;

    private RTApplication mApplication;

    private FragmentAdapter mFragmentAdapter;
    private List<CategoryBean> mCatList;

    @ViewInject(R.id.pagerHeaderLine)
    private ViewPager mPager;

    @ViewInject(R.id.categoryTabStrip)
    private CategoryTabStrip mTabs;

    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;

    @ViewInject(R.id.refreshContainer)
    private RefreshLayout mRefreshContainer;

    @ViewInject(R.id.iconPersonal)
    private IconView mIconPersonal;

    @ViewInject(R.id.iconSearch)
    private IconView mIconSearch;

    @ViewInject(R.id.btnChangeLanguage)
    private Button mBtnChangeLanguage;
    /**
     * Fonts handed to changeTibetan and changeChinese; initView loads the Tibetan one from assets.
     */
    private Typeface mTfTibetan;
    private Typeface mTfChinese;

    private final static int COLOR_NORMAL = Color.parseColor("#888888");
    private final static int COLOR_CHECKED = Color.parseColor("#fd3d4a");

    private DataLoader mDataLoader;
    /**
     * Holds the most recent language dictionary JSON, read from the cache or received from the
     * server; the language methods below re-read it often.
     */
    private String mUserDataLanguage;
    /**
     * Tibetan labels found in the dictionary for the current categories, in dictionary order.
     */
    private List<String> mTibetanList;
    /**
     * Despite its name this is the layout around the category area; clicking it opens
     * SearchActivity.
     */
    @ViewInject(R.id.rlCategoryLayout)
    private RelativeLayout searchTextView;//搜索文本框
    /**
     * Set by getStrTibetan to the dictionary value for the fixed app-name key.
     */
    private String mStrTibetan1;
    @ViewInject(R.id.scan)
    private ImageView scan;
    /**
     * Scanner request code that onActivityResult checks before reading the result.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            String resultStr;
            switch (msg.what) {
                // Category reply: the spinner is hidden first. A pull-to-refresh also stops its
                // indicator and empties mCatList before the new list is parsed.
                case WHAT_CATEGORY: {
                    mProgressBar.setVisibility(View.GONE);
                    if (mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                        clearData();
                    }
                    // The reply is either the literal "error" or a JSON envelope; Status 0 means
                    // success and UserData carries the payload, and any other status shows the
                    // network-error toast.
                    resultStr = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", resultStr);
                    if (resultStr.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    } else {
                        //返回JSON数据
                        try {
                            JSONObject jsonObject = new JSONObject(resultStr);
                            String userData;
                            int status = jsonObject.getInt("Status");
                            if (status == 0) {
                                userData = jsonObject.getString("UserData");
                                parseChildCategoryByCatId(userData);
                            } else {
                                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // Language reply: the dictionary is kept in mUserDataLanguage before parsing, so
                // later calls can pass it back to changeLanguage.
                case WHAT_LANGUAGE: {
                    resultStr = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", resultStr);
                    if (resultStr.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    } else {
                        //返回JSON数据
                        try {
                            JSONObject jsonObject = new JSONObject(resultStr);
                            String userData;
                            int status = jsonObject.getInt("Status");
                            if (status == 0) {
                                userData = jsonObject.getString("UserData");
                                mUserDataLanguage = userData;
                                parseLanguageDictionary(mUserDataLanguage);
                            } else {
                                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                // IO failure during the request: the spinner and refresh indicator are reset so
                // the screen does not stay in a loading state.
                case 101:
                    //网络请求IO异常
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    mProgressBar.setVisibility(View.GONE);
                    if (mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pages appended by initFragmentList and handed to FragmentAdapter.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * Cached root view, kept across onCreateView calls so injection and loading happen only once.
     */
    private View view = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a later onCreateView the cached view is detached from its old parent; a View can have
        // only one parent, so returning it while still attached would throw IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_headerline, container, false);
            ViewUtils.inject(this, view);

            // Must follow ViewUtils.inject, because initView and loadData use the injected views.
            mApplication = (RTApplication) getActivity().getApplication();
            mDataLoader = DataLoader.getInstance(getActivity());
            //当前Tagname
            mApplication.setPageName(mPageName);

            initView();

            loadData();

        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick(R.id.iconPersonal)
    public void onIconPersonalClick(View view) {
        CommonFuncUtil.goNextActivityWithNoArgs(getActivity(), PersonalActivity.class, false);
    }

    @OnClick({R.id.scan})
    public void getScan(View view) {
        // Configures the scanner screen; the scanned text returns through onActivityResult with
        // REQUEST_CODE_SCAN.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setShowbottomLayout(true);
        config.setPlayBeep(true);
        config.setShake(true);
        config.setShowAlbum(true);
        config.setShowFlashLight(true);
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);

    }

    @OnClick(R.id.btnChangeLanguage)
    public void onBtnChangeLanguageClick(View view) {
        // Categories must be loaded first, since the dictionary is matched against their names.
        // The cached dictionary is tried first; the network is used only if the cache is empty and
        // a connection is present.
        if (mCatList != null && mCatList.size() > 0) {
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
            if (mUserDataLanguage != null && !mUserDataLanguage.equals("")) {
                parseLanguageDictionary(mUserDataLanguage);
            } else {
                if (!NetUtils.checkNetworkInfo(getActivity())) {
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.Toast_NetError);
                    return;
                }
                getLanguageDictionary();
            }
        } else {
            CommonFuncUtil.getToast(getActivity(), GlobalSet.Toast_NotGetCats);
        }

    }

    private void initView() {
        // The spinner stays visible until a category reply, an IO failure or an offline cache read
        // hides it.
        mProgressBar.setVisibility(View.VISIBLE);

        mRefreshContainer.setColorSchemeResources(R.color.app_bg_title, R.color.app_bg_red);
        initRefreshListeners();

        //设置藏文字体
        mTfTibetan = Typeface.createFromAsset(getActivity().getAssets(), "fonts/himalaya.ttf");
        mBtnChangeLanguage.setTypeface(mTfTibetan);
        searchTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CommonFuncUtil.goNextActivityWithNoArgs(getActivity(), SearchActivity.class, false);
                Log.e("gta", "我点击的这个按键");
            }
        });
    }

    private void initRefreshListeners() {
        // Pull-to-refresh re-requests the top categories. The post defers the call to the view's
        // message queue. The reply arrives as WHAT_CATEGORY, which clears the old list because
        // isRefreshing is still true.
        mRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                mRefreshContainer.post(new Runnable() {

                    @Override
                    public void run() {
                        getChildCategoryByRootCateId("CatTop", 10);
                    }
                });
            }
        });

    }

    /**
     * Must run after initFragmentList and after mCatList is set, because the adapter is built over
     * both lists. The tab strip is bound only after the pager has its adapter.
     */
    private void initData() {
        //FragmentPagerAdapter
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, mCatList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);

        mTabs.setViewPager(mPager);
    }

    //获取直播顶级栏目
    private void getChildCategoryByRootCateId(String key, int pageCount) {
        // With key "CatTop" and pageCount 10 the parameter string is {parentCatString:"CatTop",
        // pageCount:"10",picWidth:"160",picHeight:"160"}; the numbers are quoted, so they are sent
        // as strings.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetChildCategoryByRootCateId",
                String.format("{parentCatString:\"%1$s\", pageCount:\"%2$d\",picWidth:\"%3$d\",picHeight:\"%4$d\"}",
                        key, pageCount, 160, 160), mHandler, WHAT_CATEGORY);
    }

    //解析头条栏目
    private void parseChildCategoryByCatId(String resultStr) {
        // Used for both the network reply and the offline cache. Order matters: the category list,
        // then pages, then adapter, then language labels (which need the tab views), then caching.
        // An empty ChildCatList returns early, leaving the pager as it was.
        mProgressBar.setVisibility(View.GONE);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resultStr);
            clearData();

            String catList;

            catList = jsonObject.getString("ChildCatList");

            if (CommonFuncUtil.isEmpty(catList)) {
                return;
            }

            mCatList = LoadDataToBeanUtil.loadDataToCategoryList(catList);

            initFragmentList(resultStr);

            initData();
            // In Tibetan mode the label list is rebuilt from the cached dictionary; if no
            // dictionary is cached, the previous mTibetanList is passed on.
            if (mApplication.isTibetan()) {
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
                if (mUserDataLanguage != null && !mUserDataLanguage.equals("")) {
                    getTibetanList(mUserDataLanguage);
                }
                changeLanguage(resultStr, mTibetanList, mCatList);
            }

            // The reply is cached under "top_cache" for offline starts, and also under the pinyin
            // of the first category's name.
            mDataLoader.saveFileData("top_cache", resultStr);
            mDataLoader.saveFileData(PinyinUtils.getPingYin(mCatList.get(0).getCatName()), resultStr);
            // The pager replaces the refresh container only after a successful parse.
            mRefreshContainer.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取语言字典
    private void getLanguageDictionary() {
        // Null parameters: the dictionary request takes no arguments, and its reply arrives as
        // WHAT_LANGUAGE.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetLanguageDictionary", null, mHandler,
                WHAT_LANGUAGE);
    }

    /**
     * Expects a JSON array of {key, value} objects. The outer loop runs over dictionary entries
     * and the inner one over categories, so labels follow dictionary order. Example: entries [A→a,
     * B→b] with categories [B, A] give [a, b]. A category name that appears twice adds its value
     * twice.
     */
    private void parseLanguageDictionary(String resultStr) {
        try {
            mTibetanList = new ArrayList<String>();
            JSONArray jsonArray = new JSONArray(resultStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                for (int j = 0; j < mCatList.size(); j++) {
                    if (jsonArray.getJSONObject(i).getString("key").equals(mCatList.get(j).getCatName())) {
                        String str = jsonArray.getJSONObject(i).getString("value");
                        mTibetanList.add(str);
                    }
                }
                // The app-name value is stored globally only while none is set yet.
                if (GlobalSet.getTibetanAppName().equals("")) {
                    if (jsonArray.getJSONObject(i).getString("key").equals("直播壤塘")) {
                        GlobalSet.setTibetanAppName(jsonArray.getJSONObject(i).getString("value"));
                    }
                }

            }

            // Caches the dictionary so later switches and offline starts skip the request.
            mDataLoader.saveFileData("language_cache", resultStr);

            // The flag follows the button's current text. If the button shows the Chinese-language
            // label, Chinese mode is set; otherwise Tibetan. changeTibetan and changeChinese
            // receive the button, so each press toggles.
            if (mBtnChangeLanguage.getText().toString().equals("汉语")) {
                mApplication.setTibetan(false);
            } else {
                mApplication.setTibetan(true);
            }
            changeLanguage(resultStr, mTibetanList, mCatList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadData() {

        // Online, the request reply is parsed in handleMessage. Offline, the cached reply is
        // parsed directly; with no cache, only the spinner is hidden and a toast is shown.
        if (NetUtils.checkNetworkInfo(getActivity())) {
            getChildCategoryByRootCateId("CatTop", 10);
        } else {
            String resultStr = CommonFuncUtil.getDataFromSDCard(mDataLoader, "top_cache");
            if (resultStr != null && !resultStr.equals("")) {
                parseChildCategoryByCatId(resultStr);
            } else {
                mProgressBar.setVisibility(View.GONE);
                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
            }

        }
    }

    /**
     * Empties the list in place instead of replacing it, so any holder of the same list object
     * sees it empty.
     */
    private void clearData() {
        if (mCatList != null) {
            mCatList.clear();
        }
    }

    /**
     * Only the first page receives the reply JSON for its initial data; the other pages get null.
     * Every page gets its index, the full category list and "CatTop".
     */
    private void initFragmentList(String resultStr) {
        CommonChildFragment fragment;
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < mCatList.size(); i++) {
            if (i == 0) {
                //初始化第一个Tab的数据
                fragment = CommonChildFragment.newInstance(resultStr, mCatList.get(i)
                        .getCatID(), mCatList.get(i)
                        .getCatName(), mCatList.get(i)
                        .getCatType(), "CatTop", mCatList, i);
            } else {
                fragment = CommonChildFragment.newInstance(null, mCatList.get(i)
                        .getCatID(), mCatList.get(i).getCatName(), mCatList.get(i)
                        .getCatType(), "CatTop", mCatList, i);
            }
            mFragmentList.add(fragment);
        }
    }

    /**
     * A scan opens one of three pages. If query parameter "a" equals "bm", logged-in users go to
     * the signup page and others to the login screen. Any other "a" value opens the scanned text
     * as is. With no "a", or an opaque URI such as "tel:123", the text opens with an app marker
     * appended.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Log.e("tag", "扫描结果为：" + content);
                Uri uri = Uri.parse(content);
                String bm_url = uri.isHierarchical() ? uri.getQueryParameter("a") : null;
                Log.e("tag", "扫描结果为：" + bm_url);
                if (bm_url != null) {//如果是扫描的二维码报名的
                    if (bm_url.equals("bm")) {//我真要报名去吧
                        if (!mApplication.isLogin()) {
                            CommonFuncUtil.getToast(getActivity(), "您尚未登录");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "");
                            bundle.putString("website", "http://signup.example:29001/touchapp");
                            CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "");
                        bundle.putString("website", content);
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    // A marker parameter is appended with the right separator: "page?id=3" becomes
                    // "page?id=3&f=app", and "page" becomes "page?f=app".
                    bundle.putString("website", content + (content.contains("?") ? "&f=app" : "?f=app"));
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                }

            }
        }
    }

    /**
     * 改变语言
     */
    private void changeLanguage(String resultStr, List<String> tibetan_list, List<CategoryBean> cat_list) {
        if (mApplication.isTibetan()) {
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
            getStrTibetan(mUserDataLanguage);
            CommonFuncUtil.changeTibetan(resultStr, tibetan_list, cat_list, mTfChinese, mTfTibetan, getActivity(),
                    mBtnChangeLanguage,
                    mTabs.getTabContainer());
        } else {
            CommonFuncUtil.changeChinese(cat_list, mTfChinese, mTfTibetan, getActivity(),
                    mBtnChangeLanguage,
                    mTabs.getTabContainer());
        }
    }

    /**
     * 获取所有藏语的目录
     * @param str 刚从返回的语言合集
     */
    private void getTibetanList(String str) {
        if (mCatList == null) {
            return;
        }
        try {
            mTibetanList = new ArrayList<String>();
            JSONArray jsonArray = new JSONArray(str);

            for (int i = 0; i < jsonArray.length(); i++) {
                for (int j = 0; j < mCatList.size(); j++) {
                    if (jsonArray.getJSONObject(i).getString("key").equals(mCatList.get(j).getCatName())) {
                        mTibetanList.add(jsonArray.getJSONObject(i).getString("value"));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every entry, so if the app-name key appears more than once the last value wins.
     */
    private void getStrTibetan(String str) {
        try {
            JSONArray jsonArray = new JSONArray(str);

            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("key").equals("直播壤塘")) {
                    mStrTibetan1 = jsonArray.getJSONObject(i).getString("value");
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
        // Only Chinese mode is reapplied on resume; Tibetan labels are refreshed through
        // onHiddenChanged and the parsers.
        if (!mApplication.isTibetan()) {
            changeLanguage(mUserDataLanguage, mTibetanList, mCatList);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The Tibetan list is rebuilt from the cache before changeLanguage so the labels match the
        // current categories.
        if (!hidden) {//当前fragment可见,onResume()不一定会执行
            if (mApplication.isTibetan()) {
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
                if (mUserDataLanguage != null && !mUserDataLanguage.equals("")) {
                    getTibetanList(mUserDataLanguage);

                }
            }
            changeLanguage(mUserDataLanguage, mTibetanList, mCatList);
        }
    }

}
