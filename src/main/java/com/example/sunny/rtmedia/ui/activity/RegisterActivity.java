/*
 * Registers a new user by phone number in two steps. First, an SMS code is requested, and the
 * server's answer reaches mHandler as WHAT_VERIFY_CODE, which stores the returned code in
 * mStrVerifyCode. Then the register click checks the typed code against that stored value, plus
 * the password rules, before sending the registration, whose answer arrives as WHAT_REGISTER. Both
 * requests go through GlobalSet.getNomalWcfData with mHandler as the reply target. On success the
 * user data is copied into RTApplication and the activity closes after two seconds, while onResume
 * switches the title and button text between Chinese and Tibetan.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.CountDownTimerUtils;
import com.example.sunny.rtmedia.util.NetUtils;
import com.example.sunny.rtmedia.util.RegexUtil;
import com.example.sunny.rtmedia.util.filecache.DataLoader;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activiy_register)
public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.titleRegister)
    private TitleBarViewSecond mTitleRegister;
    @ViewInject(R.id.etTel)
    private EditText etTel; // 手机号码
    @ViewInject(R.id.etVerifyCode)
    private EditText etVerifyCode; // 验证码
    @ViewInject(R.id.btnGetVerifyCode)
    private Button btnGetVerifyCode; // 获取验证码
    @ViewInject(R.id.etPassword)
    private EditText etPassword; // 密码
    @ViewInject(R.id.etConfirmPassword)
    private EditText etConfirmPassword; // 确认密码
    @ViewInject(R.id.etNickName)
    private EditText etNickName; // 昵称
    @ViewInject(R.id.rbAgree)
    private CheckBox rbAgree;
    @ViewInject(R.id.btnRegister)
    private Button btnRegister; // 注册

    @ViewInject(R.id.tvLink)
    private TextView tvLink;

    /**
     * The same name goes to MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so
     * both calls must use this one value for the page to be tracked as one visit.
     */
    private final String mPageName = "RegisterActiviy";
    private RTApplication mApplication;
    private DataLoader mDataLoader;
    /**
     * Only mStrTibetan1 and mStrTibetan2 are ever filled, by getStrTibetan, and they are read by
     * changeTibetan.
     */
    private String mStrTibetan1, mStrTibetan2, mStrTibetan3, mStrTibetan4;
// 用户注册部分信息
    private String mStrVerifyCode; // 验证码

    /**
     * The request calls pass these as the reply code, and handleMessage switches on them; code 101
     * is only logged as an IO error.
     */
    private final int WHAT_VERIFY_CODE = 1;
    private final int WHAT_REGISTER = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case WHAT_REGISTER:
                    // Both replies carry the raw server text under the Bundle key "wcf_result".
                    String result = msg.getData().getString("wcf_result");
                    if (result.equals(null)) {
                        return;
                    }
                    Log.v("RTMEDIA", result);
                    try {
                        // The reply is expected as an object with int Status, string Message and
                        // UserData, where UserData is itself a JSON string and is parsed a second
                        // time below.
                        JSONObject rootJSONObject = new JSONObject(result);
                        int nStatus = rootJSONObject.getInt("Status");
                        // Status 0 means success; any other value just shows the server's Message
                        // and leaves the form as it is.
                        if (nStatus == 0) {
                            String strUserData = rootJSONObject.getString("UserData");
                            JSONObject jsonObject = new JSONObject(strUserData);
                            mApplication.setGroupID(jsonObject.getInt("groupid"));
                            mApplication.setCreate(jsonObject.getBoolean("IsCreate"));
                            mApplication.setLock(jsonObject.getBoolean("islock"));
                            mApplication.setUserName(jsonObject.getString("username"));
                            CommonFuncUtil.getToast(RegisterActivity.this, "注册成功 ! 即将跳转至登录页面...");
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {

                                @Override
                                public void run() {
                                    finish();
                                }
                            };
                            // Delaying finish by 2000 ms leaves the success toast visible before
                            // the activity closes.
                            handler.postDelayed(runnable, 2000);
                        } else {
                            Toast.makeText(RegisterActivity.this, rootJSONObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case WHAT_VERIFY_CODE:
                    String strVerifyCode = msg.getData().getString("wcf_result");
                    Log.v("RTMEDIA", strVerifyCode);
                    if (strVerifyCode.equals(null)) {
                        return;
                    }
                    try {
                        JSONObject rootJSONObject = new JSONObject(strVerifyCode);
                        int nStatus = rootJSONObject.getInt("Status");
                        if (nStatus == 0) {
                            // UserData holds the code the register click compares against; until a
                            // successful reply sets it, mStrVerifyCode is null and every typed
                            // code is rejected.
                            mStrVerifyCode = rootJSONObject.getString("UserData");
                            CommonFuncUtil.getToast(RegisterActivity.this,
                                    rootJSONObject.getString("Message"));
                        } else {
                            // CountDownTimer.cancel does not call onFinish, so onFinish is invoked
                            // directly to run the timer's finishing step and let the user ask
                            // again at once.
                            mCountDownTimerUtils.cancel();
                            mCountDownTimerUtils.onFinish();
                            CommonFuncUtil.getToastLong(RegisterActivity.this, rootJSONObject.getString("Message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    break;
                default:
                    break;
            }
        };
    };

    private Typeface mTfChinese, mTfTibetan;
    private String mUserDataLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which uses the injected views.
        ViewUtils.inject(this);
        mApplication = (RTApplication) getApplication();
        mDataLoader = new DataLoader(this);
        mApplication.setPageName(mPageName);
        initView();
    }

	/*
     * ********初始化相关布局组件****
     */
    private void initView() {
        mTitleRegister.setTitleBackground(R.color.WHITE_H);
        mTitleRegister.setLeftIcon(R.string.icon_back, R.color.app_bg_title);
        mTitleRegister.setText("用户注册", R.color.app_text_color_stair);
        mTitleRegister.setRightBtnVisibility(View.GONE);

        // The register button starts disabled and the listener below keeps its enabled state equal
        // to the agreement checkbox.
        rbAgree.setChecked(false);
        btnRegister.setEnabled(false);
        rbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        buttonView.setClickable(true);
                        if (isChecked == true) {
                            btnRegister.setEnabled(true);
                        } else {
                            btnRegister.setEnabled(false);
                        }
                    }
                });

        // 获取手机验证码
        btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strTel = etTel.getText().toString().trim();
                // 判空
                if (TextUtils.isEmpty(strTel)) {
                    CommonFuncUtil.getToast(RegisterActivity.this, "手机号码不能为空");
                    return;
                }
                // 判度手机号的正确性
                if (!RegexUtil.isMobileNumber(strTel)) {
                    CommonFuncUtil.getToast(RegisterActivity.this, "手机号码格式不正确");
                    return;
                }
                // {userNumber:"手机号",telIp:"本机的IP地址"}
                String strIPAddress = CommonFuncUtil.getIPAddress(RegisterActivity.this);
                // The phone has passed the mobile-number check, so it is inserted inside literal
                // quotes without escaping, next to the device IP address.
                String strJson = String.format(
                        "{userNumber:\"%1$s\",telIp:\"%2$s\"}", strTel,
                        strIPAddress);

                // 120000 ms with 1000 ms ticks gives 120 ticks, two minutes. The timer starts
                // before the request so the button is locked at once, and each click replaces the
                // stored instance that the handler cancels on failure.
                mCountDownTimerUtils = new CountDownTimerUtils(btnGetVerifyCode, 120000, 1000);
                mCountDownTimerUtils.start();
                GlobalSet.getNomalWcfData("MemberBusiness", "SendSMS", strJson, mHandler, WHAT_VERIFY_CODE);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without network the click stops here, before any field is read.
                        if (!NetUtils.checkNetworkInfo(RegisterActivity.this)) {
                            CommonFuncUtil.getToast(RegisterActivity.this, GlobalSet.Toast_NetError);
                            return;
                        }
                        // 执行注册
                        String strTel = etTel.getText().toString().trim();
                        String strVerifyCode = etVerifyCode.getText().toString().trim();
                        String strPassword = etPassword.getText().toString();
                        String strConfirmPassword = etConfirmPassword.getText().toString();
                        String strNickName = etNickName.getText().toString().trim();
                        String ipAdress = CommonFuncUtil.getIPAddress(RegisterActivity.this);
                        Log.v("ipAddress", ipAdress);
                        // 用户注册，判空信息
                        if (RegexUtil.isMobileNumber(etTel)) {
                            if (!strVerifyCode.equals(mStrVerifyCode)) {
                                CommonFuncUtil.getToast(RegisterActivity.this, "验证码不正确");
                                return;
                            }
                            // Passwords are not trimmed, so spaces count; "abc12" has length 5 and
                            // is rejected.
                            if (strPassword.length() < 6 || strConfirmPassword.length() < 6) {
                                Toast.makeText(RegisterActivity.this, "密码长度最小为6位", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (strPassword.equals(strConfirmPassword)) {
                                // 密码与昵称由用户输入，需转义后再拼入请求
                                String strJson = String.format("{strTelNo:\"%1$s\", strVerifyCode:\"%2$s\",passWord:%3$s,nickName:%4$s,ipAddress:\"%5$s\"}", strTel, strVerifyCode, JSONObject.quote(strPassword), JSONObject.quote(strNickName), ipAdress);
                                GlobalSet.getNomalWcfData("MemberBusiness", "MemberRegister", strJson, mHandler, WHAT_REGISTER);
                            } else {
                                Toast.makeText(RegisterActivity.this, "两次输入密码不一致",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RegisterActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /*
     * *************藏文相关**************
     */
    private void changeTibetan() {
        // Uses the strings from getStrTibetan and the typeface loaded in onResume, so it must run
        // after both.
        mTitleRegister
                .setText(mStrTibetan1, R.color.app_text_color_stair, mTfTibetan);

        btnRegister.setText(mStrTibetan2);
        btnRegister.setTypeface(mTfTibetan);

    }

    private void changeChinese() {
        // Restores the fixed Chinese texts with the default typeface captured in onResume.
        mTitleRegister.setText("用户注册", R.color.app_text_color_stair, mTfChinese);

        btnRegister.setText("注册");
        btnRegister.setTypeface(mTfChinese);

    }

    private void changeLanguage() {
        // The language flag is read on every resume, so a change made on another screen applies
        // when this page returns; Tibetan texts come from the "language_cache" data on the SD
        // card.
        if (mApplication.isTibetan()) { // 藏文
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
            getStrTibetan(mUserDataLanguage);
            changeTibetan();
        } else {
            changeChinese();
        }
    }

    private void getStrTibetan(String strLanguageJson) {
        try {
            // The cache is an array of key/value objects; the loop scans every entry, so the last
            // matching key wins, and a missing key leaves the field null.
            JSONArray jsonArray = new JSONArray(strLanguageJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("key").equals("注册")) {
                    mStrTibetan1 = jsonArray.getJSONObject(i).getString("value");
                }

                if (jsonArray.getJSONObject(i).getString("key").equals("注册")) {
                    mStrTibetan2 = jsonArray.getJSONObject(i).getString("value");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * ******生命周期*****
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); // 统计页面
        MobclickAgent.onResume(this); // 统计时长

        // The default typeface is captured before any language switch so changeChinese can restore
        // it; the Tibetan font is reloaded from assets on every resume.
        mTfChinese = mTitleRegister.getDefaultTypeface();
        mTfTibetan = Typeface.createFromAsset(getAssets(), "fonts/himalaya.ttf");

        // Must come after both typefaces are set, since changeTibetan and changeChinese apply
        // them.
        changeLanguage(); // 藏文相关
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page visit opened by onPageStart in onResume.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Null until the first verify-code click; the handler only uses it after such a click has
     * started a request.
     */
    private CountDownTimerUtils mCountDownTimerUtils = null;
    private int i = 0;


}
