/*
 * Shows a paged list of content items for one category, with pull-to-refresh and a horizontal
 * banner in the list header. onCreateView builds the view once, requests page 1, and wires the
 * refresh gesture, the load-more footer button and banner clicks. Every request goes through
 * getContentListByChildCateId, and its reply reaches mHandler tagged WHAT_CATEGORY_NEWS or
 * WHAT_MORE. A page-1 reply rebuilds the list adapter from news and refills the banner from the
 * same payload; a load-more reply appends to news and notifies the existing adapter. mCurPage,
 * news, newsMore and the button's enabled state are shared by these paths, and a failed load-more
 * rolls the page number back.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.RtSoundAdapter;
import com.example.rtmedia.adapter.SoundHorListAdapter;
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

public class RtSoundFragment extends Fragment {
    @BindView(R.id.list_sound)
    ListView listSound;
    @BindView(R.id.refresh_sound)
    RefreshLayout refreshSound;

    /**
     * Banner inside the list header; the header is inflated separately from the fragment's root
     * view, so this is looked up with findViewById rather than bound by ButterKnife.
     */
    private XBanner horizontalList;


    private SoundHorListAdapter adapter;
    /**
     * Footer holding the load-more button; attached only after a page arrives with exactly 10
     * items and removed when a shorter page arrives.
     */
    private View mVFooter;
    private Button mBtnMoreData;

    private View view;
    private OnFragmentInteractionListener mListener;

    /**
     * Keys missing from the arguments leave these at 0 or null. newInstance stores only catBroName
     * and catCnName, so mCatID stays 0 unless "catID" is supplied some other way.
     */
    private int mCatID = 0;
    private String mCatBroName;
    private String mCatCnName;
    private String mCatType;
    private String mCatParentName;

    /**
     * Passed as md with each request; mHandler tells a page-1 or refresh reply from a load-more
     * reply by matching msg.what against these values.
     */
    private final int WHAT_CATEGORY_NEWS = 1;
    private final int WHAT_MORE = 2;

    public static RtSoundFragment newInstance(String catBroName, String catCnName) {
        RtSoundFragment fragment = new RtSoundFragment();
        Bundle args = new Bundle();
        args.putString("catBroName", catBroName);
        args.putString("catCnName", catCnName);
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
            Log.d("TAG", "onCreate: "+mCatID+mCatBroName+mCatCnName+mCatType+mCatParentName);
        }

    }

    private RTApplication mApplication;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached and reused when the fragment's view is recreated; it must be
        // detached from its old parent first, since a view that still has a parent can't be added
        // to the new container.
        if (view != null) {
            ViewGroup parent=(ViewGroup)view.getParent();
            if(parent!=null){
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_rt_sound, container, false);
            ButterKnife.bind(this, view);
            mApplication = (RTApplication) getActivity().getApplication();
            View head=LayoutInflater.from(getActivity()).inflate(R.layout.rt_sound_head,null);
            horizontalList=head.findViewById(R.id.horizontal_list);
            // The header is added once here, before parseContentListByChildCateId sets any
            // adapter.
            listSound.addHeaderView(head);
            // Inflated now but not attached; addView attaches it once a full page arrives.
            mVFooter = LayoutInflater.from(getActivity()).inflate(R.layout.view_lv_news_footer, null);
            mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);
            // The page number is advanced before the request is sent. The button stays disabled
            // until a full page arrives or a request fails, so repeated taps can't request the same page twice.
            mBtnMoreData.setOnClickListener(v -> {
                isLoadMore=true;
                getContentListByChildCateId(mCatID, ++mCurPage, 10, WHAT_MORE);
                mBtnMoreData.setText("正在加载，请稍后...");
                mBtnMoreData.setEnabled(false);

            });

            // Guests are reported with user id -9
            horizontalList.setOnItemClickListener((banner, item, itemView, position) -> {
                // position indexes horNews, which is read at click time, so clicks follow the list
                // that getbannerdate last installed.
                CommonFuncUtil.goDetailPages2(horNews.get(position).getThumb(),
                        horNews.get(position).getModelname(), null, horNews.get(position).getCatid(),horNews.get(position).getContentid(),
                        mApplication.isLogin() ? mApplication.getUserID() : -9, 0, getActivity(),false
                );
            });


            getContentListByChildCateId(mCatID, 1, 10, WHAT_CATEGORY_NEWS);
            refreshSound.setOnRefreshListener(() -> {
                // Page 1 is requested again and mCurPage reset, so the next load-more asks for
                // page 2. Old items are cleared only when the reply arrives (mHandler checks
                // isRefreshing), so the list stays visible meanwhile.
                refreshSound.post(() -> {
                    getContentListByChildCateId(mCatID, 1, 10, WHAT_CATEGORY_NEWS);
                    mCurPage = 1;
                });
            });
        }


        return view;
    }

    private String mUserDataTemp = null;

    /**
     * The first argument is sent as catId. Example: (0, 1, 10, WHAT_CATEGORY_NEWS) builds
     * {catId:"0", pageIndex:"1", pageCount:"10",picWidth:"364",picHeight:"256"}, which is passed
     * on with mHandler and md.
     */
    private void getContentListByChildCateId(int toastType, int pageIndex, int pageCount, int md) {
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetContentListByChildCateId",
                String.format("{catId:\"%1$d\", pageIndex:\"%2$d\", pageCount:\"%3$d\",picWidth:\"%4$d\",picHeight:\"%5$d\"}"
                        , toastType, pageIndex, pageCount, 364, 256),
                mHandler, md);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // The reply text sits under "wcf_result" in the message data; the literal "error" marks a
        // failed request.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) return;
            if (msg.what == WHAT_CATEGORY_NEWS) {
                JSONObject jObj;
                String jStr = "";

                // Clearing happens only for a pull-to-refresh reply; without it, the page-1 parse
                // would append the new items after the old ones.
                if (refreshSound.isRefreshing()) {
                    refreshSound.setRefreshing(false);
                    clearData();
                    if (soundAdapter != null) {
                        soundAdapter.notifyDataSetChanged();
                    }
                }
                jStr = msg.getData().getString("wcf_result");

                Log.d("ICS_DEBUG", jStr);
                if (jStr.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                } else {
                    try {
                        jObj = new JSONObject(jStr);
                        // Only Status 0 counts as success. UserData is a JSON string holding both
                        // ContentList and TJList, so it is parsed once for the list and once for
                        // the banner.
                        if (jObj.getInt("Status") == 0) {
                            String userData = jObj.getString("UserData");
                            parseContentListByChildCateId(userData);
                            getbannerdate(userData);
                        } else {
                            CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else if(msg.what==WHAT_MORE){
                // Every failure here (error reply, non-zero Status, bad JSON) calls
                // restoreMoreButton to undo the click's ++mCurPage; for example, a failed request
                // for page 3 leaves mCurPage at 2, so the next tap asks for page 3 again.
                JSONObject jObj;
                String jStr="";
                jStr=msg.getData().getString("wcf_result");
                Log.d("ICS_DEBUG", jStr);
                if (jStr.equals("error")) {
                    Log.e("ERR_INFO", "SERVER_ERR");
                    CommonFuncUtil.getToast(getActivity(), GlobalSet.NetError);
                    restoreMoreButton();
                } else {
                    try {
                        jObj = new JSONObject(jStr);
                        if (jObj.getInt("Status") == 0) {
                            String userData = jObj.getString("UserData");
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
            }else if(msg.what == 101 && !mBtnMoreData.isEnabled() && listSound.getFooterViewsCount() > 0){
                // 加载更多的请求因网络失败
                restoreMoreButton();
            }

        }
    };
    /**
     * Banner items; replaced with a new list on each page-1 reply and read by position in the
     * click and loadImage callbacks.
     */
    private ArrayList<XNewsBean> horNews= new ArrayList<>();
    private RtSoundAdapter soundAdapter;

    /**
     * Last page requested: incremented before each load-more request, decremented by
     * restoreMoreButton on failure, and reset to 1 on refresh.
     */
    private int mCurPage = 1;
    private ArrayList<XNewsBean> news = new ArrayList<>();
    private void parseContentListByChildCateId(String data) {
        try {
           // Each page is collected into a fresh newsMore, so its size tells whether this page was
           // full.
           newsMore=new ArrayList<XNewsBean>();
            JSONObject jData = new JSONObject(data);
            JSONArray res = jData.getJSONArray("ContentList");
            // getInt, getString and getBoolean throw on a missing key, so one incomplete item
            // aborts the whole page: nothing is appended and the footer is left as it was. Only
            // thumb and pictureurls are optional.
            for (int i=0;i<res.length();i++){

                String sd=res.getString(i);
                JSONObject jObj = new JSONObject(sd);
                XNewsBean newsBean = new XNewsBean();
                newsBean.setId(jObj.getInt("id"));
                newsBean.setCatid(jObj.getInt("catid"));
                newsBean.setTitle(jObj.getString("title"));
                newsBean.setZybt(jObj.getString("zybt"));
                newsBean.setDes(jObj.getString("des"));
                newsBean.setTag(jObj.getString("tag"));
                newsBean.setUsername(jObj.getString("username"));
                newsBean.setInputtime(jObj.getString("inputtime"));
                newsBean.setUpdatetime(jObj.getString("updatetime"));
                newsBean.setContent(jObj.getString("content"));
                newsBean.setContentid(jObj.getInt("contentid"));
                newsBean.setPosids(jObj.getInt("posids"));
                if (jObj.has("thumb"))
                    newsBean.setThumb(jObj.getString("thumb"));
                newsBean.setTotal(jObj.getInt("total"));
                newsBean.setViews(jObj.getInt("views"));
                newsBean.setModelname(jObj.getString("modelname"));
                newsBean.setTimespan(jObj.getString("timespan"));
                newsBean.setCopyfrom(jObj.getString("copyfrom"));
                newsBean.setVurl(jObj.getString("vurl"));
                if (jObj.has("pictureurls"))
                    newsBean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(jObj.getString("pictureurls")));
                newsBean.setIsDianZan(jObj.getBoolean("IsDianZan"));
                newsBean.setLivestatus(jObj.getInt("livestatus"));
                newsBean.setIslink(jObj.getInt("islink"));
                newsBean.setFlow_id(jObj.getInt("flow_id"));
                newsMore.add(newsBean);
            }
            // A full page means more data may follow, so offer the "load more" footer
            if (newsMore.size() == 10) {
                addView(listSound, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);

            } else {
                // A page with fewer than 10 items, including an empty one, means no more data, so
                // the footer is removed.
                listSound.removeFooterView(mVFooter);
            }
            // Items are appended to news, and a new adapter is then set, which also covers the
            // first call, when soundAdapter is still null.
            news.addAll(newsMore);
            soundAdapter=new RtSoundAdapter(news,getActivity());
            listSound.setAdapter(soundAdapter);
        } catch (JSONException jex) {
            jex.printStackTrace();
        }
    }
    private ArrayList<XNewsBean> newsMore;
    private void parseContentListByChildCateIdMore(String data) {
        try {
            // This relies on newsMore having been set by a page-1 parse; the footer, and so the
            // button that leads here, is first attached only by that parse. Clearing it leaves
            // news intact because addAll copied its element references earlier.
            newsMore.clear();
            newsMore=new ArrayList<XNewsBean>();
            JSONObject jData = new JSONObject(data);
            JSONArray res = jData.getJSONArray("ContentList");
            for (int i=0;i<res.length();i++){

                String sd=res.getString(i);
                JSONObject jObj = new JSONObject(sd);
                XNewsBean newsBean = new XNewsBean();
                newsBean.setId(jObj.getInt("id"));
                newsBean.setCatid(jObj.getInt("catid"));
                newsBean.setTitle(jObj.getString("title"));
                newsBean.setZybt(jObj.getString("zybt"));
                newsBean.setDes(jObj.getString("des"));
                newsBean.setTag(jObj.getString("tag"));
                newsBean.setUsername(jObj.getString("username"));
                newsBean.setInputtime(jObj.getString("inputtime"));
                newsBean.setUpdatetime(jObj.getString("updatetime"));
                newsBean.setContent(jObj.getString("content"));
                newsBean.setContentid(jObj.getInt("contentid"));
                newsBean.setPosids(jObj.getInt("posids"));
                if (jObj.has("thumb"))
                    newsBean.setThumb(jObj.getString("thumb"));
                newsBean.setTotal(jObj.getInt("total"));
                newsBean.setViews(jObj.getInt("views"));
                newsBean.setModelname(jObj.getString("modelname"));
                newsBean.setTimespan(jObj.getString("timespan"));
                newsBean.setCopyfrom(jObj.getString("copyfrom"));
                newsBean.setVurl(jObj.getString("vurl"));
                if (jObj.has("pictureurls"))
                    newsBean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(jObj.getString("pictureurls")));
                newsBean.setIsDianZan(jObj.getBoolean("IsDianZan"));
                newsBean.setLivestatus(jObj.getInt("livestatus"));
                newsBean.setIslink(jObj.getInt("islink"));
                newsBean.setFlow_id(jObj.getInt("flow_id"));
                newsMore.add(newsBean);
            }
            if (newsMore.size() == 10) {
                addView(listSound, mVFooter);
                mBtnMoreData.setText("点击加载更多...");
                mBtnMoreData.setEnabled(true);

            } else {
                listSound.removeFooterView(mVFooter);
            }
            news.addAll(newsMore);
            // Reuses the adapter built by the page-1 parse, which already holds news.
            soundAdapter.notifyDataSetChanged();
        } catch (JSONException jex) {
            jex.printStackTrace();
            restoreMoreButton();
        }
    }

    /**
     * Reads TJList from the same UserData as the content list, with the same field mapping. A
     * missing required key throws before setBannerData runs, so that reply doesn't update the
     * banner.
     */
    public void getbannerdate(String data) {
        try {
            horNews=new ArrayList<XNewsBean>();
            JSONObject jData = new JSONObject(data);
            JSONArray res = jData.getJSONArray("TJList");
            for (int i=0;i<res.length();i++){

                String sd=res.getString(i);
                JSONObject jObj = new JSONObject(sd);
                XNewsBean newsBean = new XNewsBean();
                newsBean.setId(jObj.getInt("id"));
                newsBean.setCatid(jObj.getInt("catid"));
                newsBean.setTitle(jObj.getString("title"));
                newsBean.setZybt(jObj.getString("zybt"));
                newsBean.setDes(jObj.getString("des"));
                newsBean.setTag(jObj.getString("tag"));
                newsBean.setUsername(jObj.getString("username"));
                newsBean.setInputtime(jObj.getString("inputtime"));
                newsBean.setUpdatetime(jObj.getString("updatetime"));
                newsBean.setContent(jObj.getString("content"));
                newsBean.setContentid(jObj.getInt("contentid"));
                newsBean.setPosids(jObj.getInt("posids"));
                if (jObj.has("thumb"))
                    newsBean.setThumb(jObj.getString("thumb"));
                newsBean.setTotal(jObj.getInt("total"));
                newsBean.setViews(jObj.getInt("views"));
                newsBean.setModelname(jObj.getString("modelname"));
                newsBean.setTimespan(jObj.getString("timespan"));
                newsBean.setCopyfrom(jObj.getString("copyfrom"));
                newsBean.setVurl(jObj.getString("vurl"));
                if (jObj.has("pictureurls"))
                    newsBean.setPictureurls(LoadDataToBeanUtil.loadDataToPictureUrlList(jObj.getString("pictureurls")));
                newsBean.setIsDianZan(jObj.getBoolean("IsDianZan"));
                newsBean.setLivestatus(jObj.getInt("livestatus"));
                newsBean.setIslink(jObj.getInt("islink"));
                newsBean.setFlow_id(jObj.getInt("flow_id"));
                horNews.add(newsBean);
            }
            horizontalList.setBannerData(R.layout.rt_sound_head_item,horNews);
            // Called for each banner page with its index into horNews; a zybt that is empty or the
            // text "null" hides the bro_cn label, and the view count is shown after "阅读 ".
            horizontalList.loadImage((banner, item, itemView, position) -> {
                SimpleDraweeView iconVideo=itemView.findViewById(R.id.icon_video);
                TextView broCn=itemView.findViewById(R.id.bro_cn);
                TextView cn=itemView.findViewById(R.id.cn);
                TextView time=itemView.findViewById(R.id.time);
                TextView visibleNum=itemView.findViewById(R.id.visible_num);
                iconVideo.setImageURI(Uri.parse( horNews.get(position).getXBannerUrl()+""));
                if(horNews.get(position).getZybt().equals("")||horNews.get(position).getZybt().equals("null")){
                    broCn.setVisibility(View.GONE);
                }else
                broCn.setText(horNews.get(position).getZybt());
                cn.setText(horNews.get(position).getTitle());
                time.setText(horNews.get(position).getTimespan());
                visibleNum.setText("阅读 "+horNews.get(position).getViews());

            });
        } catch (JSONException jex) {
            jex.printStackTrace();
        }



    }


    /**
     * Both parse methods call this on every full page; checking the footer count keeps the footer
     * from being added a second time.
     */
    public void addView(ListView listView, View view) {
        if (view == null) return;
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(view);
        }
    }

    /**
     * Undoes the page increment made by the button click and re-enables the button, so the same
     * page can be requested again.
     */
    private void restoreMoreButton() {
        mCurPage--;
        mBtnMoreData.setText("点击加载更多...");
        mBtnMoreData.setEnabled(true);
    }
    /**
     * Empties news in place; the adapter holds this same list, so it shows nothing once notified.
     */
    private void clearData(){
        if(news!=null) {
            news.clear();
        }
    }
    private boolean isLoadMore = false;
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
