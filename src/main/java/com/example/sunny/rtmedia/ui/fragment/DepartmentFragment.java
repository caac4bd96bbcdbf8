/*
 * Builds the government-affairs screen: a grid of departments above a paged news list, plus a
 * language toggle and a QR scan entry. Loading is a chain of server requests whose replies all
 * come back through mHandler and are told apart by the WHAT_ codes. The root category reply
 * (WHAT_GET_CAT) goes to parsecat, which requests departments (WHAT_CATEGORY_NEWS).
 * parseChildCategory then binds the grid and requests page 1 of the first department's news
 * (WHAT_CATEGORY), and WHAT_NEXT_PAGE replies append further pages. The list fields, mCurPage,
 * departID and isLoadMore are shared between these click handlers and reply handlers. All of them
 * run on the main thread.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.DepartGridAdapter;
import com.example.sunny.rtmedia.adapter.NewsListAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.CategoryBean;
import com.example.sunny.rtmedia.bean.DepartmentBean;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.bean.PictureUrlBean;
import com.example.sunny.rtmedia.ui.activity.LoginActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.ui.activity.PersonalActivity;
import com.example.sunny.rtmedia.ui.activity.WebviewActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.NetUtils;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.IconView;
import com.example.sunny.rtmedia.widget.MyGridView;
import com.example.sunny.rtmedia.widget.RefreshLayout;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 政务fragment
 *
 */
public class DepartmentFragment extends Fragment {
    /**
     * Adapter for the department grid; it is rebuilt each time the grid switches between the full
     * and the three-item list.
     */
    private DepartGridAdapter departAdapter;
    /**
     * Every department from the last department reply, in server order; the grid shows this list
     * when expanded.
     */
    private ArrayList<DepartmentBean> departList;
    /**
     * First three departments only, filled only when the server returns more than three; the grid
     * shows this list when collapsed.
     */
    private ArrayList<DepartmentBean> departlist;
    /**
     * News items currently shown in the list; index i is list position i + 1 because the
     * department header sits at position 0.
     */
    private ArrayList<NewsBean> newsArray;
    /**
     * The list currently bound to the grid. It is the same object as departList or departlist, not
     * a copy, so clearing it also empties that list.
     */
    private ArrayList<DepartmentBean> allDepartList;
    /**
     * Items parsed from the latest page reply, later appended to newsArray; its size decides
     * whether the load-more footer stays.
     */
    private ArrayList<NewsBean> nextNewsArray;
    /**
     * Created once per department's first page; parseChildNextPage only notifies it, so a first
     * page must have loaded before a next page can be appended.
     */
    private NewsListAdapter newsListAdapter;
    /**
     * Pull-to-refresh container; while its spinner is on, each news or department reply stops it
     * and clears all cached lists before parsing.
     */
    private RefreshLayout refreshLayout;
    /**
     * True from a load-more click until its reply, or a 101 message, arrives, so a 101 message
     * rolls back the page counter only while a load is pending.
     */
    private boolean isLoadMore = false;
    /**
     * News list; its first row is the department header added in init and its last row may be the
     * load-more footer.
     */
    private ListView newsList;
    // 回到顶部
    private IconView backTop;
    /**
     * Department grid inside the list header; item positions map directly into allDepartList.
     */
    private MyGridView grid;
    /**
     * Expand/collapse toggle, visible only when there are more than three departments.
     */
    private ImageButton more;
    // 加载更多footer
    private View mVFooter;
    /* 扫描请求码 */
    private static final int REQUEST_CODE_SCAN = 1;
    /* 扫描 */
    private ImageButton scan;
    /**
     * Opens PersonalActivity when tapped.
     */
    private IconView mIconPersonal;
    /* 判断是视图折叠还是伸开 */
    private boolean mIsShrink = true;
    /* 加载更多button */
    private Button mBtnMoreData;
    /* 当前加载的第几页数据 */
    private int mCurPage = 1;
    /**
     * 当前选中部门的ID
     */
    private int departID = 0;
    // 获取部门列表(GetOfficeDepartment)
    public static final int WHAT_CATEGORY_NEWS = 1;
    // 根据子分类获取文章列表(GetContentListByChildCateId)
    public static final int WHAT_CATEGORY = 2;
    /**
     * Reply code for a later news page; it uses the same server call as WHAT_CATEGORY, but the
     * handler appends instead of replacing.
     */
    public static final int WHAT_NEXT_PAGE = 3;
    /**
     * Child categories of the government root category; only the first entry's ID is used, to
     * request the department list.
     */
    private List<CategoryBean> mCatList;
    /**
     * ID of that first child category, passed to getContent.
     */
    private int catId;
    // 根据rootCateId获取子分类(GetChildCategoryByRootCateId)
    public static final int WHAT_GET_CAT = 4;
    // 获得语言字典
    public static final int WHAT_LANGUAGE = 5;
    // 语言字典数据
    private String mUserDataLanguage;
    // 改变语言按钮
    private Button mBtnChangeLanguage;
    /**
     * Page title; it shows Chinese text in mTfChinese or the dictionary's value for key 政务 in
     * mTfTibetan.
     */
    private TextView mTvTitle;
    /**
     * Application object holding the login state, user ID and current language flag.
     */
    private RTApplication mApplication;
    // From file cache
    private DataLoader mDataLoader;
    // 政务(藏语)
    private String mStrTibetan;
    /**
     * Tibetan font loaded from assets/fonts/himalaya.ttf in init.
     */
    private Typeface mTfTibetan;
    /**
     * The title's original typeface, captured in init before any language switch changes it.
     */
    private Typeface mTfChinese;
    // 当前分类名
    private String catName;
    // 当前分类类型
    private String catType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Inflates the layout, binds the views, starts the request chain with the root-category call,
     * and then wires the listeners in init.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_department, null);
        newsList = (ListView) v.findViewById(R.id.list_item);
        refreshLayout = (RefreshLayout) v.findViewById(R.id.refreshContainer);
        backTop = (IconView) v.findViewById(R.id.iconGoTop);
        mTvTitle = (TextView) v.findViewById(R.id.tvTitle);
        mBtnChangeLanguage = (Button) v.findViewById(R.id.btnChangeLanguage);
        scan = (ImageButton) v.findViewById(R.id.scan);
        mIconPersonal = (IconView) v.findViewById(R.id.iconPersonal);
        // The host activity's application must be an RTApplication, otherwise this cast throws.
        mApplication = (RTApplication) getActivity().getApplication();
        mDataLoader = DataLoader.getInstance(getActivity());
        // First link of the loading chain: asks for the children of root "CatGov" with page size
        // 10 and 364x256 pictures. The reply lands in mHandler under WHAT_GET_CAT and is parsed by
        // parsecat.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetChildCategoryByRootCateId",
                String.format("{parentCatString:\"%1$s\", pageCount:\"%2$d\",picWidth:\"%3$d\",picHeight:\"%4$d\"}",
                        "CatGov", 10, 364, 256), mHandler,
                WHAT_GET_CAT);

        init();
        return v;
    }

    /**
     * Sets fonts, adds the department header and load-more footer, and installs every click,
     * refresh and scan listener; it expects the views from onCreateView to be bound already.
     */
    public void init() {
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/himalaya.ttf");
        mBtnChangeLanguage.setTypeface(type);

        // Must run before any language switch, because changeChinese restores this typeface onto
        // the title.
        mTfChinese = mTvTitle.getTypeface();
        mTfTibetan = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/himalaya.ttf");

        // -----------------顶部部门内容---------------
        View view1 = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_department_head, null);
        // ---顶部布局---
        grid = (MyGridView) view1.findViewById(R.id.grid_depart);
        more = (ImageButton) view1.findViewById(R.id.more);
        // 添加部门
        newsList.addHeaderView(view1);
        // ---绑定数据，部门点击事件---
        // 点击部门选项，重新绑定数据
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                try {
                    // allDepartList is the list bound to the grid, so a tapped position indexes it
                    // directly in both the collapsed and the expanded state.
                    departID = allDepartList.get(position).getCatId();
                    // Choosing a department restarts paging, so a later load-more asks for page 2
                    // of this department.
                    mCurPage = 1;
                    getContentListByChildCateId(allDepartList.get(position)
                                    .getCatId(), 1,
                            10);
                } catch (Exception e) {
                    e.printStackTrace();
                    refreshLayout.setRefreshing(true);
                }
            }

        });
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mIsShrink tracks the grid state: true means only three departments are shown, so
                // the tap expands; otherwise it collapses.
                if (newsList != null) {
                    if (mIsShrink) {
                        expand();
                    } else {
                        collapse();
                    }
                }
            }
        });

        // 加载更多footer
        mVFooter = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_lv_news_footer, null);
        mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);
        mBtnMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is raised before the request so a 101 message arriving meanwhile can
                // undo the page increment.
                isLoadMore = true;
                int catId = departID;
                // Pages are 1-based and the counter is advanced before sending. For example, after
                // page 1 a tap requests page 2; if that fails, restoreLoadMore sets the counter
                // back to 1.
                ++mCurPage;
                getContentListNextPage(catId, mCurPage,
                        10);
                // The button is disabled until the reply arrives, so repeated taps cannot request
                // the same page twice.
                mBtnMoreData.setText("正在加载，请稍后...");
                mBtnMoreData.setEnabled(false);
            }
        });

        // ---列表点击事件---
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 减去顶部部门header
                if (newsArray == null || position < 1 || position > newsArray.size()) {
                    return;
                }
                // A user ID of 0 is passed on as -9; otherwise the logged-in user's ID is used.
                CommonFuncUtil.goDetailPages2(
                        newsArray.get(position - 1).getThumb(),
                        newsArray.get(position - 1).getModelName(), "",
                        newsArray.get(position - 1).getCatID(), newsArray.get(position - 1).getId(),
                        mApplication.getUserID() == 0 ? -9 : mApplication.getUserID()
                        , 0, getActivity(), false);
            }
        });

        // ---返回TOP----
        backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header, so this scrolls back to the department grid.
                newsList.smoothScrollToPosition(0);
            }
        });

        // 刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The runnable re-runs the whole chain from the root category and resets the view
                // state; the spinner stays on until the department reply stops it.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        GlobalSet.getNomalWcfData("CategoryBusiness", "GetChildCategoryByRootCateId",
                                String.format("{parentCatString:\"%1$s\", pageCount:\"%2$d\",picWidth:\"%3$d\",picHeight:\"%4$d\"}",
                                        "CatGov", 10, 364, 256), mHandler, WHAT_GET_CAT);
                        // Clearing runs right after the request is sent; the reply is handled
                        // later through mHandler, so it cannot arrive before this line.
                        clearData();
                        mCurPage = 1;
                        // The arrow and mIsShrink go back to the collapsed state because
                        // parseChildCategory binds the three-item list again when the new
                        // departments arrive.
                        more.setImageDrawable(getResources().getDrawable(
                                R.drawable.down_arrow_2));
                        mIsShrink = true;
                    }
                });
            }
        });

        mIconPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFuncUtil.goNextActivityWithNoArgs(getActivity(), PersonalActivity.class,
                        false);
            }
        });

        // Starts the zxing scanner with bottom bar, beep, vibration, album and flashlight enabled;
        // the result comes back in onActivityResult under REQUEST_CODE_SCAN.
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        CaptureActivity.class);
                /*ZxingConfig是配置类
                 *可以设置是否显示底部布局，闪光灯，相册，
                 * 是否播放提示音  震动
                 * */
                ZxingConfig config = new ZxingConfig();

                /*设置在扫描结果页面是否显示底部布局*/
                config.setShowbottomLayout(true);

                //设置扫描成功后是否需要提示音
                config.setPlayBeep(true);

                //设置扫描成功后是否需要震动
                config.setShake(true);

                /*显示相册按钮*/
                config.setShowAlbum(true);

                /*设置显示开关灯按钮*/
                config.setShowFlashLight(true);

                // The scanner reads its settings from the "zxingConfig" extra.
                intent.putExtra("zxingConfig", config);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });

        // The language dictionary comes from the "language_cache" file when it holds text;
        // otherwise from the server when a network is available; otherwise a toast asks the user
        // to connect.
        mBtnChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载本地数据
                mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(
                        mDataLoader, "language_cache");

                if (mUserDataLanguage != null
                        && !mUserDataLanguage.equals("")) {

                    // 解析Json并保存到SD卡缓存
                    parseLanguageDictionary(mUserDataLanguage);

                } else {
                    if (NetUtils.checkNetworkInfo(getActivity())) {
                        // 无数据则请求服务器
                        getLanguageDictionary();
                    } else {
                        CommonFuncUtil.getToast(getActivity(),
                                "当前无网络，请联网后再试");
                    }
                }
            }
        });

    }

    // 请求语言字典
    private void getLanguageDictionary() {
        // The dictionary call takes no parameters; the reply arrives as WHAT_LANGUAGE.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetLanguageDictionary", null, mHandler,
                WHAT_LANGUAGE);
    }

    // 请求顶部部门列表
    private void getContent(int catId) {
        // Requests the departments under a category; the reply arrives as WHAT_CATEGORY_NEWS and
        // goes to parseChildCategory.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetOfficeDepartment",
                String.format("{catID:\"%1$d\"}", catId),
                mHandler, WHAT_CATEGORY_NEWS);
    }

    // 请求新闻列表
    private void getContentListByChildCateId(int catId, int pageIndex,
                                             int pageCount) {
        // Requests one page of a department's news with 364x256 pictures; the WHAT_CATEGORY reply
        // replaces the whole list.
        GlobalSet.getNomalWcfData(
                "CategoryBusiness", "GetContentListByChildCateId",
                String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",picWidth:\"%4$d\",picHeight:\"%5$d\"}",
                        catId, pageIndex, pageCount, 364,
                        256), mHandler,
                WHAT_CATEGORY);
    }

    // 请求新闻下一页列表方法
    private void getContentListNextPage(int catId, int pageIndex,
                                        int pageCount) {
        // Same server call and parameters as getContentListByChildCateId; only the WHAT_NEXT_PAGE
        // code differs, which makes the handler append rather than replace.
        GlobalSet.getNomalWcfData(
                "CategoryBusiness", "GetContentListByChildCateId",
                String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",picWidth:\"%4$d\",picHeight:\"%5$d\"}",
                        catId, pageIndex, pageCount, 364,
                        256), mHandler,
                WHAT_NEXT_PAGE);
    }

    /**
     * Single receiver for all server replies. Each reply carries its text under "wcf_result": the
     * literal "error" means the request failed, and otherwise it is JSON whose Status 0 marks
     * success with the payload in UserData.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            // Each branch checks "error", then Status, then hands UserData to its parser; JSON
            // failures are only printed and leave the current lists as they are.
            switch (msg.what) {
                //获取顶部部门数据
                case WHAT_CATEGORY_NEWS:
                    String strGov = "";
                    // A reply during pull-to-refresh stops the spinner and drops all old
                    // department and news data before the new data is parsed.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                        // 清空数据
                        clearData();
                    }
                    strGov = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", strGov);
                    if (strGov.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        return;
                    }
                    try {
                        JSONObject js = new JSONObject(strGov);
                        // Any Status other than 0 shows the network error toast and leaves the
                        // grid unchanged.
                        if (js.getInt("Status") == 0) {
                            // 获取json串，并序列化成list,为底部分类文章列表加载准备数据
                            String catnewslist = js.getString("UserData");
                            parseChildCategory(catnewslist);
                        } else {
                            // 请求异常
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                //获取底部新闻数据
                case WHAT_CATEGORY:
                    String strCategory = "";
                    String strCategorynews = "";
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                        // 清空数据
                        clearData();
                    }
                    strCategory = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", strCategory);
                    if (strCategory.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        return;
                    }
                    try {
                        JSONObject js = new JSONObject(strCategory);
                        if (js.getInt("Status") == 0) {

                            // 获取json串
                            strCategorynews = js.getString("UserData");
                            // 解析底部文章列表到界面
                            parseChildCategoryByCatId(strCategorynews);

                        } else {
                            // 请求异常
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case WHAT_NEXT_PAGE:
                    // Cleared on every next-page reply, so a 101 message arriving afterwards no
                    // longer rolls back the page counter.
                    isLoadMore = false;
                    String strCategory2 = "";
                    String strCategorynews2 = "";
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                        // 清空数据
                        clearData();
                    }
                    strCategory2 = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", strCategory2);
                    if (strCategory2.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        // A failed next page sets mCurPage back and re-enables the footer button
                        // so the same page can be requested again.
                        restoreLoadMore();
                        return;
                    }
                    try {
                        JSONObject js = new JSONObject(strCategory2);
                        if (js.getInt("Status") == 0) {
                            // 获取json串
                            strCategorynews2 = js.getString("UserData");
                            // 解析底部文章列表到界面
                            parseChildNextPage(strCategorynews2);

                        } else {
                            // 请求异常
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            // A non-zero Status gets the same rollback as a transport error.
                            restoreLoadMore();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreLoadMore();
                    }
                    break;
                case WHAT_LANGUAGE:
                    if (msg.what == WHAT_LANGUAGE) {
                        // 语言字典
                        String strLanguage = msg.getData().getString(
                                "wcf_result");
                        Log.d("ICS_DEBUG", strLanguage);
                        // 请求异常
                        if(strLanguage.equals("error")) {
                            Log.e("ERR_INFO","SERVER_ERR");
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        } else{
                            try {
                                // On success the dictionary is kept in mUserDataLanguage, which
                                // changeTibetan later hands to MainActivity.
                                JSONObject jstemp = new JSONObject(strLanguage);
                                if (jstemp.getInt("Status") == 0) {
                                    // 语言字典数据
                                    mUserDataLanguage = jstemp
                                            .getString("UserData");
                                    // 解析语言字典
                                    parseLanguageDictionary(mUserDataLanguage);
                                } else {
                                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    break;

                //获得部门信息的数据
                case WHAT_GET_CAT:
                    // This branch does not stop the refresh spinner; it stays on until the
                    // department reply (WHAT_CATEGORY_NEWS) arrives further down the chain.
                    String strCats = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", strCats);
                    // 请求异常
                    if(strCats.equals("error")) {
                        Log.e("ERR_INFO","SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        return;
                    }
                    try {
                        JSONObject jstemp = new JSONObject(strCats);
                        if (jstemp.getInt("Status") == 0) {

                            // 获取json串
                            String catnewslist = jstemp.getString("UserData");

                            // parsecat clears the current lists and continues the chain by
                            // requesting departments for the first child category.
                            parsecat(catnewslist);

                        } else {
                            // 请求异常
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                // While a load-more is pending, message 101 rolls it back exactly like a failed
                // page; otherwise it is ignored.
                case 101:
                    if (isLoadMore) {
                        isLoadMore = false;
                        restoreLoadMore();
                    }
                    break;
            }
        }
    };

    /**
     * Rebuilds the department lists from a JSON array of departments, binds the collapsed grid,
     * selects the first department and requests its first news page.
     */
    public void parseChildCategory(String json) {
        try {
            if (allDepartList != null) {
                allDepartList.clear();
            }
            if (departlist != null) {
                departlist.clear();
            }
            if (departList != null) {
                departList.clear();
            }
            // Fresh lists replace the old ones, so adapters built on the previous lists no longer
            // see these.
            departList = new ArrayList<DepartmentBean>();
            departlist = new ArrayList<DepartmentBean>();
            allDepartList = new ArrayList<DepartmentBean>();
            // json串转化成list集合
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject js = array.getJSONObject(i);
                DepartmentBean department = new DepartmentBean();
                department.setCatId(js.getInt("CatID"));
                department.setCatName(js.getString("CatName"));
                department.setCatType(js.optString("CatType"));
                department.setOutUrl(js.getBoolean("IsOutUrl"));
                department.setOutUrl(js.optString("OutUrl"));
                department.setImageUrl(js.getString("CatImg"));
                departList.add(department);
            }

            // 折叠时只显示前3个部门
            if (array.length() > 3) {
                for (int i = 0; i < 3; i++) {
                    JSONObject js = array.getJSONObject(i);

                    DepartmentBean department = new DepartmentBean();
                    department.setCatId(js.getInt("CatID"));
                    department.setCatName(js.getString("CatName"));
                    department.setCatType(js.optString("CatType"));
                    department.setOutUrl(js.getBoolean("IsOutUrl"));
                    department.setOutUrl(js.optString("OutUrl"));
                    department.setImageUrl(js.getString("CatImg"));
                    departlist.add(department);
                }
                more.setVisibility(View.VISIBLE);
            } else {
                more.setVisibility(View.GONE);
            }
            // The grid starts collapsed, which matches mIsShrink being true after a refresh.
            if (array.length() > 3) {
                allDepartList = departlist;
            } else {
                allDepartList = departList;
            }
            departAdapter = new DepartGridAdapter(getActivity(),
                    allDepartList);
            grid.setAdapter(departAdapter);

            // An empty department array makes get(0) throw; the catch below only logs it, so no
            // news request is made and the grid stays empty.
            departID = allDepartList.get(0).getCatId();
            getContentListByChildCateId(allDepartList.get(0).getCatId(), 1,
                    10);
        } catch (Exception e) {
            Log.e("TAG1", "第一个array");
            e.printStackTrace();
        }
    }

    /**
     * Replaces the news list with page 1 of the selected department: it parses ContentList,
     * decides on the footer, and binds a new adapter.
     */
    public void parseChildCategoryByCatId(String json) {
        try {
            if (newsArray != null) {
                newsArray.clear();
            }
            if (nextNewsArray != null) {
                nextNewsArray.clear();
            }
            nextNewsArray = new ArrayList<NewsBean>();
            newsArray = new ArrayList<NewsBean>();
            JSONObject jstemp = new JSONObject(json);
            String catnewlist = jstemp.getString("ContentList");
            JSONArray jsarray = new JSONArray(catnewlist);
            for (int i = 0; i < jsarray.length(); i++) {
                JSONObject js2 = new JSONObject(jsarray.getString(i));
                NewsBean newsBean = new NewsBean();
                newsBean.setId(js2.getInt("id"));
                newsBean.setCatID(js2.getInt("catid"));
                newsBean.setTitle(js2.getString("title"));
                newsBean.setDescription(js2.getString("description"));
                newsBean.setTag(js2.getString("tag"));
                newsBean.setUserName(js2.getString("username"));
                newsBean.setInputtime(js2.getString("inputtime"));
                newsBean.setContent(js2.getString("content"));
                // thumb and picturelist are optional; the other fields are read with getString or
                // getInt, so one missing field throws and the catch below leaves the list
                // unfilled.
                if (js2.has("thumb")) {
                    newsBean.setThumb(js2.getString("thumb"));
                }
                newsBean.setTotal(js2.getString("total"));
                newsBean.setViews(js2.getString("views"));
                newsBean.setModelName(js2.getString("modelname"));
                newsBean.setTimeSpan(js2.getString("timespan"));
                newsBean.setCopyFrom(js2.getString("copyfrom"));
                if (js2.has("picturelist")) {
                    List<PictureUrlBean> list = LoadDataToBeanUtil
                            .loadDataToPictureUrlList(js2.getString("picturelist"));
                    newsBean.setPictureUrls(list);
                }
                // The server sends istibet as a boolean; NewsBean keeps it as 1 or 0.
                int isTibetan = js2.getBoolean("istibet") ? 1 : 0;
                newsBean.setIsTibetan(isTibetan);
                newsBean.setLivestatus(js2.getInt("livestatus"));
                newsBean.setIslink(js2.getInt("islink"));
                newsBean.setLink(js2.optString("url"));
                newsBean.setFlowId(js2.getInt("flow_id"));

                nextNewsArray.add(newsBean);
            }
            // A full page of 10 items suggests there may be more, so the footer is added once and
            // its button reset; a shorter page removes it. For example, 10 items show "点击加载更多..."
            // while 7 items hide the footer.
            if (nextNewsArray.size() == 10) {
                addView(newsList, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            } else {
                newsList.removeFooterView(mVFooter);
            }

            // newsArray was just emptied, so after this it holds exactly this page.
            newsArray.addAll(nextNewsArray);

            // A new adapter is bound on every first page, so switching department redraws the list
            // from the top.
            newsListAdapter = new NewsListAdapter(getActivity(), newsArray);
            newsList.setAdapter(newsListAdapter);
            // The back-to-top icon appears only beyond one page. Page 1 with 10 items keeps it
            // hidden; after page 2 arrives (20 items) it shows.
            if (newsArray.size() > 10) {
                backTop.setVisibility(View.VISIBLE);
            } else {
                backTop.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG1", "第二个array");
        }
    }

    /**
     * Appends one further page to newsArray and refreshes the existing adapter. It relies on
     * parseChildCategoryByCatId having created newsArray and newsListAdapter first; any failure
     * rolls back the page counter.
     */
    public void parseChildNextPage(String json) {
        try {
            if (newsArray != null) {
                nextNewsArray.clear();
            }
            nextNewsArray = new ArrayList<NewsBean>();
            JSONObject jstemp = new JSONObject(json);
            String catnewlist = jstemp.getString("ContentList");
            JSONArray jsarray = new JSONArray(catnewlist);
            for (int i = 0; i < jsarray.length(); i++) {
                JSONObject js2 = new JSONObject(jsarray.getString(i));

                NewsBean newsBean = new NewsBean();
                newsBean.setId(js2.getInt("id"));
                newsBean.setCatID(js2.getInt("catid"));
                newsBean.setTitle(js2.getString("title"));
                newsBean.setDescription(js2.getString("description"));
                newsBean.setTag(js2.getString("tag"));
                newsBean.setUserName(js2.getString("username"));
                newsBean.setInputtime(js2.getString("inputtime"));
                newsBean.setContent(js2.getString("content"));
                if (js2.has("thumb")) {
                    newsBean.setThumb(js2.getString("thumb"));
                }
                newsBean.setTotal(js2.getString("total"));
                newsBean.setViews(js2.getString("views"));
                newsBean.setModelName(js2.getString("modelname"));
                newsBean.setTimeSpan(js2.getString("timespan"));
                newsBean.setCopyFrom(js2.getString("copyfrom"));
                if (js2.has("picturelist")) {
                    List<PictureUrlBean> list = LoadDataToBeanUtil
                            .loadDataToPictureUrlList(js2.getString("picturelist"));
                    newsBean.setPictureUrls(list);
                }
                int isTibetan = js2.getBoolean("istibet") ? 1 : 0;
                newsBean.setIsTibetan(isTibetan);
                newsBean.setLivestatus(js2.getInt("livestatus"));
                newsBean.setFlowId(js2.getInt("flow_id"));
                nextNewsArray.add(newsBean);
            }
            // The same 10-item rule as the first page decides the footer. For example, a third
            // page with 4 items removes it, ending paging for this department.
            if (nextNewsArray.size() == 10) {
                addView(newsList, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            } else {
                newsList.removeFooterView(mVFooter);
            }
            newsArray.addAll(nextNewsArray);
            // The adapter was built on newsArray, so notifying it is enough to show the appended
            // rows.
            newsListAdapter.notifyDataSetChanged();
            // After any successful next page the list holds more than 10 items, so the icon shows.
            if (newsArray.size() > 10) {
                backTop.setVisibility(View.VISIBLE);
            } else {
                backTop.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Log.e("TAG1", "第三个array");
            e.printStackTrace();
            restoreLoadMore();
        }
    }

    /**
     * Undoes the increment made by the load-more click and re-enables the footer button. Calling
     * it without a preceding increment would move mCurPage below the page actually loaded.
     */
    private void restoreLoadMore() {
        mCurPage--;
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }

    /**
     * Reads ChildCatList from the root-category reply and continues the chain with the first
     * child's ID. Current data is cleared first, so an empty ChildCatList leaves the screen empty.
     */
    private void parsecat(String json) {
        try {
            JSONObject js2 = new JSONObject(json);
            clearData();
            String catlist = js2.getString("ChildCatList");
            if (CommonFuncUtil.isEmpty(catlist)) {
                return;
            }
            mCatList = LoadDataToBeanUtil.loadDataToCategoryList(catlist);
            // Only the first child category is used; the department request for it arrives as
            // WHAT_CATEGORY_NEWS.
            catId = mCatList.get(0).getCatID();
            getContent(catId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the input with one leading U+FEFF removed; null and other strings are returned as
     * they are.
     */
    public String JSONTokener(String in) {
        // consume an optional byte order mark (BOM) if it exists
        if (in != null && in.startsWith("\ufeff")) {
            in = in.substring(1);
        }
        return in;
    }

    // ----扩展点击事件----
    private void expand() {
        // Binds the full department list and switches the arrow to up; allDepartList now refers to
        // departList, so grid taps index the full list.
        allDepartList = departList;
        departAdapter = new DepartGridAdapter(getActivity(), allDepartList);
        grid.setAdapter(departAdapter);
        more.setImageDrawable(getResources().getDrawable(R.drawable.up_arrow_2));
        mIsShrink = false;
    }

    // ----收缩点击事件----
    private void collapse() {
        // Binds the three-item list again and switches the arrow back to down.
        allDepartList = departlist;
        departAdapter = new DepartGridAdapter(getActivity(), allDepartList);
        grid.setAdapter(departAdapter);
        more.setImageDrawable(getResources().getDrawable(R.drawable.down_arrow_2));
        mIsShrink = true;
    }

    /**
     * Adds the given view as a footer only while the list has none, so repeated full pages never
     * stack duplicate footers.
     */
    public void addView(ListView lv, View header) {
        if (lv.getFooterViewsCount() == 0 && header != null) {
            lv.addFooterView(header);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra("codedContent");
                Log.e("tag", "扫描结果为：" + content);
                Uri uri = Uri.parse(content);
                // getQueryParameter throws on opaque URIs such as "mailto:x", so only hierarchical
                // URIs are searched for "a"; other results fall through to being opened as-is.
                String a = uri.isHierarchical() ? uri.getQueryParameter("a") : null;
                Log.e("tag", "扫描结果为：" + a);
                if (a != null) {
                    if (a.equals("bm")) {
                        // A user who is not logged in gets a toast and the login screen, and the
                        // page is not opened.
                        if (!mApplication.isLogin()) {
                            CommonFuncUtil.getToast(getActivity(),
                                    "您尚未登录");
                            startActivity(new Intent(getActivity(),
                                    LoginActivity.class));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "");
                            bundle.putString("website",
                                    "http://touch.example:29001/touchapp");
                            CommonFuncUtil.goNextActivityWithArgs(getActivity(),
                                    WebviewActivity.class, bundle, false);
                        }

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "");
                        // The scanned text itself is passed as the website to load.
                        bundle.putString("website", content);
                        CommonFuncUtil.goNextActivityWithArgs(getActivity(),
                                WebviewActivity.class, bundle, false);
                    }

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    bundle.putString("website", content);
                    CommonFuncUtil.goNextActivityWithArgs(getActivity(),
                            WebviewActivity.class, bundle, false);
                }
            }
        }
    }

    // 解析语言字典
    private void parseLanguageDictionary(String json) {
        // Takes the value of the entry whose key is 政务 as the Tibetan title, writes the dictionary
        // to "language_cache" so later toggles skip the server, and then flips the language.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // The loop runs over the whole array, so if the key appears more than once the
                // last match wins.
                if (array.getJSONObject(i).getString("key").equals("政务")) {
                    mStrTibetan = array.getJSONObject(i).getString("value");
                }
            }
            mDataLoader.saveFileData("language_cache", json);

            // The button shows the language it will switch to, so a "汉语" label means Tibetan is
            // active now and the toggle goes back to Chinese; any other label switches to Tibetan.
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

    // 改变语言
    private void changeLanguage() {
        // Applies whichever language parseLanguageDictionary has just stored in the application.
        if (mApplication.isTibetan()) {
            changeTibetan(mUserDataLanguage);
        } else {
            changeChinese();
        }
    }

    // 藏
    private void changeTibetan(String data) {
        ((MainActivity) getActivity())
                .changeTibetan((MainActivity) getActivity(), data);
        // 改变按钮状态
        mBtnChangeLanguage.setText("汉语");
        // The cast above requires the host activity to be MainActivity. After switching, the
        // button reads "汉语" in the Chinese font as the way back, and the title shows the
        // dictionary value in the Tibetan font.
        mBtnChangeLanguage.setTypeface(mTfChinese);
        mTvTitle.setText(mStrTibetan);
        mTvTitle.setTypeface(mTfTibetan);
    }

    // 汉
    private void changeChinese() {
        ((MainActivity) getActivity())
                .changeChinese();
        // 改变按钮状态
        mBtnChangeLanguage.setText("\u0f56\u0f7c\u0f51\u0f0b\u0f61\u0f72\u0f42");
        // The button gets its other label set in mTfTibetan, and the title returns to 政务 in the
        // typeface captured in init.
        mBtnChangeLanguage.setTypeface(mTfTibetan);
        mTvTitle.setText("政务");
        mTvTitle.setTypeface(mTfChinese);
    }

    /**
     * Empties the department and news lists in place and refreshes only the news adapter. Because
     * allDepartList refers to departList or departlist, clearing it also empties the list the grid
     * adapter holds.
     */
    private void clearData() {
        if (departList != null) {
            allDepartList.clear();
        }
        if (newsArray != null) {
            newsArray.clear();
        }
        if (departList != null) {
            departList.clear();
        }
        if (departlist != null) {
            departlist.clear();
        }
        if (nextNewsArray != null) {
            nextNewsArray.clear();
        }
        if (newsListAdapter != null) {
            newsListAdapter.notifyDataSetChanged();
        }
    }
}
