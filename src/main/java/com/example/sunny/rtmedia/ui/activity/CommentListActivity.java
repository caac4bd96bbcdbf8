/*
 * Lists the comments for the commentId passed in the starting intent, ten at a time. Requests go
 * out through GlobalSet.getNomalWcfData. Each reply comes back to mHandler as a WHAT_COMMENTS
 * message carrying a "wcf_result" string, which is either "error" or JSON with Status and
 * UserData. Parsed CommentBean pages are appended to mCommentList and the adapter is rebuilt over
 * the whole list. The more button asks for the next page until a short page shows that the end has
 * been reached.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.CommonAdapter;
import com.example.sunny.rtmedia.adapter.ViewHolder;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.bean.CommentBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.widget.MyListView;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 评论列表

@ContentView(R.layout.activity_comment_list)
public class CommentListActivity extends BaseActivity {

    private List<CommentBean> mCommentList;
    private CommonAdapter<CommentBean> mCommentAdapter;
    /**
     * The starting intent must carry extras, because getExtras() is dereferenced directly in
     * onCreate.
     */
    private String mCommentId;
    /**
     * 1-based index of the most recently requested page.
     */
    private int mCurrentPage;

    @ViewInject(R.id.titleComments)
    private TitleBarViewSecond mTitleComments;

    @ViewInject(R.id.scrollComments)
    private ScrollView mScrollComments;
    @ViewInject(R.id.lvComments)
    private MyListView mLvComments;
    @ViewInject(R.id.btnMoreComments)
    private Button mBtnMoreComments;
    @ViewInject(R.id.llEmptyMsg)
    private LinearLayout mLlEmptyMsg;

    private final String mPageName = "CommentListActivity";
    private final int WHAT_COMMENTS = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String wcfResult;
            switch (msg.what) {
                case WHAT_COMMENTS:
                    wcfResult = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", wcfResult);

                    // "error" is the failure marker in the reply; anything else is parsed as JSON.
                    if (wcfResult.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(CommentListActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject rows = new JSONObject(wcfResult);
                            int status = rows.getInt("Status");
                            // Only Status 0 leads to parsing; any other status, or a JSON error,
                            // leaves the list and views unchanged.
                            if (status == 0) {
                                String userData = rows.getString("UserData");
                                parseCommentByCommentId(userData);
                            } else {
                                CommonFuncUtil.getToast(CommentListActivity.this, GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 101: // IOException
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(CommentListActivity.this, GlobalSet.NetError);
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        mCommentId = getIntent().getExtras().getString("commentId");
        mApplication.setPageName(mPageName);

        initView();
        // Paging starts at 1, and the first page is requested as soon as the views are ready.
        mCurrentPage = 1;
        getCommentByCommentId(mCommentId, mCurrentPage, 10);
    }

    @OnClick(R.id.btnMoreComments)
    public void onBtnMoreComments(View v) {
        // The page number goes up before the request, so clicks ask for pages 2, 3, 4 and so on.
        mCurrentPage++;
        getCommentByCommentId(mCommentId, mCurrentPage, 10);
    }

    private void initView() {
        mCommentList = new ArrayList<>();

        mTitleComments.setTitleBackground(R.color.app_bg_title);
        mTitleComments.setText("评论列表", R.color.WHITE_H);
        mTitleComments.setLeftIcon(R.string.icon_back, R.color.WHITE_H);
        mTitleComments.setRightBtnVisibility(View.GONE);

        mScrollComments.setVisibility(View.VISIBLE);
        mLlEmptyMsg.setVisibility(View.GONE);
    }

    private void getCommentByCommentId(String CommentId, int page, int count) {
        // %2$s and %3$s format the ints as text. For example, commentId "abc", page 2 and count 10
        // give {commentId:"abc", page:"2", count:"10"}.
        String params = String.format("{commentId:\"%1$s\", page:\"%2$s\", count:\"%3$s\"}",
                CommentId, page, count);
        GlobalSet.getNomalWcfData("ContentBusiness", "GetCommentByCommentId", params, mHandler, WHAT_COMMENTS);
    }

    private void parseCommentByCommentId(String userData) {
        try {
            List<CommentBean> loadDataToList = LoadDataToBeanUtil.loadDataToCommentList(userData);
            // New rows are appended, so earlier pages stay in the list.
            mCommentList.addAll(loadDataToList);

            // The check uses the accumulated list, so the empty view appears only when no page has
            // returned any rows. An empty later page goes to the else branch instead.
            if (mCommentList.size() == 0) { // 没有数据
                mScrollComments.setVisibility(View.GONE);
                mLlEmptyMsg.setVisibility(View.VISIBLE);
            } else {
                // A page with fewer than 10 rows is taken as the last one. For example, 7 rows
                // show the toast and hide the button. If the last page holds exactly 10 rows, the
                // next click returns 0, and 10 > 0 then hides the button.
                if (10 > loadDataToList.size()) { // 已全部加载数据
                    CommonFuncUtil.getToast(this, "已加载完毕");
                    mBtnMoreComments.setVisibility(View.GONE);
                }

                bindListData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindListData() {
        // A new adapter is built over the same mCommentList on every page, so it always shows
        // every comment loaded so far.
        mCommentAdapter = new CommonAdapter<CommentBean>(this, mCommentList, R.layout.item_lv_comments) {
            @Override
            public void convert(ViewHolder helper, CommentBean item) {
                helper.setText(R.id.tvItemName, item.getNickName());
                helper.setText(R.id.tvItemTime, item.getTimespan());
                helper.setText(R.id.tvItemContent, item.getContent());
            }
        };
        mLvComments.setAdapter(mCommentAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
