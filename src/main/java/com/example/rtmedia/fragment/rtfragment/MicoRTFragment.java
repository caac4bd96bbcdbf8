/*
 * Shows one news category as a pull-to-refresh ListView, with a banner header and a footer button
 * that loads further pages. Requests go through GlobalSet.getNomalWcfData, which is passed
 * mHandler and a what code, and handleMessage reads the replies tagged with those codes. A
 * WHAT_CATEGORY_NEWS reply (first load or refresh) fills the list through a new adapter and fills
 * the banner from the same UserData string. A WHAT_MORE reply appends to the shared news list.
 * mCurPage and the enabled state of mBtnMoreData together track which page is pending.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.MicoAndPopleAdapter;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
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

public class MicoRTFragment extends Fragment {
    private XBanner banner;

    private ArrayList<String> imgUrl;


    private ArrayList<String> titles;
    /**
     * Root view cached across onCreateView calls, so inflation, binding and listener setup run
     * once per fragment instance.
     */
    private View view;
    private MicoAndPopleAdapter micoAndPople;
    @BindView(R.id.list_item)
    ListView listItem;
    private OnFragmentInteractionListener mListener;


    private RTApplication mApplication;

    /**
     * Items of the most recently parsed page; its size alone decides whether the footer stays.
     */
    private ArrayList<XNewsBean> newsMore;
    /**
     * Banner items from the last first-page reply; the banner click handler and image loader index
     * it by position, so it must match the data last given to setBannerData.
     */
    private ArrayList<XNewsBean> bannerList;

    /**
     * The what codes tag each request so the handler can tell a first-page or refresh reply from a
     * load-more reply.
     */
    private final  int WHAT_CATEGORY_NEWS=1;
    private final  int WHAT_MORE=2;

    private String mCatBroName;
    private String mCatCnName;
    private String mCatType;
    /**
     * Only mCatID is used when sending requests; the other category values are only logged.
     */
    private int mCatID;
    private String mCatParentName;

    private String mUserDataTemp = null;

    private View mVFooter;
    private Button mBtnMoreData;
    /**
     * Last requested page: starts at 1, goes up before each load-more request, is rolled back by
     * restoreMoreButton on failure and is reset to 1 on refresh.
     */
    private int mCurPage = 1;
    /**
     * Backing list for the adapter; pages are appended in order and it is emptied only when a
     * refresh reply arrives.
     */
    private ArrayList<XNewsBean> news = new ArrayList<XNewsBean>();
    private RelativeLayout lookMico;

    @BindView(R.id.refresh_mico)
    RefreshLayout refreshMico;

    private boolean isLoadMore = false;
    public MicoRTFragment() {

    }

    /**
     * Arguments are an empty Bundle, so onCreate reads catID as 0 and the strings as null unless
     * the caller sets other arguments.
     */
    public static MicoRTFragment newInstance(String param1, String param2) {
        MicoRTFragment fragment = new MicoRTFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys must match those the creator put in the Bundle; a missing int key reads as 0 and a
        // missing string key reads as null.
        Bundle args = getArguments();
        if (args!=null)
        {
            mCatID=args.getInt("catID");
            mCatBroName=args.getString("catBroName");
            mCatCnName=args.getString("catCnName");
            mCatType=args.getString("catType");
            mCatParentName=args.getString("catParentName");
            Log.d("TAG", "onCreate: "+mCatID+mCatBroName+mCatCnName+mCatType+mCatParentName);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(view!=null){
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if(viewGroup!=null){
                viewGroup.removeView(view);
            }
        }else{
            view = inflater.inflate(R.layout.fragment_mico_rt, container, false);
            ButterKnife.bind(this, view);
            // The application is kept to read the login state when a banner item is clicked.
            mApplication = (RTApplication) getActivity().getApplication();


            titles =new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                titles.add("标题"+i);
            }

            // The header is added before any adapter is set, which older ListView versions require
            // for addHeaderView.
            View headView = LayoutInflater.from(getActivity()).inflate(R.layout.mico_and_pople_head, null);
            banner =headView.findViewById(R.id.banner);
            lookMico=headView.findViewById(R.id.look_mico);
            listItem.addHeaderView(headView);
            // 封尾
            mVFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_news_footer, null);
            mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);
            // The page number is advanced before the request is sent. The button stays disabled
            // until a response with a full page of 10, or a failed request, turns it back on, which blocks a second
            // click from asking for the same page twice.
            mBtnMoreData.setOnClickListener(v -> {
                // 加载更多
                isLoadMore=true;
                getContentListByChildCateId(mCatID,++mCurPage,10,WHAT_MORE);
                mBtnMoreData.setText("正在加载，请稍后...");
                mBtnMoreData.setEnabled(false);
            });



            //banner
            banner.setOnItemClickListener((banner, model, view, position) -> {
                // The banner position indexes bannerList directly; the user ID is sent when logged
                // in, otherwise -9.
                CommonFuncUtil.goDetailPages2(bannerList.get(position).getThumb(),
                        bannerList.get(position).getModelname(),
                        null, bannerList.get(position).getCatid(),
                        bannerList.get(position).getContentid(),
                        mApplication.isLogin() ? mApplication.getUserID() : -9, 0, getActivity(),false);
            });


            //连播
            lookMico.setOnClickListener((v) -> {
                // TODO: 连播

            });
            // 新闻数据
            getContentListByChildCateId(mCatID,1,10,WHAT_CATEGORY_NEWS);
            refreshMico.setOnRefreshListener(() -> {
                // The request is posted to run on the UI thread, and mCurPage is reset so the next
                // load-more asks for page 2.
                refreshMico.post(() -> {
                    getContentListByChildCateId(mCatID,1,10,WHAT_CATEGORY_NEWS);
                    mCurPage=1;
                });
            });

        }
        return view;
    }



    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;

            //根据分类ID获取新闻数据
            if (msg.what == WHAT_CATEGORY_NEWS) {
                // Old rows and banner items are cleared only while the refresh indicator is
                // showing, so a refresh reply replaces the list while the first load just appends
                // to the empty list; notifying the adapter right away keeps the ListView from
                // reading a count that no longer matches.
                if (refreshMico.isRefreshing()) {
                    refreshMico.setRefreshing(false);
                    clearData();
                    if (micoAndPople != null) {
                        micoAndPople.notifyDataSetChanged();
                    }
                    if (bannerList != null) {
                        banner.setBannerData(R.layout.banner_fresco, bannerList);
                    }
                }
                Bundle bundle = msg.getData();
                String value = bundle.getString("wcf_result");

                Log.d("ICS_DEBUG", value);

                // The string "error" in wcf_result marks a failed request and gets the
                // network-error toast.
                if (value.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                } else {
                    try {
                        JSONObject responseState = new JSONObject(value);
                        // Status 0 marks success; the UserData string holds both ContentList and
                        // TJList, so both parsers read the same string.
                        if (responseState.getInt("Status") == 0) {
                            String userData = responseState.getString("UserData");
                            //加载新闻列表数据
                            parseContentListByChildCateId(userData);
                            getbannerdate(userData);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if (msg.what == WHAT_MORE) {
                // Each failure path below calls restoreMoreButton so the page counter rolls back
                // and the button can retry; on success parseContentListByChildCateIdMore sets the
                // button state itself.
                Bundle bundle = msg.getData();
                String value = bundle.getString("wcf_result");

                Log.d("ICS_DEBUG", value);

                if (value.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    restoreMoreButton();
                } else {
                    try {
                        JSONObject responseState = new JSONObject(value);
                        if (responseState.getInt("Status") == 0) {

                            //加载新闻列表数据
                            String userData = responseState.getString("UserData");
                            parseContentListByChildCateIdMore(userData);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                            restoreMoreButton();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        restoreMoreButton();
                    }
                }
            } else if (msg.what == 101 && !mBtnMoreData.isEnabled() && listItem.getFooterViewsCount() > 0) {
                // 加载更多的请求因网络失败
                restoreMoreButton();
            } else {
            }
        }

    };



    /**
     * Arguments are built with positional format indexes, and the image size is fixed at 364 by
     * 256; for example catId 5, page 2, count 10 gives {catId:"5", pageIndex:"2",
     * pageCount:"10",picWidth:"364",picHeight:"256"}, with every number sent as a quoted string.
     */
    private void getContentListByChildCateId(int catId,int pageIndex,int pageCount,int what)
    {


        GlobalSet.getNomalWcfData("CategoryBusiness", "GetContentListByChildCateId",
                String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",picWidth:\"%4$d\",picHeight:\"%5$d\"}",
                        catId, pageIndex, pageCount, 364, 256), mHandler, what);
    }


        /**
         * Parses a first-page reply; a missing required key throws JSONException, which drops the
         * whole page and leaves news, the adapter and the footer unchanged, while thumb and
         * pictureurls are optional.
         */
        private void parseContentListByChildCateId(String userDataTemp)
        {
            try {
                newsMore=new ArrayList<XNewsBean>();
                //先最外层 转换成jsonobject
                JSONObject valueUserData1 = new JSONObject(userDataTemp);
                //再转换jsonarray;静态常量名要与后台一致
                JSONArray userData = valueUserData1.getJSONArray("ContentList");

                for (int i = 0; i < userData.length(); i++) {
                    //将jsonarray一个一个string化，并转成jsonobject
                    String value = userData.getString(i);
                    JSONObject valueUserData = new JSONObject(value);
                    //建立实体类缓存数据
                    XNewsBean h = new XNewsBean();
                    h.setId(valueUserData.getInt("id"));
                    h.setCatid(valueUserData.getInt("catid"));
                    h.setTitle(valueUserData.getString("title"));
                    h.setZybt(valueUserData.getString("zybt"));
                    h.setDes(valueUserData.getString("des"));
                    h.setTag(valueUserData.getString("tag"));
                    h.setUsername(valueUserData.getString("username"));
                    h.setInputtime(valueUserData.getString("inputtime"));
                    h.setUpdatetime(valueUserData.getString("updatetime"));
                    h.setContent(valueUserData.getString("content"));
                    h.setContentid(valueUserData.getInt("contentid"));
                    h.setPosids(valueUserData.getInt("posids"));
                    if (valueUserData.has("thumb")) {
                        h.setThumb(valueUserData.getString("thumb"));
                    }
                    h.setTotal(valueUserData.getInt("total"));
                    h.setViews(valueUserData.getInt("views"));
                    h.setModelname(valueUserData.getString("modelname"));
                    h.setTimespan(valueUserData.getString("timespan"));
                    h.setCopyfrom(valueUserData.getString("copyfrom"));
                    h.setVurl(valueUserData.getString("vurl"));
                    if (valueUserData.has("pictureurls")) {
                        h.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(valueUserData.getString("pictureurls")));
                    }
                    h.setIsDianZan(valueUserData.getBoolean("IsDianZan"));
                    h.setLivestatus(valueUserData.getInt("livestatus"));
                    h.setIslink(valueUserData.getInt("islink"));
                    h.setFlow_id(valueUserData.getInt("flow_id"));
                    newsMore.add(h);
                }
                //每页数据10条，如果获取到的数据少于10条，就代表数据不足
                if (newsMore.size() == 10) {
                    addView(listItem, mVFooter);
                    mBtnMoreData.setText("点击加载更多...");
                    mBtnMoreData.setEnabled(true);
                } else {
                    listItem.removeFooterView(mVFooter);
                }
                news.addAll(newsMore);
                // A new adapter is built over the same news list on every first-page or refresh
                // reply, and setAdapter returns the list to its top.
                micoAndPople = new MicoAndPopleAdapter(news, getActivity());
                listItem.setAdapter(micoAndPople);
            }catch (JSONException e)
            {e.printStackTrace();}
        }

    /**
     * Parses a load-more reply the same way but appends to news and notifies the existing adapter,
     * so micoAndPople must already exist; the button only appears after a first-page parse has
     * created it.
     */
    private void parseContentListByChildCateIdMore(String userDataTemp)
    {
        try {
            newsMore.clear();
            newsMore=new ArrayList<XNewsBean>();
            //先最外层 转换成jsonobject
            JSONObject valueUserData1 = new JSONObject(userDataTemp);
            //再转换jsonarray;静态常量名要与后台一致
            JSONArray userData = valueUserData1.getJSONArray("ContentList");

            for (int i = 0; i < userData.length(); i++) {
                //将jsonarray一个一个string化，并转成jsonobject
                String value = userData.getString(i);
                JSONObject valueUserData = new JSONObject(value);
                //建立实体类缓存数据
                XNewsBean h = new XNewsBean();
                h.setId(valueUserData.getInt("id"));
                h.setCatid(valueUserData.getInt("catid"));
                h.setTitle(valueUserData.getString("title"));
                h.setZybt(valueUserData.getString("zybt"));
                h.setDes(valueUserData.getString("des"));
                h.setTag(valueUserData.getString("tag"));
                h.setUsername(valueUserData.getString("username"));
                h.setInputtime(valueUserData.getString("inputtime"));
                h.setUpdatetime(valueUserData.getString("updatetime"));
                h.setContent(valueUserData.getString("content"));
                h.setContentid(valueUserData.getInt("contentid"));
                h.setPosids(valueUserData.getInt("posids"));
                if (valueUserData.has("thumb")) {
                    h.setThumb(valueUserData.getString("thumb"));
                }
                h.setTotal(valueUserData.getInt("total"));
                h.setViews(valueUserData.getInt("views"));
                h.setModelname(valueUserData.getString("modelname"));
                h.setTimespan(valueUserData.getString("timespan"));
                h.setCopyfrom(valueUserData.getString("copyfrom"));
                h.setVurl(valueUserData.getString("vurl"));
                if (valueUserData.has("pictureurls")) {
                    h.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(valueUserData.getString("pictureurls")));
                }
                h.setIsDianZan(valueUserData.getBoolean("IsDianZan"));
                h.setLivestatus(valueUserData.getInt("livestatus"));
                h.setIslink(valueUserData.getInt("islink"));
                h.setFlow_id(valueUserData.getInt("flow_id"));
                newsMore.add(h);
            }
            //每页数据10条，如果获取到的数据少于10条，就代表数据不足
            if (newsMore.size() == 10) {
                addView(listItem, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            } else {
                listItem.removeFooterView(mVFooter);
            }
            news.addAll(newsMore);
            micoAndPople.notifyDataSetChanged();
        }catch (JSONException e)
        {e.printStackTrace();}
    }

    //获取banner数据
    public void getbannerdate(String userDataTemp)
    {

        try {
            bannerList=new ArrayList<XNewsBean>();



            //先最外层 转换成jsonobject
            JSONObject valueUserData1 = new JSONObject(userDataTemp);
            //再转换jsonarray;静态常量名要与后台一致
            JSONArray userData = valueUserData1.getJSONArray("TJList");

            for (int i = 0; i < userData.length(); i++) {
                //将jsonarray一个一个string化，并转成jsonobject
                String value = userData.getString(i);
                JSONObject valueUserData = new JSONObject(value);
                //建立实体类缓存数据
                XNewsBean h = new XNewsBean();
                h.setId(valueUserData.getInt("id"));
                h.setCatid(valueUserData.getInt("catid"));
                h.setTitle(valueUserData.getString("title"));
                h.setZybt(valueUserData.getString("zybt"));
                h.setDes(valueUserData.getString("des"));
                h.setTag(valueUserData.getString("tag"));
                h.setUsername(valueUserData.getString("username"));
                h.setInputtime(valueUserData.getString("inputtime"));
                h.setUpdatetime(valueUserData.getString("updatetime"));
                h.setContent(valueUserData.getString("content"));
                h.setContentid(valueUserData.getInt("contentid"));
                h.setPosids(valueUserData.getInt("posids"));
                if (valueUserData.has("thumb")) {
                    h.setThumb(valueUserData.getString("thumb"));
                }
                h.setTotal(valueUserData.getInt("total"));
                h.setViews(valueUserData.getInt("views"));
                h.setModelname(valueUserData.getString("modelname"));
                h.setTimespan(valueUserData.getString("timespan"));
                h.setCopyfrom(valueUserData.getString("copyfrom"));
                h.setVurl(valueUserData.getString("vurl"));
                if (valueUserData.has("pictureurls")) {
                    h.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(valueUserData.getString("pictureurls")));
                }
                h.setIsDianZan(valueUserData.getBoolean("IsDianZan"));
                h.setLivestatus(valueUserData.getInt("livestatus"));
                h.setIslink(valueUserData.getInt("islink"));
                h.setFlow_id(valueUserData.getInt("flow_id"));
                bannerList.add(h);
            }
            //banner控件

            banner.setBannerData( R.layout.banner_fresco,bannerList);
            // The loader reads bannerList when each page is bound, so it always shows the latest
            // list; the image comes from getXBannerUrl and the caption from the title.
            banner.loadImage((banner, model, view, position) -> {

                //指定布局上的imageview控件
                SimpleDraweeView simpleDraweeView=view.findViewById(R.id.banner_img);
                TextView description=view.findViewById(R.id.title);

                simpleDraweeView.setImageURI(Uri.parse(String.valueOf(bannerList.get(position).getXBannerUrl())));
                description.setText(bannerList.get(position).getTitle());

            });

        }catch (JSONException e)
        {e.printStackTrace();}
    }
    /**
     * 添加尾部
     */
    public void addView(ListView lv, View footer) {

        int count = lv.getFooterViewsCount();
        if (count == 0 && footer != null)
            lv.addFooterView(footer);
    }

    /**
     * Undoes the ++mCurPage from the click; for example, if a request for page 3 fails, mCurPage
     * goes back to 2 and the next click asks for page 3 again.
     */
    private void restoreMoreButton() {
        mCurPage--;
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }

    private void clearData() {
        if (news != null) {
            news.clear();
            if (bannerList != null) {
                bannerList.clear();
            }
        }

    }

    /**
     * Forwards the URI only when a listener is set; onDetach clears the listener.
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
