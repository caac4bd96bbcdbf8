/*
 * Shows a tabbed community screen. On creation it requests child categories from the
 * CategoryBusiness web service, or, when offline, parses the reply cached under "gov_cache". The
 * Handler routes the reply into parseChildCategoryByCatId, which builds the tab pages in
 * addFragment and binds them to the ViewPager and tab strip in initData. A second request fetches
 * a language dictionary whose key/value pairs are matched against category names to build the
 * Tibetan label list that CommonFuncUtil.changeLanguage uses when switching between Chinese and
 * Tibetan text. mCatList, mTibetanList and mUserDataLanguage are shared by the handler, the
 * title-bar listeners and the lifecycle callbacks, and a second title-bar button launches a QR
 * scanner whose result is handled in onActivityResult.
 */
package com.example.sunny.rtmedia.ui.fragment;

import android.annotation.SuppressLint;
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
import android.widget.ProgressBar;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.FragmentAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.CategoryBean;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.ui.activity.LoginActivity;
import com.example.sunny.rtmedia.ui.activity.WebviewActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.NetUtils;
import com.example.sunny.rtmedia.util.PinyinUtils;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.CategoryTabStrip2;
import com.example.sunny.rtmedia.widget.RefreshLayout;
import com.example.sunny.rtmedia.widget.TitleBarViewStair3;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCommunityFragment extends Fragment{
    private final String mPageName = "NewCommunityFragment";
    private final String mPageTitle = "社区";
    /**
     * Message codes passed to GlobalSet.getNomalWcfData so the handler can tell a category reply
     * from a dictionary reply; the handler also treats what 101 as an I/O failure.
     */
    private final int WHAT_CATEGORY = 1;
    private final int WHAT_LANGUAGE = 2;

    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;
    @ViewInject(R.id.viewTitleStair3)
    private TitleBarViewStair3 mViewTitleStair3;
    @ViewInject(R.id.refreshContainer)
    private RefreshLayout mRefreshContainer; // 刷新控件
    @ViewInject(R.id.pagerGovernment)
    private ViewPager mPager;

    private FragmentAdapter mFragmentAdapter;
    private PublicCommunityFragment department;
    private List<NewsBean> mNewsList;

    private List<CategoryBean> mCatList;

    private CategoryTabStrip2 mTabs;

    private Typeface mTfChinese;
    private Typeface mTfTibetan;
    private String mStrTibetan;
    private DataLoader mDataLoader;

    private RTApplication mApplication;

    /**
     * Request code for the scanner activity. It equals WHAT_CATEGORY, but the two never meet: one
     * goes through onActivityResult and the other through the Handler.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    /**
     * Filled in dictionary order, not tab order, and a category with no matching key adds nothing,
     * so positions line up with mCatList only when the dictionary lists every category in tab
     * order.
     */
    private List<String> mTibetanList; // 藏文栏目名
    /**
     * Raw JSON array text of the language dictionary, from the network or the "language_cache"
     * file. It is still null in onResume until a dictionary has been read.
     */
    private String mUserDataLanguage;

    private static final int COLOR_NORMAL = Color.parseColor("#888888");
    private static final int COLOR_CHECKED = Color.parseColor("#fd3d4a");

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            switch (msg.what) {
                // On an I/O failure the spinner and any pull-to-refresh animation are stopped, and
                // the current tabs are left in place.
                case 101: // IO 异常
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(getActivity(),
                            GlobalSet.NetError);
                    mProgressBar.setVisibility(View.GONE);
                    if (mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                    }
                    break;
                case WHAT_CATEGORY:
                    mProgressBar.setVisibility(View.GONE);
                    // Only a pull-to-refresh clears the old category list here;
                    // parseChildCategoryByCatId clears it again before replacing it.
                    if (mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                        clearData();
                    }
                    String wcfResult = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", wcfResult);
                    // The literal "error" marks a failed call. Any other text is parsed as JSON
                    // whose Status 0 means success, with the payload string in UserData.
                    if (wcfResult.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(),
                                GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject jsonUserData = new JSONObject(wcfResult);
                            if (jsonUserData.getInt("Status") == 0) {
                                String strUserData = jsonUserData.getString("UserData");
                                parseChildCategoryByCatId(strUserData);
                            } else {
                                CommonFuncUtil
                                        .getToast(getActivity(), GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Unlike the category branch, a dictionary reply leaves the spinner and refresh
                // state untouched, because this request is only made from the language button.
                case WHAT_LANGUAGE:
                    String str = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", str);
                    if (str.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(),
                                GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject jsonUserData = new JSONObject(str);
                            if (jsonUserData.getInt("Status") == 0) {
                                mUserDataLanguage = jsonUserData
                                        .getString("UserData");
                                parseLanguageDictionary(mUserDataLanguage);
                            } else {
                                CommonFuncUtil.getToast(getActivity(),
                                        GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 已创建过的视图直接复用，先从原父布局中移除
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // First creation only. Fields are injected before initView reads them, and
            // mApplication and mDataLoader are set before loadData, which needs both. A later call
            // returns the cached view with its pager and tabs already built.
            view = inflater
                    .inflate(R.layout.fragment_government, container, false);
            ViewUtils.inject(this, view);
            mApplication = (RTApplication) getActivity().getApplication();
            mDataLoader = DataLoader.getInstance(getActivity());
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

    /**
     * Shows the spinner until a reply or cached data arrives, wires the refresh and title-bar
     * listeners, and loads both typefaces that changeLanguage switches between.
     */
    private void initView() {
        mProgressBar.setVisibility(View.VISIBLE);
        mRefreshContainer.setColorSchemeResources(R.color.app_bg_title,
                R.color.app_bg_red);
        initRefreshListeners();

        // The tab strip belongs to the title bar; initData later attaches it to the pager.
        mTabs = mViewTitleStair3.getTabs();

        mViewTitleStair3.setRightBtnOnClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击之二维码扫界面
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // Turns on the scanner's bottom bar, beep, vibration, album picking and flashlight
                // toggle. The config travels to CaptureActivity as the "zxingConfig" extra.
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);
                config.setPlayBeep(true);
                config.setShake(true);
                config.setShowAlbum(true);
                config.setShowFlashLight(true);
                intent.putExtra("zxingConfig", config);
                // The result returns through onActivityResult under REQUEST_CODE_SCAN.
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });

        // Language toggle. It needs categories to match against, so it stops with a toast when
        // none are loaded. It prefers the cached dictionary; without one it checks the network and
        // requests it, and the reply reaches parseLanguageDictionary through WHAT_LANGUAGE.
        mViewTitleStair3.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCatList == null || mCatList.size() <= 0) {
                    CommonFuncUtil.getToast(getActivity(),
                            GlobalSet.Toast_NotGetCats);
                    return;
                }
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(
                        mDataLoader, "language_cache");
                if (mUserDataLanguage != null
                        && !mUserDataLanguage.equals("")) {
                    parseLanguageDictionary(mUserDataLanguage);
                } else {
                    if (!NetUtils.checkNetworkInfo(getActivity())) {
                        CommonFuncUtil.getToast(getActivity(),
                                GlobalSet.Toast_NetError);
                        return;
                    }
                    getLanguageDictionary();
                }
            }
        });

        mTfChinese = mViewTitleStair3.getDefaultTypeface();
        // The Tibetan font is read from the app's assets; the Chinese one is whatever the title
        // bar already uses.
        mTfTibetan = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/himalaya.ttf");
    }
    private void initRefreshListeners() {
        mRefreshContainer
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Posting defers the request until the refresh callback has returned. It
                        // repeats the same "CatService" request with a page count of 10 that
                        // loadData makes.
                        mRefreshContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                getChildCategoryByRootCateId(
                                        "CatService", 10);
                            }
                        });
                    }
                });
    }


    /**
     * Uses the child fragment manager because the pages are nested inside this fragment. It opens
     * on the first page and hands the pager to the tab strip so the strip can follow it.
     */
    private void initData() {
        mNewsList = new ArrayList<NewsBean>();
        // 初始化ViewPager
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(),
                mFragmentList, mCatList);

        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        mTabs.setViewPager(mPager);
    }

    // 根据某个类型获取子类
    // GetChildCategoryByRootCateId
    // 【webservice】CategoryBusiness
    // （参数：String parentCatString 代表获取子类的父类名称，
    // int pageCount 一页多少）
    private void getChildCategoryByRootCateId(String parentCatString,
                                              int pageCount) {
        // For "CatService" and 10 the payload is {parentCatString:"CatService", pageCount:"10"}:
        // the keys are unquoted and the count is sent as a quoted string. The reply comes back to
        // mHandler as WHAT_CATEGORY.
        GlobalSet.getNomalWcfData("CategoryBusiness",
                "GetChildCategoryByRootCateId",
                String.format("{parentCatString:\"%1$s\", pageCount:\"%2$d\"}",
                        parentCatString, pageCount), mHandler, WHAT_CATEGORY);
    }

    /**
     * Takes the UserData JSON, which may come from the network or from the cache. An empty
     * ChildCatList returns after clearing, so no pages are built and the pager stays hidden.
     * mCatList must be assigned before addFragment and initData, which both read it.
     */
    private void parseChildCategoryByCatId(String userData) {
        mProgressBar.setVisibility(View.GONE);
        try {
            JSONObject jsonUserData = new JSONObject(userData);
            clearData();
            String strChildCatList = jsonUserData.getString("ChildCatList");
            if (CommonFuncUtil.isEmpty(strChildCatList)) {
                return;
            }
              mCatList = LoadDataToBeanUtil
                    .loadDataToCategoryList(strChildCatList);
            addFragment(userData);
            initData();
            // 切换语言
            if (mApplication.isTibetan()) {
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(
                        mDataLoader, "language_cache");
                if (mUserDataLanguage != null
                        && !mUserDataLanguage.equals("")) {
                    getTibetanList(mUserDataLanguage);
                }
                CommonFuncUtil.changeLanguage(mApplication, userData,
                        mTibetanList, mCatList, mTfChinese, mTfTibetan,
                        getActivity(), mViewTitleStair3.getRightBtn(),
                        mTabs.getTabContainer());
            }
            // 缓存
            mDataLoader.saveFileData("gov_cache", userData);
            // The second copy is keyed by the pinyin of the first tab's name, so mCatList must
            // hold at least one entry at this point.
            mDataLoader.saveFileData(
                    PinyinUtils.getPingYin(mCatList.get(0).getCatName()),
                    userData);

            // Once the pages exist, the refresh container is hidden and the pager is shown.
            mRefreshContainer.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Online, the categories are requested. Offline, the reply cached under "gov_cache" is parsed.
     * A null or empty cache only hides the progress bar and shows a toast.
     */
    private void loadData() {
        if (NetUtils.checkNetworkInfo(getActivity())) {
            getChildCategoryByRootCateId("CatService", 10);
        } else {
            String userData = CommonFuncUtil.getDataFromSDCard(mDataLoader,
                    "gov_cache");
            if (userData != null && !userData.equals("")) {
                parseChildCategoryByCatId(userData);
            } else {
                mProgressBar.setVisibility(View.GONE);
                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
            }
        }
    }

    /**
     * Does nothing before the first successful parse, when mCatList is still null. Otherwise it
     * empties the list in place rather than replacing it.
     */
    private void clearData() {
        if (mCatList != null)
            mCatList.clear();
    }


    private void initFragmentList(String userData) {
        new ArrayList<Fragment>();
        // for循环，生成fragment
        for (int i = 0; i < mCatList.size(); i++) {
            if (i == 0) {
                CommonChildFragment newFragment = CommonChildFragment
                        .newInstance(userData, mCatList.get(i).getCatID(),
                                mCatList.get(i).getCatName(), mCatList.get(i)
                                        .getCatType(), "CatGov",
                                mCatList, i);
                mFragmentList.add(newFragment);
            } else {
                CommonChildFragment newFragment = CommonChildFragment
                        .newInstance(null, mCatList.get(i).getCatID(), mCatList
                                .get(i).getCatName(), mCatList.get(i)
                                .getCatType(), "CatGov", mCatList, i);
                mFragmentList.add(newFragment);
            }
        }
    }

    /**
     * Pages for the pager, appended to by addFragment. It is created at declaration so the first
     * parse can append to it.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * The page types depend on the category count and the first ID. For IDs [59, 60, 61], 59 gets
     * a PublicCommunityFragment and 60 and 61 get ConvenienceFragments. For [12, 60] the roles
     * swap: 12 gets a ConvenienceFragment and 60 a PublicCommunityFragment. A single category
     * always gets one ConvenienceFragment, whatever its ID. department ends up holding the last
     * PublicCommunityFragment created.
     */
    private void addFragment(String userData) {
        if (mCatList.size() > 1) {
            if (mCatList.get(0).getCatID() == 59) {
                department = new PublicCommunityFragment();
                Bundle bundle0 = new Bundle();
                bundle0.putString("userdata", userData);
                bundle0.putInt("catID", mCatList.get(0).getCatID());
                bundle0.putString("catName", mCatList.get(0).getCatName());
                bundle0.putString("catType", mCatList.get(0).getCatType());
                department.setArguments(bundle0);
                mFragmentList.add(department);

                for (int i = 1; i < mCatList.size(); i++) {
                    ConvenienceFragment convenience = new ConvenienceFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("userData", userData);
                    bundle.putInt("catID", mCatList.get(i).getCatID());
                    bundle.putString("catName", mCatList.get(i).getCatName());
                    bundle.putString("catType", mCatList.get(i).getCatType());
                    bundle.putString("catUrl", mCatList.get(i).getCatUrl());
                    convenience.setArguments(bundle);
                    mFragmentList.add(convenience);
                }
            } else {
                ConvenienceFragment convenience = new ConvenienceFragment();
                Bundle bundle0 = new Bundle();
                bundle0.putString("userdata", userData);
                bundle0.putInt("catID", mCatList.get(0).getCatID());
                bundle0.putString("catName", mCatList.get(0).getCatName());
                bundle0.putString("catType", mCatList.get(0).getCatType());
                convenience.setArguments(bundle0);
                mFragmentList.add(convenience);

                for (int i = 1; i < mCatList.size(); i++) {
                    department = new PublicCommunityFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("userData", userData);
                    bundle.putInt("catID", mCatList.get(i).getCatID());
                    bundle.putString("catName", mCatList.get(i).getCatName());
                    bundle.putString("catType", mCatList.get(i).getCatType());
                    bundle.putString("catUrl", mCatList.get(i).getCatUrl());
                    department.setArguments(bundle);
                    mFragmentList.add(department);
                }

            }
        } else {
            ConvenienceFragment convenience = new ConvenienceFragment();
            Bundle bundle0 = new Bundle();
            bundle0.putString("userData", userData);
            bundle0.putInt("catID", mCatList.get(0).getCatID());
            bundle0.putString("catName", mCatList.get(0).getCatName());
            bundle0.putString("catType", mCatList.get(0).getCatType());
            bundle0.putString("catUrl", mCatList.get(0).getCatUrl());
            convenience.setArguments(bundle0);
            mFragmentList.add(convenience);

        }
    }

    // 处理二维码扫描结果：
    // 若含有a参数且值为bm：已登录则打开固定的网页，未登录则跳转登录界面；
    // 其他情况：扫描内容为http/https网址时用WebviewActivity打开，否则提示扫描内容
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scans started by this fragment are handled; a cancelled scan falls
        // through silently.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == getActivity().RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Log.e("tag", "扫描结果为：" + content);
                Uri uri = Uri.parse(content);
                // getQueryParameter throws on opaque URIs, so content such as "mailto:x" gets a =
                // null here and goes to openScannedContent.
                String a = uri.isHierarchical() ? uri.getQueryParameter("a") : null;
                Log.e("tag", "扫描结果为：" + a);
                if (a != null) {
                    if (a.equals("bm")) {
                        // Without a login the user is sent to LoginActivity, and the scanned code
                        // is not reopened afterwards.
                        if (mApplication.isLogin()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "");
                            bundle.putString("website", "http://app.example:29001/touchapp");
                            CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), "您尚未登录");

                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    } else {
                        openScannedContent(content);
                    }
                } else {
                    openScannedContent(content);
                }
            }
        }
    }

    private void openScannedContent(String content) {
        String scheme = content == null ? null : Uri.parse(content).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "");
            bundle.putString("website", content);
            CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
        } else {
            CommonFuncUtil.getToast(getActivity(), content);
        }
    }

    /**
     * Sends no payload. The reply reaches the handler as WHAT_LANGUAGE.
     */
    private void getLanguageDictionary() {
        GlobalSet.getNomalWcfData("CategoryBusiness",
                "GetLanguageDictionary", null, mHandler, WHAT_LANGUAGE);
    }

    /**
     * Expects a JSON array of {key, value} objects. Each key equal to a category name adds its
     * value to mTibetanList, and the key "社区" supplies mStrTibetan. mCatList must be non-null,
     * which the language button checks before calling this.
     */
    private void parseLanguageDictionary(String str) {
        try {
            mTibetanList = new ArrayList<String>();
            JSONArray jsonArray = new JSONArray(str);
            // With the dictionary ordered [A, B] and the tabs ordered [B, A], the result is [value
            // of A, value of B]. Duplicate keys add duplicate entries.
            for (int i = 0; i < jsonArray.length(); i++) {
                for (int j = 0; j < mCatList.size(); j++) {
                    if (jsonArray.getJSONObject(i).getString("key")
                            .equals(mCatList.get(j).getCatName())) {
                        String tibetan = jsonArray.getJSONObject(i).getString(
                                "value");
                        mTibetanList.add(tibetan);
                    }
                }
                if (jsonArray.getJSONObject(i).getString("key").equals("社区")) {
                    mStrTibetan = jsonArray.getJSONObject(i).getString("value");
                }
            }

            // Caching happens only after the whole array has parsed, so a JSONException partway
            // through leaves no cache, and the next toggle asks the network again.
            mDataLoader.saveFileData("language_cache", str);
            // The button's current text chooses the new mode: "汉语" switches Tibetan off and any
            // other text switches it on, before changeLanguage relabels the button and tabs.
            if (mViewTitleStair3.getRightBtnText().toString()
                    .equals("汉语")) {
                mApplication.setTibetan(false);
            } else {
                mApplication.setTibetan(true);
            }
            CommonFuncUtil.changeLanguage(mApplication, str, mTibetanList,
                    mCatList, mTfChinese, mTfTibetan, getActivity(),
                    mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same matching as parseLanguageDictionary, but without caching or changing the mode. The null
     * check covers onHiddenChanged running before any categories have loaded.
     */
    private void getTibetanList(String language) {
        if (mCatList == null)
            return;
        try {
            mTibetanList = new ArrayList<String>();
            JSONArray jsonArray = new JSONArray(language);
            for (int i = 0; i < jsonArray.length(); i++) {
                for (int j = 0; j < mCatList.size(); j++) {
                    if (jsonArray.getJSONObject(i).getString("key")
                            .equals(mCatList.get(j).getCatName())) {
                        String tibetan = jsonArray.getJSONObject(i).getString(
                                "value");
                        mTibetanList.add(tibetan);
                    }
                }
                if (jsonArray.getJSONObject(i).getString("key").equals("社区")) {
                    mStrTibetan = jsonArray.getJSONObject(i).getString("value");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts and ends analytics page tracking together with onPause, using the same page name.
        MobclickAgent.onPageStart(mPageName);
        // In Chinese mode the labels are reapplied on every resume, using whatever dictionary and
        // list are held, even when those are still null.
        if (!mApplication.isTibetan()) {
            CommonFuncUtil.changeLanguage(mApplication, mUserDataLanguage,
                    mTibetanList, mCatList, mTfChinese, mTfTibetan,
                    getActivity(), mViewTitleStair3.getRightBtn(),
                    mTabs.getTabContainer());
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
        // When the screen is shown again in Tibetan mode, the cached dictionary is reread and the
        // label list rebuilt. Labels are then reapplied in either mode.
        if (!hidden) {
            if (mApplication.isTibetan()) {
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(
                        mDataLoader, "language_cache");
                if (mUserDataLanguage != null
                        && !mUserDataLanguage.equals("")) {
                    getTibetanList(mUserDataLanguage);
                }
            }
            CommonFuncUtil.changeLanguage(mApplication, mUserDataLanguage,
                    mTibetanList, mCatList, mTfChinese, mTfTibetan,
                    getActivity(), mViewTitleStair3.getRightBtn(),
                    mTabs.getTabContainer());
        }
    }

    /**
     * Inflated once and kept, so onCreateView can detach it from its old parent and return it
     * instead of inflating and loading again.
     */
    private View view = null;
}
