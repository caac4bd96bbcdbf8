/*
 * Shows a paged list of community posts for one category, loaded from the
 * "NetPostBusiness/GetNetPostList" service. The first page, and any pull-to-refresh, goes out
 * tagged WHAT_CATEGORY_NEWS and is rebuilt by parseChildCategory with a fresh adapter. A tap on
 * the footer button asks for the next page tagged WHAT_CATEGORY, and parseChild appends that page
 * to the same list. Both replies come back through mHandler, which checks the server Status before
 * handing the "UserData" text to a parser. mCurPage, isLoadMore and the footer button together
 * track the paging state across a request and its reply.
 */
package com.example.sunny.rtmedia.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.PublicCommunitytAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.widget.IconView;
import com.example.sunny.rtmedia.widget.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicCommunityFragment extends Fragment {
    /**
     * Message tag for a load-more reply; mHandler routes it to parseChild.
     */
    public static final int WHAT_CATEGORY = 2;
    /**
     * Message tag for a first-page or refresh reply; mHandler routes it to parseChildCategory.
     */
    public static final int WHAT_CATEGORY_NEWS = 1;
    private ArrayList<NewsBean> communityList;
    /**
     * Holds the page most recently parsed, before it is copied into communityList.
     */
    private ArrayList<NewsBean> nextCommunityList;
    private PublicCommunitytAdapter adapter;
    private ListView communitylist;
    private IconView backTop;
    //加载更多
    private View mVFooter;
    private Button mBtnMoreData;
    /**
     * Set when the footer button sends a request and cleared when its reply or failure arrives, so
     * case 101 only undoes a pending load-more.
     */
    private boolean isLoadMore = false;
    /**
     * The 1-based page last requested; it is reset to 1 on refresh and stepped back by
     * restoreLoadMore when a load-more fails.
     */
    private int mCurPage = 1;
    private RefreshLayout refreshLayout;

    private String catType;
    private String catName;
    private int catId;
    private int departID = 0;

    private RTApplication mAppliction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments, because the bundle is read without a null
        // check.
        Bundle bundle = this.getArguments();
        catId = bundle.getInt("catID");
        catName = bundle.getString("catName");
        catType = bundle.getString("catType");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_public_community, null);

        // mAppliction supplies the login state, user ID and nickname used when building requests
        // and beans.
        mAppliction = (RTApplication) getActivity().getApplication();

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshContainer);
        communitylist = (ListView) view.findViewById(R.id.list);
        backTop = (IconView) view.findViewById(R.id.iconGoTop);

        // The first page of 10 is requested here; the user ID goes into the request only when
        // logged in.
        getContentListByChildCateId(catId, 1, 10, mAppliction.getUserID());
        // init must run after the findViewById calls, because it attaches listeners to backTop and
        // refreshLayout.
        init();

        return view;
    }

    public void init() {
        // The footer is inflated once and reused; addView and removeFooterView attach and detach
        // this same instance as page sizes change.
        mVFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_news_footer, null);
        mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);

        mBtnMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLoadMore = true;
                // The page number is advanced before the request is sent. The button is re-enabled
                // when a full page of 10 arrives or the request fails.
                getContentList(catId, ++mCurPage, 10, mAppliction.getUserID());
                mBtnMoreData.setText("正在加载，请稍后...");
                mBtnMoreData.setEnabled(false);
            }
        });

        backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                communitylist.smoothScrollToPosition(0);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh re-requests page 1 and resets mCurPage, so the next
                        // load-more asks for page 2 again.
                        getContentListByChildCateId(catId, 1, 10, mAppliction.getUserID());
                        mCurPage = 1;
                        // The spinner is stopped at once rather than waiting for the reply;
                        // mHandler still clears it if it is showing when page 1 arrives.
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * 获取二级栏目下的文章列表
     *
     */

    @SuppressLint("DefaultLocale")
    private void getContentListByChildCateId(int cateId, int page, int pageCount, int departId) {
        if (mAppliction.isLogin()) {
            // Builds a body with unquoted keys and quoted numbers; for example, catId 5, page 2,
            // count 10 and user 7 give {catId:"5", pageIndex:"2", pageCount:"10",userId:"7"}.
            GlobalSet.getNomalWcfData("NetPostBusiness", "GetNetPostList",
                    String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",userId:\"%4$d\"}",
                            cateId, page, pageCount, departId), mHandler, WHAT_CATEGORY_NEWS);
        } else {
            // A logged-out request omits the userId field entirely.
            GlobalSet.getNomalWcfData("NetPostBusiness", "GetNetPostList",
                    String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\"}",
                            cateId, page, pageCount), mHandler, WHAT_CATEGORY_NEWS);
        }
    }

    @SuppressLint("DefaultLocale")
    private void getContentList(int cateId, int page, int pageCount, int departId) {
        if (mAppliction.isLogin()) {
            GlobalSet.getNomalWcfData("NetPostBusiness", "GetNetPostList",
                    String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",userId:\"%4$d\"}",
                            cateId, page, pageCount, departId), mHandler, WHAT_CATEGORY);
        } else {
            GlobalSet.getNomalWcfData("NetPostBusiness", "GetNetPostList",
                    String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\"}",
                            cateId, page, pageCount), mHandler, WHAT_CATEGORY);
        }
    }

    /**
     * 描述：处理二级栏目下的新闻列表请求结果
     */

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        // Both reply cases read the "wcf_result" string; a literal "error" means the call failed,
        // and otherwise it must be JSON with an integer "Status", where 0 means success and
        // "UserData" carries the payload.
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            String result;
            switch (msg.what) {
                case WHAT_CATEGORY_NEWS:
                    // A first-page reply also ends any pull-to-refresh spinner that is still
                    // showing.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);

                    } else {
                        try {
                            JSONObject jsonRst = new JSONObject(result);
                            if (jsonRst.getInt("Status") == 0) {
                                result = jsonRst.getString("UserData");

                                parseChildCategory(result);

                            } else {
                                CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case WHAT_CATEGORY:
                    // The pending flag is cleared as soon as any load-more reply arrives, so a
                    // later case 101 does not roll the page back a second time.
                    isLoadMore = false;
                    result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        // Each failure path in this case calls restoreLoadMore, so the same page
                        // is asked for on the next tap.
                        restoreLoadMore();

                    } else {
                        try {
                            JSONObject jsonRst = new JSONObject(result);
                            if (jsonRst.getInt("Status") == 0) {
                                result = jsonRst.getString("UserData");

                                parseChild(result);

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
                // 加载更多的请求因网络失败
                case 101:
                    // Acts only while a load-more is pending; a failure of the first-page request
                    // leaves mCurPage and the button unchanged.
                    if (isLoadMore) {
                        isLoadMore = false;
                        restoreLoadMore();
                    }
                    break;

            }
        }

    };

    /**
     * 解析文章列表
     *
     * @param result
     */
    public void parseChildCategory(String result) {

        try {
            // Items are collected into a new list first, so a missing required key throws before
            // communityList is touched, and the old content stays on screen.
            nextCommunityList = new ArrayList<NewsBean>();

            JSONObject resultObj = new JSONObject(result);

            String contentList = resultObj.getString("ContentList");
            JSONArray contentListArray = new JSONArray(contentList);
            JSONObject contentObj;

            for (int i = 0; i < contentListArray.length(); i++) {
                // Each element is read as a string and parsed again; a nested object element
                // yields its JSON text, so elements work whether stored as objects or as JSON
                // strings.
                contentObj = new JSONObject(contentListArray.getString(i));
                NewsBean news = new NewsBean();

                // getInt, getString and getBoolean throw on an absent key, which drops the whole
                // page; only "thumb", "picturelist" and "url" may be missing.
                news.setId(contentObj.getInt("id"));
                news.setCatID(contentObj.getInt("catid"));
                news.setTitle(contentObj.getString("title"));
                news.setDescription(contentObj.getString("description"));
                news.setTag(contentObj.getString("tag"));
                news.setUserName(contentObj.getString("username"));
                news.setInputtime(contentObj.getString("inputtime"));
                news.setContent(contentObj.getString("content"));
                if (contentObj.has("thumb")) {
                    news.setThumb(contentObj.getString("thumb"));
                }
                news.setTotal(contentObj.getString("total"));
                news.setViews(contentObj.getString("views"));                //浏览次数
                news.setModelName(contentObj.getString("modelname"));                        //模型名称
                news.setTimeSpan(contentObj.getString("timespan"));                    //时间
                news.setCopyFrom(contentObj.getString("copyfrom"));                    //来源
                if (contentObj.has("picturelist")) {                                        //图片地址
                    news.setPictureUrls(LoadDataToBeanUtil.loadDataToPictureUrlList(contentObj.getString("picturelist"))); //图片地址

                }
                // optString gives an empty string when "picturelist" is absent, so the raw field
                // is always set even when setPictureUrls is skipped.
                news.setPicturelist(contentObj.optString("picturelist"));
                boolean isTibetan = contentObj.getBoolean("istibet");
                // The boolean "istibet" is stored as 1 or 0.
                news.setIsTibetan(isTibetan ? 1 : 0);
                news.setLivestatus(contentObj.getInt("livestatus"));                //直播状态
                news.setIslink(contentObj.getInt("islink"));                                //链接
                news.setLink(contentObj.optString("url"));                    //链接地址
                news.setFlowId(contentObj.getInt("flow_id"));        //文章流程
                news.setLike(contentObj.getBoolean("IsDianZan"));          //赞
                news.setWhoIsLike(contentObj.getString("DianZanUsers"));
                // The current user's ID and nickname are stamped on every bean, not taken from the
                // post.
                news.setUserid(mAppliction.getUserID());
                news.setNowUserNike(mAppliction.getNickName());
                nextCommunityList.add(news);
            }

            // Exactly 10 items counts as a full page and shows the footer; for example, 7 items
            // means no more pages, so the footer is removed.
            if (nextCommunityList.size() == 10) {
                addView(communitylist, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);

            } else {
                communitylist.removeFooterView(mVFooter);
            }
            if (communityList != null) {
                communityList.clear();
            }
            communityList = new ArrayList<NewsBean>();
            communityList.addAll(nextCommunityList);
            // A new adapter is built over the new list, which discards the old list and scroll
            // state.
            adapter = new PublicCommunitytAdapter(communityList, getActivity());

            //为listview设置适配器
            communitylist.setAdapter(adapter);

            // The back-to-top icon appears only past 10 items; a first page of 10 hides it, and a
            // second page of 10 (total 20) shows it.
            if (communityList.size() > 10) {
                backTop.setVisibility(View.VISIBLE);
            } else {
                backTop.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更多加载处理
     *
     * @param result
     */
    public void parseChild(String result) {

        // Relies on communityList and adapter from an earlier parseChildCategory call, since it
        // appends to them and notifies the existing adapter.
        try {
            if (nextCommunityList != null) {
                nextCommunityList.clear();
            }
            nextCommunityList = new ArrayList<NewsBean>();

            JSONObject resultObj = new JSONObject(result);

            String contentList = resultObj.getString("ContentList");
            JSONArray contentListArray = new JSONArray(contentList);
            JSONObject contentObj;
            for (int i = 0; i < contentListArray.length(); i++) {
                contentObj = new JSONObject(contentListArray.getString(i));
                NewsBean news = new NewsBean();

                news.setId(contentObj.getInt("id"));
                news.setCatID(contentObj.getInt("catid"));
                news.setTitle(contentObj.getString("title"));
                news.setDescription(contentObj.getString("description"));
                news.setTag(contentObj.getString("tag"));
                news.setUserName(contentObj.getString("username"));
                news.setInputtime(contentObj.getString("inputtime"));
                news.setContent(contentObj.getString("content"));

                if (contentObj.has("thumb")) {
                    news.setThumb(contentObj.getString("thumb"));
                }
                news.setTotal(contentObj.getString("total"));
                news.setViews(contentObj.getString("views"));                //浏览次数
                news.setModelName(contentObj.getString("modelname"));                        //模型名称
                news.setTimeSpan(contentObj.getString("timespan"));                    //时间
                news.setCopyFrom(contentObj.getString("copyfrom"));                    //来源
                if (contentObj.has("picturelist")) {                                        //图片地址
                    news.setPictureUrls(LoadDataToBeanUtil.loadDataToPictureUrlList(contentObj.getString("picturelist"))); //图片地址
                }
                news.setPicturelist(contentObj.optString("picturelist"));
                boolean isTibetan = contentObj.getBoolean("istibet");
                news.setIsTibetan(isTibetan ? 1 : 0);
                news.setLivestatus(contentObj.getInt("livestatus"));                //直播状态
                news.setIslink(contentObj.getInt("islink"));                                //链接
                news.setLink(contentObj.optString("url"));                    //链接地址
                news.setFlowId(contentObj.getInt("flow_id"));        //文章流程
                news.setLike(contentObj.getBoolean("IsDianZan"));          //赞
                news.setWhoIsLike(contentObj.getString("DianZanUsers"));
                news.setUserid(mAppliction.getUserID());
                news.setNowUserNike(mAppliction.getNickName());
                nextCommunityList.add(news);
            }

            if (nextCommunityList.size() == 10) {
                addView(communitylist, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);

            } else {
                communitylist.removeFooterView(mVFooter);
            }
            // The existing adapter is notified instead of rebuilt, so the list keeps its scroll
            // position.
            communityList.addAll(nextCommunityList);
            adapter.notifyDataSetChanged();

            if (communityList.size() > 10) {
                backTop.setVisibility(View.VISIBLE);
            } else {
                backTop.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed page rolls the page number back, and communityList stays unchanged,
            // because the exception fires before addAll.
            restoreLoadMore();
        }


    }

    /**
     * 描述：listview添加尾页操作
     *
     * @param v：listview
     * @param foot：尾页
     */


    public void addView(ListView v, View foot) {
        // Counts every footer on the list, so the shared footer is attached at most once, however
        // many full pages arrive.
        if (v.getFooterViewsCount() == 0 && foot != null) {
            v.addFooterView(foot);
        }

    }

    /**
     * Undoes the page advance made in the footer click handler; for example, a failed request for
     * page 3 sets mCurPage back to 2, so the next tap asks for page 3 again.
     */
    private void restoreLoadMore() {
        mCurPage--;
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }

    private void clearData() {
        // Only communityList is null-checked; nextCommunityList is cleared on the assumption that
        // both were filled together by a parser.
        if (communityList != null) {
            communityList.clear();
            nextCommunityList.clear();
        }
    }

}
