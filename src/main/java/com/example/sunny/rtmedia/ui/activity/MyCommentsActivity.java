/*
 * Shows the current member's own comments in a list. onCreate asks the MemberBusiness service for
 * the comments of the current user id, and the reply arrives as a message to mHandler. The handler
 * checks for an error marker and a zero Status, then hands the UserData string to
 * parseCurMemberCommentList, which either shows the empty-message panel or builds the adapter.
 * Each row opens the commented item's detail page, with a category type derived from its model
 * name. Every resume redraws the title in Chinese or, in Tibetan mode, with a label and font taken
 * from the cached language data.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.adapter.CommonAdapter;
import com.example.sunny.rtmedia.adapter.ViewHolder;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.MyCommentBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.RefreshLayout;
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

/**
 * 我的评论
 */
@ContentView(R.layout.activity_comment_list)
public class MyCommentsActivity extends BaseActivity {

    /**
     * Application object cast in onCreate; it supplies the user id, nickname, login state and
     * language mode used throughout.
     */
    private RTApplication mApplication;

    /**
     * Obtained in onCreate; changeLanguage reads the cached language table through it.
     */
    private DataLoader mDataLoader;

    // pagename
    private final String mPageName = "MyCommentsActivity";

    /**
     * Message what code passed with the comment request and matched in mHandler; 101 is the only
     * other code the handler acts on.
     */
    private final int WHAT_COMMENTS = 1;

    // 语言
    private Typeface mTfTibetan, mTfChinese;

    /**
     * Tibetan title text found by getStrTibetan; it stays null if the cached table has no matching
     * key.
     */
    private String mStrTibetan1;

    /**
     * Raw JSON array text read from the language cache on each resume in Tibetan mode.
     */
    private String mUserDataLanguage;

    // 评论列表
    @ViewInject(R.id.lvComments)
    private ListView mLvComments;

    /**
     * Built afresh by bindListData each time a non-empty list arrives.
     */
    private CommonAdapter<MyCommentBean> mAdapter;

    @ViewInject(R.id.titleComments)
    private TitleBarViewSecond mTitleComments;

    @ViewInject(R.id.refreshContainer)
    private RefreshLayout mRefreshContainer;

    @ViewInject(R.id.scrollComments)
    private ScrollView mScrollComments;

    @ViewInject(R.id.llEmptyMsg)
    private LinearLayout mLlEmptyMsg;

    @ViewInject(R.id.btnMoreComments)
    private Button btnMoreComments;

    /**
     * Created as a field when the activity is constructed, so it is bound to that thread's looper
     * and handleMessage runs there, where the views may be updated directly.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case WHAT_COMMENTS:

                    // The request helper puts the reply under "wcf_result"; the literal "error"
                    // marks a failed call, anything else is expected to be a JSON object.
                    String wcf_result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", wcf_result);

                    if(wcf_result.equals("error"))
                    {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(MyCommentsActivity.this, GlobalSet.NetError);
                    }
                    else{
                        JSONObject jsonObject;
                        try{
                            // Only Status 0 counts as success; any other status gets the same
                            // network-error toast as "error". A reply that is not valid JSON or
                            // lacks Status or UserData only prints a stack trace, so the user sees
                            // no message.
                            jsonObject = new JSONObject(wcf_result);
                            if(jsonObject.getInt("Status") == 0)
                            {
                                String userData = jsonObject.getString("UserData");
                                parseCurMemberCommentList(userData);
                            }
                            else
                                CommonFuncUtil.getToast(MyCommentsActivity.this, GlobalSet.NetError);

                        }catch(JSONException je){
                            je.printStackTrace();
                        }
                    }

                    break;
                // IO 异常
                case 101:
                    // Code 101 reports an IO failure of the request and shows the same toast as a
                    // server error.
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(MyCommentsActivity.this, GlobalSet.NetError);
                    break;
            }
        }
    };

    /**
     * Replaced, not filled in place, by parseCurMemberCommentList; the adapter keeps whichever
     * list was current when it was built.
     */
    private List<MyCommentBean> mMyCommentList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, since it fills the @ViewInject fields that initView uses.
        ViewUtils.inject(this);

        mApplication = (RTApplication) getApplication();

        mDataLoader = DataLoader.getInstance(this);

        mApplication.setPageName(mPageName);

        initView();

    }

    private void initView() {

        mMyCommentList = new ArrayList<>();

        // title
        mTitleComments.setTitleBackground(R.color.app_bg_title);
        mTitleComments.setText("我的评论", R.color.WHITE_H);
        mTitleComments.setLeftIcon(R.string.icon_back, R.color.WHITE_H);
        mTitleComments.setRightBtnVisibility(View.GONE);

        // footer
        btnMoreComments.setVisibility(View.GONE);

        // The request goes out before the visibility lines below; the list area is shown by
        // default and only parseCurMemberCommentList switches to the empty message.
        getCurMemberCommentList(mApplication.getUserID());

        mScrollComments.setVisibility(View.VISIBLE);
        mLlEmptyMsg.setVisibility(View.GONE);

    }

    // 获取评论列表
    private void getCurMemberCommentList(int userID) {
        // The argument is a small JSON-like object with the id quoted as a string, so user id 42
        // gives {userId:"42"}; the reply is posted to mHandler with what WHAT_COMMENTS.
        GlobalSet.getNomalWcfData("MemberBusiness", "GetCurMemberCommentList", String.format("{userId:\"%1$d\"}", userID), mHandler, WHAT_COMMENTS);
    }

    private void parseCurMemberCommentList(String userData) {

        try {
            // Empties the old list object before the field is pointed at the newly loaded one.
            mMyCommentList.clear();
            mMyCommentList = LoadDataToBeanUtil.loadDataToMyCommentList(userData);

            // An empty result hides the scroll area and shows the empty-message layout; a
            // non-empty one keeps the views as initView left them.
            if(mMyCommentList.size() == 0)
            {
                mScrollComments.setVisibility(View.GONE);
                mLlEmptyMsg.setVisibility(View.VISIBLE);
            }
            else
                bindListData();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindListData() {
        mAdapter = new CommonAdapter<MyCommentBean>(this, mMyCommentList, R.layout.item_lv_my_comments) {
            @Override
            public void convert(ViewHolder helper, final MyCommentBean item) {
                // The name column shows the application's current nickname on every row, not a
                // name from the bean.
                helper.setText(R.id.tvItemName, mApplication.getNickName(), getResources().getColor(R.color.app_text_color));
                helper.setText(R.id.tvItemTime, item.getTimespan());
                helper.setText(R.id.tvItemContent, item.getContent());
                helper.setText(R.id.title, item.getTitle());

                // Only the llNews part of the row opens the detail page; the listener is set again
                // each time a row is bound.
                helper.getView(R.id.llNews).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes -9 in place of the user id when nobody is logged in, and the int
                        // category type from getCatType.
                        CommonFuncUtil.goDetailPages2("", item.getModelName(), item.getCatName(), item.getCatId(),
                                item.getContentId(), mApplication.isLogin() ? mApplication.getUserID() : -9,
                                getCatType(item.getModelName()), MyCommentsActivity.this, false);
                    }
                });

            }
        };

        mLvComments.setAdapter(mAdapter);
    }

    /**
     * Maps news, picture, livetv, livefm and video to 0 through 4; any other model name falls back
     * to 0, the same as news, and a null name throws NullPointerException from equals.
     */
    private int getCatType(String modelName)
    {
        int catType = 0;
        if (modelName.equals("news")) {
            catType = 0;
        } else if (modelName.equals("picture")) {
            catType = 1;
        } else if (modelName.equals("livetv")) {
            catType = 2;

        } else if (modelName.equals("livefm")) {
            catType = 3;

        } else if (modelName.equals("video")) {
            catType = 4;

        }
        return catType;
    }

    private void changeTibetan() {
        mTitleComments.setText(mStrTibetan1, R.color.WHITE_H, mTfTibetan);
    }

    private void changeChinese() {
        mTitleComments.setText("我的评论", R.color.WHITE_H, mTfChinese);
    }

    private void changeLanguage(){
        // Only Tibetan mode reads the language cache; Chinese mode just resets the fixed title
        // with the default typeface.
        if (mApplication.isTibetan()) {
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
            getStrTibetan(mUserDataLanguage);
            // load font
            changeTibetan();
        } else {
            changeChinese();
        }
    }

    private void getStrTibetan(String data) {

        try {
            JSONArray languageObject = new JSONArray(data);
            // Scans every entry without stopping, so if the key occurs more than once the last
            // value wins; a malformed cache leaves mStrTibetan1 unchanged.
            for (int i = 0; i < languageObject.length(); i++) {

                if (languageObject.getJSONObject(i).getString("key").equals("评论列表")) {
                    mStrTibetan1 = languageObject.getJSONObject(i).getString("value");

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);          //统计时长

        // 默认字体
        mTfChinese = mTitleComments.getDefaultTypeface();
        // 藏文字体
        mTfTibetan = Typeface.createFromAsset(this.getAssets(), "fonts/himalaya.ttf");

        // The typefaces are loaded just above on each resume, before changeLanguage uses them, so
        // the title follows the language setting whenever the screen returns to the front.
        changeLanguage();
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);    //保证 onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
