/*
 * Signs a user in with a phone number and password. onViewClicked checks the network, the empty
 * fields and the phone format, then sends a MemberLoginV2 request through
 * GlobalSet.getNomalWcfData with mHandler and WHAT_LOGIN. On a Status of 0, the handler extracts
 * two JSON texts from UserData. parseLoginData turns them into a UserEnity and copies it into the
 * shared RTApplication, and then the activity finishes with RESULT_OK. The users field carries the
 * outcome from parseLoginData back to the handler: null means parsing failed, and the screen stays
 * open.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.rtmedia.R;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.beam.UserBean;
import com.example.rtmedia.beam.UserEnity;
import com.example.rtmedia.util.CommonFuncUtil;
import com.example.rtmedia.util.LoadDataToBeanUtil;
import com.example.rtmedia.util.NetUtils;
import com.example.rtmedia.util.RegexUtil;
import com.example.rtmedia.util.filecache.DataLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * The application and the MobclickAgent page calls share this name, so the session is tracked
     * under one page.
     */
    public static final String mPageName="LoginActivity";

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.etTel)
    AutoCompleteTextView etTel;
    @BindView(R.id.etPassword)
    AutoCompleteTextView etPassword;
    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.tvNoAccount)
    TextView tvNoAccount;
    @BindView(R.id.tvRegist)
    TextView tvRegist;
    @BindView(R.id.title)
    RelativeLayout title;
    private RTApplication mApplication;
    private DataLoader mDataLoader;
    private UserBean user;
    /**
     * Filled by parseLoginData and set back to null when parsing fails; the handler checks it
     * before finishing.
     */
    private UserEnity users;


    /**
     * The code passed with the login request; the handler's WHAT_LOGIN branch is the one that
     * completes sign-in.
     */
    private final int WHAT_LOGIN = 1;

    private final int WHAT_USER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mApplication = (RTApplication) LoginActivity.this.getApplication();
        mDataLoader = new DataLoader(this);
        mApplication.setPageName(mPageName);
    }

   @SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LOGIN:
                    String str = msg.getData().getString("wcf_result");
                    if (!str.equals(null)) {
                        Log.v("RTMEDIA", str);
                        try {
                            // UserData is read as text and parsed again to reach the meber and
                            // meberdetail values. Those two are texts as well, and parseLoginData
                            // parses them once more.
                            JSONObject jsonObject = new JSONObject(str);
                            int mode = jsonObject.getInt("Status");
                            if (mode == 0) {
                                String userData = jsonObject.getString("UserData");
                                JSONObject userDataJson = new JSONObject(userData);
                                String member = userDataJson.getString("meber");
                                String memberDetail = new JSONObject(userData).getString("meberdetail");
                                parseLoginData(member, memberDetail);
                                // If any expected key is missing or has the wrong type, users is
                                // null here. The handler then returns without setting a result, so
                                // the user can try again.
                                if (LoginActivity.this.users == null) {
                                    return;
                                }
                                Intent intent = new Intent();
                                // The empty intent with RESULT_OK tells the caller only that login
                                // succeeded; the user details travel through RTApplication
                                // instead.
                                setResult(RESULT_OK,intent);
                                LoginActivity.this.finish();
                            } else {
                                // For a non-zero Status, the server's Message is shown as a long
                                // toast. If Message is missing, the JSONException is only printed.
                                CommonFuncUtil.getToastLong(LoginActivity.this,
                                        jsonObject.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                break;
                // Handles a reply under WHAT_USER with the same Status check. Only a non-zero
                // Status has a visible effect, the server's Message toast.
                case WHAT_USER:
                    String userResult = msg.getData().getString("wcf_result");
                    if (!userResult.equals(null)) {
                        Log.v("RTMEDIA", userResult);
                        try {
                            JSONObject jsonObject = new JSONObject(userResult);
                            int mode = jsonObject.getInt("Status");
                            if (mode == 0) {
                                jsonObject.getString("UserData");
                            }else {
                                CommonFuncUtil.getToastLong(LoginActivity.this,
                                        jsonObject.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }break;
                // Code 101 only writes an IOEXCEPTION log line; the user sees nothing.
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    break;
            }

        }
    };

    /**
     * Reads the account fields from member and the personal fields from memberDetail into a fresh
     * UserEnity. getInt, getString and getBoolean throw JSONException when a key is missing or
     * cannot be converted. For example, a member object without userid jumps straight to the
     * catch. Because loadDataToApplication runs only after every field has been read, a failed
     * parse leaves the application untouched.
     */
    private void parseLoginData(String member,String memberDetail) {
        try {
            JSONObject memberJson=new JSONObject(member);
            JSONObject detailJson = new JSONObject(memberDetail);
            user = new UserBean();
            this.users=new UserEnity();

            this.users.setUserid(memberJson.getInt("userid"));
            this.users.setUsername(memberJson.getString("username"));
            this.users.setNickname(memberJson.getString("nickname"));
            this.users.setGroupid(memberJson.getInt("groupid"));
            this.users.setGroupName(memberJson.getString("GroupName"));
            this.users.setIsCreate(memberJson.getBoolean("IsCreate"));
            this.users.setUploadVideoLimit(memberJson.getInt("UploadVideoLimit"));
            this.users.setIslock(memberJson.getBoolean("islock"));
            this.users.setVip(memberJson.getBoolean("vip"));
            this.users.setMobile(memberJson.getString("mobile"));
            this.users.setEmail(memberJson.getString("email"));
            this.users.setAreaid(memberJson.getInt("areaid"));
            this.users.setEncrypt(memberJson.getString("encrypt"));
            this.users.setEntityKeyName(memberJson.getString("EntityKeyName"));
            this.users.setEntityKeyValue(memberJson.getString("EntityKeyValue"));
            this.users.setFrom(memberJson.getString("from"));
            this.users.setLastip(memberJson.getString("lastip"));
            this.users.setRegip(memberJson.getString("regip"));
            this.users.setLastdate(memberJson.getInt("lastdate"));
            this.users.setRegdate(memberJson.getInt("regdate"));
            this.users.setPullurl(memberJson.getString("pullurl"));
            this.users.setPushurl(memberJson.getString("pushurl"));

            // Birthday, live photo, card id and photo come from the detail object, not the member
            // object.
            this.users.setBrithday(detailJson.getString("brithdaystring"));
            this.users.setLivePhoto(detailJson.getString("live_photo"));
            this.users.setUserCardid(detailJson.getString("usercardid"));
            this.users.setUserPhoto(detailJson.getString("userphoto"));
            // Copies the user into RTApplication and marks the login there, which is where other
            // screens can read the session.
            loadDataToApplication(this.users);
            Log.e("TAG", this.users.toString());
        } catch (JSONException e) {
            // Signals failure to the handler's null check, which keeps the activity open.
            this.users = null;
            e.printStackTrace();
        }
    }

    private void parseData(String json){
        try {
            UserBean user = LoadDataToBeanUtil.loadDataUserBean(new JSONObject(
                    json));
            Log.e("TAG", user.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the application from a UserBean. Unlike the UserEnity overload below, it also copies
     * Gxqm but does not copy a user photo.
     */
    private void loadDataToApplication(UserBean userBean) {
        mApplication.setLogin(true);
        mApplication.setUserID(userBean.getUserId());
        mApplication.setUserName(userBean.getUserName());
        mApplication.setNickName(userBean.getNickName());
        mApplication.setGroupID(userBean.getGroupId());
        mApplication.setGroupName(userBean.getGroupName());
        mApplication.setCreate(userBean.isCreate());
        mApplication.setUploadVideoLimit(userBean.getUploadVideoLimit());
        mApplication.setLock(userBean.isLock());
        mApplication.setVip(userBean.isVip());
        mApplication.setMobile(userBean.getMobile());
        mApplication.setCarID(userBean.getCardId());
        mApplication.setBirthday(userBean.getBirthdat());
        mApplication.setGxqm(userBean.getGxqm());
        mApplication.setEmail(userBean.getEmail());
    }

    /**
     * Fills the application from the UserEnity built by parseLoginData. The card id comes from
     * getUserCardid, and the birthday from the brithday string read out of the detail object.
     */
    private void loadDataToApplication(UserEnity userBean) {
        mApplication.setLogin(true);
        mApplication.setUserID(userBean.getUserid());
        mApplication.setUserName(userBean.getUsername());
        mApplication.setNickName(userBean.getNickname());
        mApplication.setGroupID(userBean.getGroupid());
        mApplication.setGroupName(userBean.getGroupName());
        mApplication.setCreate(userBean.isIsCreate());
        mApplication.setUploadVideoLimit(userBean.getUploadVideoLimit());
        mApplication.setLock(userBean.isIslock());
        mApplication.setVip(userBean.isVip());
        mApplication.setMobile(userBean.getMobile());
        mApplication.setCarID(userBean.getUserCardid());
        mApplication.setBirthday(userBean.getBrithday());
        mApplication.setEmail(userBean.getEmail());
        mApplication.setUserPhoto(userBean.getUserPhoto());
    }

    @OnClick({R.id.back, R.id.btnLogin, R.id.tvRegist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btnLogin:
                // Without a network connection the tap stops here with a toast, before any input
                // is read.
                if(!NetUtils.checkNetworkInfo(this)){
                    CommonFuncUtil.getToast(this, "当前无网络，无法登录");
                    return;
                }
                String tel = etTel.getText().toString();
                String password = etPassword.getText().toString();
                // The checks run in the order phone, password, then phone format. Only the first
                // failure is reported, and no request is sent unless all of them pass.
                if (tel.isEmpty()) {
                    Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
                }
                else if(RegexUtil.isMobileNumber(etTel)){
                // JSONObject.quote escapes each value, so a password containing a quote or
                // backslash still forms one valid JSON string; a"b, for example, is sent as
                // "a\"b".
                String str = "{" +
                        "strTelNo:" + JSONObject.quote(tel) + ", " +
                        "passWord:" + JSONObject.quote(password) +
                        "}";
                  GlobalSet.getNomalWcfData(

                                "MemberBusiness",
                                "MemberLoginV2",
                                str, mHandler, WHAT_LOGIN
                        );
              }
                else{
                    Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
              }
                break;
            case R.id.tvRegist:
                // Opens RegisterActivity and passes no extras.
                CommonFuncUtil.goNextActivityWithNoArgs(this, RegisterActivity.class, false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause under mPageName, so each visit is counted as one start
        // and one end.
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
