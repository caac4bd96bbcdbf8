/*
 * Collects a nickname, contact number and feedback text, then rejects the submit if any of them is
 * empty. Otherwise it sends all three as one JSON request through GlobalSet.getNomalWcfData,
 * passing mHandler and the WHAT_SEND code. mHandler reads the server text stored under wcf_result
 * in the message data. A Status of 0 clears the form, and any other outcome shows the shared
 * network-error toast. Views must be bound in onCreate before a click or a reply touches them.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.rtmedia.R;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.util.CommonFuncUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity {
/**
 * The application receives this name in onCreate, and MobclickAgent's page start and end calls use
 * it too, so the tracked page keeps one name.
 */
private static final String pageName = "FeedBackActivity";

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.ed_feedback)
    EditText edFeedback;
    @BindView(R.id.send_feedback)
    Button sendFeedback;

    @BindView(R.id.ed_nick_name)
    EditText edNickName;

    @BindView(R.id.ed_phone)
    EditText edPhone;
    private RTApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Binding must follow setContentView, because the fields are looked up in the layout that
        // was just set.
        ButterKnife.bind(this);

        mApplication = (RTApplication) getApplication();
        mApplication.setPageName(pageName);
    }

    /**
     * The message code sent with each submit; the handler acts only on this value.
     */
    public final static int WHAT_SEND = 1;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SEND:
                    // The text "error" marks a failed call. Any other text is parsed as JSON, and
                    // its integer Status decides the outcome.
                    String result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(FeedBackActivity.this, GlobalSet.NetError);
                    } else {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int mode = obj.getInt("Status");
                            if (mode == 0) {
                                Toast.makeText(FeedBackActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                // Emptying the fields means a second tap fails the checks in
                                // onViewClicked, so the same feedback is not resent by accident.
                                edFeedback.setText("");
                                edNickName.setText("");
                                edPhone.setText("");

                            } else {
                                CommonFuncUtil.getToast(FeedBackActivity.this, GlobalSet.NetError);
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or that has no integer Status, only
                            // prints the stack trace and shows no toast.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 意见反馈
     */
    public void sendFeedbanck(int cactId, String strTitle, String strContent, String video, String pic, String createByName) {

        // The body is built by hand. cactId is wrapped in quotes, so 98 goes out as catId:"98", a
        // string. JSONObject.quote escapes each text value, so a quote typed in the feedback
        // becomes \" and cannot end the string early.
        String json = "{"
                + "catId:" + "\"" + cactId + "\"" + ", "
                + "title:" + JSONObject.quote(strTitle) + ","
                + "content:" + JSONObject.quote(strContent) + ","
                + "video:" + JSONObject.quote(video) + ","
                + "picture:" + JSONObject.quote(pic) + ","
                + "username:" + JSONObject.quote(createByName)
                + "}";

        GlobalSet.getNomalWcfData(
                "ReporterBusiness", "SubmitReporter", json, mHandler,
                WHAT_SEND);
    }

    @OnClick({R.id.back, R.id.send_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_feedback:
                // The checks run in the order nickname, phone, feedback, and only the first empty
                // field is reported.
                if (edNickName.getText().toString().equals("")) {
                    Toast.makeText(FeedBackActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else if (edPhone.getText().toString().equals("")) {
                    Toast.makeText(FeedBackActivity.this, "请输入联系方式", Toast.LENGTH_SHORT).show();

                } else if (edFeedback.getText().toString().equals("")) {
                    Toast.makeText(FeedBackActivity.this, "请输入你的使用感受", Toast.LENGTH_SHORT).show();

                } else {

                    // Sends category 98 with empty video and picture values. The title joins the
                    // nickname and phone, so nickname Ann and phone 555 give Ann(555)的反馈.
                    sendFeedbanck(98, edNickName.getText().toString() + "(" + edPhone.getText().toString() + ")的反馈", edFeedback.getText().toString(), "", "", edNickName.getText().toString());

                }


                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under the same page name, so each visit is counted as
        // one start and one end.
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
