/*
 * Drives a live-streaming tab: on creation it requests a home payload of live channels and replay
 * entries, or replays the last cached payload when offline. Replies come back as messages to
 * mHandler, which routes them by what code to parsers that build beans, fill a grid and a paged
 * replay list, and save the payload for later offline use. A footer button requests further replay
 * pages, whose results are appended to the same list. A toggle switches the page between Chinese
 * and Tibetan labels using a key/value dictionary that is fetched once and then read from cache. A
 * scan button starts a QR scanner whose result opens a web page.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.LiveGridAdapter;
import com.example.sunny.rtmedia.adapter.LiveReplayAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.LiveGridBean;
import com.example.sunny.rtmedia.bean.LiveReplayBean;
import com.example.sunny.rtmedia.bean.PosterBean;
import com.example.sunny.rtmedia.ui.activity.LoginActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.sunny.rtmedia.ui.activity.WebviewActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.DensityUtils;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.NetUtils;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.IconView;
import com.example.sunny.rtmedia.widget.LiveBanner;
import com.example.sunny.rtmedia.widget.MyGridView;
import com.example.sunny.rtmedia.widget.RefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its inflated view across onCreateView calls and refetches the home data each time the view
 * is handed out; requires its host activity to be a MainActivity for the language toggle.
 */
public class NewLiveFragment extends Fragment {

    private final String mPageName = "NewLiveFragment";
    private final String mPageTitle = "直播";
    /**
     * Raw JSON array text of the language dictionary, each element an object with "key" and
     * "value", taken from cache or from the server reply.
     */
    private String mUserDataLanguage;
    /**
     * Tibetan title text: the value paired with the key 直播 in the dictionary, shown in mTvTitle
     * when Tibetan is active.
     */
    private String mStrTibetan;
    private List<String> mTibetanList;
    private Typeface mTfTibetan;
    private Typeface mTfChinese;
    /**
     * Request codes passed to GlobalSet.getNomalWcfData and echoed back as msg.what, so mHandler
     * can tell which request a reply answers.
     */
    private final int WHAT_CATEGORY_NEWS = 1;
    private final int WHAT_LANGUAGE = 2;
    private final int WHAT_MORE = 3;

    private List<PosterBean> mPosterBannerList;
    private List<PosterBean> mPosterImageList;
    private DataLoader mDataLoader;
    private RTApplication mApplication;
    private Button mBtnMoreData;
    private MyGridView grid;
    @ViewInject(R.id.video_replay)
    private ListView liveReplayList;
    private View view = null;
    private View mVFooter;
    /**
     * One-based replay page index; a full load resets it to 1 and each load-more click increments
     * it before the request, with restoreLoadMore undoing the increment on failure.
     */
    private int mCurPage = 1;
    /**
     * Counts banner auto-scroll starts so the carousel is started only on the first successful
     * home load, not again on every refresh.
     */
    private int mFristCarousel = 0;

    @ViewInject(R.id.refreshContainer)
    private RefreshLayout mRefreshContainer;

    @ViewInject(R.id.btnChangeLanguage)
    private Button mBtnChangeLanguage;
    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.scan)
    private ImageButton scan;
    private LiveGridAdapter liveGridAdapter;
    private LiveReplayAdapter replayAdapter;
    /**
     * The one list instance bound to replayAdapter; full loads clear and refill it, load-more
     * appends to it, so the adapter always sees it.
     */
    private ArrayList<LiveReplayBean> replayList = new ArrayList<>();
    private ArrayList<LiveGridBean> posterList;
    /**
     * Holds only the most recently parsed replay page; its size decides whether the load-more
     * footer is shown.
     */
    private ArrayList<LiveReplayBean> replayListMore;
    /**
     * True while a load-more request is outstanding, so the message-101 handler knows whether to
     * roll back the page counter.
     */
    private boolean isLoadMore = false;
    @ViewInject(R.id.iconGoTop)
    private IconView backTop;
    @ViewInject(R.id.iconPersonal)
    private IconView mIconPersonal;
    private LiveBanner banner;

    /**
     * Request code that ties the scanner result in onActivityResult to the launch in getScan.
     */
    private static final int REQUEST_CODE_SCAN = 0x0001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A View can have only one parent, so the retained view is detached from its old container
        // before being returned again; otherwise adding it to the new container would throw.
        if (view != null) {
            ViewGroup p = (ViewGroup) view.getParent();
            if (p != null) {
                p.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_new_live, container, false);
            // Fills the @ViewInject fields and binds the @OnClick methods; initView reads those
            // fields, so injection has to come first.
            ViewUtils.inject(this, view);
            mApplication = (RTApplication) getActivity().getApplication();
            mDataLoader = DataLoader.getInstance(getActivity());
            mApplication.setPageName(mPageName);
            initView();
        }
        // Runs on every onCreateView, including when the cached view is reused, so returning to
        // the tab refetches the home data.
        loadData();
        return view;
    }

    private void loadData() {
        // 检查，如果当前无网络则显示上次缓存的数据
        if (NetUtils.checkNetworkInfo(getActivity())) {
            getChildCategoryByRootCateId("CatLive", 10);
        } else {
            String liveCacheData = CommonFuncUtil.getDataFromSDCard(mDataLoader, "live_cache");
            // An absent or empty cache means nothing was ever parsed successfully, so only the
            // network error is shown.
            if (liveCacheData != null && !liveCacheData.equals("")) {
                parseChildCategoryByCatId(liveCacheData);
            } else {
                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        mPosterBannerList = new ArrayList<>();
        mPosterImageList = new ArrayList<>();

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/himalaya.ttf");
        mBtnChangeLanguage.setTypeface(typeface);
        mTfChinese = mTvTitle.getTypeface();
        mTfTibetan = Typeface.createFromAsset(getActivity().getAssets(), "fonts/himalaya.ttf");
        mRefreshContainer.setColorSchemeResources(R.color.app_bg_title, R.color.app_bg_red);
        liveReplayList.setBackgroundColor(getActivity().getResources().getColor(R.color.app_bg_grey));
        liveReplayList.setDividerHeight(DensityUtils.dp2px(getActivity(), 10));
        //增加头部布局
        LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.new_live_head_item, null);
        banner = (LiveBanner) view.findViewById(R.id.live_banner);
        grid = (MyGridView) view.findViewById(R.id.tv_live);
        liveReplayList.addHeaderView(view);
        // 初始化Footer
        mVFooter = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_news_footer, null);
        mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);

        // load more listener
        mBtnMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page number is incremented before the request, e.g. 1 becomes 2 and the
                // request asks for PageIndex 2 with PageSize 10; a failed reply runs
                // restoreLoadMore to take it back to 1.
                isLoadMore = true;
                mCurPage++;
                getContentListByChildCateId(mCurPage, 10);
                mBtnMoreData.setText("正在加载，请稍后...");
                // Disabling the button prevents a second click from sending another page request
                // while one is still pending.
                mBtnMoreData.setEnabled(false);
            }
        });

        initRefreshListeners();
    }

    private void initRefreshListeners() {
        mRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is only queued here and answered later on the handler, so clearing
                // the lists and resetting the page right after it still happens before the reply
                // is parsed.
                mRefreshContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        getChildCategoryByRootCateId("CatLive", 10);
                        clearData();
                        mCurPage = 1;
                    }
                });
            }
        });
    }

    @OnClick(R.id.scan)
    public void getScan(View v) {
        // The scanner result comes back through onActivityResult under REQUEST_CODE_SCAN; the
        // config is passed as an extra under the key "zxingConfig".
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

    /**
     * 切换语言 ---------------------------------------------------------------------------------------------------------
     */
    @OnClick(R.id.btnChangeLanguage)
    public void onChangeLuanguage(View v) {
        // A cached dictionary is used when present, so the network is needed only the first time;
        // a fetched dictionary arrives through WHAT_LANGUAGE and ends in the same
        // parseLanguageDictionary.
        mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
        if (mUserDataLanguage == null || mUserDataLanguage.equals("")) {
            // 检查，当前没有网络
            if (!NetUtils.checkNetworkInfo(getActivity())) {
                CommonFuncUtil.getToast(getActivity(), "当前无网络，请联网后再试");
                return;
            }
            getLanguageDictionary();
        } else {
            parseLanguageDictionary(mUserDataLanguage);
        }
    }


    @OnClick(R.id.iconGoTop)
    public void onTopClick(View v) {
        // Scrolls to position 0, which is the header holding the banner and grid, not the first
        // replay row.
        liveReplayList.smoothScrollToPosition(0);
    }

    @OnClick(R.id.iconPersonal)
    public void onIconPersonalClick(View v) {
        // Opens the personal page without extras; the final false is passed through to
        // CommonFuncUtil unchanged.
        CommonFuncUtil.goNextActivityWithNoArgs(getActivity(), PersonalActivity.class, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        //扫描二维码/条码回传
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The scanned text is read from the "codedContent" extra and treated as a URI so
                // its query string can be checked.
                String content = data.getStringExtra("codedContent");
                Log.e("tag", "扫描结果为：" + content);

                Uri uri = Uri.parse(content);
                // Query parameters exist only on hierarchical URIs, and Uri.getQueryParameter
                // throws on opaque ones such as mailto:x, so those are given a null value here.
                String str = uri.isHierarchical() ? uri.getQueryParameter("a") : null;
                Log.e("tag", "扫描结果为：" + str);
                if (str != null) {
                    // Only the value "bm" leads to a fixed page and needs a logged-in user; a user
                    // who is not logged in is sent to LoginActivity instead.
                    if (str.equals("bm")) {
                        boolean isLogin = mApplication.isLogin();
                        if (!isLogin) {
                            CommonFuncUtil.getToast(getActivity(), "您尚未登录");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Bundle bun = new Bundle();
                            bun.putString("title", "");
                            bun.putString("website", "http://app.example:29001/touchapp");
                            CommonFuncUtil.goNextActivityWithArgs(getActivity(), WebviewActivity.class, bun, false);
                        }
                    } else {
                        // Any other parameter value opens the scanned text itself in the web view,
                        // as does the branch below for content with no such parameter.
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
     * 获取语言字典
     */
    private void getLanguageDictionary() {
        String param = null;
        // The null parameter is handed to the service call as is; the reply comes back on mHandler
        // under WHAT_LANGUAGE.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetLanguageDictionary", param, mHandler, WHAT_LANGUAGE);
    }

    /**
     * 解释语言字典
     *
     * @param sourceData
     */
    private void parseLanguageDictionary(String sourceData) {
        try {
            JSONArray jsonArray = new JSONArray(sourceData);
            // Scans every entry and keeps the value of the last one whose key is 直播; if there is
            // none, mStrTibetan keeps its earlier value.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("key").equals("直播")) {
                    mStrTibetan = jsonArray.getJSONObject(i).getString("value");
                }
            }
            // The dictionary is cached before the switch, so later toggles and Tibetan-mode
            // reloads read it from storage and skip the network.
            mDataLoader.saveFileData("language_cache", sourceData);
            // The button shows the language it will switch to, so the label 汉语 means Tibetan is
            // active and the click selects Chinese; any other label selects Tibetan.
            if (mBtnChangeLanguage.getText().toString().equals("汉语")) {
                mApplication.setTibetan(false);
            } else {
                mApplication.setTibetan(true);
            }
            changeLanguage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void changeLanguage() {
        // Reads the flag just set in the application, which is also what later home loads check to
        // decide whether to pick up the Tibetan title.
        if (mApplication.isTibetan()) {
            changeTibetan(mUserDataLanguage);
        } else {
            changeChinese();
        }
    }


    /**
     * 切换藏文
     */
    private void changeTibetan(String sourceData) {
        ((MainActivity) getActivity()).changeTibetan((MainActivity) getActivity(), sourceData);
        mBtnChangeLanguage.setText("汉语");
        // The button is then set to the Chinese label and font, while the title switches to the
        // Tibetan text and font loaded from assets.
        mBtnChangeLanguage.setTypeface(mTfChinese);
        mTvTitle.setText(mStrTibetan);
        mTvTitle.setTypeface(mTfTibetan);
    }


    /**
     * 切换中文
     */
    private void changeChinese() {
        ((MainActivity) getActivity()).changeChinese();
        // The button gets a non-Chinese label and the Tibetan font; since that label is not 汉语,
        // the next click selects Tibetan again.
        mBtnChangeLanguage.setText("བོད་ཡིག");
        mBtnChangeLanguage.setTypeface(mTfTibetan);
        mTvTitle.setText("直播");
        mTvTitle.setTypeface(mTfChinese);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            switch (msg.what) {
                case WHAT_CATEGORY_NEWS: {
                    // A pull-to-refresh reply stops the spinner and empties the lists before the
                    // new data is parsed, so old rows are not left behind.
                    if (mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                        clearData();
                    }
                    String sourceData = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", sourceData);
                    // The literal "error" marks a failed call; the handler returns early, so no
                    // parsing happens and the cache is left untouched.
                    if (sourceData.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        return;
                    }
                    try {
                        Log.e("TAG", sourceData);
                        JSONObject jsonObject = new JSONObject(sourceData);
                        // Status 0 marks success; UserData is JSON in string form and is parsed
                        // again into an object.
                        if (jsonObject.getInt("Status") == 0) {
                            String userData = jsonObject.getString("UserData");
                            JSONObject dataJson = new JSONObject(userData);
                            String imageChangeList = dataJson.getJSONObject("PosterList").getString("ImageChangeList");
                            Log.d("TAG", imageChangeList);
                            // getString returns the text "null" for a JSON null, so that value is
                            // excluded along with an empty string before the banner is rebuilt.
                            if (imageChangeList != null && !imageChangeList.equals("") && !imageChangeList.equals("null")) {
                                mPosterBannerList = LoadDataToBeanUtil.loadDataToPosterList(imageChangeList);
                                mPosterImageList = LoadDataToBeanUtil.loadDataToPosterList(imageChangeList);
                                banner.initView(mPosterImageList);

                                // Example: the first reply finds 0, starts the carousel on a 2000
                                // ms interval and sets 1; later refreshes rebuild the banner
                                // images but do not start scrolling a second time.
                                if (mFristCarousel == 0) {
                                    //第一次启动轮播
                                    banner.isAutoScroll(true, 2000);
                                    mFristCarousel++;
                                }
                            }
                            // Receives the UserData text, not the whole reply, which is the same
                            // shape that parseChildCategoryByCatId later saves as live_cache.
                            parseChildCategoryByCatId(userData);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;

                case WHAT_LANGUAGE: {
                    String sourceData = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", sourceData);
                    if (sourceData.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(sourceData);
                        if (jsonObject.getInt("Status") == 0) {
                            mUserDataLanguage = jsonObject.getString("UserData");
                            // Saves the fetched dictionary in mUserDataLanguage before parsing,
                            // because changeTibetan passes that field on to MainActivity.
                            parseLanguageDictionary(mUserDataLanguage);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;

                case WHAT_MORE: {
                    // The flag is cleared first because this reply ends the pending request
                    // whatever its result.
                    isLoadMore = false;
                    String sourceData = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", sourceData);
                    if (sourceData.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        // Every failure path in this case calls restoreLoadMore, so the page
                        // number rolls back and the button can be pressed again.
                        restoreLoadMore();
                        return;
                    }
                    try {
                        Log.e("TAG", sourceData);
                        JSONObject jsonObject = new JSONObject(sourceData);
                        if (jsonObject.getInt("Status") == 0) {
                            // Passes the whole reply object, not just UserData, because
                            // parseChildCategory reads UserData itself.
                            String userData = jsonObject.toString();
                            parseChildCategory(userData);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            restoreLoadMore();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreLoadMore();
                    }
                }
                break;

                // Message code 101 is handled like a network failure: the pending page is rolled
                // back only if a load-more was outstanding, and a running refresh spinner is
                // stopped.
                case 101: {
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    if (isLoadMore) {
                        isLoadMore = false;
                        restoreLoadMore();
                    }
                    if (mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                    }
                }
                break;
            }
        }

    };

    /**
     * 获取二级目录的数据
     *
     * @param cateId   目录ID
     * @param pageSize 每页显示条数
     */
    private void getChildCategoryByRootCateId(String cateId, int pageSize) {
        // Example: for cateId CatLive and pageSize 10 this produces {parentCatString:"CatLive",
        // pageCount:"10"}; the reply comes back under WHAT_CATEGORY_NEWS.
        String param = String.format("{parentCatString:\"%1$s\", pageCount:\"%2$d\"}", cateId, pageSize);
        GlobalSet.getNomalWcfData("LiveBusiness", "GetLiveHome", param, mHandler, WHAT_CATEGORY_NEWS);
    }


    /**
     * 获取内容列表-----------------------------------------------------------------------------------------------------------
     *
     * @param curPage  当前页数
     * @param pageSize 每页显示条数
     */
    private void getContentListByChildCateId(int curPage, int pageSize) {
        // Example: page 2 with size 10 produces {PageIndex:"2", PageSize:"10"}; the reply comes
        // back under WHAT_MORE.
        String param = String.format("{PageIndex:\"%1$d\", PageSize:\"%2$d\"}", curPage, pageSize);
        GlobalSet.getNomalWcfData("LiveBusiness", "GetLiveBackList", param, mHandler, WHAT_MORE);
    }

    /**
     * 解析二级目录的数据
     *
     * @param sourceData
     */
    private void parseChildCategoryByCatId(String sourceData) {
        try {
            //获取正在直播的json数据
            JSONObject object = new JSONObject(sourceData);
            JSONArray after = object.getJSONArray("LiveTvRadioList");
            //获取直播回顾的json数据
            JSONArray before = new JSONObject(sourceData).getJSONArray("LiveBackList");
            if (CommonFuncUtil.isEmpty(sourceData)) {
                return;
            }
            //设置正在直播数据
            posterList = new ArrayList<>();
            // Inside each entry, getString/getInt/getBoolean fields are required and a missing one
            // aborts the whole parse, while optString fields fall back to an empty string.
            for (int i = 0; i < after.length(); i++) {
                JSONObject afterLive = after.getJSONObject(i);
                LiveGridBean liveBean = new LiveGridBean();
                liveBean.setId(afterLive.getInt("id"));
                liveBean.setCatId(afterLive.getInt("catid"));
                liveBean.setTitle(afterLive.getString("title"));
                liveBean.setDescription(afterLive.optString("description"));

                liveBean.setInPutTime(afterLive.getInt("inputtime"));
                liveBean.setContent(afterLive.optString("content"));
                liveBean.setIconUrl(afterLive.getString("thumb"));

                liveBean.setTotal(afterLive.getInt("total"));
                liveBean.setListOrder(afterLive.getInt("listorder"));
                liveBean.setUpDateTime(afterLive.getInt("updatetime"));

                liveBean.setMadeName(afterLive.getString("modelname"));
                liveBean.setTimesPan(afterLive.getString("timespan"));
                liveBean.setUserName(afterLive.getString("username"));

                liveBean.setTag(afterLive.getString("tag"));
                liveBean.setContentId(afterLive.getInt("contentid"));
                liveBean.setPictureurls(afterLive.optString("pictureurls"));

                liveBean.setPicturelist(afterLive.getString("picturelist"));
                liveBean.setLiveUrl(afterLive.getString("vurl"));
                liveBean.setViews(afterLive.getInt("views"));

                liveBean.setCopyFrom(afterLive.getString("copyfrom"));
                liveBean.setTibet(afterLive.getBoolean("istibet"));
                liveBean.setLiveStatus(afterLive.getInt("livestatus"));

                liveBean.setLiveId(afterLive.optString("liveid"));
                liveBean.setFlowId(afterLive.getInt("flow_id"));
                liveBean.setPlayType(afterLive.getString("playtype"));

                posterList.add(liveBean);
            }
            //设置直播回顾数据
            replayListMore = new ArrayList<>();
            for (int i = 0; i < before.length(); i++) {
                JSONObject beforeLive = before.getJSONObject(i);
                LiveReplayBean replayBean = new LiveReplayBean();
                replayBean.setId(beforeLive.getInt("id"));
                replayBean.setCatId(beforeLive.getInt("catid"));
                replayBean.setTitle(beforeLive.getString("title"));
                replayBean.setDescription(beforeLive.optString("description"));

                replayBean.setInPutTime(beforeLive.getInt("inputtime"));
                replayBean.setContent(beforeLive.optString("content"));
                replayBean.setIconUrl(beforeLive.getString("thumb"));

                replayBean.setTotal(beforeLive.getInt("total"));
                replayBean.setListOrder(beforeLive.getInt("listorder"));
                replayBean.setUpDateTime(beforeLive.getInt("updatetime"));

                replayBean.setMadeName(beforeLive.getString("modelname"));
                replayBean.setTimesPan(beforeLive.getString("timespan"));
                replayBean.setUserName(beforeLive.getString("username"));

                replayBean.setTag(beforeLive.getString("tag"));
                replayBean.setContentId(beforeLive.getInt("contentid"));
                replayBean.setPictureurls(beforeLive.optString("pictureurls"));

                replayBean.setPicturelist(beforeLive.getString("picturelist"));
                replayBean.setLiveUrl(beforeLive.getString("vurl"));
                replayBean.setViews(beforeLive.getInt("views"));

                replayBean.setCopyFrom(beforeLive.getString("copyfrom"));
                replayBean.setTibet(beforeLive.getBoolean("istibet"));
                replayBean.setLiveStatus(beforeLive.getInt("livestatus"));

                replayBean.setLiveId(beforeLive.optString("liveid"));
                replayBean.setFlowId(beforeLive.getInt("flow_id"));
                replayBean.setPlayType(beforeLive.getString("playtype"));

                replayListMore.add(replayBean);
            }

            Log.e("TAG", posterList.toString());
            //返回满10条时才显示加载更多
            if (replayListMore.size() == 10) {
                addView(liveReplayList, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            } else {
                liveReplayList.removeFooterView(mVFooter);
            }

            // Refills the shared list in place rather than replacing it, and resets the page
            // counter so load-more resumes at page 2.
            replayList.clear();
            mCurPage = 1;
            replayList.addAll(replayListMore);
            // Both adapters are built anew for each full load, so parseChildCategory appends
            // through the replayAdapter made here.
            liveGridAdapter = new LiveGridAdapter(getActivity(), posterList);
            replayAdapter = new LiveReplayAdapter(getActivity(), replayList);
            liveReplayList.setAdapter(replayAdapter);
            grid.setAdapter(liveGridAdapter);

            // The go-to-top icon appears only past 10 rows; a first page of 10 keeps it hidden,
            // and adding a second page of 10 makes 20 and shows it.
            if (replayList.size() > 10) {
                backTop.setVisibility(View.VISIBLE);
            } else {
                backTop.setVisibility(View.GONE);
            }

            initData();
            // 如果是藏语，则把翻译所需要的词组单独取出来
            if (mApplication.isTibetan()) {
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
                if (mUserDataLanguage != null && !mUserDataLanguage.equals("")) {
                    getTibetanList(mUserDataLanguage);
                }
            }
            // Saved last, only after every entry has parsed, so live_cache always holds a payload
            // this method can read; an offline start re-saves the same text.
            mDataLoader.saveFileData("live_cache", sourceData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initData() {
    }

    /**
     * 解析更多的数据-----------------------------------------------------------------------------------------------------------
     *
     * @param sourceData
     */
    private void parseChildCategory(String sourceData) {

        try {
            JSONObject jsonObject = new JSONObject(sourceData);
            String userData1 = jsonObject.getString("UserData");
            // UserData here is a JSON array of replay entries, the same fields as LiveBackList in
            // the home payload.
            JSONArray array = new JSONArray(userData1);
            replayListMore.clear();
            replayListMore = new ArrayList<>();
            // Each entry needs the same required fields as the home parser; one missing field
            // throws and the catch block rolls the page back.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                LiveReplayBean replayBean = new LiveReplayBean();

                replayBean.setId(object.getInt("id"));
                replayBean.setCatId(object.getInt("catid"));
                replayBean.setTitle(object.getString("title"));
                replayBean.setDescription(object.optString("description"));

                replayBean.setInPutTime(object.getInt("inputtime"));
                replayBean.setContent(object.optString("content"));
                replayBean.setIconUrl(object.getString("thumb"));

                replayBean.setTotal(object.getInt("total"));
                replayBean.setListOrder(object.getInt("listorder"));
                replayBean.setUpDateTime(object.getInt("updatetime"));

                replayBean.setMadeName(object.getString("modelname"));
                replayBean.setTimesPan(object.getString("timespan"));
                replayBean.setUserName(object.getString("username"));

                replayBean.setTag(object.getString("tag"));
                replayBean.setContentId(object.getInt("contentid"));
                replayBean.setPictureurls(object.optString("pictureurls"));

                replayBean.setPicturelist(object.getString("picturelist"));
                replayBean.setLiveUrl(object.getString("vurl"));
                replayBean.setViews(object.getInt("views"));

                replayBean.setCopyFrom(object.getString("copyfrom"));
                replayBean.setTibet(object.getBoolean("istibet"));
                replayBean.setLiveStatus(object.getInt("livestatus"));

                replayBean.setLiveId(object.optString("liveid"));
                replayBean.setFlowId(object.getInt("flow_id"));
                replayBean.setPlayType(object.getString("playtype"));

                replayListMore.add(replayBean);
            }
            // The footer is kept only when this page also came back full; a short page removes it,
            // ending paging.
            if (replayListMore.size() == 10) {
                addView(liveReplayList, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            } else {
                liveReplayList.removeFooterView(mVFooter);
            }
            // Appends to the list bound to replayAdapter and notifies it; this works because the
            // footer, and with it the load-more button, is attached only by a parse that has
            // already created that adapter.
            replayList.addAll(replayListMore);
            replayAdapter.notifyDataSetChanged();
            if (replayList.size() > 10) {
                backTop.setVisibility(View.VISIBLE);
            } else {
                backTop.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            restoreLoadMore();
        }
    }

    private void restoreLoadMore() {
        // Steps the page counter back once, undoing the increment made by the click, so retrying
        // requests the same page again.
        mCurPage--;
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }


    /**
     * 清除列表数据
     */
    private void clearData() {
        // Null checks cover a refresh that happens before any load has created the lists or
        // adapters.
        if (posterList != null) {
            posterList.clear();
        }
        if (replayList != null) {
            replayList.clear();
        }
        // Adapters must be told when their lists are cleared, or the list view would still show
        // stale rows.
        if (replayAdapter != null) {
            replayAdapter.notifyDataSetChanged();
        }
        if (liveGridAdapter != null) {
            liveGridAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 获取藏文翻译
     */
    private void getTibetanList(String sourceData) {
        try {
            // Scans the dictionary like parseLanguageDictionary, keeping the last value for the
            // key 直播, but does not save it or change any view.
            mTibetanList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(sourceData);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("key").equals("直播")) {
                    mStrTibetan = jsonArray.getJSONObject(i).getString("value");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addView(ListView listView, View view) {

        // Home loads and page loads both call this repeatedly; the footer-count check keeps it to
        // one footer, e.g. a second full page finds one footer already present and adds nothing.
        if (listView.getFooterViewsCount() == 0 && view != null) {

            listView.addFooterView(view);

        }
    }

}
