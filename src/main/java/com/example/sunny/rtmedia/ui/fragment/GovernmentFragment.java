/*
 * Shows a tabbed pager of government categories fetched as children of the "CatGov" root, and lets
 * the user switch tab labels between Chinese and a Tibetan dictionary or scan a QR code. On first
 * creation loadData either asks the server, whose reply reaches mHandler as WHAT_CATEGORY, or
 * reads the "gov_cache" file when offline; both paths end in parseChildCategoryByCatId, which
 * builds the child fragments, binds them to the ViewPager and tab strip, and caches the reply. The
 * language dictionary comes from the "language_cache" file or from a WHAT_LANGUAGE request, and is
 * matched against mCatList, so categories must be loaded first. mCatList, mTibetanList and
 * mUserDataLanguage are shared by the handler, the title-bar listeners and the lifecycle hooks.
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

public class GovernmentFragment extends Fragment {

    /**
     * Request code passed to startActivityForResult for the scanner and checked again in
     * onActivityResult to pick out its result.
     */
    private static final int REQUEST_CODE_SCAN = 1;
    private static final int COLOR_NORMAL = Color.parseColor("#888888");
    private static final int COLOR_CHECKED = Color.parseColor("#fd3d4a");

    private RTApplication mApplication;
    private DataLoader mDataLoader;

    /**
     * Used both for the application's page name and for the paired analytics start and end calls
     * in onResume and onPause, so both calls report the same page.
     */
    private final String mPageName = "GovernmentFragment";
    /**
     * Compared against dictionary keys to pick the translated page title into mStrTibetan.
     */
    private final String mPageTitle = "政务";

    @ViewInject(R.id.progressBar1)
    private ProgressBar mProgressBar;
    @ViewInject(R.id.refreshContainer)
    private RefreshLayout mRefreshContainer;

    private FragmentAdapter mFragmentAdapter;
    @ViewInject(R.id.pagerGovernment)
    private ViewPager mPager;

    @ViewInject(R.id.viewTitleStair3)
    private TitleBarViewStair3 mViewTitleStair3;
    private CategoryTabStrip2 mTabs;

    private List<NewsBean> mNewsList;

    private DepartmentFragment department;

    /**
     * Passed to GlobalSet.getNomalWcfData so that the matching reply arrives in mHandler with this
     * value as msg.what.
     */
    private final int WHAT_CATEGORY = 1;
    private final int WHAT_LANGUAGE = 2;
    private List<CategoryBean> mCatList;
    /**
     * Translated names in dictionary order, not category order, with one entry per key that equals
     * a category name.
     */
    private List<String> mTibetanList;
    private String mStrTibetan;
    private Typeface mTfChinese,mTfTibetan;
    /**
     * Raw dictionary JSON, taken from the server reply or the "language_cache" file, and reused by
     * onResume and onHiddenChanged.
     */
    private String mUserDataLanguage;

    /**
     * Receives every server reply for this fragment; with no looper argument it runs on the thread
     * that constructed the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            String json;
            switch (msg.what) {
                // A category reply hides the spinner; if a pull-to-refresh is running it is
                // stopped and the old list is emptied before the new one is parsed.
                case WHAT_CATEGORY:
                    mProgressBar.setVisibility(View.GONE);
                    if(mRefreshContainer.isRefreshing()){
                        mRefreshContainer.setRefreshing(false);
                        clearData();
                    }

                    // The reply text is stored under "wcf_result", and the literal "error" marks a
                    // failed call that is reported with a toast and not parsed.
                    json = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", json);
                    if(json.equals("error")) {
                        Log.e("ERR_INFO","SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        break;
                    }
                    try {
                        JSONObject object = new JSONObject(json);
                        // Status 0 means success, and UserData carries the category object; any
                        // other status only shows the network-error toast.
                        if (object.getInt("Status") == 0) {
                            String data = object.getString("UserData");
                           parseChildCategoryByCatId(data);
                        }
                        else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case WHAT_LANGUAGE:

                    json = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", json);
                    if(json.equals("error")) {
                        Log.e("ERR_INFO","SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        break;
                    }
                    try {
                        JSONObject object = new JSONObject(json);
                        if (object.getInt("Status") == 0) {
                            // Kept in the field so that later language switches and lifecycle
                            // hooks can apply the same dictionary without another request.
                            mUserDataLanguage = object.getString("UserData");
                            parseLanguageDictionary(mUserDataLanguage);
                        }
                        else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The case logged as an I/O failure shows a toast and stops the spinner and
                // refresh, but leaves mCatList and the pager as they were.
                case 101:
                    Log.e("ERR_INFO","IOEXCEPTION");
                    CommonFuncUtil.getToast(getActivity(),GlobalSet.NetError);
                    mProgressBar.setVisibility(View.GONE);
                    if(mRefreshContainer.isRefreshing()){
                        mRefreshContainer.setRefreshing(false);
                    }
                    break;
            }
        }
    };


    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private View view = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept across calls; a later call only detaches it from its old
        // parent and returns it, so injection, setup and loading run once per fragment instance.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_government, container, false);
            // Must run before initView, since the @ViewInject fields stay null until it binds them
            // from the layout.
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
     * Shows the spinner, wires pull-to-refresh and both title-bar buttons, and loads the two
     * typefaces later handed to changeLanguage.
     */
    private void initView() {
        mProgressBar.setVisibility(View.VISIBLE);
        mRefreshContainer.setColorSchemeResources(R.color.app_bg_title, R.color.app_bg_red);
        initRefreshListeners();
        mTabs = mViewTitleStair3.getTabs();
        // The first right button opens the QR scanner with its bottom bar, beep, vibration, album
        // and flash options enabled.
        mViewTitleStair3.setRightBtnOnClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                /*ZxingConfig是配置类 */
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                config.setPlayBeep(true);//是否播放提示音
                config.setShake(true);//是否震动
                config.setShowAlbum(true);//是否显示相册
                config.setShowFlashLight(true);//是否显示闪光灯
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });

        // The second right button switches language; it needs loaded categories, prefers a
        // non-empty cached dictionary, and otherwise needs a network connection to request one.
        mViewTitleStair3.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCatList == null || mCatList.size() <= 0){
                    CommonFuncUtil.getToast(getActivity(),GlobalSet.Toast_NotGetCats);
                    return;
                }
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
                if (mUserDataLanguage != null && !mUserDataLanguage.equals(""))
                    parseLanguageDictionary(mUserDataLanguage);
                else {
                    if(!NetUtils.checkNetworkInfo(getActivity())) {
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.Toast_NetError);
                        return;
                    }

                    getLanguageDictionary();
                }
            }
        });
        mTfChinese = mViewTitleStair3.getDefaultTypeface();
        // The Tibetan font is read from the app assets and paired with the title bar's default
        // face.
        mTfTibetan = Typeface.createFromAsset(getActivity().getAssets(), "fonts/himalaya.ttf");
    }

    private void initRefreshListeners() {
        mRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is posted to the refresh container's queue, so it runs after the
                // refresh callback returns, on the same thread.
                mRefreshContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        getChildCategoryByRootCateId("CatGov",10);
                    }
                });
            }
        });
    }

    /**
     * Must follow addFragment, because the adapter is built from mFragmentList and mCatList, and
     * the tab strip can only bind after the pager has its adapter.
     */
    private void initData() {
        mNewsList = new ArrayList<NewsBean>();
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(),mFragmentList,mCatList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        mTabs.setViewPager(mPager);

    }


    private void getChildCategoryByRootCateId(String parentCatString, int pageCount) {

        // The arguments are formatted into a JSON-like string; for example ("CatGov", 10) gives
        // {parentCatString:"CatGov", pageCount:"10"}, with the count quoted.
        GlobalSet.getNomalWcfData("CategoryBusiness",
                "GetChildCategoryByRootCateId",
                String.format("{parentCatString:\"%1$s\", pageCount:\"%2$d\"}", parentCatString, pageCount),
                mHandler, WHAT_CATEGORY);
    }

    /**
     * Expects an object whose ChildCatList holds the categories; an empty list returns early,
     * leaving the spinner hidden and the pager unchanged.
     */
    private void parseChildCategoryByCatId(String json){
        mProgressBar.setVisibility(View.GONE);
        try {
            JSONObject object = new JSONObject(json);
            clearData();
            String categoryList = object.getString("ChildCatList");
            if (CommonFuncUtil.isEmpty(categoryList)) return;
            mCatList = LoadDataToBeanUtil.loadDataToCategoryList(categoryList);
            // addFragment appends to mFragmentList and reads mCatList.get(0), so it runs only
            // after the new list is loaded.
            addFragment(json);
            initData();
            // In Tibetan mode, mTibetanList is rebuilt from the cached dictionary before the
            // labels are switched; without a cache the previous list is passed on.
            if(mApplication.isTibetan()){
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader,"language_cache");
                if(mUserDataLanguage != null && !mUserDataLanguage.equals(""))
                    getTibetanList(mUserDataLanguage);
                CommonFuncUtil.changeLanguage(mApplication,json, mTibetanList,
                        mCatList,mTfChinese,mTfTibetan,getActivity(),mViewTitleStair3.getRightBtn(),mTabs.getTabContainer());
            }
            // Stored as "gov_cache" for offline startup in loadData, and again under the pinyin
            // form of the first category name.
            mDataLoader.saveFileData("gov_cache",json);
            mDataLoader.saveFileData(PinyinUtils.getPingYin(mCatList.get(0).getCatName()),json);
            // After a successful parse the refresh container is hidden and the pager shown.
            mRefreshContainer.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a network connection the server is asked; offline, a non-empty "gov_cache" is parsed,
     * and otherwise the spinner is hidden and an error toast shown.
     */
    private void loadData() {
        if (NetUtils.checkNetworkInfo(getActivity())){
            getChildCategoryByRootCateId("CatGov",10);
        }else {
            String govData = CommonFuncUtil.getDataFromSDCard(mDataLoader,"gov_cache");
            if (govData!=null && !govData.equals(""))
            parseChildCategoryByCatId(govData);
            else {
                mProgressBar.setVisibility(View.GONE);
                CommonFuncUtil.getToast(getActivity(),GlobalSet.NetError);
            }
        }
    }

    /**
     * Empties the existing list in place; the next parse assigns a new list to mCatList.
     */
    private void clearData() {
       if (mCatList!=null)
       mCatList.clear();
    }

    /**
     * Creates one CommonChildFragment per category, and only index 0 receives the reply data; the
     * others get null and their own category fields.
     */
    private void initFragmentList(String data) {
        for (int i = 0; i < mCatList.size(); i++) {
            CommonChildFragment fslf;
            if(i==0)
                fslf = CommonChildFragment.newInstance(data,
                        mCatList.get(i).getCatID(),
                        mCatList.get(i).getCatName(),
                        mCatList.get(i).getCatType(),
                        "CatGov",
                        mCatList,i);
            else
                fslf = CommonChildFragment.newInstance(null,
                        mCatList.get(i).getCatID(),
                        mCatList.get(i).getCatName(),
                        mCatList.get(i).getCatType(),
                        "CatGov",
                        mCatList,i);
            mFragmentList.add(fslf);
        }
    }

    /**
     * The first category becomes a DepartmentFragment whose data key is "userdata"; each later one
     * becomes a WebFragment that also gets its catUrl, under the key "userData".
     */
    private void addFragment(String data) {
        department = new DepartmentFragment();
        Bundle args = new Bundle();
        args.putString("userdata",data);
        args.putInt("catID",mCatList.get(0).getCatID());
        args.putString("catName",mCatList.get(0).getCatName());
        args.putString("catType",mCatList.get(0).getCatType());
        department.setArguments(args);
        mFragmentList.add(department);
        for(int i =1;i<mCatList.size();i++){
            WebFragment fslf;
            fslf = new WebFragment();
            Bundle args2 = new Bundle();
            args2.putString("userData",data);
            args2.putInt("catID",mCatList.get(i).getCatID());
            args2.putString("catName",mCatList.get(i).getCatName());
            args2.putString("catType",mCatList.get(i).getCatType());
            args2.putString("catUrl",mCatList.get(i).getCatUrl());
            fslf.setArguments(args2);
            mFragmentList.add(fslf);
        }
    }


    /*
    * 二维码返回*/
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only scanner results with RESULT_OK and non-null data are handled; the scanned text is
        // opened or shown according to its query parameter "a" and its scheme.
        super.onActivityResult(requestCode, resultCode, data);
    /*处理扫描结果*/
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Log.e("tag", "扫描结果为：" + content);
                Uri uri = Uri.parse(content);
                // getQueryParameter throws on opaque URIs, such as one with the tel scheme, so
                // those get null and fall through to the scheme check.
                String a = uri.isHierarchical() ? uri.getQueryParameter("a") : null;
                Log.e("tag","扫描结果为：" + a);

                if(a != null){
                    // The value "bm" needs a logged-in user: without one it opens LoginActivity,
                    // and with one it opens a fixed service page in WebviewActivity.
                    if(a.equals("bm")){
                        if(!mApplication.isLogin()){
                            CommonFuncUtil.getToast(getActivity(),"您尚未登录");
                            startActivity(new Intent(getActivity(),LoginActivity.class));

                        }
                        else{
                            Bundle bundle = new Bundle();
                            bundle.putString("title","");
                            bundle.putString("website","http://service.example:29001/touchapp");
                            CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class,bundle,false);
                        }
                    }
                    else if(isWebUrl(uri)){
                        Bundle bundle = new Bundle();
                        bundle.putString("title","");
                        bundle.putString("website",content);
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class,bundle,false);
                    }
                    else{
                        CommonFuncUtil.getToast(getActivity(),content);
                    }
                }
                else if(isWebUrl(uri)){
                    Bundle bundle = new Bundle();
                    bundle.putString("title","");
                    bundle.putString("website",content);
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class,bundle,false);
                }
                else{
                    CommonFuncUtil.getToast(getActivity(),content);
                }
            }
        }
    }



    /**
     * Compares without regard to case, so "HTTPS" passes; a URI without a scheme yields null and
     * returns false.
     */
    private static boolean isWebUrl(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void getLanguageDictionary(){

        // Sends no parameters; the reply comes back to mHandler as WHAT_LANGUAGE.
        GlobalSet.getNomalWcfData("CategoryBusiness",
                "GetLanguageDictionary",
                null,
                mHandler, WHAT_LANGUAGE);
    }


    /**
     * Expects an array of {key, value} objects; with categories [A, B] and dictionary
     * [{key:B,value:b},{key:A,value:a}], mTibetanList becomes [b, a], because the outer loop
     * follows the dictionary.
     */
    private void parseLanguageDictionary(String json){
        try {
            mTibetanList = new ArrayList<>();
            JSONArray array = new JSONArray(json);
            for(int i = 0;i<array.length();i++){
                for(int j = 0;j<mCatList.size();j++){
                    if(array.getJSONObject(i).getString("key").equals(mCatList.get(j).getCatName())){
                        String tibetanName = array.getJSONObject(i).getString("value");
                        mTibetanList.add(tibetanName);
                    }
                }
                if(array.getJSONObject(i).getString("key").equals(mPageTitle)){
                    mStrTibetan = array.getJSONObject(i).getString("value");
                }
            }
            // The dictionary is cached only after the whole array parses, so a malformed reply is
            // never stored.
            mDataLoader.saveFileData("language_cache",json);
            // The mode flag follows the right button's current label, and changeLanguage then
            // relabels the button and the tabs with the chosen font.
            if(mViewTitleStair3.getRightBtnText().toString().equals("汉语")){
                mApplication.setTibetan(false);
            }
            else{
                mApplication.setTibetan(true);
            }

            CommonFuncUtil.changeLanguage(mApplication,json, mTibetanList,
                    mCatList,mTfChinese,mTfTibetan,getActivity(),mViewTitleStair3.getRightBtn(),mTabs.getTabContainer());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Does the same matching as parseLanguageDictionary but does not cache or change the mode, and
     * it does nothing while no categories are loaded.
     */
    private void getTibetanList(String json){
        if(mCatList == null) return;
        try {
            mTibetanList = new ArrayList<>();
            JSONArray array = new JSONArray(json);
            for(int i = 0;i<array.length();i++){
                for(int j = 0;j<mCatList.size();j++){
                    if(array.getJSONObject(i).getString("key").equals(mCatList.get(j).getCatName())){
                        String tibetanName = array.getJSONObject(i).getString("value");
                        mTibetanList.add(tibetanName);
                    }
                }
                if(array.getJSONObject(i).getString("key").equals(mPageTitle)){
                    mStrTibetan = array.getJSONObject(i).getString("value");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        // When not in Tibetan mode, the labels are reapplied on resume; mUserDataLanguage and
        // mTibetanList may still be null if no dictionary was ever loaded.
        if(!mApplication.isTibetan())
            CommonFuncUtil.changeLanguage(mApplication,mUserDataLanguage, mTibetanList,
                    mCatList,mTfChinese,mTfTibetan,getActivity(),mViewTitleStair3.getRightBtn(),mTabs.getTabContainer());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again in Tibetan mode, the list is rebuilt from the cache
        // first; the labels are reapplied in either mode.
        if(!hidden){
            if(mApplication.isTibetan()){
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader,"language_cache");
                if(mUserDataLanguage != null && !mUserDataLanguage.equals(""))
                    getTibetanList(mUserDataLanguage);
            }
            CommonFuncUtil.changeLanguage(mApplication,mUserDataLanguage, mTibetanList,
                    mCatList,mTfChinese,mTfTibetan,getActivity(),mViewTitleStair3.getRightBtn(),mTabs.getTabContainer());
        }
    }
}
