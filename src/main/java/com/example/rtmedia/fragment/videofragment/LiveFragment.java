/*
 * Shows a category's content as a paged list of ten items per request, with pull-to-refresh and a
 * "load more" footer button. The first onCreateView binds the views, wires the button and refresh
 * listener, and asks for page 1. The request functions send replies to mHandler with one of two
 * codes. WHAT_CATEGORY_NEWS replies go to parseContentListByChildCateId, which appends the page to
 * news and installs a new LiveAdapter. WHAT_MORE replies go to parseContentListByChildCateIdMore,
 * which appends to the same list and notifies the existing adapter. mCurPage, the footer and the
 * button's enabled state are shared between these paths and kept in step by restoreMoreButton.
 */
package com.example.rtmedia.fragment.videofragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.LiveAdapter;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.beam.XNewsBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.view.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频栏目（直播）
 */
public class LiveFragment extends Fragment {
    /**
     * Read from the arguments in onCreate; newInstance supplies only catID and catCnName.
     */
    private String mCatBroName;
    private String mCatCnName;
    private String mCatType;
    private String mCatParentName;

    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.refresh_live)
    RefreshLayout refreshLive;
    private int mCatID;
    /**
     * Backing list of the adapter. Pages are appended to it, and it is emptied only when a
     * pull-to-refresh reply arrives.
     */
    private ArrayList<XNewsBean> news;


    /**
     * Code for a first-page load, used both at start-up and on refresh.
     */
    private final int WHAT_CATEGORY_NEWS = 1;
    /**
     * Code for a "load more" page request.
     */
    private final int WHAT_MORE = 2;
    private String mUserDataTemp = null;
    /**
     * Number of the last page requested. It is raised before each load-more request and lowered
     * again if that request fails.
     */
    private int mCurPage = 1;
    private boolean isLoadMore = false;
    /**
     * Footer holding the load-more button. It is attached only while the last page received was
     * full.
     */
    private View mVFooter;
    private Button mBtnMoreData;
    private LiveAdapter adapter;
    /**
     * Items parsed from the most recent reply. After the first parse it is always non-null, which
     * parseContentListByChildCateIdMore depends on.
     */
    private ArrayList<XNewsBean> newsMore;


    private OnFragmentInteractionListener mListener;
    private View view;

    public LiveFragment() {
        // news exists from construction, so clearData and addAll never meet a null list.
        news = new ArrayList<XNewsBean>();
    }

    /**
     * catId must parse as an int or NumberFormatException is thrown; catName is stored as
     * "catCnName".
     */
    public static LiveFragment newInstance(String catId, String catName) {
        LiveFragment fragment = new LiveFragment();
        Bundle args = new Bundle();
        args.putInt("catID", Integer.parseInt(catId));
        args.putString("catCnName", catName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCatID = bundle.getInt("catID");
            mCatBroName = bundle.getString("catBroName");
            mCatCnName = bundle.getString("catCnName");
            mCatType = bundle.getString("catType");
            mCatParentName = bundle.getString("catParentName");
            Log.d("TAG", "onCreate: " + mCatID + mCatBroName + mCatCnName + mCatType + mCatParentName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is reused across view recreations. It is detached from its old parent
        // because a view can have only one, and the listeners and the initial request are set up
        // only once.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_live, container, false);
            ButterKnife.bind(LiveFragment.this, view);
            //配置Footer的view
            mVFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_news_footer, null);
            mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);
            // The button is disabled while a page request is pending so repeated taps cannot ask
            // for the same page twice. It is re-enabled when a full page is parsed or the request fails.
            mBtnMoreData.setOnClickListener(v -> {
                isLoadMore = true;
                // The pre-increment sends the next page. With mCurPage at 1, the first tap asks
                // for page 2 with a page size of 10.
                getContentListByChildCateId(mCatID, ++mCurPage, 10, WHAT_MORE);
                mBtnMoreData.setText("正在加载，请稍后...");
                mBtnMoreData.setEnabled(false);
            });
            // Initial load of page 1. The literal 1 equals WHAT_CATEGORY_NEWS.
            getContentListByChildCateId(mCatID, 1, 10, 1);
            // The refresh work is posted to the list's message queue, so the request and the page
            // reset run on the UI thread after the gesture is handled.
            refreshLive.setOnRefreshListener(() -> refreshLive.post(() -> {
                getContentListByChildCateId(mCatID,1,10, WHAT_CATEGORY_NEWS);
                // Resetting the page means the next load-more asks for page 2 again.
                mCurPage=1;
            }));

        }

        return view;
    }

    /**
     * 获取内容列表
     */
    private void getContentListByChildCateId(int catID, int iCurPage, int iPageCount, int what) {
        // Parameters are sent as quoted strings. For example, category 5, page 2 and size 10
        // become catId:"5", pageIndex:"2", pageCount:"10", with a fixed 364 by 256 picture size.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetContentListByChildCateId", String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",picWidth:\"%4$d\",picHeight:\"%5$d\"}", catID, iCurPage, iPageCount, 364, 256), mHandler, what);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            if (msg.what == WHAT_CATEGORY_NEWS) {
                // A refresh reply replaces the list. news is emptied and the adapter notified
                // before parsing, so page 1 is not appended after the old pages. On the initial
                // load the spinner is not running, and news is still empty.
                if (refreshLive.isRefreshing()){
                    refreshLive.setRefreshing(false);
                    clearData();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                Bundle data = msg.getData();
                String val = data.getString("wcf_result");
                Log.d("ICS_DEBUG", val);
                // "error" in wcf_result marks a failed call; the list is left as it is.
                if (val.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                } else {
                    try {
                        JSONObject jsonObjectTemp = new JSONObject(val);
                        int iStatus = jsonObjectTemp.getInt("Status");
                        if (iStatus == 0) {
                            String mUserDataTemp = jsonObjectTemp.getString("UserData");
                            parseContentListByChildCateId(mUserDataTemp);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (msg.what == WHAT_MORE) {
                Bundle data = msg.getData();
                String val = data.getString("wcf_result");
                Log.d("ICS_DEBUG", val);
                if (val.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    restoreMoreButton();
                } else {
                    try {
                        JSONObject jsonObjectTemp = new JSONObject(val);
                        int iStatus = jsonObjectTemp.getInt("Status");
                        if (iStatus == 0) {
                            String mUserDataTemp = jsonObjectTemp.getString("UserData");
                            parseContentListByChildCateIdMore(mUserDataTemp);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            restoreMoreButton();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreMoreButton();
                    }
                }
            } else if (msg.what == 101 && !mBtnMoreData.isEnabled() && list.getFooterViewsCount() > 0) {
                // 加载更多的请求因网络失败
                restoreMoreButton();
            }

        }
    };

    /**
     * 解析内容列表
     */
    private void parseContentListByChildCateId(String mUserDataTemp) {
        try {
            // A new list for this page only. Its items are appended to news below, so the page
            // adds to whatever news holds.
            newsMore = new ArrayList<XNewsBean>();
            JSONObject jsonObject = new JSONObject(mUserDataTemp);
            JSONArray jsonArray = jsonObject.getJSONArray("ContentList");
            for (int i = 0; i < jsonArray.length(); i++) {
                String strTemp = jsonArray.getString(i);
                JSONObject jsonObjectTemp = new JSONObject(strTemp);
                XNewsBean xNewsBean = new XNewsBean();
                xNewsBean.setId(jsonObjectTemp.getInt("id"));
                xNewsBean.setCatid(jsonObjectTemp.getInt("catid"));
                xNewsBean.setTitle(jsonObjectTemp.getString("title"));
                xNewsBean.setZybt(jsonObjectTemp.getString("zybt"));
                xNewsBean.setDes(jsonObjectTemp.getString("des"));
                xNewsBean.setTag(jsonObjectTemp.getString("tag"));
                xNewsBean.setUsername(jsonObjectTemp.getString("username"));
                xNewsBean.setInputtime(jsonObjectTemp.getString("inputtime"));
                xNewsBean.setUpdatetime(jsonObjectTemp.getString("updatetime"));
                xNewsBean.setContent(jsonObjectTemp.getString("content"));
                xNewsBean.setContentid(jsonObjectTemp.getInt("contentid"));
                xNewsBean.setPosids(jsonObjectTemp.getInt("posids"));
                if (jsonObjectTemp.has("thumb"))
                    xNewsBean.setThumb(jsonObjectTemp.getString("thumb"));
                xNewsBean.setTotal(jsonObjectTemp.getInt("total"));
                xNewsBean.setViews(jsonObjectTemp.getInt("views"));
                xNewsBean.setModelname(jsonObjectTemp.getString("modelname"));
                xNewsBean.setTimespan(jsonObjectTemp.getString("timespan"));
                xNewsBean.setCopyfrom(jsonObjectTemp.getString("copyfrom"));
                xNewsBean.setVurl(jsonObjectTemp.getString("vurl"));
                if (jsonObjectTemp.has("pictureurls"))
                    xNewsBean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(jsonObjectTemp.getString("pictureurls")));
                xNewsBean.setIsDianZan(jsonObjectTemp.getBoolean("IsDianZan"));
                xNewsBean.setLivestatus(jsonObjectTemp.getInt("livestatus"));
                xNewsBean.setIslink(jsonObjectTemp.getInt("islink"));
                xNewsBean.setFlow_id(jsonObjectTemp.getInt("flow_id"));
                newsMore.add(xNewsBean);
            }
            // Exactly 10 items, the requested page size, is taken to mean more may follow, so the
            // footer is shown and the button enabled. Any other count removes the footer and ends
            // paging.
            if (newsMore.size() == 10) {
                addView(list, mVFooter); //加载更多显示
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            } else {
                list.removeFooterView(mVFooter);
            }
            news.addAll(newsMore);
            // A new adapter is set on every first-page parse. The load-more path instead relies on
            // this adapter already existing.
            adapter = new LiveAdapter(news, getActivity());
            list.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析加载更多内容列表
     */
    private void parseContentListByChildCateIdMore(String mUserDataTemp) {
        try {
            // The old list is cleared before being replaced. That is harmless because news.addAll
            // copied its elements into news.
            newsMore.clear();
            newsMore = new ArrayList<XNewsBean>();
            JSONObject jsonObject = new JSONObject(mUserDataTemp);
            JSONArray jsonArray = jsonObject.getJSONArray("ContentList");
            for (int i = 0; i < jsonArray.length(); i++) {
                String strTemp = jsonArray.getString(i);
                JSONObject jsonObjectTemp = new JSONObject(strTemp);
                XNewsBean xNewsBean = new XNewsBean();
                xNewsBean.setId(jsonObjectTemp.getInt("id"));
                xNewsBean.setCatid(jsonObjectTemp.getInt("catid"));
                xNewsBean.setTitle(jsonObjectTemp.getString("title"));
                xNewsBean.setZybt(jsonObjectTemp.getString("zybt"));
                xNewsBean.setDes(jsonObjectTemp.getString("des"));
                xNewsBean.setTag(jsonObjectTemp.getString("tag"));
                xNewsBean.setUsername(jsonObjectTemp.getString("username"));
                xNewsBean.setInputtime(jsonObjectTemp.getString("inputtime"));
                xNewsBean.setUpdatetime(jsonObjectTemp.getString("updatetime"));
                xNewsBean.setContent(jsonObjectTemp.getString("content"));
                xNewsBean.setContentid(jsonObjectTemp.getInt("contentid"));
                xNewsBean.setPosids(jsonObjectTemp.getInt("posids"));
                if (jsonObjectTemp.has("thumb"))
                    xNewsBean.setThumb(jsonObjectTemp.getString("thumb"));
                xNewsBean.setTotal(jsonObjectTemp.getInt("total"));
                xNewsBean.setViews(jsonObjectTemp.getInt("views"));
                xNewsBean.setModelname(jsonObjectTemp.getString("modelname"));
                xNewsBean.setTimespan(jsonObjectTemp.getString("timespan"));
                xNewsBean.setCopyfrom(jsonObjectTemp.getString("copyfrom"));
                xNewsBean.setVurl(jsonObjectTemp.getString("vurl"));
                if (jsonObjectTemp.has("pictureurls"))
                    xNewsBean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(jsonObjectTemp.getString("pictureurls")));
                xNewsBean.setIsDianZan(jsonObjectTemp.getBoolean("IsDianZan"));
                xNewsBean.setLivestatus(jsonObjectTemp.getInt("livestatus"));
                xNewsBean.setIslink(jsonObjectTemp.getInt("islink"));
                xNewsBean.setFlow_id(jsonObjectTemp.getInt("flow_id"));
                newsMore.add(xNewsBean);
            }
            // Same rule as the first page: a full page of 10 keeps the footer and re-enables the
            // button, and a short page removes the footer.
            if (newsMore.size() == 10) {
                addView(list, mVFooter); //加载更多显示
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            } else {
                list.removeFooterView(mVFooter);
            }
            news.addAll(newsMore);
            // adapter is non-null here, because the load-more button is only reachable after a
            // first-page parse created the adapter.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the page counter is rolled back, so the next tap asks for the
            // same page again.
            restoreMoreButton();
        }
    }

    /**
     * Adds the footer only when the list has none. Repeated full pages therefore never stack
     * several copies of the same footer.
     */
    public void addView(ListView listView, View view) {
        if (listView.getFooterViewsCount() == 0 && view != null) {
            listView.addFooterView(view);
        }
    }

    /**
     * Undoes the increment made by the button. For example, a failed request for page 3 sets
     * mCurPage back to 2, so the next tap asks for page 3 again.
     */
    private void restoreMoreButton() {
        mCurPage--;
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }

    /**
     * 清空数据
     */
    private void clearData() {
        // Called only from a refresh reply, so that the new page 1 replaces the old contents.
        if (news != null) {
            news.clear();
        }
    }

    /**
     * Forwards the uri to the listener when one is set; otherwise nothing happens.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
