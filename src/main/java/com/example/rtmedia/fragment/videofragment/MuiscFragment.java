/*
 * Shows a scrolling list of content items for one category, with an image carousel header,
 * pull-to-refresh and a tap-to-load-more footer. onCreateView builds the views once, caches the
 * root and requests page 1. Replies arrive on mHandler, which takes the first-page or next-page
 * path according to the message code. The two parse methods turn each reply into XNewsBean objects
 * and append them to the shared news list that MusicAdapter displays. mCurPage and the footer
 * button's enabled state together record whether a next-page request is still pending.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.MusicAdapter;
import com.example.rtmedia.application.GlobalSet;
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

public class MuiscFragment extends Fragment {

    /**
     * Message code for replies to page-1 requests, both from the first load and from
     * pull-to-refresh. WHAT_MORE marks next-page replies, and mHandler branches on these two
     * values.
     */
    private final int WHAT_CATEGORY_NEWS = 1;
    private OnFragmentInteractionListener mListener;
    @BindView(R.id.list)
    ListView list;

    private ArrayList<BannerBean> banners; //轮播图 bean
    private ArrayList<String> imgUrl;    //轮播图url
    private ArrayList<String> titles;   //轮播图标题
    private XBanner banner;             //轮播图
    private LinearLayout lookMico;      //看秀按钮
    private ArrayList<XNewsBean> news;      //新闻内容
    private MusicAdapter adapter;          //适配器
    @BindView(R.id.refresh_music)
    RefreshLayout refreshMusic;  //下拉刷新
    /**
     * Category id sent with every content request. It is read from the arguments in onCreate and
     * is 0 when that key is absent.
     */
    private int mCatID;
    private String mCatBroName;
    private String mCatCnName;
    private String mCatType;
    private String mCatParentName;
    /**
     * Root view kept across onCreateView calls, so the list, the carousel and the first fetch
     * happen only once per fragment instance.
     */
    private View view;
    /**
     * Footer that holds mBtnMoreData. It is attached only while the latest page came back full (10
     * items) and is removed otherwise.
     */
    private View mVFooter;
    private Button mBtnMoreData;
    private final int WHAT_MORE = 2;
    /**
     * Items parsed from the most recent reply, held here before they are appended to news.
     */
    private ArrayList<XNewsBean> newsMore;
    private String mUserDataTemp = null;
    /**
     * Page number of the latest request. It is 1 after the first load or a refresh, is incremented
     * before each next-page request, and is decremented by restoreMoreButton when that request
     * fails.
     */
    private int mCurPage = 1;
    private boolean isLoadMore = false;
    public MuiscFragment() {
        // Required empty public constructor
        news = new ArrayList<>();
    }

    public static MuiscFragment newInstance(String param1, String param2) {
        MuiscFragment fragment = new MuiscFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets an empty Bundle, so arg is non-null but every key is missing: getInt
        // yields 0 and getString yields null.
        Bundle arg = this.getArguments();
        if (arg != null){
            mCatID = arg.getInt("catID");
            mCatBroName = arg.getString("catBroName");
            mCatCnName = arg.getString("catCnName");
            mCatType = arg.getString("catType");
            mCatParentName = arg.getString("catParentName");
            Log.d("TAG", "onCreate: "+mCatID+mCatBroName+mCatCnName+mCatType+mCatParentName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later call the cached root may still be inside its previous container. A View can
        // have only one parent, so it is detached first; adding it again while still attached
        // throws IllegalStateException.
        if (view != null){
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }else {
            view = inflater.inflate(R.layout.fragment_muisc,container,false);
            // Binding fills list and refreshMusic, so it must run before the header and footer
            // code below uses them.
            ButterKnife.bind(this,view);
            titles = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                titles.add("标题"+i);
            }
            banners = new ArrayList<>();
            banners.add(new BannerBean("标题1","http://news.mydrivers.com/Img/20111227/2011122710575683.jpg"));
            banners.add(new BannerBean("标题2","http://pic22.nipic.com/20120628/10377605_163917692102_2.jpg"));
            banners.add(new BannerBean("标题3","http://photocdn.sohu.com/20120302/Img336421159.jpg"));
            banners.add(new BannerBean("标题4","http://n.7k7kimg.cn/2013/0524/1369364361885.jpg"));
            banners.add(new BannerBean("标题5","http://img3.imgtn.bdimg.com/it/u=1545164077,399293318&fm=26&gp=0.jpg"));
            imgUrl = new ArrayList<>();
            imgUrl.add("http://news.mydrivers.com/Img/20111227/2011122710575683.jpg");
            imgUrl.add("http://pic22.nipic.com/20120628/10377605_163917692102_2.jpg");
            imgUrl.add("http://photocdn.sohu.com/20120302/Img336421159.jpg");
            imgUrl.add("http://n.7k7kimg.cn/2013/0524/1369364361885.jpg");
            imgUrl.add("http://img3.imgtn.bdimg.com/it/u=1545164077,399293318&fm=26&gp=0.jpg");


            // Carousel header, inflated without a parent. It is added before any adapter is set,
            // which older ListView versions require for header views.
            View textView = LayoutInflater.from(getActivity()).inflate(R.layout.mico_and_pople_head,null);
            banner = textView.findViewById(R.id.banner);
            lookMico = textView.findViewById(R.id.just_mico_rt);
            lookMico.setVisibility(View.GONE);
            list.addHeaderView(textView);

            // The footer is built now but is attached only by a parse method, once a full page
            // arrives.
            mVFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_news_footer, null);
            mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);
            // Each tap requests the next page of 10 and disables the button. It is enabled again
            // only when a successful response yields another full page, or a request fails.
            mBtnMoreData.setOnClickListener(v ->{
                // ++mCurPage advances the counter before the call, so after page 1 the first tap
                // requests page 2.
                isLoadMore = true;
                getContentListByChildCateId(mCatID, ++mCurPage,10,WHAT_MORE);
                mBtnMoreData.setText("正在加载，请稍后...");
                mBtnMoreData.setEnabled(false);
            });
            //加载轮播图数据
            banner.setBannerData(R.layout.banner_fresco,banners);
            banner.loadImage((banner1, model, view1, position) -> {
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view1.findViewById(R.id.banner_img);
                TextView textView1 = view1.findViewById(R.id.title);
                simpleDraweeView.setImageURI(Uri.parse(String.valueOf(banners.get(position).getXBannerUrl())));
                textView1.setText(banners.get(position).getTitle());
            });

            //设置轮播图按钮监听
            banner.setOnItemClickListener((banner1, model, view12, position) -> Toast.makeText(getContext(),"点击了第"+(position+1)+"图片",Toast.LENGTH_SHORT).show());

            //加载文字内容
            getContentListByChildCateId(mCatID, 1,10,WHAT_CATEGORY_NEWS);
            //设置刷新监听
            refreshMusic.setOnRefreshListener(() -> refreshMusic.post(() -> {
                // A refresh asks for page 1 again and resets mCurPage. The reply empties news
                // before parsing, because the refreshing flag is still set when it arrives.
                getContentListByChildCateId(mCatID,1,10,WHAT_CATEGORY_NEWS);
                mCurPage = 1;
            }));


        }
        return view;
    }


    /**
     * Sends one content-list request, and the reply comes back to mHandler tagged with what.
     * Example: catId 5, page 2 and count 10 give the argument {catId:"5", pageIndex:"2",
     * pageCount:"10",picWidth:"364",picHeight:"256"}. Every number is written as a quoted string,
     * and the picture size is fixed at 364 by 256.
     */
    private void getContentListByChildCateId(int catId, int pageIndex, int pageCount, int what) {

        GlobalSet.getNomalWcfData("CategoryBusiness", "GetContentListByChildCateId",
                String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",picWidth:\"%4$d\",picHeight:\"%5$d\"}",
                        catId, pageIndex, pageCount, 364, 256),
                mHandler, what);
    }
    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment. All three requests in this class name it as the reply target.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            // First-page branch. If a pull-to-refresh is active, the spinner stops and news is
            // emptied before parsing, so the fresh page replaces the old rows instead of being
            // added after them.
            if (msg.what == WHAT_CATEGORY_NEWS) {
                if (refreshMusic.isRefreshing()) {
                    refreshMusic.setRefreshing(false);
                    clearData();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                Bundle bd = msg.getData();
                // The reply body is stored under the wcf_result key, and the literal string error
                // marks a failed request.
                String result = bd.getString("wcf_result");
                Log.d("ICS_DEBUG", result);
                if (result.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Status 0 means success. The item list is inside the UserData string,
                        // which is itself JSON and gets parsed again.
                        if (jsonObject.getInt("Status") == 0){
                            String  UserData = jsonObject.getString("UserData");
                            parseContentListByChildCateId(UserData);
                        }else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if (msg.what == WHAT_MORE){
                // Next-page branch. Each handled failure calls restoreMoreButton, so the page
                // counter drops back and the user can tap again.
                Bundle bd = msg.getData();
                String result = bd.getString("wcf_result");
                Log.d("ICS_DEBUG", result);
                if (result.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    restoreMoreButton();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("Status") == 0){
                            String  UserData = jsonObject.getString("UserData");
                            parseContentListByChildCateIdMore(UserData);
                        }else {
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
            } else{
            }
        }
    };

    /**
     * showContent
     */
    private void parseContentListByChildCateId(String userData) {
        // Parses a page-1 reply into newsMore, appends it to news and installs a new MusicAdapter
        // over news. Fields read with getInt, getString or getBoolean are required; if any item
        // lacks one, JSONException stops the whole page and nothing from it is appended. Only
        // thumb and pictureurls are optional.
        try {
            newsMore = new ArrayList<>();
            JSONObject dataObj = new JSONObject(userData);
            JSONArray json = dataObj.getJSONArray("ContentList");

            for (int i = 0; i < json.length(); i++) {
                // Each array element is read as a string and parsed again, which works whether the
                // element is a nested object or a JSON-encoded string.
                String jsonString = json.getString(i);
                JSONObject jsonObject = new JSONObject(jsonString);
                XNewsBean bean = new XNewsBean();
                bean.setId(jsonObject.getInt("id"));
                bean.setCatid(jsonObject.getInt("catid"));
                bean.setTitle(jsonObject.getString("title"));
                bean.setZybt(jsonObject.getString("zybt"));
                bean.setDes(jsonObject.getString("des"));
                bean.setTag(jsonObject.getString("tag"));
                bean.setUsername(jsonObject.getString("username"));
                bean.setInputtime(jsonObject.getString("inputtime"));
                bean.setUpdatetime(jsonObject.getString("updatetime"));
                bean.setContent(jsonObject.getString("content"));
                bean.setContentid(jsonObject.getInt("contentid"));
                bean.setPosids(jsonObject.getInt("posids"));
                if (jsonObject.has("thumb"))
                    bean.setThumb(jsonObject.getString("thumb"));
                bean.setTotal(jsonObject.getInt("total"));
                bean.setViews(jsonObject.getInt("views"));
                bean.setModelname(jsonObject.getString("modelname"));
                bean.setTimespan(jsonObject.getString("timespan"));
                bean.setCopyfrom(jsonObject.getString("copyfrom"));
                bean.setVurl(jsonObject.getString("vurl"));
                if (jsonObject.has("pictureurls"))
                    bean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(jsonObject.getString("pictureurls")));
                bean.setIsDianZan(jsonObject.getBoolean("IsDianZan"));
                bean.setLivestatus(jsonObject.getInt("livestatus"));
                bean.setIslink(jsonObject.getInt("islink"));
                bean.setFlow_id(jsonObject.getInt("flow_id"));
                newsMore.add(bean);
            }

            // A page of exactly 10 items matches the requested page size and is treated as a sign
            // that more may follow, so the footer is attached once and the button is enabled
            // again. A shorter page, for example 7 items, removes the footer and ends paging.
            if (newsMore.size() == 10) {
                addView(list, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            } else {
                list.removeFooterView(mVFooter);
            }
            //填充数据
            news.addAll(newsMore);

            // A new adapter is built over the same news list on every page-1 reply. Next-page
            // replies reuse it through notifyDataSetChanged.
            adapter = new MusicAdapter(news,getActivity());
            list.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * showContent
     */
    private void parseContentListByChildCateIdMore(String userData) {
        // Same item parsing as parseContentListByChildCateId, but for a next-page reply: items are
        // appended to the existing news list and the current adapter is notified rather than
        // replaced. A missing required field stops the page, and restoreMoreButton rolls the page
        // number back.
        try {
            newsMore.clear();
            newsMore = new ArrayList<>();
            JSONObject dataObj = new JSONObject(userData);
            JSONArray json = dataObj.getJSONArray("ContentList");

            for (int i = 0; i < json.length(); i++) {
                String jsonString = json.getString(i);
                JSONObject jsonObject = new JSONObject(jsonString);
                XNewsBean bean = new XNewsBean();
                bean.setId(jsonObject.getInt("id"));
                bean.setCatid(jsonObject.getInt("catid"));
                bean.setTitle(jsonObject.getString("title"));
                bean.setZybt(jsonObject.getString("zybt"));
                bean.setDes(jsonObject.getString("des"));
                bean.setTag(jsonObject.getString("tag"));
                bean.setUsername(jsonObject.getString("username"));
                bean.setInputtime(jsonObject.getString("inputtime"));
                bean.setUpdatetime(jsonObject.getString("updatetime"));
                bean.setContent(jsonObject.getString("content"));
                bean.setContentid(jsonObject.getInt("contentid"));
                bean.setPosids(jsonObject.getInt("posids"));
                if (jsonObject.has("thumb"))
                    bean.setThumb(jsonObject.getString("thumb"));
                bean.setTotal(jsonObject.getInt("total"));
                bean.setViews(jsonObject.getInt("views"));
                bean.setModelname(jsonObject.getString("modelname"));
                bean.setTimespan(jsonObject.getString("timespan"));
                bean.setCopyfrom(jsonObject.getString("copyfrom"));
                bean.setVurl(jsonObject.getString("vurl"));
                if (jsonObject.has("pictureurls"))
                    bean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(jsonObject.getString("pictureurls")));
                bean.setIsDianZan(jsonObject.getBoolean("IsDianZan"));
                bean.setLivestatus(jsonObject.getInt("livestatus"));
                bean.setIslink(jsonObject.getInt("islink"));
                bean.setFlow_id(jsonObject.getInt("flow_id"));
                newsMore.add(bean);
            }

            // Same full-page test as for page 1. A short page, such as 3 items, removes the
            // footer, so no further next-page request can be started.
            if (newsMore.size() == 10) {
                addView(list, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);
            } else {
                list.removeFooterView(mVFooter);
            }
            //填充数据
            news.addAll(newsMore);

            // An adapter exists at this point. The next-page button can only be reached through
            // the footer, and the footer is attached only by a page-1 parse, which also creates
            // the adapter.
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
            restoreMoreButton();
        }
    }
    /**
     * 为ListView添加FooterView
     *
     * @param lv               ListView对象
     * @param addView          将要添加的FooterView
     */
    public void addView(ListView lv, View addView) {
        // The check counts every footer on the list, not only addView. A call made while the
        // footer is already present therefore does nothing instead of adding it twice.
        if (lv.getFooterViewsCount() == 0 && addView != null) {
            lv.addFooterView(addView);
        }
    }

    /**
     * Undoes the ++mCurPage from the tap and enables the button again. Example: a failed request
     * for page 3 sets mCurPage back to 2, so the next tap asks for page 3 again.
     */
    private void restoreMoreButton() {
        mCurPage--;
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener set to null after detach, onButtonPressed cannot call into an activity
        // the fragment has left.
        mListener = null;
    }

    public void onButtonPressed(Uri uri) {
        // The Uri is forwarded only when a listener is set; otherwise the call does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Clear the data
     */
    private void clearData() {
        // Empties the list in place rather than replacing it, so an adapter already built over
        // news sees the empty list on its next notify.
        if (news != null) {
            news.clear();
        }
    }
    /**
     * Callback for passing a Uri to the host. onButtonPressed is its only caller in this class.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
