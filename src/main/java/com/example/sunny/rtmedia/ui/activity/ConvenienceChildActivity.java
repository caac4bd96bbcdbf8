/*
 * Shows a paged list of news items for one category, whose id, name and type come from the intent
 * extras. On creation it first looks for a cached first page stored under the pinyin of the
 * category name. If there is none, it requests page 1 through GlobalSet.getNomalWcfData, and the
 * reply comes back to mHandler as WHAT_CATEGORY_NEWS. parseContentListByChildCateId appends the
 * parsed items to mNewsList, fills the poster lists, and switches between the list and the empty
 * view and the load-more footer; bindDataToListView then shows the result. Pull-to-refresh and the
 * footer button both go through the same request, sharing mCurPage and isLoadMore to tell a fresh
 * first page from an appended one.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.CommonNewsAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.bean.PosterBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.PinyinUtils;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.CommonBanner;
import com.example.sunny.rtmedia.widget.IconView;
import com.example.sunny.rtmedia.widget.RefreshLayout;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_convenience_child)
public class ConvenienceChildActivity extends BaseActivity {

    /**
     * Combined with the category name for analytics page tracking in onResume and onPause, so each
     * category is counted as its own page.
     */
    private final String mPageName = "ConvenienceChildActivity";

    @ViewInject(R.id.lvNews)
    private ListView mLvNews;
    @ViewInject(R.id.refreshContainer)
    private RefreshLayout mRefreshContainer;
    @ViewInject(R.id.refreshEmpty)
    private RefreshLayout mRefreshEmpty;
    @ViewInject(R.id.titleConvenienceChild)
    private TitleBarViewSecond mTitleConvenienceChild;
    @ViewInject(R.id.iconGoTop)
    private IconView mIconGoTop;

    private RTApplication mApplication;

    private DataLoader mDataLoader;

    /**
     * Holds every page loaded so far; the adapter is built on this same list, so appended pages
     * show after notifyDataSetChanged.
     */
    private List<NewsBean> mNewsList; // 新闻列表
    /**
     * Only the most recently parsed page; its size decides whether the load-more footer stays.
     */
    private List<NewsBean> mNewsListTemp;

    private CommonNewsAdapter mAdapter;

    /**
     * Both poster lists are read from a reply only while they are empty, so later pages never
     * replace them.
     */
    private List<PosterBean> mPosterImageList; // 广告策划-滚动图片列表
    private List<PosterBean> mPosterBannerList; // 广告策划-广告条列表

    private int mCatID; // 分类ID
    private String mCatName; // 分类名称
    private String mCatParentName; // 父分类名称
    private String mCatType; // 分类类型

    private View mVHeader;
    private View mVFooter;
    private Button mBtnMoreData;

    private CommonBanner mCommonBanner;

    /**
     * Passed to getNomalWcfData as the message code for the reply; code 101 is handled separately
     * below as a network failure.
     */
    private final int WHAT_CATEGORY_NEWS = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 101 stops whichever spinner is running, undoes a pending load more and
                // keeps the current list.
                case 101:
                    cancelLoadMore();
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(ConvenienceChildActivity.this, GlobalSet.NetError);

                    if (mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                    }
                    if (mRefreshEmpty.isRefreshing()) {
                        mRefreshEmpty.setRefreshing(false);
                    }

                    break;
                case WHAT_CATEGORY_NEWS:
                    // The list is cleared only when the refresh reply arrives, so the old items
                    // stay visible while the spinner runs; clearData also resets mCurPage to 1 so
                    // the reply is treated and cached as page 1.
                    if (mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                        clearData();
                    }
                    if (mRefreshEmpty.isRefreshing()) {
                        mRefreshEmpty.setRefreshing(false);
                        clearData();
                    }

                    Bundle data = msg.getData();
                    String result = data.getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    // The literal reply "error" marks a server failure: any pending load more is
                    // rolled back and the current list is kept.
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        cancelLoadMore();
                        CommonFuncUtil.getToast(ConvenienceChildActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Status 0 is success; any other status rolls back a load more and
                            // shows the network error toast.
                            int status = jsonObject.getInt("Status");
                            if (status == 0) {
                                String userData = jsonObject.getString("UserData");
                                // 解析分类里的新闻列表
                                parseContentListByChildCateId(userData);

                                bindDataToListView(mCatName);
                            } else {
                                cancelLoadMore();
                                CommonFuncUtil.getToast(ConvenienceChildActivity.this, GlobalSet.NetError);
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

    /**
     * One-based page index; it is raised before a load-more request and lowered again by
     * cancelLoadMore if that request fails.
     */
    private int mCurPage = 1;
    private String mUserDataTemp = null;

    /**
     * True from a footer click until its reply is handled; while set, the empty-page checks in the
     * parser are skipped, so an empty next page does not hide the list already shown.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        mApplication = (RTApplication)getApplication();

        mDataLoader = DataLoader.getInstance(ConvenienceChildActivity.this);

        // The extras must contain these keys; catName is used as the title, the cache key and the
        // analytics name.
        Bundle bundle = getIntent().getExtras();
        mCatID = bundle.getInt("catID");
        mCatName = bundle.getString("catName");
        mCatType = bundle.getString("catType");
        mCatParentName = "CatService";

        mApplication.setPageName(mPageName);

        initData();
        initView();

        if (mUserDataTemp != null) {
            parseContentListByChildCateId(mUserDataTemp);

            bindDataToListView(mCatName);
        } else {
            mUserDataTemp = null;
            mNewsList.clear();
            loadData();
        }
    }

    /**
     * 解析分类里的新闻列表
     */
    private void parseContentListByChildCateId(String userData) {
        // For a first-page load, data that is null, empty or the text "null" shows the empty
        // layout instead of the list and returns before anything is cached.
        if (!isLoadMore && (userData == null || userData.equals("") || userData.equals("null"))) {
            mRefreshContainer.setVisibility(View.GONE);
            mRefreshEmpty.setVisibility(View.VISIBLE);
            mIconGoTop.setVisibility(View.GONE);
            return;
        }

        // Only page 1 is cached, under the same pinyin key that loadData reads, so the next visit
        // can show it without a request.
        if (1 == mCurPage) {
            // 缓存首页普通新闻数据到SDCARD
            mDataLoader.saveFileData(PinyinUtils.getPingYin(mCatName), userData);
        }

        try {
            JSONObject jsonObject = new JSONObject(userData);
            String contentList = jsonObject.getString("ContentList");
            // If PosterList is missing, getJSONObject throws and the catch below drops the whole
            // reply, so nothing is appended.
            JSONObject objPosterList = jsonObject.getJSONObject("PosterList");
            String posterBannerList = null;
            String posterImageList = null;
            if (!isLoadMore) {
                // On a first-page load, an empty array "[]" also counts as no content.
                if (contentList == null || contentList.equals("") || contentList.equals("null") || contentList.equals("[]")) {
                    mRefreshContainer.setVisibility(View.GONE);
                    mRefreshEmpty.setVisibility(View.VISIBLE);
                    mIconGoTop.setVisibility(View.GONE);
                    return;
                } else {
                    mRefreshContainer.setVisibility(View.VISIBLE);
                    mRefreshEmpty.setVisibility(View.GONE);
                }
            }

            // Refreshing empties these lists through clearData, so a refreshed page 1 loads the
            // posters again.
            if (mPosterBannerList.size() <= 0) {
                posterBannerList = objPosterList.getString("BannerList");
            }
            if (mPosterImageList.size() <= 0) {
                posterImageList = objPosterList.getString("ImageChangeList");
            }

            // 普通新闻列表
            mNewsListTemp = LoadDataToBeanUtil.loadDataToNewsList(contentList);
            mNewsList.addAll(mNewsListTemp);

            // 广告位列表
            if (!(posterBannerList == null || posterBannerList.equals("") || posterBannerList.equals("null"))) {
                mPosterBannerList = LoadDataToBeanUtil.loadDataToPosterList(posterBannerList);
            }
            if (!(posterImageList == null || posterImageList.equals("") || posterImageList.equals("null"))) {
                mPosterImageList = LoadDataToBeanUtil.loadDataToPosterList(posterImageList);
            }

            // 整页数据时显示加载更多
            if (mNewsListTemp.size() == 10) {
                addView(mLvNews, mVHeader, mVFooter);
            } else {
                mLvNews.removeFooterView(mVFooter);
            }

            // Success clears the flag here; failure paths clear it through cancelLoadMore.
            isLoadMore = false;
            // The go-top icon appears only once the list is longer than one page, for example 20
            // items after two loads.
            if (mNewsList.size() > 10) {
                mIconGoTop.setVisibility(View.VISIBLE);
            } else {
                mIconGoTop.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初画面数据
     */
    private void initData() {
        // Must run before loadData, which clears and fills these lists.
        mNewsList = new ArrayList<NewsBean>();

        mPosterBannerList = new ArrayList<PosterBean>();
        mPosterImageList = new ArrayList<PosterBean>();
    }

    private void initView() {
        mTitleConvenienceChild.setTitleBackground(R.color.app_bg_title);
        mTitleConvenienceChild.setLeftIcon(R.string.icon_back, R.color.WHITE_H);
        mTitleConvenienceChild.setText(mCatName, R.color.WHITE_H);
        mTitleConvenienceChild.setRightBtnVisibility(View.GONE);

        // 新闻列表加载刷新控件
        mRefreshContainer.setColorSchemeResources(R.color.app_bg_title, R.color.app_bg_red);
        mRefreshEmpty.setColorSchemeResources(R.color.app_bg_title, R.color.app_bg_red);

        initRefreshListeners();

        initListView();

        // The list layout starts visible; the parser switches to the empty layout if the first
        // page has no content.
        mRefreshContainer.setVisibility(View.VISIBLE);
        mRefreshEmpty.setVisibility(View.GONE);
        mIconGoTop.setVisibility(View.GONE);
    }

    /**
     * 初始化数据刷新监听器
     */
    private void initRefreshListeners() {
        // 设置下拉刷新监听事件
        mRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both refresh layouts ask for page 1 with size 10; clearing the old data waits
                // for the reply in the handler.
                mRefreshContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        getContentListByChildCateId(mCatID, 1, 10);
                    }
                });
            }
        });

        mRefreshEmpty.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshEmpty.post(new Runnable() {
                    @Override
                    public void run() {
                        getContentListByChildCateId(mCatID, 1, 10);
                    }
                });
            }
        });
    }

    /**
     * 新闻ListView初始化
     */
    private void initListView() {
        // Inflated once without a parent; it is attached to the list only by addView when a full
        // page arrives.
        mVFooter = LayoutInflater.from(ConvenienceChildActivity.this).inflate(R.layout.view_lv_news_footer, null);
        mBtnMoreData = (Button)mVFooter.findViewById(R.id.btnMoreData);
        mBtnMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the page are set before the request, so the reply is appended
                // instead of replacing the list. For example, the first click after page 1
                // requests page 2.
                isLoadMore = true;
                mCurPage++;
                getContentListByChildCateId(mCatID, mCurPage, 10);
            }
        });
    }

    /**
     * 到底返回顶部
     */
    @OnClick(R.id.llGoTop)
    public void onLlGoTopClick(View v) {
        if (mLvNews != null) {
            mLvNews.smoothScrollToPosition(0);
        }
    }

    private void clearData() {
        // Resets to page 1, detaches the footer, and notifies any existing adapter so the list
        // shows the emptied data until it is bound again.
        mNewsList.clear();

        mPosterBannerList.clear();
        mPosterImageList.clear();

        mCurPage = 1;

        mLvNews.removeFooterView(mVFooter);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Undoes a page step only when a load more is pending, and never takes mCurPage below 1. For
     * example, a click from page 1 sets it to 2, and a failed reply returns it to 1.
     */
    private void cancelLoadMore() {
        if (isLoadMore) {
            isLoadMore = false;
            if (mCurPage > 1) {
                mCurPage--;
            }
        }
    }

    /**
     * 根据服务本地数据缓存规则进行数据初始化
     */
    private void loadData() {
        mUserDataTemp = null;
        mNewsList.clear();

        // A non-empty cached page is parsed and shown without a network request; otherwise page 1
        // is fetched. The cache is refreshed only when page 1 is fetched again.
        String userData = CommonFuncUtil.getDataFromSDCard(mDataLoader, PinyinUtils.getPingYin(mCatName));
        if (userData != null && !userData.equals("")) {
            parseContentListByChildCateId(userData);

            bindDataToListView(mCatName);
        } else {
            getContentListByChildCateId(mCatID, 1, 10);
        }
    }

    /**
     * 获取新闻列表
     * @param catID, curPage, pageSize
     */
    private void getContentListByChildCateId(int catID, int curPage, int pageSize) {
        // Builds the request parameters with the numbers as quoted strings; for example, catID 5,
        // page 2 and size 10 give {catId:"5", pageIndex:"2", pageCount:"10"}.
        String strParam = String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\"}", catID, curPage, pageSize);
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetContentListByChildCateId", strParam, mHandler, WHAT_CATEGORY_NEWS);
    }
    /**
     * 绑定新闻数据到ListView
     */
    private void bindDataToListView(String catName) {
        // Over 10 items means a later page was appended to the list the adapter already holds, so
        // a notify is enough. With 10 or fewer, for example a fresh page 1, a new adapter is built
        // and set.
        if (mNewsList.size() > 10) {
            mAdapter.notifyDataSetChanged();
            return;
        }
        mAdapter = new CommonNewsAdapter(ConvenienceChildActivity.this, mCatParentName, mCatName, mCatType, mNewsList, mPosterBannerList);
        mLvNews.setAdapter(mAdapter);
    }

    /**
     * 添加列表底部更多数据
     * @param hListView
     */
    public void addView(ListView hListView, View headerView, View footerView) {
        // Adds the footer only when the list has none, so repeated full pages do not stack copies
        // of it.
        if (hListView.getFooterViewsCount() == 0 && footerView != null) {
            hListView.addFooterView(footerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName + mCatName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName + mCatName);
    }
}
