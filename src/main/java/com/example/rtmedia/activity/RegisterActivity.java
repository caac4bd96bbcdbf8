/*
 * Registers a new account by phone number. getVerifyCode checks the number, starts the 120-second
 * countdown and asks MemberBusiness/SendSMS for a code. The handler stores the returned code in
 * mStrVerifyCode; on failure it cancels the countdown and resets the button at once. register
 * validates the form against that stored code and local rules before calling MemberRegister. On
 * success the handler saves the returned user details in RTApplication and closes the page two
 * seconds later. The register button stays disabled until the agreement box is checked.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.rtmedia.R;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.NetUtils;
import com.example.rtmedia.util.RegexUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册：获取短信验证码（120 秒倒计时），校验后调用 MemberRegister，成功后返回登录页。
 */
public class RegisterActivity extends AppCompatActivity {
    private static final String mPageName = "RegisterActivity";

    private final int WHAT_VERIFY_CODE = 1;
    private final int WHAT_REGISTER = 2;

    private AutoCompleteTextView etTel;
    private EditText etVerifyCode;
    private Button btnGetVerifyCode;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private EditText etNickName;
    private CheckBox rbAgree;
    private Button btnRegister;

    private RTApplication mApplication;
    private String mStrVerifyCode; // 服务器返回的验证码
    /**
     * Created once in onCreate and restarted on each code request. The handler also uses it to
     * unlock the button early when sending fails.
     */
    private CountDownTimer mCountDownTimer;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_VERIFY_CODE:
                    String code = msg.getData().getString("wcf_result");
                    Log.v("RTMEDIA", code);
                    try {
                        JSONObject root = new JSONObject(code);
                        if (root.getInt("Status") == 0) {
                            // register compares the typed code against the code held here. Until a
                            // successful reply it stays null, so that comparison cannot pass.
                            mStrVerifyCode = root.getString("UserData");
                            CommonFuncUtil.getToast(RegisterActivity.this, root.getString("Message"));
                        } else {
                            // cancel stops further ticks but does not call onFinish. It is
                            // therefore called by hand to restore the button text, colour and
                            // clickability right away.
                            mCountDownTimer.cancel();
                            mCountDownTimer.onFinish();
                            CommonFuncUtil.getToastLong(RegisterActivity.this, root.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case WHAT_REGISTER:
                    String result = msg.getData().getString("wcf_result");
                    Log.v("RTMEDIA", result);
                    try {
                        JSONObject root = new JSONObject(result);
                        if (root.getInt("Status") == 0) {
                            // UserData is itself a JSON string, so it is parsed a second time. A
                            // missing key throws and is only logged, leaving the page open.
                            JSONObject user = new JSONObject(root.getString("UserData"));
                            mApplication.setGroupID(user.getInt("groupid"));
                            mApplication.setCreate(user.getBoolean("IsCreate"));
                            mApplication.setLock(user.getBoolean("islock"));
                            mApplication.setUserName(user.getString("username"));
                            CommonFuncUtil.getToast(RegisterActivity.this, "注册成功 ! 即将跳转至登录页面...");
                            // 2 秒后回到登录页
                            mHandler.postDelayed(() -> finish(), 2000);
                        } else {
                            Toast.makeText(RegisterActivity.this, root.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // A message with what 101 is only logged. No toast is shown and a running
                // countdown is not reset.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mApplication = (RTApplication) getApplication();
        mApplication.setPageName(mPageName);

        etTel = findViewById(R.id.etTel);
        etVerifyCode = findViewById(R.id.etVerifyCode);
        btnGetVerifyCode = findViewById(R.id.btnGetVerifyCode);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        etNickName = findViewById(R.id.etNickName);
        rbAgree = findViewById(R.id.rbAgree);
        btnRegister = findViewById(R.id.btnRegister);

        findViewById(R.id.back).setOnClickListener(v -> finish());

        // 同意协议后才能注册
        rbAgree.setChecked(false);
        btnRegister.setEnabled(false);
        // The checkbox drives the enabled state directly, so unchecking it disables registration
        // again.
        rbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> btnRegister.setEnabled(isChecked));

        // The countdown runs 120000 ms with a tick every 1000 ms, and the button shows whole
        // seconds left. For example, 119500 ms remaining shows "119s" because the long division
        // truncates.
        mCountDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Set on every tick so the button stays unclickable for the whole countdown; only
                // onFinish makes it clickable again.
                btnGetVerifyCode.setClickable(false);
                btnGetVerifyCode.setText(millisUntilFinished / 1000 + "s");
                btnGetVerifyCode.setTextColor(Color.parseColor("#858585"));
            }

            @Override
            public void onFinish() {
                btnGetVerifyCode.setText(R.string.core_get_verify_code);
                btnGetVerifyCode.setTextColor(Color.parseColor("#f9304e"));
                btnGetVerifyCode.setClickable(true);
            }
        };

        btnGetVerifyCode.setOnClickListener(v -> getVerifyCode());
        btnRegister.setOnClickListener(v -> register());
    }

    private void getVerifyCode() {
        String strTel = etTel.getText().toString().trim();
        // The empty check comes first, so an empty field gets its own message before the format
        // check in RegexUtil.
        if (TextUtils.isEmpty(strTel)) {
            CommonFuncUtil.getToast(this, "手机号码不能为空");
            return;
        }
        if (!RegexUtil.isMobileNumber(etTel)) {
            CommonFuncUtil.getToast(this, "手机号码格式不正确");
            return;
        }
        // Each value goes through JSONObject.quote so the number and IP are escaped and quoted.
        // The countdown starts before the request is sent, so a failed reply relies on the handler
        // to reset it.
        String json = "{userNumber:" + JSONObject.quote(strTel)
                + ",telIp:" + JSONObject.quote(CommonFuncUtil.getIPAddress(this)) + "}";
        mCountDownTimer.start();
        GlobalSet.getNomalWcfData("MemberBusiness", "SendSMS", json, mHandler, WHAT_VERIFY_CODE);
    }

    private void register() {
        // Network availability is checked first, so nothing is sent while offline.
        if (!NetUtils.checkNetworkInfo(this)) {
            CommonFuncUtil.getToast(this, GlobalSet.NetError);
            return;
        }
        String strTel = etTel.getText().toString().trim();
        String strVerifyCode = etVerifyCode.getText().toString().trim();
        // Passwords are not trimmed. Leading or trailing spaces count toward the six-character
        // minimum and must match exactly.
        String strPassword = etPassword.getText().toString();
        String strConfirmPassword = etConfirmPassword.getText().toString();
        String strNickName = etNickName.getText().toString().trim();
        // The checks run in order and stop at the first failure, showing one message each: phone
        // format, code match with mStrVerifyCode, both passwords at least 6 characters, then
        // equality. For example, "12345" and "123456" fail the length rule before any mismatch is
        // reported.
        if (!RegexUtil.isMobileNumber(etTel)) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!strVerifyCode.equals(mStrVerifyCode)) {
            CommonFuncUtil.getToast(this, "验证码不正确");
            return;
        }
        if (strPassword.length() < 6 || strConfirmPassword.length() < 6) {
            Toast.makeText(this, "密码长度最小为6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!strPassword.equals(strConfirmPassword)) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        String json = "{strTelNo:" + JSONObject.quote(strTel)
                + ", strVerifyCode:" + JSONObject.quote(strVerifyCode)
                + ",passWord:" + JSONObject.quote(strPassword)
                + ",nickName:" + JSONObject.quote(strNickName)
                + ",ipAddress:" + JSONObject.quote(CommonFuncUtil.getIPAddress(this)) + "}";
        GlobalSet.getNomalWcfData("MemberBusiness", "MemberRegister", json, mHandler, WHAT_REGISTER);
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
