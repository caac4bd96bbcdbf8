/*
 * Shows the news list for one sub-category, with an optional picture banner, pull-to-refresh,
 * paging through a "load more" footer and a go-to-top button. The first page comes from data
 * passed in the arguments, otherwise from a file cache keyed by the pinyin of the category name,
 * and otherwise from the network. Network requests go out through GlobalSet.getNomalWcfData and
 * come back as Messages on mHandler. Every source passes through parseContentListByChildCateId,
 * which fills the shared lists and caches page 1, and then through bindDataToListView. The flags
 * isLoadMore and mCurPage tie the footer click, the parser and the error branch together.
 */
package com.example.sunny.rtmedia.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.CommonNewsAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.bean.CategoryBean;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.bean.PosterBean;
import com.example.sunny.rtmedia.ui.activity.ImagePagerActivity;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.DensityUtils;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.PinyinUtils;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.CommonBanner;
import com.example.sunny.rtmedia.widget.IconView;
import com.example.sunny.rtmedia.widget.RefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道页二级子栏目碎片
 */
public class CommonChildFragment extends Fragment {

    /**
     * Prefix joined with mCatName to name the analytics page in onResume and onPause.
     */
    private final String mPageName = "CommonChildFragment - ";
    @ViewInject(R.id.refreshContainer)
    private RefreshLayout mRefreshContainer;
    @ViewInject(R.id.refreshEmpty)
    private RefreshLayout mRefreshEmpty;
    @ViewInject(R.id.lvNews)
    private ListView mLvNews;
    @ViewInject(R.id.iconGoTop)
    private IconView mIconGoTop;

    private DataLoader mDataLoader;
    private View mVHeader, mVFooter;
    private CommonBanner mCommonBanner;
    private CommonNewsAdapter mAdapter;
    private Button mBtnMoreData;
    private List<NewsBean> mNewsList, mNewsListTemp;
    private List<PosterBean> mPosterBannerList, mPosterImageList;
    private Map<String, Integer> mMaps;
    private List<CategoryBean> mCatList;
    private int mCatID;
    private String mCatName, mCatType, mCatParentName;
    private int flag;

    /**
     * Request code given to the network call and matched in the handler; 101 is the other code
     * handled.
     */
    private final int WHAT_CATEGORY_NEWS = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            switch (msg.what) {
                case WHAT_CATEGORY_NEWS:
                    // A refresh in progress means the reply is a fresh page 1, so clearData
                    // empties the lists, resets mCurPage to 1 and drops the footer; the new items
                    // then replace the old ones instead of being appended.
                    if (mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                        clearData();
                    }
                    if (mRefreshEmpty.isRefreshing()) {
                        mRefreshEmpty.setRefreshing(false);
                        clearData();
                    }
                    final String wcf_result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", wcf_result);
                    // The literal "error" marks a failed request; any other string is parsed as
                    // JSON with "Status" and "UserData".
                    if (wcf_result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(wcf_result);
                            if (jsonObject.getInt("Status") == 0) {
                                String userDataStr = jsonObject.getString("UserData");
                                parseContentListByChildCateId(userDataStr);
                                bindDataToListView(mCatName);
                            } else {
                                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The refresh spinners are stopped and a pending load-more is undone here. Data
                // already shown is kept.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    if (isLoadMore) {
                        isLoadMore = false;
                        mCurPage--;
                        mBtnMoreData.setText("点击加载更多...");
                        mBtnMoreData.setEnabled(true);
                    }
                    if (mRefreshContainer.isRefreshing()) {
                        mRefreshContainer.setRefreshing(false);
                    }
                    if (mRefreshEmpty.isRefreshing()) {
                        mRefreshEmpty.setRefreshing(false);
                    }
                    break;
            }
        }
    };

    /**
     * The inflated view is kept so that a later onCreateView returns the same view, with its
     * adapter and data, instead of reloading.
     */
    private View view = null;
    /**
     * Counts banner set-ups since initData so that auto-scroll is switched on only on the first
     * one.
     */
    private int mFristCarousel = 0;
    private int mCurPage = 1; // 加载更多时的当前页
    /**
     * Holds data passed through the arguments; when it is null, loadData falls back to the cache
     * or the network.
     */
    private String mUserDataTemp = null;
    /**
     * Set by the footer click and cleared by a successful parse or by the 101 branch. While it is
     * set, empty data does not switch to the empty layout.
     */
    private boolean isLoadMore = false;

    /**
     * Variant that carries preloaded "UserData" JSON, so the first page is shown without a cache
     * read or a request.
     */
    public static CommonChildFragment newInstance(String userDataStr, int catID, String catName, String catType, String catParentName, List<CategoryBean> catList, int flag) {
        Bundle args = new Bundle();
        args.putString("userData", userDataStr);
        args.putInt("catID", catID);
        args.putString("catName", catName);
        args.putString("catType", catType);
        args.putString("catParentName", catParentName);
        args.putParcelableArrayList("catList", (ArrayList) catList);
        args.putInt("flag", flag);
        CommonChildFragment fragment = new CommonChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Variant without data; onCreateView will then read the cache or request page 1.
     */
    public static CommonChildFragment newInstance(int catID, String catName, String catType, String catParentName, List<CategoryBean> catList, int flag) {
        Bundle args = new Bundle();
        args.putInt("catID", catID);
        args.putString("catName", catName);
        args.putString("catType", catType);
        args.putString("catParentName", catParentName);
        args.putParcelableArrayList("catList", (ArrayList) catList);
        args.putInt("flag", flag);
        CommonChildFragment fragment = new CommonChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUserDataTemp = args.getString("userData");
            mCatID = args.getInt("catID");
            mCatName = args.getString("catName");
            mCatType = args.getString("catType");
            mCatParentName = args.getString("catParentName");
            mCatList = args.getParcelableArrayList("catList");
            flag = args.getInt("flag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view may still be attached to its previous parent, and adding a view that
        // already has a parent fails, so it is detached before being returned.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_common_child, container, false);
            ViewUtils.inject(this, view);
            mDataLoader = DataLoader.getInstance(getActivity());
            initData();
            initView();
            // 优先使用传入的数据，否则读取本地缓存或请求网络
            if (mUserDataTemp != null) {
                parseContentListByChildCateId(mUserDataTemp);
                bindDataToListView(mCatName);
            } else {
                mUserDataTemp = null;
                mNewsList.clear();
                loadData();
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mRefreshContainer.setColorSchemeResources(R.color.app_bg_title, R.color.app_bg_red);
        mRefreshEmpty.setColorSchemeResources(R.color.app_bg_title, R.color.app_bg_red);
        initRefreshListeners();
        initListView();
        mRefreshContainer.setVisibility(View.VISIBLE);
        mRefreshEmpty.setVisibility(View.GONE);

        // mCatParentName and mCatType must be non-null, because equals is called on them here and
        // in initListView.
        if (mCatParentName.equals("CatLive")) {
            int colorIconGoTop = Color.parseColor("#e5c2c8");
            mIconGoTop.setTextColor(colorIconGoTop);
        }
        mIconGoTop.setVisibility(View.GONE);
    }

    private void initRefreshListeners() {
        mRefreshContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is posted to the layout's message queue rather than made inside the
                // listener call. Both layouts ask only for page 1, and the handler clears old data
                // because refreshing is true.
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
     * 初始化ListView
     */
    private void initListView() {
        if (mCatParentName.equals("CatLive")) {
            mLvNews.setBackgroundColor(getActivity().getResources().getColor(R.color.app_bg_red));
            mLvNews.setDivider(null);
        } else if (mCatParentName.equals("CatVideo")) {
            mLvNews.setBackgroundColor(getActivity().getResources().getColor(R.color.app_bg_grey));
            mLvNews.setDividerHeight(DensityUtils.dp2px(getActivity(), 10));
        } else {
            mLvNews.setBackgroundColor(getActivity().getResources().getColor(R.color.app_bg_grey));
            mLvNews.setDividerHeight(DensityUtils.dp2px(getActivity(), 1));
        }

        // The header holding the banner is kept only for the "picacticle" type. mCommonBanner
        // keeps its reference either way, so initBanner still works on it when the header is
        // removed.
        View headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_header, null);
        mCommonBanner = (CommonBanner) headerView.findViewById(R.id.commonBanner);
        mLvNews.addHeaderView(headerView);

        if (!mCatType.equals("picacticle")) {
            mLvNews.removeHeaderView(headerView);
        }

        mVFooter = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_news_footer, null);
        mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);
        mBtnMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mCurPage is raised before the request. If the request fails, the 101 branch
                // lowers it again so the next click asks for the same page.
                isLoadMore = true;
                getContentListByChildCateId(mCatID, ++mCurPage, 10);
                mBtnMoreData.setText("正在加载，请稍后...");
                mBtnMoreData.setEnabled(false);
            }
        });

        mLvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonFuncUtil.goNextActivityWithNoArgs(getActivity(), ImagePagerActivity.class,
                        false);
            }
        });
    }

    /**
     * 根据列表信息加载图片轮播
     */
    private void initBanner(List<PosterBean> imgList) {
        mCommonBanner.initView(imgList);
        // Later calls still reload the images, but they do not call isAutoScroll again.
        if (mFristCarousel == 0) {
            mCommonBanner.isAutoScroll(true, 2000);
            mFristCarousel++;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mNewsList = new ArrayList<NewsBean>();
        mPosterBannerList = new ArrayList<PosterBean>();
        mPosterImageList = new ArrayList<PosterBean>();
        mMaps = new HashMap<String, Integer>();
        mMaps.put("news", R.layout.item_lv_news);
        mMaps.put("picture", R.layout.item_lv_picture);
        mFristCarousel = 0;
    }

    /**
     * The adapter wraps mNewsList and mPosterBannerList themselves, so clearing them and notifying
     * empties the visible list at once.
     */
    private void clearData() {
        mNewsList.clear();
        mPosterBannerList.clear();
        mPosterImageList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mCurPage = 1;
        mLvNews.removeFooterView(mVFooter); // 移除尾部View
    }

    /**
     * 根据栏目ID获得栏目下的新闻
     *
     * @param catID 栏目ID
     * @param page  页码
     * @param count 每页数量
     */
    private void getContentListByChildCateId(int catID, int page, int count) {
        // For example, catID 7 and page 2 give {catId:"7", pageIndex:"2",
        // pageCount:"10",picWidth:"364",picHeight:"256"}; the picture size is always 364 by 256.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetContentListByChildCateId",
                String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\"," +
                                "picWidth:\"%4$d\",picHeight:\"%5$d\"}",
                        catID, page, count, 364, 256),
                mHandler, WHAT_CATEGORY_NEWS);
    }

    /**
     * 解析获得子栏目下新闻节点，将其转换成包含新闻和轮播Banner的集合对象
     *
     * @param userDataStr 返回的JSON串
     */
    private void parseContentListByChildCateId(String userDataStr) {
        // Null, an empty string or the text "null" switch to the empty layout on a first load or a
        // refresh. During load-more the check is skipped, and the JSON parse below decides the
        // outcome instead.
        if (!isLoadMore && (userDataStr == null || userDataStr.equals("") || userDataStr.equals("null"))) {
            mRefreshContainer.setVisibility(View.GONE);
            mRefreshEmpty.setVisibility(View.VISIBLE);
            mIconGoTop.setVisibility(View.GONE);
            return;
        }
        // Only page 1 is written to the file cache, keyed by the pinyin of the category name.
        // loadData later reads it under the same key, and data read from the cache is written back
        // again.
        if (1 == mCurPage) {
            mDataLoader.saveFileData(PinyinUtils.getPingYin(mCatName), userDataStr);
        }

        try {
            JSONObject userDataObj = new JSONObject(userDataStr);
            String newsListStr = userDataObj.getString("ContentList");
            JSONObject bannerListObj = userDataObj.getJSONObject("PosterList");

            if (!isLoadMore) {
                if (newsListStr == null || newsListStr.equals("") || newsListStr.equals("null") || newsListStr.equals("[]")) {
                    mRefreshContainer.setVisibility(View.GONE);
                    mRefreshEmpty.setVisibility(View.VISIBLE);
                    mIconGoTop.setVisibility(View.GONE);
                    return;
                }
                mRefreshContainer.setVisibility(View.VISIBLE);
                mRefreshEmpty.setVisibility(View.GONE);
            }

            String bannerListStr = null;
            String bannerImageListStr = null;
            // Banner data is read only while the matching list is empty, so later pages do not
            // reload the banner. A refresh clears both lists, so the banner is read again.
            if (mPosterBannerList.size() <= 0) {
                bannerListStr = bannerListObj.getString("BannerList");
            }
            if (mPosterImageList.size() <= 0) {
                bannerImageListStr = bannerListObj.getString("ImageChangeList");
            }

            // New items are appended to the list that the adapter wraps, so loaded pages add up.
            mNewsListTemp = LoadDataToBeanUtil.loadDataToNewsList(newsListStr);
            mNewsList.addAll(mNewsListTemp);
            if (bannerImageListStr != null && !bannerImageListStr.equals("") && !bannerImageListStr.equals("null")) {
                mPosterBannerList.clear();
                mPosterBannerList.addAll(LoadDataToBeanUtil.loadDataToPosterList(bannerListStr));
                mPosterImageList = LoadDataToBeanUtil.loadDataToPosterList(bannerImageListStr);
                initBanner(mPosterImageList);
            }
            // A full page of 10 items means more may exist, so the footer is shown. For example,
            // page 1 with 10 items adds the footer, and a page 2 with 4 items removes it, leaving
            // 14 items and showing the go-to-top button.
            if (mNewsListTemp.size() == 10) {
                addView(mLvNews, mVHeader, mVFooter);
            } else {
                mLvNews.removeFooterView(mVFooter);
            }
            isLoadMore = false;

            if (mNewsList.size() > 10) {
                mIconGoTop.setVisibility(View.VISIBLE);
            } else {
                mIconGoTop.setVisibility(View.GONE); // 隐藏回到顶部浮动按钮
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定数据至ListView
     */
    private void bindDataToListView(String catName) {
        // The adapter is created once around the shared lists and later only notified. The
        // load-more button is reset here after each bind.
        if (mAdapter == null) {
            mAdapter = new CommonNewsAdapter(getActivity(),mCatParentName,mCatName,mCatType, mNewsList, mPosterBannerList);
            mLvNews.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        mUserDataTemp = null;
        mNewsList.clear();
        // Cached text is shown without a request. A request for page 1 is made only when the cache
        // returns null or an empty string.
        String dataCacheStr = CommonFuncUtil.getDataFromSDCard(mDataLoader, PinyinUtils.getPingYin(mCatName));
        if (dataCacheStr != null && !dataCacheStr.equals("")) {
            parseContentListByChildCateId(dataCacheStr);
            bindDataToListView(mCatName);
        } else {
            getContentListByChildCateId(mCatID, 1, 10);
        }
    }

    /**
     * ListView尾部View尚未加载时添加尾部View
     */
    public void addView(ListView listView, View headerView, View footerView) {
        // The footer is added only if the list has no footer yet, which prevents a duplicate
        // footer when several full pages arrive.
        if (listView.getFooterViewsCount() == 0) {
            if (footerView != null) {
                listView.addFooterView(footerView);
            }
        }
    }

    @OnClick(R.id.iconGoTop)
    public void onLlGoTopClick(View v) {
        if (mLvNews != null)
            mLvNews.smoothScrollToPosition(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a page view named by prefix and category name; onPause ends the same name, so the
        // two calls stay paired.
        MobclickAgent.onPageStart(mPageName + mCatName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName + mCatName);
    }

}
