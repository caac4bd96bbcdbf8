/*
 * Shows a category's content as a paged ListView, with an image banner in its header and a
 * load-more button in its footer, both filled from the same server reply. onCreateView builds the
 * view once, then getContentListByChildCateId sends a request whose reply comes back to mHandler
 * tagged WHAT_CATEGORY_NEWS (first page or pull-to-refresh) or WHAT_MORE (next page). The handler
 * passes first-page replies to parseContentListByChildCateId and getbannerdate, and next-page
 * replies to parseContentListByChildCateIdMore. The shared news list collects every loaded page
 * and backs the adapter, while mCurPage tracks the last page requested.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.MicoAndPopleAdapter;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.BannerBean;
import com.example.rtmedia.beam.XNewsBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.view.RefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.stx.xhb.androidx.XBanner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtPeopleFragment extends Fragment {
    private View view;
    @BindView(R.id.list_pople)
    ListView listPople;
    @BindView(R.id.refresh_pople)
    RefreshLayout refreshPople;
    /**
     * Message.what codes sent with each request and read back in mHandler, so a first-page or
     * refresh reply can be told apart from a next-page reply.
     */
    private final int WHAT_CATEGORY_NEWS = 1;
    private final int WHAT_MORE = 2;
    private RTApplication mApplication;
    private String mUserDataTemp = null;
    /**
     * Page index of the last request sent: it starts at 1, goes up before each load-more request,
     * is set back to 1 on refresh and is lowered again by restoreMoreButton when a request fails.
     */
    private int mCurPage = 1;  //当前页码
    private Button mBtnMoreData;
    /**
     * Footer holding mBtnMoreData; it is attached only while the last parsed page was full, and
     * that is how the list shows whether more pages may exist.
     */
    private View mVFooter;
    /**
     * Category id sent with every request; it is read from the arguments and is 0 when the key is
     * absent.
     */
    private int mCatID;
    private String mCatBroName;
    private String mCatCnName;
    private String mCatType;
    private String mCatParentName;
    /**
     * Every item loaded since the last refresh, in page order. The adapter holds this same list
     * object, so it is cleared and appended in place rather than replaced.
     */
    private ArrayList<XNewsBean> news = new ArrayList<>();
    /**
     * Items of the page just parsed; each parse method swaps in a fresh list before filling it.
     */
    private ArrayList<XNewsBean> newsMore;
    /**
     * Banner items from the latest first-page reply; the banner click and image callbacks index
     * into it by position.
     */
    private ArrayList<XNewsBean> horNews;
    private OnFragmentInteractionListener mListener;
    private MicoAndPopleAdapter micoAndPople;
    private boolean isLoadMore = false;
    public RtPeopleFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument bundle, so onCreate finds a non-null bundle with no keys: catID
     * reads as 0 and the four names read as null.
     */
    public static RtPeopleFragment newInstance(String param1, String param2) {
        RtPeopleFragment fragment = new RtPeopleFragment();
        Bundle args = new Bundle();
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
            // The names are only logged; mCatID is the only argument that later requests use.
            Log.d("TAG", "onCreate: "+mCatID+mCatBroName+mCatCnName+mCatType+mCatParentName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls and reused. A view can have only one parent, so
        // it is detached from the old container before being returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else {
        // Binding, header, footer, listeners and the first request are set up only on the first
        // call, so reusing the view does not repeat them.
        view = inflater.inflate(R.layout.fragment_rt_people, container, false);
            ButterKnife.bind(this, view);
            mApplication = (RTApplication)getActivity().getApplication();
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.mico_and_pople_head, null);
        banner = (XBanner) headerView.findViewById(R.id.banner);
        justMico = (LinearLayout) headerView.findViewById(R.id.just_mico_rt);
        // The header's just_mico_rt section is hidden here, so only the banner shows above the
        // list.
        justMico.setVisibility(View.GONE);
        listPople.addHeaderView(headerView); // 添加headerview
        // The footer is inflated now but attached only by addView, after a full page has been
        // parsed.
        mVFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_news_footer, null);
        mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);
        // The page number is advanced before the request. The button stays disabled until a full
        // page of 10 is parsed or a request fails, so repeated taps cannot ask for the same page twice.
        mBtnMoreData.setOnClickListener((view)->{
            isLoadMore = true;
            mCurPage++;
            getContentListByChildCateId(mCatID, mCurPage, 10, WHAT_MORE);
            mBtnMoreData.setText("正在加载，请稍后...");
            mBtnMoreData.setEnabled(false);
        });
        // Opens the detail page for the tapped banner item using its thumb, model name, category
        // id and content id; when the user is not logged in, -9 is passed in place of the user id.
        banner.setOnItemClickListener((banner, model, view, position ) -> CommonFuncUtil.goDetailPages2(horNews.get(position).getThumb(),
                horNews.get(position).getModelname(),null, horNews.get(position).getCatid(),
                horNews.get(position).getContentid(), mApplication.isLogin() ? mApplication.getUserID() : -9, 0, getActivity(), false));
            // The first page is requested right away, and its reply arrives as WHAT_CATEGORY_NEWS.
            getContentListByChildCateId(mCatID, 1, 10, WHAT_CATEGORY_NEWS);
        // 刷新事件监听
        refreshPople.setOnRefreshListener(() -> refreshPople.post(() -> {
            getContentListByChildCateId(mCatID, 1, 10, WHAT_CATEGORY_NEWS);
            // Resetting the page means the next load-more tap asks for page 2 again.
            mCurPage = 1;
        }));
    }
        return view;
    }
    /**
     * Builds the request body with fixed picture sizes. For example, catID 5, page 2 and size 10
     * give {catId:"5", pageIndex:"2", pageCount:"10",picWidth:"364",picHeight:"256"}. The reply is
     * delivered to mHandler with the given what code.
     */
    private void getContentListByChildCateId(int catID, int curPage, int pageSize, int what) {
        GlobalSet.getNomalWcfData("CategoryBusiness",
                "GetContentListByChildCateId",
                String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\"," +
                        "picWidth:\"%4$d\",picHeight:\"%5$d\"}", catID, curPage, pageSize, 364, 256),
                mHandler, what);
    }
    /**
     * Parses a first-page UserData string: it builds one XNewsBean per ContentList entry, appends
     * them to news and installs a new adapter. A first-page parse has to run first, because it
     * creates the adapter and the newsMore list that the load-more path relies on.
     */
    private void parseContentListByChildCateId(String result) {
        try {
            newsMore = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(result);
            // Every field except thumb and pictureurls is required. A missing one throws
            // JSONException, which ends the parse before news or the adapter change.
            JSONArray jsonArray = jsonObj.getJSONArray("ContentList");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is read as text and parsed again, which accepts both nested objects
                // and entries sent as JSON-encoded strings.
                String orderitemStr = jsonArray.getString(i);
                JSONObject orderjsonObject = new JSONObject(orderitemStr);
                XNewsBean xNewsBean = new XNewsBean();
                xNewsBean.setId(orderjsonObject.getInt("id"));
                xNewsBean.setCatid(orderjsonObject.getInt("catid"));
                xNewsBean.setTitle(orderjsonObject.getString("title"));
                xNewsBean.setZybt(orderjsonObject.getString("zybt"));
                xNewsBean.setDes(orderjsonObject.getString("des"));
                xNewsBean.setTag(orderjsonObject.getString("tag"));
                xNewsBean.setUsername(orderjsonObject.getString("username"));
                xNewsBean.setInputtime(orderjsonObject.getString("inputtime"));
                xNewsBean.setUpdatetime(orderjsonObject.getString("updatetime"));
                xNewsBean.setContent(orderjsonObject.getString("content"));
                xNewsBean.setContentid(orderjsonObject.getInt("contentid"));
                xNewsBean.setPosids(orderjsonObject.getInt("posids"));
                if (orderjsonObject.has("thumb")) {
                    xNewsBean.setThumb(orderjsonObject.getString("thumb"));
                }
                xNewsBean.setTotal(orderjsonObject.getInt("total"));
                xNewsBean.setViews(orderjsonObject.getInt("views"));
                xNewsBean.setModelname(orderjsonObject.getString("modelname"));
                xNewsBean.setTimespan(orderjsonObject.getString("timespan"));
                xNewsBean.setCopyfrom(orderjsonObject.getString("copyfrom"));
                xNewsBean.setVurl(orderjsonObject.getString("vurl"));
                if (orderjsonObject.has("pictureurls")) {
                    xNewsBean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(orderjsonObject.getString("pictureurls")));
                }
                xNewsBean.setIsDianZan(orderjsonObject.getBoolean("IsDianZan"));
                xNewsBean.setLivestatus(orderjsonObject.getInt("livestatus"));
                xNewsBean.setIslink(orderjsonObject.getInt("islink"));
                xNewsBean.setFlow_id(orderjsonObject.getInt("flow_id"));
                newsMore.add(xNewsBean);

            }
            // A full page of 10 means more may follow, so the footer is attached once and its
            // button is turned back on. A shorter page, for example 7 items, means the end, so the
            // footer is removed.
            if (newsMore.size() == 10){
                addView(listPople, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            }else{
                listPople.removeFooterView(mVFooter);
            }
            news.addAll(newsMore);//添加到数组中
            // A new adapter is built over the running news list on every first-page parse.
            micoAndPople = new MicoAndPopleAdapter(news, getActivity());
            listPople.setAdapter(micoAndPople);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses a next-page reply the same way but notifies the existing adapter instead of making
     * one. The footer button that triggers this path only appears after a first-page parse has set
     * micoAndPople and newsMore.
     */
    private void parseContentListByChildCateIdMore(String result) {
        try {
            newsMore.clear();
            newsMore = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(result);
            JSONArray jsonArray = jsonObj.getJSONArray("ContentList");
            for (int i = 0; i < jsonArray.length(); i++) {
                String orderitemStr = jsonArray.getString(i);
                JSONObject orderjsonObject = new JSONObject(orderitemStr);
                XNewsBean xNewsBean = new XNewsBean();
                xNewsBean.setId(orderjsonObject.getInt("id"));
                xNewsBean.setCatid(orderjsonObject.getInt("catid"));
                xNewsBean.setTitle(orderjsonObject.getString("title"));
                xNewsBean.setZybt(orderjsonObject.getString("zybt"));
                xNewsBean.setDes(orderjsonObject.getString("des"));
                xNewsBean.setTag(orderjsonObject.getString("tag"));
                xNewsBean.setUsername(orderjsonObject.getString("username"));
                xNewsBean.setInputtime(orderjsonObject.getString("inputtime"));
                xNewsBean.setUpdatetime(orderjsonObject.getString("updatetime"));
                xNewsBean.setContent(orderjsonObject.getString("content"));
                xNewsBean.setContentid(orderjsonObject.getInt("contentid"));
                xNewsBean.setPosids(orderjsonObject.getInt("posids"));
                if (orderjsonObject.has("thumb")) {
                    xNewsBean.setThumb(orderjsonObject.getString("thumb"));
                }
                xNewsBean.setTotal(orderjsonObject.getInt("total"));
                xNewsBean.setViews(orderjsonObject.getInt("views"));
                xNewsBean.setModelname(orderjsonObject.getString("modelname"));
                xNewsBean.setTimespan(orderjsonObject.getString("timespan"));
                xNewsBean.setCopyfrom(orderjsonObject.getString("copyfrom"));
                xNewsBean.setVurl(orderjsonObject.getString("vurl"));
                if (orderjsonObject.has("pictureurls")) {
                    xNewsBean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(orderjsonObject.getString("pictureurls")));
                }
                xNewsBean.setIsDianZan(orderjsonObject.getBoolean("IsDianZan"));
                xNewsBean.setLivestatus(orderjsonObject.getInt("livestatus"));
                xNewsBean.setIslink(orderjsonObject.getInt("islink"));
                xNewsBean.setFlow_id(orderjsonObject.getInt("flow_id"));
                newsMore.add(xNewsBean);
            }
            if (newsMore.size() == 10){
                addView(listPople, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            }else{
                listPople.removeFooterView(mVFooter);
            }
            news.addAll(newsMore);//添加到数组中
            micoAndPople.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            // A bad page takes back the page step and turns the button on again, so the next tap
            // asks for the same page.
            restoreMoreButton();
        }
    }
    private ArrayList<String> titles;
    private ArrayList<String> imgUrl;
    private ArrayList<BannerBean> banners;
    private LinearLayout justMico;
    private XBanner banner;
    /**
     * Builds horNews from the TJList array of the same UserData and hands it to the banner. The
     * field rules are the same as for list items: only thumb and pictureurls may be absent.
     */
    public void getbannerdate(String result) {
        try {
            horNews = new ArrayList<>();
            JSONObject jsonObj = new JSONObject(result);
            JSONArray jsonArray = jsonObj.getJSONArray("TJList");
            for (int i = 0; i < jsonArray.length(); i++) {
                String orderitemStr = jsonArray.getString(i);
                JSONObject orderjsonObject = new JSONObject(orderitemStr);
                XNewsBean xNewsBean = new XNewsBean();
                xNewsBean.setId(orderjsonObject.getInt("id"));
                xNewsBean.setCatid(orderjsonObject.getInt("catid"));
                xNewsBean.setTitle(orderjsonObject.getString("title"));
                xNewsBean.setZybt(orderjsonObject.getString("zybt"));
                xNewsBean.setDes(orderjsonObject.getString("des"));
                xNewsBean.setTag(orderjsonObject.getString("tag"));
                xNewsBean.setUsername(orderjsonObject.getString("username"));
                xNewsBean.setInputtime(orderjsonObject.getString("inputtime"));
                xNewsBean.setUpdatetime(orderjsonObject.getString("updatetime"));
                xNewsBean.setContent(orderjsonObject.getString("content"));
                xNewsBean.setContentid(orderjsonObject.getInt("contentid"));
                xNewsBean.setPosids(orderjsonObject.getInt("posids"));
                if (orderjsonObject.has("thumb")) {
                    xNewsBean.setThumb(orderjsonObject.getString("thumb"));
                }
                xNewsBean.setTotal(orderjsonObject.getInt("total"));
                xNewsBean.setViews(orderjsonObject.getInt("views"));
                xNewsBean.setModelname(orderjsonObject.getString("modelname"));
                xNewsBean.setTimespan(orderjsonObject.getString("timespan"));
                xNewsBean.setCopyfrom(orderjsonObject.getString("copyfrom"));
                xNewsBean.setVurl(orderjsonObject.getString("vurl"));
                if (orderjsonObject.has("pictureurls")) {
                    xNewsBean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(orderjsonObject.getString("pictureurls")));
                }
                xNewsBean.setIsDianZan(orderjsonObject.getBoolean("IsDianZan"));
                xNewsBean.setLivestatus(orderjsonObject.getInt("livestatus"));
                xNewsBean.setIslink(orderjsonObject.getInt("islink"));
                xNewsBean.setFlow_id(orderjsonObject.getInt("flow_id"));

                horNews.add(xNewsBean);
            }
            // The banner gets the same list object that loadImage and the click listener later
            // index, so the items stay matched by position.
            banner.setBannerData(R.layout.banner_fresco,horNews);
            banner.loadImage((banner,  model,  view,  position) -> {
                SimpleDraweeView simpleDraweeView= (SimpleDraweeView) view.findViewById(R.id.banner_img);
                TextView title = (TextView) view.findViewById(R.id.title);
                // Appending "" passes getXBannerUrl to Uri.parse as a String.
                simpleDraweeView.setImageURI(Uri.parse(horNews.get(position).getXBannerUrl()+""));
                title.setText(horNews.get(position).getTitle());
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies with what 101 are handled too. They put the button back only while a
            // load-more is pending (button disabled) and the footer is attached, so the page
            // counter is not lowered when no such request is in flight.
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            if (msg.what == WHAT_CATEGORY_NEWS) {
                if (refreshPople.isRefreshing()) {
                    refreshPople.setRefreshing(false);
                    // Old items are dropped before the new first page is appended. This runs
                    // before the result is checked, so the spinner stops and the list is emptied
                    // whatever the reply holds.
                    RtPeopleFragment.this.clearData();
                    if (micoAndPople != null) {
                        micoAndPople.notifyDataSetChanged();
                    }
                    if (horNews != null) {
                        banner.setBannerData(R.layout.banner_fresco, horNews);
                    }
                }
                // wcf_result holds either the literal "error" or a JSON envelope, where Status 0
                // marks success and the UserData string carries the page.
                String result = msg.getData().getString("wcf_result");
                Log.d("ICS_DEBUG", result);
                if (result.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast( getActivity(),GlobalSet.NetError);
                }else {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        if (jsonObj.getInt("Status") == 0) {
                            String data = jsonObj.getString("UserData");
                            parseContentListByChildCateId(data);
                            // One UserData string feeds both the list (ContentList) and the banner
                            // (TJList).
                            getbannerdate(data);
                        } else {
                            CommonFuncUtil.getToast( getActivity(),GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == WHAT_MORE) {
                // Every failure path of a next-page request calls restoreMoreButton. On success,
                // the parser decides the button state.
                String result = msg.getData().getString("wcf_result");
                Log.d("ICS_DEBUG", result);
                if (result.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast( getActivity(),GlobalSet.NetError);
                    restoreMoreButton();
                }else {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        if (jsonObj.getInt("Status") == 0) {
                            String data = jsonObj.getString("UserData");
                            parseContentListByChildCateIdMore(data);
                        } else {
                            CommonFuncUtil.getToast( getActivity(),GlobalSet.NetError);
                            restoreMoreButton();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreMoreButton();
                    }
                }
            } else if (msg.what == 101 && !mBtnMoreData.isEnabled() && listPople.getFooterViewsCount() > 0) {
                // 加载更多的请求因网络失败
                restoreMoreButton();
            }
        }
    };
    /**
     * Adds the footer only when the list has none, so calling this after every full page never
     * stacks duplicate footers.
     */
    public void addView(ListView listView, View convertView) {
        if (listView.getFooterViewsCount() == 0 && convertView != null) {
            listView.addFooterView(convertView);
        }
    }

    /**
     * Takes back the page step of a failed next-page request. For example, after a failed request
     * for page 3, mCurPage goes back to 2, and the next tap asks for page 3 again.
     */
    private void restoreMoreButton() {
        mCurPage--;
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }
    /**
     * Empties both lists in place so the adapter and the banner, which hold these same list
     * objects, show them empty on their next update. The null check covers horNews before any
     * first-page reply has arrived.
     */
    private void clearData() {
        if (news != null) {
            news.clear();
        }
        if (horNews!=null){
            horNews.clear();
        }
    }
    /**
     * Forwards the uri only while a listener is set; onDetach clears it.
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

    /**
     * Callback through which onButtonPressed hands a uri to whoever is set as mListener.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
