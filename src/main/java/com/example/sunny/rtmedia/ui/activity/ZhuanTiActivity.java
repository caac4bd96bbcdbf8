/*
 * Shows one special-topic page: a banner header above a list of articles fetched from the
 * CategoryBusiness GetSpecial service, using the outUrl intent extra. onCreate wires the views,
 * reads the extras and sends the first request, and swipe-to-refresh sends it again. Replies reach
 * handler under WHAT_COMMENTS; it stops the refresh spinner and, on Status 0, passes UserData to
 * parseChildCategoryByCatId. That method rebuilds aryList, sets the banner and installs a new
 * ZhuantiAdapter. Tapping a row opens either an in-app detail page or WebviewActivity, depending
 * on the row's islink flag.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.ZhuantiAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.widget.RefreshLayout;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题
 */
public class ZhuanTiActivity extends BaseActivity{
    private TitleBarViewSecond title;
    private RefreshLayout refresh;
    private SimpleDraweeView bannerImage;
    private ListView list;

    /**
     * Message what value that routes the GetSpecial reply to its case in handler.
     */
    public static final int WHAT_COMMENTS = 1;
    private String mModelName;
    private String mCatName;
    private String mAdvType;
    private String mOutUrl;
    /**
     * The most recent successful UserData payload, kept as raw JSON text.
     */
    private String strUserData;
    private int mCatId;
    private int mContentId;
    private int mUserId;
    private String mThumb;
    private int mFlowId;
    private ZhuantiAdapter zhuantiAdapter;
    /**
     * Rows in list order, null until the first successful parse. List position p maps to index p -
     * 1 because the banner header takes position 0.
     */
    private ArrayList<NewsBean> aryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuan_ti);

        title = (TitleBarViewSecond) findViewById(R.id.titleSettings);
        refresh = (RefreshLayout) findViewById(R.id.refreshContainer);
        list = (ListView) findViewById(R.id.list);
        // The banner header is inflated without a parent and then attached to the list as its
        // header view.
        View conversation_head_view = LayoutInflater.from(this).inflate(R.layout.zhuanti_head, null);
        bannerImage = (SimpleDraweeView) conversation_head_view.findViewById(R.id.banner);
        // The header is added here, before parseChildCategoryByCatId calls setAdapter; older
        // ListView versions require that order.
        list.addHeaderView(conversation_head_view);

        // Of these extras, only outUrl is read again in this file, as the request argument.
        Bundle b = getIntent().getExtras();
        mThumb = b.getString("thumb");
        mModelName = b.getString("modelName");
        mCatName = b.getString("catName");
        mCatId = b.getInt("catId");
        mContentId = b.getInt("contentId");
        mUserId = b.getInt("userId");
        mFlowId = b.getInt("flowId");
        mAdvType = b.getString("advType");
        mOutUrl = b.getString("outUrl");

        title.setTitleBackground(R.color.app_bg_title);
        title.setText("专题", R.color.WHITE_H);
        title.setRightBtnVisibility(View.GONE);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //第0项是头部banner，列表数据从第1项开始
                if(i>0) {
                    // An islink value of 0 opens the in-app detail page; any other value opens the
                    // row's url in WebviewActivity.
                    if (aryList.get(i - 1).getIslink() == 0) {
                        CommonFuncUtil.goDetailPages2(aryList.get(i - 1).getThumb(),
                                aryList.get(i - 1).getModelName(), "",
                                aryList.get(i - 1).getCatID(),
                                aryList.get(i - 1).getId(),
                                mApplication.getUserID() == 0 ? -9 : mApplication.getUserID(),
                                newsType(aryList.get(i - 1).getModelName()), ZhuanTiActivity.this, false);
                    } else {
                        Bundle b = new Bundle();
                        b.putString("title", "");
                        b.putString("website", aryList.get(i - 1).getLink());
                        CommonFuncUtil.goNextActivityWithArgs(ZhuanTiActivity.this, WebviewActivity.class, b, false);
                    }
                }
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request and the clearing run in a posted Runnable on the list's UI thread
                // queue rather than inside the refresh callback itself.
                refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        getCommentByCommentId(mOutUrl);
                        // The null check covers a refresh made before any reply has created
                        // aryList.
                        if (aryList != null) {
                            aryList.clear();
                        }
                    }
                });
            }
        });


        getCommentByCommentId(mOutUrl);
    }

    /**
     * Maps "news" to 0, "picture" to 6 and "video" to 7; any other name falls back to 0, the same
     * as "news".
     */
    public int newsType(String str){
        if(str.equals("news")) {
            return 0;
        } else if(str.equals("picture")){
            return 6;
        } else if(str.equals("video")){
            return 7;
        } else{
            return 0;
        }
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_COMMENTS:
                    // The spinner is stopped only when a refresh started this request; the initial
                    // load skips this branch.
                    if(refresh.isRefreshing()){
                        refresh.setRefreshing(false);
                        if (aryList != null) {
                            aryList.clear();
                        }
                    }
                    String str = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", str);
                    // The literal reply "error" is treated as a failure marker and shown as the
                    // shared network error toast.
                    if (str.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(ZhuanTiActivity.this, GlobalSet.NetError);
                        return;
                    } else {

                        try {
                            JSONObject sd = new JSONObject(str);
                            // Any Status other than 0 shows the same network error toast and
                            // leaves the current list unchanged.
                            if (sd.getInt("Status") == 0) {
                                strUserData = sd.getString("UserData");
                                parseChildCategoryByCatId(strUserData);
                            } else {
                                CommonFuncUtil.getToast(ZhuanTiActivity.this, GlobalSet.NetError);
                                return;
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
     * 从CategoryBusiness接口获取专题数据
     */
    private void getCommentByCommentId(String str) {
        // The %1$s format puts the URL inside a JSON-like object; for example, "abc" becomes
        // {specialUrl:"abc"}.
        GlobalSet.getNomalWcfData("CategoryBusiness", "GetSpecial",String.format("{specialUrl:\"%1$s\"}",
                str), handler,WHAT_COMMENTS);
    }


    public void parseChildCategoryByCatId(String data){
        try{
            // The old list is cleared before being replaced, which also empties the adapter that
            // still holds it until setAdapter below runs.
            if(aryList != null){
                aryList.clear();
            }
            aryList = new ArrayList<NewsBean>();
            JSONObject jsonStr = new JSONObject(data);
            String str = jsonStr.getString("ContentList");
            String banner = jsonStr.getString("Banner");
            // The banner loads from the "Banner" string, interpreted by SimpleDraweeView as an
            // image URI.
            bannerImage.setImageURI(banner);
            JSONArray array = new JSONArray(str);
            for(int i = 0;i<array.length();i++){
                JSONObject net = new JSONObject(array.getString(i));
                NewsBean mNewsBean = new NewsBean();
                mNewsBean.setId(net.getInt("id"));
                mNewsBean.setCatID(net.getInt("catid"));
                mNewsBean.setTitle(net.getString("title"));
                mNewsBean.setDescription(net.getString("description"));
                mNewsBean.setTag(net.getString("tag"));
                mNewsBean.setUserName(net.getString("username"));
                mNewsBean.setInputtime(net.getString("inputtime"));
                mNewsBean.setContent(net.getString("content"));
                // thumb and picturelist are optional and set only when present. A missing required
                // key throws, which ends the whole parse in the catch below.
                if(net.has("thumb")){
                    mNewsBean.setThumb(net.getString("thumb"));
                }
                mNewsBean.setTotal(net.getString("total"));
                mNewsBean.setViews(net.getString("views"));
                mNewsBean.setModelName(net.getString("modelname"));
                mNewsBean.setTimeSpan(net.getString("timespan"));
                mNewsBean.setCopyFrom(net.getString("copyfrom"));
                if(net.has("picturelist")){
                    mNewsBean.setPictureUrls(LoadDataToBeanUtil.loadDataToPictureUrlList(net.getString("picturelist")));
                }
                // The boolean "istibet" is stored as 1 for true and 0 for false.
                mNewsBean.setIsTibetan(net.getBoolean("istibet") == true? 1:0);
                mNewsBean.setLivestatus(net.getInt("livestatus"));
                mNewsBean.setIslink(net.getInt("islink"));
                // optString is used so that rows without a url key do not throw.
                mNewsBean.setLink(net.optString("url"));
                mNewsBean.setFlowId(net.getInt("flow_id"));
                aryList.add(mNewsBean);
            }
            // A new adapter is made on each successful parse. If any row fails to parse, this line
            // is never reached and the list keeps its previous adapter.
            zhuantiAdapter = new ZhuantiAdapter(this,aryList);
          list.setAdapter(zhuantiAdapter);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("TAG1", "第二个array");
        }

    }


}
