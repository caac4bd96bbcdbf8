/*
 * Shows a paged list of posts for the current user name, with pull-to-refresh, a go-to-top icon
 * and a load-more footer button. Both entry points send GlobalSet.getNomalWcfData requests:
 * getReporterList always asks for page 1 and is answered as WHAT_CATEGORY_NEWS, while
 * getCommentList asks for the next page in mCurPage and is answered as WHAT_CATEGORY. mHandler
 * checks each reply's "wcf_result" for the "error" marker and for Status 0 before reading
 * UserData. The footer button is disabled while a load-more request is pending and is re-enabled
 * when its reply arrives.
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
import android.widget.Button;
import android.widget.ListView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.PublicCommunitytAdapter;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.NewsBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.widget.IconView;
import com.example.sunny.rtmedia.widget.RefreshLayout;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ComunityLIstActivity extends BaseActivity {

    private TitleBarViewSecond title;
    private IconView backTop;
    private RefreshLayout refresh;
    private ListView comList;
    private ArrayList<NewsBean> communityList;
    private ArrayList<NewsBean> nextCommunityList;
    private PublicCommunitytAdapter adapter;
    private Button mBtnMoreData;
    private View mVFooter;
    /**
     * The last page requested; it starts at 1 because page 1 is loaded by getReporterList.
     */
    private int mCurPage = 1;
    /**
     * True from a footer click until the WHAT_CATEGORY reply arrives.
     */
    private boolean isLoadMore = false;

    /**
     * Message codes that tell first-page replies apart from load-more replies.
     */
    public static final int WHAT_CATEGORY_NEWS = 0x01;
    public static final int WHAT_CATEGORY = 0x02;

    private RTApplication mRTApplication;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String wcfResult;
            JSONObject rows;
            int status;

            switch (msg.what) {
                case WHAT_CATEGORY_NEWS:
                    // Any refresh spinner still showing is stopped when a first-page reply
                    // arrives.
                    if (refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }

                    wcfResult = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", wcfResult);

                    if (wcfResult.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(ComunityLIstActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            rows = new JSONObject(wcfResult);
                            status = rows.getInt("Status");
                            if (status == 0) {
                                String data = rows.getString("UserData");
                            } else {
                                CommonFuncUtil.getToast(ComunityLIstActivity.this, GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case WHAT_CATEGORY:
                    // The button is reset before the reply is checked, so it is usable again even
                    // after an error or a non-zero Status.
                    isLoadMore = false;
                    mBtnMoreData.setText("点击加载更多...");
                    mBtnMoreData.setEnabled(true);
                    wcfResult = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", wcfResult);

                    if (wcfResult.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(ComunityLIstActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            rows = new JSONObject(wcfResult);
                            status = rows.getInt("Status");
                            if (status == 0) {
                                String data = rows.getString("UserData");
                            } else {
                                CommonFuncUtil.getToast(ComunityLIstActivity.this, GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and views are set up by hand here, not by annotation injection, so they must
        // be looked up before init uses them.
        setContentView(R.layout.activity_comunity_list);

        title = (TitleBarViewSecond) findViewById(R.id.titlePersonal);
        refresh = (RefreshLayout) findViewById(R.id.refreshContainer);
        backTop = (IconView) findViewById(R.id.iconGoTop);
        comList = (ListView) findViewById(R.id.list);
        mRTApplication = (RTApplication) getApplication();

        title.setTitleBackground(R.color.app_bg_title);
        title.setText("说说列表", R.color.WHITE_H);
        title.setRightBtnVisibility(View.GONE);

        init();
        getReporterList();
    }

    public void init() {

        // Inflated with no parent; it only joins the view tree through addFooterView.
        mVFooter = LayoutInflater.from(this).inflate(R.layout.view_lv_news_footer, null);
        mBtnMoreData = (Button) mVFooter.findViewById(R.id.btnMoreData);
        // Added before any adapter is set on comList, an order ListView required on older platform
        // versions.
        comList.addFooterView(mVFooter);

        mBtnMoreData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent first, then the button is disabled until mHandler re-enables
                // it, which blocks duplicate clicks.
                isLoadMore = true;
                getCommentList();
                mBtnMoreData.setText("正在加载，请稍后...");
                mBtnMoreData.setEnabled(false);
            }
        });

        backTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comList.smoothScrollToPosition(0);
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Posted so it runs on the UI thread after the current frame. Because the request
                // is asynchronous, setRefreshing(false) hides the spinner before the reply
                // arrives, and resetting mCurPage makes the next footer click ask for page 2
                // again.
                refresh.post(new Runnable() {
                    @Override
                    public void run() {
                        getReporterList();
                        mCurPage = 1;
                        refresh.setRefreshing(false);
                    }
                });
            }
        });

    }

    private void getReporterList() {
        // For example, user name "abc" gives {userName:"abc",pageIndex:"1",pageCount:"10"}.
        String params = String.format("{userName:\"%1$s\",pageIndex:\"%2$d\",pageCount:\"%3$d\"}",
                mRTApplication.getUserName(), 1, 10);

        GlobalSet.getNomalWcfData("NetPostBusiness", "GetNetPostListByUserName", params, mHandler, WHAT_CATEGORY_NEWS);
    }

    private void getCommentList() {
        String params = String.format("{userName:\"%1$s\",pageIndex:\"%2$d\",pageCount:\"%3$d\"}",
                mRTApplication.getUserName(), ++mCurPage, 10);

        GlobalSet.getNomalWcfData("NetPostBusiness", "GetNetPostListByUserName", params, mHandler, WHAT_CATEGORY);
    }

}
