/*
 * Shows the signed-in member's own comments and opens the commented content when a row is tapped.
 * onCreate binds the views, hides the more-comments button and sends a GetCurMemberCommentList
 * request through GlobalSet.getNomalWcfData, passing mHandler and WHAT_COMMENTS. The reply reaches
 * mHandler as a Message, and the handler checks the JSON Status and hands UserData to
 * parseCurMemberCommentList. That method either shows the empty message or builds the row adapter
 * through bindListData. onResume and onPause report page start and end to the analytics agent
 * under pageName.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.rtmedia.R;
import com.example.rtmedia.adapter.AllCommonAdapter;
import com.example.rtmedia.adapter.ViewHolder;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.MyCommentBean;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.util.filecache.DataLoader;
import com.example.rtmedia.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class MyCommentActivity extends AppCompatActivity {

    /**
     * Both onResume and onPause report this same label, so the page start and end pair up in
     * analytics.
     */
    private static final String pageName = "MyCommentActivity";
    @BindView(R.id.lvComments)
    MyListView lvComments;
    @BindView(R.id.btnMoreComments)
    Button btnMoreComments;
    @BindView(R.id.scrollComments)
    ScrollView scrollComments;
    @BindView(R.id.llEmptyMsg)
    LinearLayout llEmptyMsg;

    private String mStrTibetan1;
    private String mUserDataLanguage;
    private Typeface mTfChinese;
    private Typeface mTfTibetan;
    private RTApplication mApplication;

    /**
     * Starts null and is replaced by a freshly parsed list on each successful reply.
     */
    private List<MyCommentBean> mMyCommentList = null;
    private AllCommonAdapter<MyCommentBean> mAdapter;
    private DataLoader mDataLoader;

    /**
     * Message code for the comment-list reply. It must equal the what value sent with the request,
     * because handleMessage dispatches on it.
     */
    private final int WHAT_COMMENTS = 1;

    /**
     * The no-argument Handler constructor runs while the activity is constructed on the main
     * thread. The handler is therefore tied to the main looper, so handleMessage may update views.
     */
    Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            String strResult = "";
            switch (msg.what) {
                case WHAT_COMMENTS:
                    Bundle data = msg.getData();
                    // The reply text arrives in the message bundle under wcf_result. The literal
                    // string error marks a server failure instead of a JSON body.
                    strResult = data.getString("wcf_result");
                    Log.d("ICS_DEBUG", strResult);
                    if (strResult.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(MyCommentActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject jo = new JSONObject(strResult);
                            // Only Status 0 counts as success. Any other status shows the same
                            // network-error toast, and a malformed body is only printed by the
                            // catch below.
                            int iStatus = jo.getInt("Status");
                            if (iStatus == 0) {
                                String strData = jo
                                        .getString("UserData");
                                // parse to get the content list
                                parseCurMemberCommentList(strData);
                            } else {
                                CommonFuncUtil.getToast(MyCommentActivity.this,
                                        GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // network IO error
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(MyCommentActivity.this, GlobalSet.NetError);
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before ButterKnife.bind, because binding looks the ids up
        // in the window's views.
        setContentView(R.layout.activity_my_comment);
        ButterKnife.bind(this);


        mApplication = (RTApplication) getApplication();
        mDataLoader = DataLoader.getInstance(this);

        btnMoreComments.setVisibility(View.GONE);


        // 获取当前会员评论列表
        getCurMemberCommentList(mApplication.getUserID());

    }

    /**
     * 获取当前会员评论列表
     */
    //{ "userId": 80 }
    private void getCurMemberCommentList(int userId) {
        // For userId 80 the format gives {userId:"80"}, with the key unquoted and the id sent as a
        // quoted string.
        String strJsonData = String.format("{userId:\"%1$d\"}", userId);

        // Passes mHandler and WHAT_COMMENTS so the reply is handled by the WHAT_COMMENTS case of
        // handleMessage.
        GlobalSet.getNomalWcfData("MemberBusiness",
                "GetCurMemberCommentList", strJsonData, mHandler,
                WHAT_COMMENTS);
    }


    /**
     * 解析当前会员评论列表
     */
    private void parseCurMemberCommentList(String strUserData) {
        try {
            // 如果列表不为空，则清除旧的数据。
            if (mMyCommentList != null) {
                // Clearing the old list also empties it for any adapter still built on it, before
                // the field is pointed at the new list.
                mMyCommentList.clear();
            }
            mMyCommentList = LoadDataToBeanUtil
                    .loadDataToMyCommentList(strUserData);

            // With no comments, the scroll view is hidden and the empty message shown, and the
            // method returns before any adapter is created.
            if (mMyCommentList.size() == 0) {
                scrollComments.setVisibility(View.GONE);
                llEmptyMsg.setVisibility(View.VISIBLE);
                return;
            }

            bindListData();
        } catch (Exception e) {
            // Any exception from parsing or binding is only printed, and the views stay as they
            // were.
            e.printStackTrace();
        }
    }


    /**
     * 绑定listview
     */
    private void bindListData() {
        // A new adapter is built on every call over the current mMyCommentList, so the list
        // reflects the latest parsed reply.
        mAdapter = new AllCommonAdapter<MyCommentBean>(this, mMyCommentList,
                R.layout.item_lv_my_comments) {

            @Override
            public void convert(ViewHolder holder, final MyCommentBean item) {
                // Each row's name shows the current user's nickname from the application, not a
                // per-comment value, because every listed comment belongs to this member.
                holder.setText(
                        R.id.tvItemName, mApplication.getNickName(),
                        getResources().getColor(R.color.app_text_color));
                holder.setText(R.id.tvItemTime,item.getTimespan());
                holder.setText(R.id.tvItemContent, item.getContent());
                holder.setText(R.id.title, item.getTitle());

                // 为每条评论加事件
                View viewItem = holder.getView(R.id.llNews);
                // The listener is set again each time a row is bound and captures that row's item,
                // so a reused row opens the comment it currently shows.
                viewItem.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the detail page by model name, category and content id. When
                        // nobody is logged in, -9 is passed in place of the user id.
                        CommonFuncUtil.goDetailPages2("",
                                item.getModelName(),
                                item.getCatName(), item.getCatId(),
                                item.getContentId(),
                                (mApplication.isLogin() ? mApplication.getUserID() : -9),
                                0, MyCommentActivity.this, false);
                    }
                });
            }
        };

        lvComments.setAdapter(mAdapter);
    }


    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
    /**
     * 友盟分析
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

}
