/*
 * Shows a community page whose title bar holds a tab strip, a scan button and a language button
 * above a two-page ViewPager. onCreateView runs init, which wires the buttons and loads the
 * typefaces, and then loadData, which asks the server for categories or falls back to the
 * "gov_cache" file. Server replies reach mHandler, which hands the category payload to
 * parseChildCategoryByCatId; that builds mCatList, the pages and the adapter, and caches the
 * payload. The language button and the lifecycle callbacks share mCatList, mTibetanList and
 * mUserDataLanguage to relabel the tabs through CommonFuncUtil.changeLanguage. Scan results come
 * back through onActivityResult and open either the login screen or a web view.
 */
package com.example.sunny.rtmedia.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.example.sunny.rtmedia.ui.activity.LoginActivity;
import com.example.sunny.rtmedia.ui.activity.WebviewActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.NetUtils;
import com.example.sunny.rtmedia.util.PinyinUtils;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.CategoryTabStrip2;
import com.example.sunny.rtmedia.widget.TitleBarViewStair3;
import com.umeng.analytics.MobclickAgent;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityFragment extends Fragment{

    /**
     * Passed to the application's setPageName and to MobclickAgent.onPageStart in onResume.
     */
    private final String mPageName = "CommunityFragment";
    private final String mPageTitle = "社区";
    private TitleBarViewStair3 mViewTitleStair3;
    private CategoryTabStrip2 mTabs;
    private ViewPager mPager;
    private DataLoader mDataLoader;
    private ProgressBar mProgressBar;
    private FragmentAdapter fragmentAdapter;
    /**
     * Pages handed to FragmentAdapter; addFragment appends two entries on each successful category
     * parse and nothing here clears the list.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    /**
     * Stays null until the first category parse succeeds; the language button refuses to act while
     * it is null or empty.
     */
    private List<CategoryBean> mCatList;
    private ConvenienceFragment convenience;
    private RTApplication mApplication;
    /**
     * Translated labels for dictionary entries whose key matches a category name, in dictionary
     * order; rebuilt by parseLanguageDictionary and getTibetanList.
     */
    private List<String> mTibetanList;
    private String mStrTibetan;
    private Typeface mTfChinese,mTfTibetan;
    /**
     * Request code sent with the scanner intent and checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 1;
    /**
     * What-codes passed to GlobalSet.getNomalWcfData so mHandler can tell which request a reply
     * answers.
     */
    private final int WHAT_CATEGORY = 1;
    private final int WHAT_LANGUAGE = 2;
    /**
     * Raw dictionary JSON text, taken from the "language_cache" file or from the server reply.
     */
    private String mUserDataLanguage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fragment_community,container, false);
        mViewTitleStair3 = (TitleBarViewStair3)view.findViewById(R.id.title_bar);
        mPager = (ViewPager)view.findViewById(R.id.fragment);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // The application object carries the page name, the login state and the language flag that
        // this screen reads and sets.
        mApplication = (RTApplication)getActivity().getApplication();
        mDataLoader = DataLoader.getInstance(getActivity());

        mApplication.setPageName(mPageName);

        // init must run before loadData because it sets mTabs, and loadData can reach initData
        // synchronously through the cached-data path.
        init();
        loadData();
        return view;
    }

    public void init(){
        // The spinner stays up until a category reply, a cached parse or an error hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        mTabs = mViewTitleStair3.getTabs();

        // First right button opens the QR scanner; its result returns through onActivityResult
        // with REQUEST_CODE_SCAN.
        mViewTitleStair3.setRightBtnOnClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                /*ZxingConfig是配置类  可以设置是否显示底部布局，闪光灯，相册，是否播放提示音  震动等动能*/
                ZxingConfig config = new ZxingConfig();
                config.setShowbottomLayout(true);//底部布局（包括闪光灯和相册）
                config.setPlayBeep(true);//是否播放提示音
                config.setShake(true);//是否震动
                config.setShowAlbum(true);//是否显示相册
                config.setShowFlashLight(true);//是否显示闪光灯
                // The scanner reads its display options from the "zxingConfig" extra.
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });

        // Second right button switches the label language; the dictionary is matched against
        // category names, so categories must be loaded first.
        mViewTitleStair3.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCatList == null || mCatList.size() <= 0){
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.Toast_NotGetCats);
                    return;
                }

                // The cached dictionary wins; the network is checked and the server called only
                // when the cache is null or empty.
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
                if (mUserDataLanguage != null  && !mUserDataLanguage.equals("")){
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

        // Both typefaces are handed to every changeLanguage call; the second comes from the
        // bundled font asset.
        mTfChinese = mViewTitleStair3.getDefaultTypeface();
        mTfTibetan = Typeface.createFromAsset(getActivity().getAssets(),"fonts/himalaya.ttf");
    }

    private void initData() {
        // Using the child fragment manager keeps the pages owned by this fragment rather than by
        // the activity.
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList, mCatList);
        mPager.setAdapter(fragmentAdapter);
        mPager.setCurrentItem(0);
        // The tab strip is bound after the adapter is set so it can read the pager's pages.
        mTabs.setViewPager(mPager);
    }


    /**
     * Each reply carries the response text under "wcf_result"; the literal "error" marks a server
     * failure, and anything else must be a JSON object with Status 0 whose UserData holds the
     * payload.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            String resultString = null;
            JSONObject jsonFromServer =null;
            Bundle bundle = null;
            switch (msg.what)
            {
                case WHAT_CATEGORY:
                    mProgressBar.setVisibility(View.GONE);
                    bundle = msg.getData();
                    resultString= bundle.getString("wcf_result");
                    Log.d("ICS_DEBUG", resultString);
                    // Checked before JSON parsing so a failure reply shows the network toast
                    // instead of throwing.
                    if (resultString.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        return;
                    }
                    try {
                        jsonFromServer = new JSONObject(resultString);
                        // Any non-zero Status gets the same toast as a server error, and nothing
                        // is parsed.
                        if (jsonFromServer.getInt("Status") != 0){
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            return;
                        }
                        String strUserData = jsonFromServer.getString("UserData");
                        // For example a reply {"Status":0,"UserData":"..."} passes the UserData
                        // text on, which is parsed again as an object there.
                        parseChildCategoryByCatId(strUserData);
                    } catch (JSONException e) {
                        // A malformed reply is only logged; the spinner was already hidden above.
                        e.printStackTrace();

                    }
                    break;
                case WHAT_LANGUAGE:
                    // The language request never showed the spinner, so this branch leaves it
                    // alone.
                    bundle = msg.getData();
                    resultString= bundle.getString("wcf_result");
                    Log.d("ICS_DEBUG", resultString);
                    if (resultString.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        return;
                    }
                    try {
                        jsonFromServer = new JSONObject(resultString);
                        if (jsonFromServer.getInt("Status") != 0){
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            return;
                        }

                        // Kept in the field so onResume and onHiddenChanged can reuse the
                        // dictionary later.
                        mUserDataLanguage = jsonFromServer.getString("UserData");
                        parseLanguageDictionary(mUserDataLanguage);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // What-code 101 logs an IOEXCEPTION tag, shows the network toast and hides the
                // spinner.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    private void getChildCategoryByRootCateId(String strParentCat, int nCount){
        // With "CatService" and 10 this gives {parentCatString:"CatService", pageCount:"10"}; the
        // count is sent as a quoted string.
        String strParameter = String.format("{parentCatString:\"%1$s\", pageCount:\"%2$d\"}",strParentCat, nCount);
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetChildCategoryByRootCateId", strParameter, mHandler,
                WHAT_CATEGORY);
    }

    /**
     * parse json
     */
    private void parseChildCategoryByCatId(String strData) {

        JSONObject json;
        // Hidden here too because the cache path reaches this method without any handler message.
        mProgressBar.setVisibility(View.GONE);

        try {
            json = new JSONObject(strData);

            // A missing ChildCatList throws and is only logged; an empty value returns early,
            // leaving the pager hidden and mCatList unchanged.
            String str = json.getString("ChildCatList");
            if (CommonFuncUtil.isEmpty(str))
                return;

            mCatList = LoadDataToBeanUtil.loadDataToCategoryList(str);
            // addFragment reads entries 0 and 1, so the parsed list needs at least two categories.
            addFragment(strData);
            initData();

            // In the second-language mode the tabs are relabeled at once with the current
            // mTibetanList, which is still null if no dictionary has been parsed yet.
            if (mApplication.isTibetan()){
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
                if (mUserDataLanguage != null && !mUserDataLanguage.equals("")){

                }
                CommonFuncUtil.changeLanguage(mApplication, strData, mTibetanList, mCatList, mTfChinese, mTfTibetan, getActivity(),
                        mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());
            }
            // Saving to "gov_cache" is what lets loadData show categories offline; the second file
            // is named by the pinyin of the first category name.
            mDataLoader.saveFileData("gov_cache", strData);
            mDataLoader.saveFileData(PinyinUtils.getPingYin(mCatList.get(0).getCatName()), strData);
            // The pager is revealed only after a parse gets this far without an exception.
            mPager.setVisibility(View.VISIBLE);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Online, categories are always fetched fresh; offline, the cached payload is used, and with
     * no cache the spinner is hidden and an error toast shown.
     */
    private void loadData(){
        if(NetUtils.checkNetworkInfo(getActivity()))
            getChildCategoryByRootCateId("CatService", 10);
        else{
            String data = CommonFuncUtil.getDataFromSDCard(mDataLoader, "gov_cache");
            if(data != null && !data.equals(""))
                parseChildCategoryByCatId(data);
            else{
                mProgressBar.setVisibility(View.GONE);
                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
            }
        }

    }

    /**
     * Page 0 is a ConvenienceFragment and page 1 a PublicCommunityFragment, each given the whole
     * payload plus the ID, name and type of its own category.
     */
    private void addFragment(String strData){
        int index = 0;

        convenience = new ConvenienceFragment();
        Bundle mBundle1 = new Bundle();
        mBundle1.putString("userdata", strData);
        mBundle1.putInt("catID", mCatList.get(index).getCatID());
        mBundle1.putString("catName", mCatList.get(index).getCatName());
        mBundle1.putString("catType", mCatList.get(index).getCatType());
        convenience.setArguments(mBundle1);
        fragmentList.add(convenience);


        index++;
        Bundle mBundle2 = new Bundle();
        mBundle2.putString("userData", strData);
        mBundle2.putInt("catID", mCatList.get(index).getCatID());
        mBundle2.putString("catName", mCatList.get(index).getCatName());
        mBundle2.putString("catType", mCatList.get(index).getCatType());
        // Only the second page also receives its category's URL.
        mBundle2.putString("catUrl", mCatList.get(index).getCatUrl());
        PublicCommunityFragment community = new PublicCommunityFragment();
        community.setArguments(mBundle2);
        fragmentList.add(community);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //处理扫描结果
        String content = null;
        // Other request codes and cancelled scans fall through without action.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                //返回的文本内容
                content = data.getStringExtra("codedContent");
                Log.e("tag", "扫描结果为：" + content);

                Uri uri = Uri.parse(content);
                String action = uri.isHierarchical() ? uri.getQueryParameter("a") : null;
                Log.e("tag", "扫描结果为：" + action);

                if (action != null){
                    // The "bm" action needs a logged-in user; otherwise a toast is shown and the
                    // login screen opens instead of the target page.
                    if (action.equals("bm")){
                        if (!mApplication.isLogin()){
                            String toast = "您尚未登录";
                            CommonFuncUtil.getToast(getActivity(), toast);
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }else{
                            String str = "http://service.example:29001/touchapp";
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "");
                            bundle.putString("website", str);
                            CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                        }
                    }else{
                        // Any other action value opens the scanned text itself in the web view.
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "");
                        bundle.putString("website", content);
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                    }
                }else{
                    // With no action parameter the scanned text is likewise opened as the web view
                    // address.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    bundle.putString("website", content);
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bundle, false);
                }
            }
        }
    }


    private void getLanguageDictionary(){
        // No parameter is sent; the reply arrives at mHandler under WHAT_LANGUAGE.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetLanguageDictionary", null, mHandler, WHAT_LANGUAGE);
    }

    /**
     * Expects a JSON array of key/value objects; with a category named X,
     * [{"key":"X","value":"Y"}] adds Y, and a key matching two categories adds its value twice.
     */
    private void parseLanguageDictionary(String languageData){
        mTibetanList = new ArrayList<String>();
        try{
            JSONArray itemList_json = new JSONArray(languageData);
            for (int i=0;i<itemList_json.length();i++){
                for (int j=0;j<mCatList.size();j++){
                    if (itemList_json.getJSONObject(i).getString("key").equals(mCatList.get(j).getCatName())){
                        String strText = itemList_json.getJSONObject(i).getString("value");
                        mTibetanList.add(strText);
                    }
                }
                // The entry keyed like mPageTitle supplies mStrTibetan.
                if (itemList_json.getJSONObject(i).getString("key").equals("社区")){
                    mStrTibetan = itemList_json.getJSONObject(i).getString("value");
                }
            }

            // Saved only after every entry has been read without an exception, so a dictionary
            // that fails midway is not cached.
            mDataLoader.saveFileData("language_cache", languageData);
            // The flag is set from the button's current text before changeLanguage runs, so that
            // call receives the updated application state.
            if (mViewTitleStair3.getRightBtnText().toString().equals("汉语")){
                mApplication.setTibetan(false);
            }else{
                mApplication.setTibetan(true);
            }
            CommonFuncUtil.changeLanguage(mApplication, languageData, mTibetanList, mCatList, mTfChinese, mTfTibetan, getActivity(),
                    mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());

        }catch(JSONException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same matching as parseLanguageDictionary but without caching, flag changes or relabeling; it
     * returns early when no categories are loaded.
     */
    private void getTibetanList(String languageData){
        if (mCatList == null){
            return;
        }
        try{
            mTibetanList = new ArrayList<String>();
            JSONArray itemList_json = new JSONArray(languageData);
            for (int i=0;i<itemList_json.length();i++){
                for (int j=0;j<mCatList.size();j++){
                    if (itemList_json.getJSONObject(i).getString("key").equals(mCatList.get(j).getCatName())){
                        String strText = itemList_json.getJSONObject(i).getString("value");
                        mTibetanList.add(strText);
                    }
                }
                if (itemList_json.getJSONObject(i).getString("key").equals("社区")){
                    mStrTibetan = itemList_json.getJSONObject(i).getString("value");
                }
            }
        }catch(JSONException ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        // Only in the default mode are labels reapplied on resume; mUserDataLanguage and
        // mTibetanList may still be null at this point.
        if (!mApplication.isTibetan()){
            CommonFuncUtil.changeLanguage(mApplication, mUserDataLanguage, mTibetanList, mCatList, mTfChinese, mTfTibetan,
                    getActivity(), mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the page is shown again in the second-language mode, the label list is rebuilt from
        // the cached dictionary first; changeLanguage then runs in either mode.
        if (!hidden){
            if (mApplication.isTibetan()){
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
                if (mUserDataLanguage != null && !mUserDataLanguage.equals("")){
                    getTibetanList(mUserDataLanguage);
                }
            }
            CommonFuncUtil.changeLanguage(mApplication, mUserDataLanguage, mTibetanList, mCatList, mTfChinese, mTfTibetan,
                    getActivity(), mViewTitleStair3.getRightBtn(), mTabs.getTabContainer());

        }

    }

}
