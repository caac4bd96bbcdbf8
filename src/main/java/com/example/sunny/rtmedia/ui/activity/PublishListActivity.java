/*
 * Shows the reporter's submission centre: counts of total, in-review and returned articles, plus a
 * paged list of their submissions. Every onResume clears mList, resets mPageIndex and asks for
 * page 1; each WHAT_REPORTER_LIST reply updates the counts, appends its items to mList and
 * rebuilds the adapter. The "load more" view requests the next page. Tapping an item with type id
 * 0 stores its category and content ids, then requests the article. The WHAT_ARTICLE_DETAILS reply
 * packs it into a Bundle and opens PublishActivity for editing.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.PublishListAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.ArticlePublishBean;
import com.example.sunny.rtmedia.bean.NewsCategoryBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.widget.IconView;
import com.example.sunny.rtmedia.widget.MyListView;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_publish_list)
public class PublishListActivity extends BaseActivity {
    //相关参数
    private final String mPageName = "PublishListActivity";
    /**
     * Grows across pages and is only emptied in onResume; list click positions index straight into
     * it.
     */
    private List<ArticlePublishBean> mList = new ArrayList<>();
    /**
     * 1-based number of the next page to request; each request post-increments it.
     */
    private int mPageIndex=1;
    private int totalNum;
    private int checkingNum;
    private int tuigaoNum;
    private PublishListAdapter mPublishListAdapter;

    /**
     * Set on item click and read when the matching detail reply arrives; a second click before
     * that reply overwrites them.
     */
    private int contentID;
    private int catID;
    private RTApplication mRTApplication;
    private String catName;

    //Handler和其他参数
    private final int WHAT_REPORTER_LIST = 0x01;
    private final int WHAT_ARTICLE_DETAILS = 0x10;
    private final int WHAT_COMMENT = 0x02;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){

                case WHAT_REPORTER_LIST:

                    String reporterListResult = msg.getData().getString("wcf_result");
                    // A null result is skipped without any message.
                    if (reporterListResult != null){
                        Log.v("RTmedia", reporterListResult);
                        try {
                            JSONObject jsonResult = new JSONObject(reporterListResult);
                            int status = jsonResult.getInt("Status");
                            if (status == 0){
                                String vewsData = jsonResult.getString("UserData");
                                JSONObject jsonData = new JSONObject(vewsData );

                                // Counts are overwritten by every page's reply, so they show the
                                // latest totals the server sent.
                                totalNum=jsonData.getInt("totalNum");
                                checkingNum=jsonData.getInt("checkingNum");
                                tuigaoNum=jsonData.getInt("tuigaoNum");

                                tvPublishNum.setText(String.valueOf(totalNum));
                                tvReview.setText(String.valueOf(checkingNum));
                                tvTuigao.setText(String.valueOf(tuigaoNum));

                                String newsListArray=jsonData.getString("resultList");

                                JSONArray jsonArray = new JSONArray(newsListArray);
                                int number=jsonArray.length();
                                // Pages hold 10 items, so fewer than 10 means the last page and
                                // hides "load more". A final page of exactly 10 still leaves it
                                // shown.
                                if(number<10){
                                    tvLoad.setVisibility(View.GONE);
                                }else{
                                    tvLoad.setVisibility(View.VISIBLE);
                                }

                                // An empty page adds nothing and leaves the current adapter as it
                                // is.
                                if(number>0){
                                    for (int i=0;i<number;i++){
                                        JSONObject listObject=(JSONObject)jsonArray.get(i);

                                        ArticlePublishBean mArticlePublishBean=new ArticlePublishBean();
                                        // Server keys are stored under different bean names: title
                                        // as cat name, catname as label, status as type id.
                                        mArticlePublishBean.setCatName(listObject.getString("title"));
                                        mArticlePublishBean.setNeedCheck(listObject.getBoolean("isneedcheck"));
                                        mArticlePublishBean.setTimeSpan(listObject.getString("timespan"));
                                        mArticlePublishBean.setUserName(listObject.getString("username"));
                                        mArticlePublishBean.setLable(listObject.getString("catname"));
                                        mArticlePublishBean.setCatID(listObject.getInt("catid"));
                                        mArticlePublishBean.setContentID(listObject.getInt("id"));
                                        mArticlePublishBean.setTypeID(listObject.getInt("status"));
                                        mArticlePublishBean.setStatusString(listObject.getString("statusstring"));
                                        mList.add(mArticlePublishBean);
                                    }

                                    //组装稿件列表
                                    mPublishListAdapter=new PublishListAdapter(PublishListActivity.this,mList);
                                    // A new adapter is built over the whole accumulated list on
                                    // every page rather than notifying the old one.
                                    lvPublish.setAdapter(mPublishListAdapter);

                                }

                            }else{
                                // Any non-zero status is read as "no more content" and shown as
                                // such.
                                Toast.makeText(PublishListActivity.this,"没有更多内容了！",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                // Replies under this code are ignored.
                case WHAT_COMMENT:
                    break;

                case WHAT_ARTICLE_DETAILS:

                    String articleResult = msg.getData().getString("wcf_result");
                    if (articleResult != null){
                        try {
                            JSONObject jsonResult = new JSONObject(articleResult);
                            int status = jsonResult.getInt("Status");
                            if (status == 0){
                                String vewsData = jsonResult.getString("UserData");
                                JSONObject jsonData = new JSONObject(vewsData );

                                Bundle extras = new Bundle();
                                extras.putString("title", jsonData.getString("title"));
                                extras.putString("content", jsonData.getString("content"));

                                // contentID and catID come from the fields set at click time, not
                                // from this reply.
                                extras.putInt("contentid", contentID);
                                NewsCategoryBean category=new NewsCategoryBean();
                                category.setCatID(catID);
                                extras.putParcelable("category", category);

                                Log.v("sss",jsonData.getString("vurl"));
                                // org.json's getString returns the text "null" for a JSON null,
                                // hence the string comparison. A video link gives type 0 with the
                                // video in picurlv. Without one, a picture list gives type 1;
                                // otherwise the thumbnail gives type 0.
                                if (jsonData.getString("vurl").equals("null")){
                                    extras.putString("picurlv", "");

                                    if (jsonData.getString("picturelist").equals("null")){
                                        extras.putString("picurl", jsonData.getString("thumb"));
                                        extras.putInt("type", 0);
                                    }else{
                                        extras.putString("picurl", jsonData.getString("picturelist"));
                                        extras.putInt("type", 1);
                                    }

                                }else{
                                    extras.putString("picurl", "");
                                    extras.putString("picurlv", jsonData.getString("vurl"));
                                    extras.putInt("type", 0);
                                }

                                extras.putString("cat", catName);
                                CommonFuncUtil.goNextActivityWithArgs(PublishListActivity.this, PublishActivity.class,
                                        extras, false);

                            }else{
                                // Rejections show the server's own Message text.
                                Toast.makeText(PublishListActivity.this,jsonResult.getString("Message"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    break;

                // Code 101 is only logged.
                case 101:
                    Log.e("ERR_INFO","IOEXCEPTION");
                    break;
            }
        }
    };

    //View的相关参数
    @ViewInject(R.id.titlePublishList)
    private TitleBarViewSecond mTitlePublishList;
    @ViewInject(R.id.ivPerson)
    private IconView ivPerson;
    @ViewInject(R.id.tvDepartment)
    private TextView tvDepartment;
    @ViewInject(R.id.tvPosition)
    private TextView tvPosition;
    @ViewInject(R.id.tvPublishNum)
    private TextView tvPublishNum;
    @ViewInject(R.id.tvReviewNum)
    private TextView tvReview;
    @ViewInject(R.id.tvTuigaoNum)
    private TextView tvTuigao;
    @ViewInject(R.id.lvPublish)
    private MyListView lvPublish;
    @ViewInject(R.id.tvLoad)
    private TextView tvLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils sets the @ContentView layout and fills the @ViewInject fields here, so this must
        // precede initView and any view access.
        ViewUtils.inject(this);
        mRTApplication= (RTApplication) getApplication();
        mApplication.setPageName(mPageName);
        initView();
    }

    private void initView() {

        mTitlePublishList.setTitleBackground(R.color.WHITE_H);
        mTitlePublishList.setLeftIcon(R.string.icon_back, R.color.app_bg_title);
        mTitlePublishList.setText("稿件中心", R.color.app_text_color_stair);
        mTitlePublishList.setRightText("发稿", R.color.app_bg_title);
        lvPublish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticlePublishBean positionPublishBean=new ArticlePublishBean();
                positionPublishBean=mList.get(position);
                // Only items whose status is 0 open the article; taps on other items do nothing.
                if (positionPublishBean.getTypeID()==0){
                    catName=positionPublishBean.getLable();
                    contentID=positionPublishBean.getContentID();
                    catID=positionPublishBean.getCatID();
                    GlobalSet.getNomalWcfData("ReporterBusiness", "GetReporterContent",
                            String.format("{cateId:\"%1$d\", contentId:\"%2$d\", userId:\"%3$d\"}",
                                    positionPublishBean.getCatID(), positionPublishBean.getContentID(),
                                    mRTApplication.getUserID()) , mHandler, WHAT_ARTICLE_DETAILS);

                }
            }
        });

        mTitlePublishList.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "发稿" title button opens PublishActivity empty, with no article extras.
                CommonFuncUtil.goNextActivityWithNoArgs(PublishListActivity.this, PublishActivity.class, false);
            }
        });
        tvLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap asks for the next page and appends to the list.
                getReporterList();
            }
        });

        tvDepartment.setText(mRTApplication.getNickName());
        tvPosition.setText(mRTApplication.getGroupName());
    }

    /**
     * 获取记者稿件列表
     */
    private void getReporterList() {
        // mPageIndex++ sends the current page and then advances it; e.g. the first call after
        // onResume sends 1 and leaves 2. pageCount 10 matches the less-than-10 check in the
        // handler.
        GlobalSet.getNomalWcfData("ReporterBusiness", "GetReporterList",
                String.format("{userName:\"%1$s\",pageIndex:\"%2$d\",pageCount:\"%3$d\"}",
                        mRTApplication.getUserName(),mPageIndex++,10) , mHandler, WHAT_REPORTER_LIST);
    }
    /**
     * 获取记者稿件列表（与 getReporterList 发送相同的请求）
     */
    private void getCommentList(){
        // Shares mPageIndex with getReporterList, so calling either advances the same page
        // counter.
        GlobalSet.getNomalWcfData("ReporterBusiness", "GetReporterList",
                String.format("{userName:\"%1$s\",pageIndex:\"%2$d\",pageCount:\"%3$d\"}", mRTApplication.getUserName(), mPageIndex++, 10) , mHandler, WHAT_REPORTER_LIST);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page and session tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);

        // Clearing the list, detaching the adapter and resetting the page before requesting page 1
        // means returning from PublishActivity reloads from the start without duplicating items.
        mList.clear();
        lvPublish.setAdapter(null);
        mPageIndex=1;
        getReporterList();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
