/*
 * Lets a user ask for a verification code for a phone number when recovering a password. Clicking
 * the code button builds a CountDownTimerUtils from that button, 60000 ms and 1000 ms, starts it,
 * and sends the typed number to the remote GetVerifyCode call. The reply comes back to mHandler as
 * WHAT_VERIFY_CODE, where it is logged and parsed for its Status field; message 101 is logged as
 * an IO failure.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.util.CountDownTimerUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_findpasswordback)
public class FindPasswordBackActivity extends BaseActivity {

    private final String mPageName = "FindPasswordBackActivity";

    @ViewInject(R.id.btnGetVerifyCode)
    private Button btnGetVerifyCode;
    @ViewInject(R.id.etTel)
    private EditText etTel;
    @ViewInject(R.id.etPassword)
    private EditText etPassword;
    @ViewInject(R.id.etConfirmPassword)
    private EditText etConfirmPassword;
    @ViewInject(R.id.etVerifyCode)
    private EditText etVerifyCode;
    @ViewInject(R.id.btnModify)
    private TextView btnModify;

    private String mStrVerifyCode;

    private final int WHAT_VERIFY_CODE = 1;
    private final int WHAT_MODIFY = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_VERIFY_CODE:
                    Bundle data = msg.getData();
                    String result = data.getString("wcf_result");
                    Log.v("RTMEDIA", result);
                    // A null reply skips parsing; a reply that is not JSON with an integer Status
                    // only prints the exception.
                    if (result != null) {
                        try {
                            // 校验返回数据格式
                            JSONObject jsonObject  = new JSONObject(result);
                            jsonObject.getInt("Status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initView();

        mApplication.setPageName(mPageName);
    }



    private void initView() {

        btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取验证码

                //倒计时
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(btnGetVerifyCode,60000,1000);
                countDownTimerUtils.start();
                // The phone text is put into the parameter string as typed, as the StrTelNo value.
                GlobalSet.getNomalWcfData("MemberBusiness", "GetVerifyCode",String.format("{StrTelNo:\"%1$s\"}",etTel.getText().toString()), mHandler, WHAT_VERIFY_CODE);

            }
        });

        btnModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and duration tracking started in onResume.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

}
