/*
 * Shows the live-broadcast section as tabbed pages. On creation it loads the child categories of
 * the root "CatLive": from the server through GlobalSet.getNomalWcfData when the network is up, or
 * from the "live_cache" file when it is not. It then builds one CommonChildFragment per category
 * into a ViewPager bound to the title bar's tab strip. Server replies come back through mHandler,
 * told apart by msg.what, and are parsed on that handler's thread. A Chinese/Tibetan dictionary,
 * read from "language_cache" or fetched on demand, gives Tibetan labels that
 * CommonFuncUtil.changeLanguage applies with a Tibetan typeface, and a title-bar button opens a QR
 * scanner whose result opens a web page or the login screen.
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

/**
 * 直播
 */
public class LiveFragment extends Fragment {
    /**
     * The title bar supplies the tab strip, both right-hand buttons and the default typeface that
     * is used as the Chinese font.
     */
    @ViewInject(R.id.viewTitleStair3)// 标题栏、导航栏、右侧功能上部按钮、右侧功能下部按钮
    private TitleBarViewStair3 mViewTitleStair3;

    @ViewInject(R.id.pagerLive)
    private ViewPager mPager;

    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;

    /**
     * Pull-to-refresh container, hidden and swapped for the pager once categories parse
     * successfully.
     */
    @ViewInject(R.id.refreshContainer)
    private RefreshLayout mRefreshContainer;

    private final String mPageName = "LiveFragment";
    private final String mPageTitle = "直播";

    /**
     * Message codes passed with each server request and returned in msg.what, so mHandler can tell
     * a category reply from a dictionary reply.
     */
    private final int WHAT_CATEGORY = 1;
    private final int WHAT_LANGUAGE = 2;

    private static final int COLOR_NORMAL = Color.parseColor("#888888");
    private static final int COLOR_CHECKED = Color.parseColor("#fd3d4a");

    /**
     * Both typefaces are handed to changeLanguage: the Chinese one comes from the title bar and
     * the Tibetan one from a font asset.
     */
    private Typeface mTfChinese;
    private Typeface mTfTibetan;

    private CategoryTabStrip2 mTabs;

    private FragmentAdapter mFragmentAdapter; // 适配器

    /**
     * Pages in category order; index i is built from mCatList.get(i) and appended in
     * initFragmentList.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>(); // fragment列表

    /**
     * Null until the first successful parse, then replaced by a new list on each parse; the
     * language button refuses to act while it is null or empty.
     */
    private List<CategoryBean> mCatList;
    private List<NewsBean> mNewsList; // 新闻列表

    private String mStrTibetan; // 从分类表中取出当前栏目的藏语名
    /**
     * Tibetan values collected in the dictionary's entry order, not category order, and a category
     * name that appears twice adds its value twice.
     */
    private List<String> mTibetanList; // 藏汉语对应的名称列表
    /**
     * Raw dictionary JSON, taken from the "language_cache" file or from a server reply.
     */
    private String mUserDataLanguage;

    /**
     * Kept across onCreateView calls so a recreated view reuses the inflated layout and the
     * already loaded data.
     */
    private View view = null;
    private RTApplication mApplication;
    private DataLoader mDataLoader;

    /**
     * Only checked in onActivityResult; WHAT_CATEGORY has the same value, but it travels through
     * the handler, not through activity results.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    public LiveFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent, so the cached view is detached from its old container
        // before being returned again. Injection, initView and loadData run only on the first
        // inflate, so data loads once per fragment instance.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_live, container, false);

            ViewUtils.inject(this, view);// xUtils注入

            // The cast requires the application class to be RTApplication, which holds the page
            // name, login state and Tibetan-mode flag used throughout.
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
     * 初始化视图。
     */
    private void initView() {
        // Stays visible until a category reply, a cache parse, an error reply or an offline miss
        // hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        mRefreshContainer.setColorSchemeResources(R.color.app_bg_title, R.color.app_bg_red);

        initRefreshListeners();

        // Taken after injection; initData later binds it to the pager.
        mTabs = mViewTitleStair3.getTabs();

        mViewTitleStair3.setRightBtnOnClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开二维码扫描界面
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                // The config travels as the "zxingConfig" extra, and the scan result returns to
                // onActivityResult under REQUEST_CODE_SCAN.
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
        // 获取藏汉语
        mViewTitleStair3.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dictionary is matched against category names, so it is not loaded until
                // categories exist. The cached copy is preferred, and the network is used only
                // when the cache is empty and a connection exists.
                if (mCatList == null || mCatList.size() <= 0) {
                    CommonFuncUtil.getToast(getActivity(),
                            GlobalSet.Toast_NotGetCats);
                } else {
                    mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(
                            mDataLoader, "language_cache");
                    if (mUserDataLanguage == null || mUserDataLanguage.equals("")) {
                        if (!NetUtils.checkNetworkInfo(getActivity())) {
                            CommonFuncUtil.getToast(getActivity(),
                                    GlobalSet.Toast_NetError);
                        } else {
                            getLanguageDictionary();
                        }
                    } else {
                        // A cached dictionary is parsed directly, with no request sent.
                        parseLanguageDictionary(mUserDataLanguage);
                    }
                }
            }
        });

        mTfChinese = mViewTitleStair3.getDefaultTypeface();
        mTfTibetan = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/himalaya.ttf");
    }

    /**
     * 设置下拉刷新的监听器
     */
    private void initRefreshListeners() {

        mRefreshContainer
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The request is posted to the container's message queue rather than sent
                        // inside the callback. A refresh always asks the server, whatever the
                        // connectivity, and both the "error" reply and message 101 stop the
                        // spinner.
                        mRefreshContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                getChildCategoryByRootCateId("CatLive", 10);
                            }
                        });
                    }
                });
    }

    /**
     * 初始化数据列表。
     */
    private void initData() {
        // 新闻列表
        mNewsList = new ArrayList<NewsBean>();
        // The adapter gets the page list and the category list. The tab strip is bound after the
        // pager has its adapter and its current item is set to page 0.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, mCatList);

        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        mTabs.setViewPager(mPager); // 将mPage的状态通知给mTabs
    }

    /**
     * 根据根目录编码得到子分类的内容
     */
    private void getChildCategoryByRootCateId(String parentCatString, int pageCount) {
        // Builds the request body with String.format; for ("CatLive", 10) it gives
        // {parentCatString:"CatLive", pageCount:"10"}, with pageCount quoted as a string. The
        // reply reaches mHandler as WHAT_CATEGORY.
        GlobalSet.getNomalWcfData("CategoryBusiness",
                "GetChildCategoryByRootCateId", String.format(
                        "{parentCatString:\"%1$s\", pageCount:\"%2$d\"}",
                        parentCatString, pageCount), mHandler, WHAT_CATEGORY);
    }

    /**
     * 解析获取到的子分类目录数据。
     */
    private void parseChildCategoryByCatId(String result) {
        // The spinner is hidden first, so it is gone whether parsing succeeds, returns early or
        // fails.
        mProgressBar.setVisibility(View.GONE);

        try {
            // Receives the reply's UserData object or the cached copy of it. When "ChildCatList"
            // is empty, the method returns after clearData and leaves pager, refresh container and
            // caches untouched.
            JSONObject jb = new JSONObject(result);
            clearData();
            String childCatList = jb.getString("ChildCatList");
            if (CommonFuncUtil.isEmpty(childCatList)) {
                return;
            }

            // The whole result goes to initFragmentList so the first page is built with this JSON
            // already in hand.
            mCatList = LoadDataToBeanUtil.loadDataToCategoryList(childCatList);
            initFragmentList(result);
            initData();

            // In Tibetan mode the label list is rebuilt from the cached dictionary. If that cache
            // is empty, mTibetanList keeps its earlier value, which may be null, and
            // changeLanguage is still called with it.
            if(mApplication.isTibetan()) {
                // 直播栏目在选择藏语时，需要做语言字体类型的转换
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(
                        mDataLoader, "language_cache");
                if (mUserDataLanguage != null
                        && !mUserDataLanguage.equals("")) {
                    getTibetanList(mUserDataLanguage);
                }
                CommonFuncUtil.changeLanguage(mApplication, result, mTibetanList, mCatList,
                        mTfChinese, mTfTibetan, getActivity(),
                        mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());
            }

            // 将数据保存到文件中
            mDataLoader.saveFileData("live_cache", result);
            // The same JSON is also saved under the pinyin of the first category's name, so it is
            // stored under two keys.
            mDataLoader.saveFileData(PinyinUtils.getPingYin(mCatList.get(0)
                    .getCatName()), result); // 以第一个子栏目名称的拼音为键保存

            // The list replaces the refresh container only after a complete parse; a JSONException
            // skips this swap.
            mRefreshContainer.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, the app falls back to the "live_cache" copy, or shows a network toast and hides the
     * spinner when there is none. Online, it always requests fresh data and ignores the cache.
     */
    private void loadData() {
        if (!NetUtils.checkNetworkInfo(getActivity())) {
            String result = CommonFuncUtil.getDataFromSDCard(mDataLoader,
                    "live_cache");
            if (result != null && !result.equals("")) {
                parseChildCategoryByCatId(result);
            } else {
                mProgressBar.setVisibility(View.GONE);
                CommonFuncUtil.getToast(getActivity(),
                        GlobalSet.NetError);
            }

        } else {
            getChildCategoryByRootCateId("CatLive", 10);
        }
    }

    /**
     * Empties the existing list in place instead of nulling it, so later null checks pass while
     * the size check in the language button still rejects it.
     */
    private void clearData() {
        if (mCatList != null) {
            mCatList.clear();
        }
    }

    /**
     * 初始化fragment列表
     */
    private void initFragmentList(String json) {
        new ArrayList<CategoryBean>();
        // Only page 0 receives the JSON; the others get null. Every page receives the full
        // category list and its own index.
        for (int i = 0; i < mCatList.size(); i++) {
            if (i == 0) {
                // 第一个栏目直接带上已获取的数据
                mFragmentList.add(CommonChildFragment.newInstance(json,
                        mCatList.get(i).getCatID(),
                        mCatList.get(i).getCatName(),
                        mCatList.get(i).getCatType(), "CatLive", mCatList, i));

            } else {
                mFragmentList.add(CommonChildFragment.newInstance(null, mCatList
                        .get(i).getCatID(), mCatList.get(i).getCatName(),
                        mCatList.get(i).getCatType(), "CatLive", mCatList, i));
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. The lint
     * suppression covers the anonymous Handler holding a reference to this fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            String result;
            JSONObject jb;
            switch (msg.what)
            {
                // A reply to a pull-to-refresh also stops the refresh animation and clears the old
                // categories before parsing. Replies are either the literal "error" or a JSON
                // envelope whose Status 0 means success, with the payload in "UserData".
                case WHAT_CATEGORY:
                    mProgressBar.setVisibility(View.GONE);
                    if(mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                        clearData();
                    }
                    result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(),
                                GlobalSet.NetError);
                    } else {
                        try {
                            jb = new JSONObject(result);
                            if (jb.getInt("Status") == 0) {
                                String userData = jb.getString("UserData");
                                parseChildCategoryByCatId(userData);
                            } else {
                                CommonFuncUtil.getToast(getActivity(),
                                        GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Same envelope as the category reply. Its UserData is the dictionary array, which
                // is kept in mUserDataLanguage and then parsed, cached and applied.
                case WHAT_LANGUAGE:
                    result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(),
                                GlobalSet.NetError);
                    } else {
                        try {
                            jb = new JSONObject(result);
                            if (jb.getInt("Status") == 0) {
                                mUserDataLanguage = jb.getString("UserData");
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
                // Messages with what 101 are logged as an IO exception; the toast, spinner and
                // refresh animation are reset so the screen does not stay in a loading state.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(getActivity(),
                            GlobalSet.NetError);
                    mProgressBar.setVisibility(View.GONE);
                    if(mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and other request codes are ignored.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Log.e("tag", "扫描结果为：" + content);
                Uri uri = Uri.parse(content);
                // getQueryParameter throws UnsupportedOperationException on opaque URIs such as
                // "mailto:x", so the "a" parameter is read only from hierarchical ones.
                String pagefrom = uri.isHierarchical() ? uri.getQueryParameter("a") : null;
                Log.e("tag", "扫描结果为：" + pagefrom);
                if (pagefrom != null) {
                    // An "a" value of "bm" opens a fixed portal page, but only for a logged-in
                    // user; otherwise it shows a toast and the login screen and opens nothing
                    // else. Any other value, or none, opens the scanned text itself in
                    // WebviewActivity with an empty title.
                    if (pagefrom.equals("bm")){
                        if (!mApplication.isLogin()) {
                            CommonFuncUtil.getToast(getActivity(), "您尚未登录");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            return;
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "");
                            bundle
                                    .putString("website", "http://portal.example:29001/touchapp");
                            CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "");
                        bundle
                                .putString("website", content);
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                    }
                } else{
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    bundle
                            .putString("website", content);
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                }
            }
        }
    }

    // 获取藏汉语字典
    private void getLanguageDictionary() {
        // The dictionary request has no parameters, and its reply reaches mHandler as
        // WHAT_LANGUAGE.
        GlobalSet.getNomalWcfData("CategoryBusiness",
                "GetLanguageDictionary", null, mHandler, WHAT_LANGUAGE);
    }

    // 解析Json语言字典
    private void parseLanguageDictionary(String result) {
        // Expects an array of {key, value} objects and compares each key with every category name.
        // Example: entries [{key:"体育",value:A},{key:"直播",value:B}] with the single category "体育"
        // give mTibetanList [A] and mStrTibetan B. Both callers reach it only after the language
        // button has found mCatList non-empty.
        try {
            mTibetanList = new ArrayList<String>();
            JSONArray jArray = new JSONArray(result);
            for (int i = 0; i < jArray.length(); i++) {
                for (int j = 0; j < mCatList.size(); j++) {
                    if (jArray.getJSONObject(i).getString("key")
                            .equals(mCatList.get(j).getCatName())) {
                        String string = jArray.getJSONObject(i).getString("value");
                        mTibetanList.add(string);
                    }
                }

                // 当前栏目的藏语名称
                if (jArray.getJSONObject(i).getString("key").equals("直播")) {
                    mStrTibetan = jArray.getJSONObject(i).getString("value");
                }
            }
            // The cache is written only after the whole array parses, so a JSONException skips
            // both saving and the language switch.
            mDataLoader.saveFileData("language_cache", result);

            // The button text picks the new mode: "汉语" turns Tibetan mode off, and any other text
            // turns it on. changeLanguage then relabels the button and tabs.
            if (mViewTitleStair3.getRightBtnText().toString().equals("汉语")) {
                mApplication.setTibetan(false);
            } else {
                mApplication.setTibetan(true);
            }
            CommonFuncUtil.changeLanguage(mApplication, result, mTibetanList, mCatList,
                    mTfChinese, mTfTibetan, getActivity(),
                    mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same matching as parseLanguageDictionary but neither caches nor changes the mode.
     * If categories are not loaded yet, it returns and leaves mTibetanList as it was.
     */
    private void getTibetanList(String result) {
        if (mCatList == null)
            return;
        try {
            mTibetanList = new ArrayList<String>();
            JSONArray jArray = new JSONArray(result);

            for (int i = 0; i < jArray.length(); i++) {
                for (int j = 0; j < mCatList.size(); j++) {
                    if (jArray.getJSONObject(i).getString("key")
                            .equals(mCatList.get(j).getCatName())) {
                        String string = jArray.getJSONObject(i).getString("value");
                        mTibetanList.add(string);
                    }
                }

                // 当前栏目的藏语名称
                if (jArray.getJSONObject(i).getString("key").equals("直播")) {
                    mStrTibetan = jArray.getJSONObject(i).getString("value");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("LiveFragment");
        // Reapplies labels only in Chinese mode, using whatever dictionary and label list are
        // currently held, which may still be null before any dictionary load.
        if (!mApplication.isTibetan()) {
            CommonFuncUtil.changeLanguage(mApplication, mUserDataLanguage, mTibetanList,
                    mCatList, mTfChinese, mTfTibetan, getActivity(),
                    mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started under the same name.
        MobclickAgent.onPageEnd("LiveFragment");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 在fragment可见时在设置一遍字体
        super.onHiddenChanged(hidden);
        // When the fragment is shown again in Tibetan mode, the labels are rebuilt from the cached
        // dictionary first. changeLanguage is then applied in either mode.
        if(!hidden) {
            if(mApplication.isTibetan()) {
                // 直播栏目在选择藏语时，需要做语言字体类型的转换
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(
                        mDataLoader, "language_cache");
                if (mUserDataLanguage != null
                        && !mUserDataLanguage.equals("")) {
                    getTibetanList(mUserDataLanguage);
                }
            }
            CommonFuncUtil.changeLanguage(mApplication, mUserDataLanguage, mTibetanList, mCatList,
                    mTfChinese, mTfTibetan, getActivity(),
                    mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());
        }
    }

}
