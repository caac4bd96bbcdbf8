/*
 * Runs the phone-and-password login screen. On button press it checks the network and the phone
 * format, then sends a login call through GlobalSet.getNomalWcfData together with mHandler and the
 * WHAT_LOGIN code. The handler reads the JSON reply from the message's "wcf_result" entry and
 * fills a UserBean. It copies that bean into the shared RTApplication and then opens the personal
 * page. Each onResume refills the phone field and relabels the screen in Chinese or Tibetan,
 * depending on the application's language flag and the cached language data.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.bean.UserBean;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.util.LoadDataToBeanUtil;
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

/**
 * Description:用户登录界面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewInject(R.id.etTel)
    private EditText etTel;
    @ViewInject(R.id.etPassword)
    private EditText etPassword;
    @ViewInject(R.id.titleLogin)
    private TitleBarViewSecond mTitleLogin;
    @ViewInject(R.id.btnLogin)
    private Button btnLogin;
    @ViewInject(R.id.tvRegist)
    private TextView tvRegist;
    @ViewInject(R.id.tvNoAccount)
    private TextView tvNoAccount;

    /**
     * Set by parseLoginData and reset to null when that parse fails; the login branch of the
     * handler checks it before navigating.
     */
    private UserBean user;

    /**
     * Both typefaces are assigned in onResume before changeLanguage uses them.
     */
    private Typeface mTfTibetan;//西藏字体
    private Typeface mTfChinese;//中文字体
    /**
     * Filled by getStrTibetan from the cached key/value array; a key missing from the cache leaves
     * its field unchanged.
     */
    private String   mStrTibetan1;
    private String   mStrTibetan2;
    private String   mStrTibetan3;
    private String   mStrTibetan4;

    private String mUserDataLanguage;//SDCard上缓存的语言数据
    private DataLoader mDataLoader; //磁盘缓存类

    /**
     * The same name goes to the application and to the Umeng start/end calls, so the onResume and
     * onPause calls pair up.
     */
    private final String mPageName = "LoginActivity";

    private RTApplication mApplication;

    /**
     * Request codes passed along with mHandler; handleMessage switches on msg.what to tell a login
     * reply from a user-detail reply.
     */
    private final int WHAT_LOGIN = 1;
    private final int WHAT_USER = 2;

    private String key = "testtest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, which dereferences the injected views.
        ViewUtils.inject(this);

        // mApplication must be set before initView, which reads the stored user name.
        mApplication = (RTApplication) getApplication();
        mDataLoader = new DataLoader(this);//初始化
        mApplication.setPageName(mPageName);

        initView();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LOGIN:

                    String dataMember = msg.getData().getString("wcf_result");
                    // A reply without "wcf_result" is dropped silently, with no toast.
                    if (dataMember == null) {
                        return;
                    }

                    Log.v("RTMEDIA", dataMember);

                    try {
                        JSONObject resultMember = new JSONObject(dataMember);
                        // Status 0 means success; any other value shows the server's "Message"
                        // text in a long toast.
                        int status = resultMember.getInt("Status");
                        if (status == 0) {
                            // 用户成功登陆
                            String dataMember1 = resultMember.getJSONObject("UserData").getString("meber");
                            // Both parts are taken as strings and parsed again in parseLoginData.
                            String dataMemberDetail = resultMember.getJSONObject("UserData").getString("meberdetail");
                            // parseLoginData catches its own JSONException and then leaves user
                            // null, so the personal page opens only when the user state was filled.
                            parseLoginData(dataMember1, dataMemberDetail);
                            if (user == null) {
                                return;
                            }

                            //进入个人设置页面
                            CommonFuncUtil.goNextActivityWithNoArgs(LoginActivity.this, PersonalActivity.class, true);
                        } else {
                            CommonFuncUtil.getToastLong(LoginActivity.this, resultMember.getString("Message"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;

                case WHAT_USER:

                    String dataUser = msg.getData().getString("wcf_result");
                    if (dataUser == null) {
                        return;
                    }

                    Log.v("RTMEDIA", dataUser);

                    try {
                        // A user-detail reply follows the same Status/Message shape as a login
                        // reply, but its UserData is handed whole to parseData.
                        JSONObject resultUser = new JSONObject(dataUser);
                        int status = resultUser.getInt("Status");
                        if (status == 0) {

                            String UserData = resultUser.getString("UserData");
                            parseData(UserData);
                        } else {
                            CommonFuncUtil.getToastLong(LoginActivity.this, resultUser.getString("Message"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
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

    /**
     * 初始化View
     */
    private void initView() {

        //titlebar
        mTitleLogin.setTitleBackground(R.color.WHITE_H);
        mTitleLogin.setLeftIcon(R.string.icon_back, R.color.app_bg_title);
        mTitleLogin.setText("用户登录", R.color.app_text_color_stair);
        // The title bar's right text and tvRegist both open RegisterActivity without closing this
        // screen.
        mTitleLogin.setRightText("注册", R.color.app_bg_title);

        // The name that loadDataToApplication stores is the server's username, and it is shown
        // here as the phone number.
        if (mApplication.getUserName() != null){
            etTel.setText(mApplication.getUserName());
        }

        //titlebar 点击事件
        mTitleLogin.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入用户注册页面
                CommonFuncUtil.goNextActivityWithNoArgs(LoginActivity.this, RegisterActivity.class, false);
            }
        });

        tvRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入用户注册页面
                CommonFuncUtil.goNextActivityWithNoArgs(LoginActivity.this, RegisterActivity.class, false);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check runs first, so no request is sent while offline.
                if (!NetUtils.checkNetworkInfo(LoginActivity.this)) {
                    CommonFuncUtil.getToast(LoginActivity.this, "当前无网络，无法登录");
                    return;
                }
                String tel = etTel.getText().toString();
                String password = etPassword.getText().toString();
                // The check is given the EditText, not the tel string. tel goes inside quotes
                // unescaped. For tel 13800000000 and password ab"c the argument becomes
                // {strTelNo:"13800000000", passWord:"ab\"c"}.
                if (RegexUtil.isMobileNumber(etTel)) {
                    // 密码经 JSON 转义后再拼入请求参数
                    GlobalSet.getNomalWcfData("MemberBusiness", "MemberLoginV2", String.format("{strTelNo:\"%1$s\", passWord:%2$s}", tel, JSONObject.quote(password)), mHandler, WHAT_LOGIN);
                } else {
                    Toast.makeText(LoginActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 解析数据
     */
    private void parseLoginData(String loginDate, String MemberDetail) {
        // Both strings must parse and every key must be present. The first JSONException skips
        // loadDataToApplication, so this path never writes partial data into the application.
        try {
            JSONObject objDataMember = new JSONObject(loginDate);
            JSONObject objDataMemberDetail = new JSONObject(MemberDetail);

            user = new UserBean();
            // Key names are matched exactly, including the mixed case of "GroupName", "IsCreate"
            // and "UploadVideoLimit".
            user.setUserId(objDataMember.getInt("userid"));
            user.setUserName(objDataMember.getString("username"));
            user.setNickName(objDataMember.getString("nickname"));
            user.setGroupId(objDataMember.getInt("groupid"));
            user.setGroupName(objDataMember.getString("GroupName"));
            user.setCreate(objDataMember.getBoolean("IsCreate"));
            user.setUploadVideoLimit(objDataMember.getInt("UploadVideoLimit"));
            user.setLock(objDataMember.getBoolean("islock"));
            user.setVip(objDataMember.getBoolean("vip"));
            user.setMobile(objDataMember.getString("mobile"));
            user.setEmail(objDataMember.getString("email"));
            // The birthday, card ID and gxqm come from the detail object; the other fields come
            // from the member object.
            user.setBirthdat(objDataMemberDetail.getString("brithdaystring"));
            user.setCardId(objDataMemberDetail.getString("cardID"));
            user.setGxqm(objDataMemberDetail.getString("gxqm"));

            // The application state is updated before the handler checks user and navigates.
            loadDataToApplication(user);

            Log.e("TAG", user.toString());
        } catch (JSONException e) {
            user = null;
            e.printStackTrace();
        }
    }

    /**
     * 解析用户资料
     */
    private void parseData(String UserData) {
        // Unlike parseLoginData, this method does not touch the user field, and a parse failure is
        // only logged.
        JSONObject objData = null;
        try {
            objData = new JSONObject(UserData);
            UserBean userBean = LoadDataToBeanUtil.loadDataUserBean(objData);
            loadDataToApplication(userBean);

            Log.e("TAG", userBean.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户资料
     */
    private void startLive(int userId) {
        // %1$d sits inside quotes, so the id is sent as a string. For userId 42 the argument is
        // {userId:"42"}. The reply returns through mHandler as WHAT_USER.
        GlobalSet.getNomalWcfData("MemberBusiness", "GetUserDetail", String.format("{userId:\"%1$d\"}", userId), mHandler, WHAT_USER);
    }

    /**
     * 将用户数据存储到全局对象中
     */
    private void loadDataToApplication(UserBean user) {
        // The login flag is set before the fields are copied. Every later value comes straight
        // from the bean, and nulls are passed on unchanged.
        mApplication.setLogin(true);
        mApplication.setUserID(user.getUserId());
        mApplication.setUserName(user.getUserName());
        mApplication.setNickName(user.getNickName());
        mApplication.setGroupID(user.getGroupId());
        mApplication.setGroupName(user.getGroupName());
        mApplication.setCreate(user.isCreate());
        mApplication.setUploadVideoLimit(user.getUploadVideoLimit());
        mApplication.setLock(user.isLock());
        mApplication.setVip(user.isVip());
        mApplication.setMobile(user.getMobile());
        mApplication.setCarID(user.getCardId());
        mApplication.setBirthday(user.getBirthdat());
        mApplication.setGxqm(user.getGxqm());
        mApplication.setEmail(user.getEmail());
    }

    /**
     * 切换语言包
     * 切换西藏语
     */
    private void changeTibetan() {

        //titlebar
        mTitleLogin.setText(mStrTibetan1, R.color.app_text_color_stair, mTfTibetan);
        // Uses the strings that getStrTibetan filled just before. Hiding tvNoAccount here is
        // undone by changeChinese.
        mTitleLogin.setRightText(mStrTibetan2, R.color.app_bg_title,mTfTibetan);

        btnLogin.setText(mStrTibetan3);
        btnLogin.setTypeface(mTfTibetan);

        tvRegist.setText(mStrTibetan4);
        tvRegist.setTypeface(mTfTibetan);

        tvNoAccount.setVisibility(View.GONE);


    }

    /**
     * 恢复中文
     */
    private void changeChinese() {
        // Restores the hard-coded Chinese labels and the title bar's default typeface, which
        // onResume captured.
        mTitleLogin.setText("用户登录", R.color.app_text_color_stair, mTfChinese);
        mTitleLogin.setRightText("注册", R.color.app_bg_title, mTfChinese);

        btnLogin.setText("登录");
        btnLogin.setTypeface(mTfChinese);

        tvRegist.setText("立即注册");
        tvRegist.setTypeface(mTfChinese);

        tvNoAccount.setVisibility(View.VISIBLE);
    }

    /**
     * 确认是否切换语言包
     */
    private void changeLanguage() {
        // The cache entry "language_cache" is read again on every resume, so changes to the cached
        // language data are picked up.
        if (mApplication.isTibetan()) {
            mUserDataLanguage = CommonFuncUtil.getDataFromSDCard(mDataLoader, "language_cache");
            getStrTibetan(mUserDataLanguage);
            changeTibetan();
        } else {
            changeChinese();
        }
    }

    /**
     * 获取西藏字符串
     * json: [{"key":"...","value":"..."}]
     */
    private void getStrTibetan(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);

            // Every entry is checked against all four keys, and a later duplicate key overwrites
            // an earlier one. The "登录" entry fills both the title text and the button text. For
            // [{"key":"注册","value":"X"}] only mStrTibetan2 changes.
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getJSONObject(i).getString("key").equals("登录")) {
                    mStrTibetan1 = jsonArray.getJSONObject(i).getString("value");
                }

                if (jsonArray.getJSONObject(i).getString("key").equals("注册")) {
                    mStrTibetan2 = jsonArray.getJSONObject(i).getString("value");
                }

                if (jsonArray.getJSONObject(i).getString("key").equals("登录")) {
                    mStrTibetan3 = jsonArray.getJSONObject(i).getString("value");
                }

                if (jsonArray.getJSONObject(i).getString("key").equals("没有账号?立即注册")) {
                    mStrTibetan4 = jsonArray.getJSONObject(i).getString("value");
                }
            }
        } catch (JSONException e) {
            // A bad entry stops the scan, but strings already found are kept.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPageEnd and onPause calls in onPause, using the same page name.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        // The phone field is refilled on every resume, so a user name stored in the application
        // while the screen was away shows up.
        if (mApplication.getUserName() != null){
            etTel.setText(mApplication.getUserName());
        }

        // Both typefaces must exist before changeLanguage. The Tibetan font is loaded from assets
        // again on each resume.
        mTfChinese = mTitleLogin.getDefaultTypeface();
        mTfTibetan = Typeface.createFromAsset(getAssets(), "fonts/himalaya.ttf");

        changeLanguage();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the Umeng page session that onResume started.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
