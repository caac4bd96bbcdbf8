/*
 * Builds a tabbed video section whose tabs are the child categories of the root id "CatVideo". The
 * category request is sent through GlobalSet and its reply comes back on mHandler, which parses it
 * into mCatList, creates one CommonChildFragment per category in the ViewPager and caches the raw
 * reply for offline start-up. A language dictionary is read from cache or fetched the same way,
 * and CommonFuncUtil.changeLanguage uses it to switch tab labels and fonts between Chinese and
 * Tibetan. A title-bar button starts a QR/barcode scanner, and onActivityResult opens the scanned
 * content in a web view.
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

public class VideoFragment extends Fragment {

    /**
     * The four annotated views are filled by ViewUtils.inject in onCreateView and stay null until
     * then.
     */
    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;
    @ViewInject(R.id.pagerVideo)
    private ViewPager mPager;
    @ViewInject(R.id.viewTitleStair3)
    private TitleBarViewStair3 mViewTitleStair3;
    @ViewInject(R.id.refreshContainer)
    private RefreshLayout mRefreshContainer;

    /**
     * Used for the application's page name and as the key that pairs MobclickAgent.onPageStart in
     * onResume with onPageEnd in onPause.
     */
    private final String mPageName = "VideoFragment";
    private final String mPageTitle = "视讯";

    /**
     * Passed as the message "what" to GlobalSet.getNomalWcfData and matched in handleMessage so
     * each reply reaches its own parser.
     */
    private final int WHAT_CATEGORY     = 0x01;
    private final int WHAT_LANGUAGE     = 0x02;

    /**
     * Shares the value 0x01 with WHAT_CATEGORY without clashing, since one is an activity request
     * code and the other a handler message code.
     */
    private static final int REQUEST_CODE_SCAN = 0x01;

    /**
     * Raw dictionary JSON array from the network reply or the "language_cache" file; it stays null
     * until one of those is read, and changeLanguage receives it as is.
     */
    private String mUserDataLanguage;

    /**
     * Holds one child fragment per category, in mCatList order, so pager position i shows category
     * i.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<CategoryBean> mCatList;
    private List<NewsBean> mNewsList;
    private DataLoader mDataLoader;
    private RTApplication mApplication;
    /**
     * Kept across onCreateView calls so the inflated hierarchy and its loaded tabs survive view
     * recreation.
     */
    private View view = null;

    private Typeface mTfChinese;
    private Typeface mTfTibetan;

    private String mStrTibetan;
    /**
     * Tibetan labels collected in dictionary order, not category order, because the outer loop
     * walks the dictionary.
     */
    private List<String> mTibetanList;
    private FragmentAdapter mFragmentAdapter;

    private CategoryTabStrip2 mTabs;

    /** 标签默认颜色 */
    private static final int COLOR_NORMAL = Color.parseColor("#888888");

    /** 标签选择时的颜色 */
    private static final int COLOR_CHECKED = Color.parseColor("#fd3d4a");

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * handleMessage runs there and can touch the views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler()
    {

        public void handleMessage(Message msg)
        {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            switch (msg.what) {
                case WHAT_CATEGORY: {
                    mProgressBar.setVisibility(View.GONE);
                    // A pull-to-refresh in progress is ended, and the old categories are cleared
                    // before the fresh reply is parsed.
                    if (mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                        clearData();
                    }
                    Bundle data = msg.getData();
                    String wcfResult = data.getString("wcf_result");
                    Log.d("ICS_DEBUG", wcfResult);
                    // The request helper reports a server failure with the literal string "error"
                    // instead of JSON.
                    if (wcfResult.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        return;
                    }
                    try {
                        JSONObject jObj = new JSONObject(wcfResult);
                        // Status 0 marks success; UserData is itself a JSON string, for example
                        // {"Status":0,"UserData":"{\"ChildCatList\":...}"}, which is parsed a
                        // second time.
                        int tStatus = jObj.getInt("Status");
                        if (tStatus == 0) {
                            String userData = jObj.getString("UserData");
                            parseChildCategoryByCatId(userData);
                        }else{
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                // 请求发生IO异常
                case 101: {
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    mProgressBar.setVisibility(View.GONE);
                    if (mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                    }
                }
                break;
                case WHAT_LANGUAGE : {
                    String wcfResult = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", wcfResult);
                    if (wcfResult.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        return;
                    }
                    try {
                        JSONObject jObj = new JSONObject(wcfResult);
                        int tStatus = jObj.getInt("Status");
                        if (tStatus == 0) {
                            // Kept in the field so onResume and onHiddenChanged can pass the same
                            // dictionary to changeLanguage later.
                            mUserDataLanguage = jObj.getString("UserData");
                            parseLanguageDictionary(mUserDataLanguage);
                        }else{
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On a repeat call the cached view is detached from its old parent first, because a View
        // can have only one parent at a time; injection, initView and loadData run only on the
        // first call.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_video, container, false);
            ViewUtils.inject(this, view);
            mApplication = (RTApplication)getActivity().getApplication();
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

    private void initView() {
        mProgressBar.setVisibility(View.VISIBLE);

        // initView must run after injection, since every step here dereferences injected views.
        mRefreshContainer.setColorSchemeResources(R.color.app_bg_title, R.color.app_bg_red);
        initRefreshListeners();
        mTabs = mViewTitleStair3.getTabs();
        // The first right button opens the scanner with its bottom bar, beep, vibration, album
        // picker and flashlight turned on; the result arrives in onActivityResult under
        // REQUEST_CODE_SCAN.
        mViewTitleStair3.setRightBtnOnClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                /* 扫码配置：底部布局、提示音、震动、相册、闪光灯 */
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);
                config.setPlayBeep(true);
                config.setShake(true);
                config.setShowAlbum(true);
                config.setShowFlashLight(true);
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });
        mViewTitleStair3.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dictionary entries are matched against category names, so the language switch is
                // refused until categories are loaded.
                if(mCatList == null || mCatList.size() <= 0) {
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.Toast_NotGetCats);
                    return;
                }
                // A cached dictionary is preferred; the network is used only when the cache is
                // empty, and a missing connection just shows a toast.
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
                if(mUserDataLanguage != null && !mUserDataLanguage.equals(""))
                {
                    parseLanguageDictionary(mUserDataLanguage);
                }else{
                    if (!NetUtils.checkNetworkInfo(getActivity())) {
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.Toast_NetError);
                        return;
                    }
                    getLanguageDictionary();
                }
            }
        });
        mTfChinese = mViewTitleStair3.getDefaultTypeface();
        // The Tibetan font is loaded from assets, while the title bar's default typeface serves as
        // the Chinese one.
        mTfTibetan = Typeface.createFromAsset(getActivity().getAssets(), "fonts/himalaya.ttf");
    }

    private void initRefreshListeners()
    {
        mRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Posting to the container runs the request on a later pass of the message loop,
                // after the refresh callback has returned.
                mRefreshContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uses the same root id and count as loadData, so a refresh reloads the
                        // same category set.
                        getChildCategoryByRootCateId("CatVideo", 10);
                    }
                });
            }
        });
    }

    /**
     * @Description 初始化Fragment
     */
    private void initData() {

        mNewsList = new ArrayList<NewsBean>();

        // The adapter must be set before setViewPager, since the tab strip reads its pages from
        // the pager's adapter.
        mFragmentAdapter = new FragmentAdapter(
                getChildFragmentManager(), mFragmentList, mCatList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);

        mTabs.setViewPager(mPager);
    }

    /**
     * @param rootCateId
     * @param count
     * @Description 获取分类
     */
    private void getChildCategoryByRootCateId(String rootCateId, int count) {

        String methodName = "GetChildCategoryByRootCateId";

        // With ("CatVideo", 10) this yields {parentCatString:"CatVideo",
        // pageCount:"10",picWidth:"364",picHeight:"256"}; numbers are sent quoted, and the two
        // picture sizes are fixed.
        String sendData = String
                .format("{parentCatString:\"%1$s\", pageCount:\"%2$d\",picWidth:\"%3$d\",picHeight:\"%4$d\"}",
                        rootCateId, count,
                        364,
                        256);

        // Returns without waiting; the reply arrives later on mHandler as WHAT_CATEGORY, or as
        // 101.
        GlobalSet.getNomalWcfData("CategoryBusiness", methodName,
                sendData, mHandler, WHAT_CATEGORY);
    }

    /**
     * @param str
     * @Description 解析分类信息
     */
    private void parseChildCategoryByCatId(String str) {

        mProgressBar.setVisibility(View.GONE);

        try {
            // str is the UserData object; the old categories are cleared, and an empty
            // ChildCatList returns early, leaving the pager and both caches untouched.
            JSONObject reader = new JSONObject(str);
            clearData();
            String catlist = reader.getString("ChildCatList");
            if (CommonFuncUtil.isEmpty(catlist)) {
                return;
            }

            mCatList = LoadDataToBeanUtil.loadDataToCategoryList(catlist);
            // Fragments and the adapter are built from the freshly parsed mCatList, so this order
            // matters.
            initFragmentList(str);
            initData();
            // In Tibetan mode the label list is rebuilt from the cached dictionary before
            // relabelling the tabs; without a cache the previous mTibetanList is used.
            if (mApplication.isTibetan()) {
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader,"language_cache");
                if(mUserDataLanguage != null && !mUserDataLanguage.equals(""))
                {
                    getTibetanList(mUserDataLanguage);
                }
                CommonFuncUtil.changeLanguage(mApplication, str, mTibetanList, mCatList, mTfChinese, mTfTibetan, getActivity(),
                        mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());
            }

            // The reply is stored under "video_cache", which loadData reads when offline, and also
            // under the pinyin of the first category's name.
            mDataLoader.saveFileData("video_cache", str);
            mDataLoader.saveFileData(
                    PinyinUtils.getPingYin(mCatList.get(0).getCatName()),
                    str);

            // After a successful parse the refresh container is hidden and the pager shown in its
            // place.
            mRefreshContainer.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 加载数据
     */
    private void loadData() {
        // Online, the request is sent and the reply handled in mHandler; offline, the cached reply
        // is parsed directly; with neither, the spinner stops and an error toast appears.
        if (NetUtils.checkNetworkInfo(getActivity())) {
            getChildCategoryByRootCateId("CatVideo", 10);
        } else {
            // 加载缓存
            String str = CommonFuncUtil.getDataFromSDCard(mDataLoader,
                    "video_cache");
            if (str != null && !str.equals("")) {
                parseChildCategoryByCatId(str);
            } else {
                mProgressBar.setVisibility(View.GONE);
                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
            }
        }
    }

    /**
     * @Description 清除分类数据
     */
    private void clearData() {
        // Empties the existing list in place rather than replacing it; before the first parse
        // mCatList is null and nothing happens.
        if (mCatList != null) {
            mCatList.clear();
        }
    }

    /**
     * @param str
     * @Description 初始化Fragment列表
     */
    private void initFragmentList(String str) {

        List<NewsBean> mList = new ArrayList<NewsBean>();

        for (int i = 0; i < mCatList.size(); i++) {
            CommonChildFragment f;

            // Only the first tab is handed the reply string; every other tab gets null along with
            // its own id, name and type.
            if (i == 0) {
                f = CommonChildFragment.newInstance(str,
                        mCatList.get(i).getCatID(), mCatList.get(i).getCatName(),
                        mCatList.get(i).getCatType(), "CatVideo", mCatList, i);
            } else {
                f = CommonChildFragment
                        .newInstance(null, mCatList.get(i).getCatID(), mCatList
                                .get(i).getCatName(), mCatList.get(i)
                                .getCatType(), "CatVideo", mCatList, i);
            }
            mFragmentList.add(f);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码/条码回传
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {

                String content = data.getStringExtra("codedContent");
                Log.e("tag", "扫描结果为：" + content);
                Uri uri = Uri.parse(content);
                String a = uri.isHierarchical() ? uri.getQueryParameter("a") : null;
                Log.e("tag", "扫描结果为：" + a);
                if (a != null) {
                    if (a.equals("bm")) {
                        // The "bm" action opens a fixed page and needs a logged-in user; otherwise
                        // a toast is shown and LoginActivity is started.
                        if (mApplication.isLogin()) {
                            Bundle bundle = new Bundle();

                            bundle.putString("title", "");
                            bundle.putString("website", "http://media.example:29001/touchapp");
                            CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), "您尚未登录");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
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
                    bundle.putString("website", content);
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                }
            }
        }
    }

    /**
     * @Description 获取藏语字典
     */
    private void getLanguageDictionary() {

        String methodName = "GetLanguageDictionary";

        // No payload is sent; the reply arrives on mHandler as WHAT_LANGUAGE.
        GlobalSet.getNomalWcfData("CategoryBusiness", methodName,
                null, mHandler, WHAT_LANGUAGE);
    }

    /**
     * @param str
     * @Description 解析语言字典
     */
    private void parseLanguageDictionary(String str) {
        try {
            // The dictionary is a JSON array of key/value objects; with categories ["A"] and
            // entries [{"key":"A","value":"X"},{"key":"视讯","value":"Y"}], mTibetanList becomes
            // ["X"] and mStrTibetan becomes "Y".
            mTibetanList = new ArrayList<String>();

            JSONArray reader = new JSONArray(str);
            for (int i = 0; i < reader.length(); i++) {
                for (int j = 0; j < mCatList.size(); j++) {
                    if(reader.getJSONObject(i).getString("key").equals(mCatList.get(j).getCatName()))
                    {
                        String value = reader.getJSONObject(i).getString("value");
                        mTibetanList.add(value);
                    }
                }

                if(reader.getJSONObject(i).getString("key").equals(("视讯")))
                {
                    mStrTibetan = reader.getJSONObject(i).getString("value");
                }
            }

            // The dictionary is cached so later switches and visibility changes can skip the
            // network.
            mDataLoader.saveFileData("language_cache", str);

            //藏汉文切换
            if(mViewTitleStair3.getRightBtnText().toString().equals("汉语"))
            {
                mApplication.setTibetan(false);
            }else{
                mApplication.setTibetan(true);
            }
            CommonFuncUtil.changeLanguage(mApplication, str, mTibetanList, mCatList, mTfChinese, mTfTibetan, getActivity(),
                    mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param str
     * @Description 获取藏文列表
     */
    private void getTibetanList(String str) {
        // Matches entries the same way as parseLanguageDictionary but neither caches nor toggles
        // the mode; it does nothing before categories are loaded.
        if(mCatList == null)
            return;

        try {
            mTibetanList = new ArrayList<String>();

            JSONArray reader = new JSONArray(str);
            for (int i = 0; i < reader.length(); i++) {
                for (int j = 0; j < mCatList.size(); j++) {
                    if(reader.getJSONObject(i).getString("key").equals(mCatList.get(j).getCatName()))
                    {
                        String value = reader.getJSONObject(i).getString("value");
                        mTibetanList.add(value);
                    }
                }

                if(reader.getJSONObject(i).getString("key").equals(("视讯")))
                {
                    mStrTibetan = reader.getJSONObject(i).getString("value");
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
        // On resume, labels are reapplied only in Chinese mode; Tibetan labels are restored in
        // onHiddenChanged.
        if(!mApplication.isTibetan())
        {
            CommonFuncUtil.changeLanguage(mApplication, mUserDataLanguage, mTibetanList, mCatList, mTfChinese, mTfTibetan,
                    getActivity(), mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());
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
        // When the fragment is shown again, Tibetan mode rebuilds the labels from the cached
        // dictionary, and changeLanguage then runs in either mode so the tabs follow the current
        // application flag.
        if (!hidden) {
            if (mApplication.isTibetan()) {
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
                if(mUserDataLanguage != null && !mUserDataLanguage.equals(""))
                {
                    getTibetanList(mUserDataLanguage);
                }
            }
            CommonFuncUtil.changeLanguage(mApplication, mUserDataLanguage, mTibetanList, mCatList, mTfChinese, mTfTibetan, getActivity(),
                    mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());
        }
    }
}
