/*
 * Shows one news category as a paged list with pull-to-refresh and a load-more footer button.
 * onCreateView builds the view once and asks the service for page 1. Each reply comes back to
 * mHandler tagged WHAT_CATEGORY_NEWS or WHAT_MORE, which checks the JSON Status and passes
 * UserData to the matching parser. Both parsers fill newsMore, append it to the shared news list,
 * and show the footer only after a page of exactly ten items. mCurPage tracks the last page asked
 * for: a footer click raises it, a refresh resets it to 1, and restoreMoreButton lowers it again
 * when a load-more reply fails.
 */
package com.example.rtmedia.fragment.rtfragment;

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
import com.example.rtmedia.adapter.InformListItemAdapter;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.beam.XNewsBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.view.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationBulletionFragment extends Fragment {

    /**
     * Tags sent with each request and read back from msg.what to choose between the first-page
     * parser and the appending parser.
     */
    private final int WHAT_CATEGORY_NEWS = 0X1;
    private final int WHAT_MORE = 0x2;

    private ArrayList<XNewsBean> newsMore;//更多数据
    private View view = null;

    private String mUserDataTemp = null;
    /**
     * 1-based index of the last page requested; each footer click pre-increments it, so the first
     * click asks for page 2.
     */
    private int mCurPage = 1;

    /**
     * Backing list shared with the adapter; both parsers append to it, and a refresh empties it
     * before the new first page is added.
     */
    private ArrayList<XNewsBean> news = new ArrayList<XNewsBean>();

    private boolean isLoadMore = false;

    private String mCatCnName;
    private String mCatParentName;
    private int mCatID;
    private String mCatBroName;
    private String mCatType;

    private View mVFooter;
    private Button mBtnMoreData;

    @BindView(R.id.list_inform)
    ListView listInform;
    @BindView(R.id.refresh_inform)
    RefreshLayout refreshInform;
    private InformListItemAdapter adapter;

    private OnFragmentInteractionListener mListener;

    public InformationBulletionFragment() {
        // Required empty public constructor
    }

    /**
     * Neither parameter is stored and the arguments bundle stays empty, so onCreate reads catID as
     * 0 and null strings. The caller must replace the arguments with a bundle holding catID,
     * catBroName, catCnName, catType and catParentName.
     */
    public static InformationBulletionFragment newInstance(String param1, String param2) {
        InformationBulletionFragment fragment = new InformationBulletionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hands mHandler and the tag to GlobalSet so the reply can be routed by msg.what; every value
     * goes into the JSON body as a quoted string, and the picture width and height are fixed at
     * 364 and 256.
     */
    private void getContentListByChildCateId(int catId, int pageIndex, int pageCount, int what) {


        GlobalSet.getNomalWcfData("CategoryBusiness", "GetContentListByChildCateId",
                String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",picWidth:\"%4$d\",picHeight:\"%5$d\"}", catId, pageIndex, pageCount, 364, 256), mHandler, what);

    }

    /**
     * Each reply carries the raw service text under the wcf_result key, and the literal "error" is
     * treated as a failed call.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            if (msg.what == WHAT_CATEGORY_NEWS) {
                // A pull-to-refresh reply stops the spinner and drops the old items before the new
                // first page is parsed, so the list never shows old and new pages together.
                if (refreshInform.isRefreshing()) {
                    refreshInform.setRefreshing(false);
                    clearData();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                String wcfResult = msg.getData().getString("wcf_result");
                Log.d("ICS_DEBUG", wcfResult);
                if (wcfResult.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                } else {
                    try {
                        //wcfResult为WCF服务返回的结果(json格式)
                        JSONObject json = new JSONObject(wcfResult);
                        if (json.getInt("Status") == 0) { //返回0代表返回成功
                            //可以使用UserData中的数据进行处理
                            String jsonUserData = json.getString("UserData");
                            parseContentListByChildCateId(jsonUserData);
                        } else { //返回非0则代表出错
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == WHAT_MORE) {
                // Load-more reply: every failure path (error text, non-zero Status or bad JSON)
                // calls restoreMoreButton so the button can be used again.
                String wcfResult = msg.getData().getString("wcf_result");
                Log.d("ICS_DEBUG", wcfResult);
                if (wcfResult.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    restoreMoreButton();
                } else {
                    try {
                        //wcfResult为WCF服务返回的结果(json格式)
                        JSONObject json = new JSONObject(wcfResult);
                        if (json.getInt("Status") == 0) { //返回0代表返回成功
                            //可以使用UserData中的数据进行处理
                            String jsonUserData = json.getString("UserData");
                            parseContentListByChildCateIdMore(jsonUserData);
                        } else { //返回非0则代表出错
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            restoreMoreButton();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreMoreButton();
                    }
                }
            } else if (msg.what == 101 && !mBtnMoreData.isEnabled() && listInform.getFooterViewsCount() > 0) {
                // 加载更多的请求因网络失败
                restoreMoreButton();
            }
        }
    };

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is cached in a field, so a repeat call only detaches it from its old parent and
        // returns it; binding, footer setup and the first request happen once.
        if (view != null) { //有些情况下会onCreateView 方法会执行多次
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }

        } else {
            view = inflater.inflate(R.layout.fragment_information_bulletion, container, false);
            ButterKnife.bind(this, view);


            // Inflated without a parent because ListView.addFooterView attaches it; it is added to
            // the list only once a full page arrives.
            mVFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_news_footer, null);
            mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);
            mBtnMoreData.setOnClickListener(v -> {
                isLoadMore = true;
                // The page number is raised before the call so the request targets the next page;
                // restoreMoreButton undoes this if the request fails.
                InformationBulletionFragment.this.getContentListByChildCateId(mCatID, ++mCurPage, 10, WHAT_MORE);
                mBtnMoreData.setText("正在加载，请稍后...");
                // Stays disabled until a full page comes back, or a request fails, and re-enables it.
                mBtnMoreData.setEnabled(false);  //防止连续点击
            });


            getContentListByChildCateId(mCatID, 1, 10, WHAT_CATEGORY_NEWS);

            refreshInform.setOnRefreshListener(() -> {
                //下拉刷新操作
                refreshInform.post(() -> {
                    // Runs later from the list's message queue; resetting mCurPage means the next
                    // footer click asks for page 2 again.
                    getContentListByChildCateId(mCatID, 1, 10, WHAT_CATEGORY_NEWS);
                    mCurPage = 1; //重置页面下标

                });
            });
        }

        return view;
    }

    /**
     * Parses a first page. Each ContentList entry is itself parsed from a string into an
     * XNewsBean, with pictureurls optional and every other key required. One missing key throws,
     * and the catch then drops the whole page without touching news, the footer or the adapter. On
     * success the items are appended to news and a new adapter is set on the list.
     */
    private void parseContentListByChildCateId(String jsonContentListNews) {
        try {
            newsMore = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(jsonContentListNews);
            JSONArray jsonContentList = jsonObject.getJSONArray("ContentList");
            for (int i = 0; i < jsonContentList.length(); i++) {
                String jsonNews = jsonContentList.getString(i);
                JSONObject jsonNew = new JSONObject(jsonNews);

                // This local shadows the news field only inside the loop; after the loop, news
                // again means the shared list.
                XNewsBean news = new XNewsBean();

                news.setId(jsonNew.getInt("id"));
                news.setCatid(jsonNew.getInt("catid"));
                news.setTitle(jsonNew.getString("title"));
                news.setZybt(jsonNew.getString("zybt"));
                news.setDes(jsonNew.getString("des"));
                news.setTag(jsonNew.getString("tag"));
                news.setUsername(jsonNew.getString("username"));
                news.setInputtime(jsonNew.getString("inputtime"));
                news.setUpdatetime(jsonNew.getString("updatetime"));

                news.setContent(jsonNew.getString("content"));
                news.setContentid(jsonNew.getInt("contentid"));
                news.setPosids(jsonNew.getInt("posids"));
                news.setThumb(jsonNew.getString("thumb"));
                news.setTotal(jsonNew.getInt("total"));
                news.setViews(jsonNew.getInt("views"));
                news.setModelname(jsonNew.getString("modelname"));
                news.setTimespan(jsonNew.getString("timespan"));
                news.setCopyfrom(jsonNew.getString("copyfrom"));
                news.setVurl(jsonNew.getString("vurl"));
                if (jsonNew.has("pictureurls")) {

                    news.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(jsonNew.getString("pictureurls")));
                }
                news.setIsDianZan(jsonNew.getBoolean("IsDianZan"));
                news.setLivestatus(jsonNew.getInt("livestatus"));
                news.setIslink(jsonNew.getInt("islink"));
                news.setFlow_id(jsonNew.getInt("flow_id"));
                this.newsMore.add(news);
            }
            // Ten is the page size requested, so a full page suggests more items remain. With 10
            // items the footer is kept and the button re-enabled; with 7 the footer is removed.
            if (this.newsMore.size() == 10) {
                addView(listInform, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);   //恢复点击
            } else {  //少于十条就不显示
                listInform.removeFooterView(mVFooter);
            }

            // 为ListView设置Adapter
            news.addAll(newsMore);
            // A fresh adapter is built on every first-page parse, refreshes included; the
            // load-more parser relies on this adapter existing.
            adapter = new InformListItemAdapter(news, getActivity());

            listInform.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /*
     * 加载更多
     * */
    private void parseContentListByChildCateIdMore(String jsonContentListNewsMore) {
        // Parses a load-more page the same way as a first page, except that thumb is optional
        // here, then appends the items to news and notifies the existing adapter. It expects a
        // first page to have been parsed already, since that parse first creates newsMore and
        // adapter.
        try {
            newsMore.clear();
            newsMore = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(jsonContentListNewsMore);
            JSONArray jsonContentList = jsonObject.getJSONArray("ContentList");
            for (int i = 0; i < jsonContentList.length(); i++) {
                String jsonNews = jsonContentList.getString(i);
                JSONObject jsonNew = new JSONObject(jsonNews);

                XNewsBean news = new XNewsBean();

                news.setId(jsonNew.getInt("id"));
                news.setCatid(jsonNew.getInt("catid"));
                news.setTitle(jsonNew.getString("title"));
                news.setZybt(jsonNew.getString("zybt"));
                news.setDes(jsonNew.getString("des"));
                news.setTag(jsonNew.getString("tag"));
                news.setUsername(jsonNew.getString("username"));
                news.setInputtime(jsonNew.getString("inputtime"));
                news.setUpdatetime(jsonNew.getString("updatetime"));

                news.setContent(jsonNew.getString("content"));
                news.setContentid(jsonNew.getInt("contentid"));
                news.setPosids(jsonNew.getInt("posids"));
                if (jsonNew.has("thumb")) {
                    news.setThumb(jsonNew.getString("thumb"));
                }
                news.setTotal(jsonNew.getInt("total"));
                news.setViews(jsonNew.getInt("views"));
                news.setModelname(jsonNew.getString("modelname"));
                news.setTimespan(jsonNew.getString("timespan"));
                news.setCopyfrom(jsonNew.getString("copyfrom"));
                news.setVurl(jsonNew.getString("vurl"));
                if (jsonNew.has("pictureurls")) {
                    news.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(jsonNew.getString("pictureurls")));
                }
                news.setIsDianZan(jsonNew.getBoolean("IsDianZan"));
                news.setLivestatus(jsonNew.getInt("livestatus"));
                news.setIslink(jsonNew.getInt("islink"));
                news.setFlow_id(jsonNew.getInt("flow_id"));
                this.newsMore.add(news);
            }
            if (this.newsMore.size() == 10) {
                addView(listInform, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);   //恢复点击
            } else {  //少于十条就不显示
                listInform.removeFooterView(mVFooter);
            }
            news.addAll(newsMore);
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed page rolls mCurPage back like any other load-more failure.
            restoreMoreButton();
        }
    }

    /**
     * Adds the footer only when the list has none, so repeated full pages do not stack copies; a
     * null view is ignored.
     */
    public void addView(ListView listView, View view) {
        //判断listview中footerView的个数，若已有则不再添加
        if (listView.getFooterViewsCount() == 0 && view != null) {
            listView.addFooterView(view);


        }

    }

    /**
     * Undoes the increment made by the footer click and re-enables the button. For example,
     * mCurPage 3 becomes 2, and the next click asks for page 3 again.
     */
    private void restoreMoreButton() {
        mCurPage--;
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }

    /**
     * Empties the shared list in place, so the adapter already holding it sees the change after
     * notifyDataSetChanged.
     */
    private void clearData() {
        if (news != null) news.clear();
    }

    /**
     * Forwards the URI to the listener when one is set; onDetach clears the listener, so calls
     * made after detaching do nothing.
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


}
