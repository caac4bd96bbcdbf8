/*
 * Edits the signed-in user's profile, which is held in RTApplication. onCreate copies each
 * non-null stored value into its field and wires a date picker for the birthday. Leaving the page,
 * by the back view or the back key, never finishes directly; it calls submitUserDetail, which
 * sends all fields to MemberBusiness/SetUserDetail. Only when the handler sees Status 0 does it
 * write the field texts back into RTApplication and finish with RESULT_OK. Any failure keeps the
 * user on the page with a toast, so back must be pressed again to retry.
 */
package com.example.rtmedia.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.rtmedia.R;
import com.example.rtmedia.application.GlobalSet;
import com.example.rtmedia.application.RTApplication;
import com.example.rtmedia.util.CommonFuncUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Locale;

/**
 * 个人资料：返回时（返回按钮或返回键）把资料提交给 SetUserDetail，成功后更新本地资料并以 RESULT_OK 关闭。
 */
public class PersonalInformationActivity extends AppCompatActivity {
    private static final String mPageName = "PersonalInformationActivity";

    /**
     * The what code that ties the SetUserDetail reply to its case in handleMessage.
     */
    private static final int WHAT_USER_DETAIL = 1;

    private EditText nickName;
    private EditText birthday;
    private EditText eMail;
    private EditText otherText;
    private EditText carId;
    /**
     * The phone number is shown only: it is neither edited nor sent back, and the stored mobile is
     * never updated here.
     */
    private TextView phoneNum;
    private RTApplication mApplication;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_USER_DETAIL:
                    String result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")) {
                        CommonFuncUtil.getToast(PersonalInformationActivity.this, GlobalSet.NetError);
                        break;
                    }
                    try {
                        JSONObject root = new JSONObject(result);
                        if (root.getInt("Status") == 0) {
                            // 本地资料取自当前输入
                            mApplication.setNickName(nickName.getText().toString());
                            mApplication.setEmail(eMail.getText().toString());
                            mApplication.setGxqm(otherText.getText().toString());
                            mApplication.setCarID(carId.getText().toString());
                            mApplication.setBirthday(birthday.getText().toString());
                            // RESULT_OK tells the caller that the stored profile changed. This is
                            // the only place in this class where the page finishes itself, since
                            // both back paths only submit.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            CommonFuncUtil.getToast(PersonalInformationActivity.this, GlobalSet.NetError);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    Log.e("ERR_INFO", "IOEXCEPTION");
                    CommonFuncUtil.getToast(PersonalInformationActivity.this, GlobalSet.NetError);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        mApplication = (RTApplication) getApplication();
        mApplication.setPageName(mPageName);

        nickName = findViewById(R.id.nick_name);
        birthday = findViewById(R.id.birthday);
        eMail = findViewById(R.id.mail);
        otherText = findViewById(R.id.other_text);
        carId = findViewById(R.id.car_id);
        phoneNum = findViewById(R.id.phone_number);

        // The null checks leave the layout's default text in place for values the app has not
        // stored yet.
        if (mApplication.getNickName() != null) {
            nickName.setText(mApplication.getNickName());
        }
        if (mApplication.getBirthday() != null) {
            birthday.setText(mApplication.getBirthday());
        }
        if (mApplication.getEmail() != null) {
            eMail.setText(mApplication.getEmail());
        }
        if (mApplication.getGxqm() != null) {
            otherText.setText(mApplication.getGxqm());
        }
        if (mApplication.getCarID() != null) {
            carId.setText(mApplication.getCarID());
        }
        if (mApplication.getMobile() != null) {
            phoneNum.setText(mApplication.getMobile());
        }

        // 出生日期：日期选择框，格式 yyyy-MM-dd
        birthday.setOnClickListener(v -> {
            // The picker opens on today's date, not on the birthday already shown. Calendar months
            // run 0 to 11, so the month is shifted by one: picking 5 March 1990 gives month 2 and
            // the text "1990-03-05".
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, (view, year, month, day) ->
                    birthday.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day)),
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        });

        findViewById(R.id.back).setOnClickListener(v -> submitUserDetail());
    }

    private void submitUserDetail() {
        // Builds the request body by hand. JSONObject.quote wraps each user-entered value in
        // quotes and escapes it, so a nickname such as a"b is sent as "a\"b" and cannot break the
        // structure. The keys, including the spelling brithday, are sent exactly as written here.
        String json = "{userId:\"" + mApplication.getUserID() + "\""
                + ",nick:" + JSONObject.quote(nickName.getText().toString())
                + ",email:" + JSONObject.quote(eMail.getText().toString())
                + ",gxqm:" + JSONObject.quote(otherText.getText().toString())
                + ",brithday:" + JSONObject.quote(birthday.getText().toString())
                + ",cardID:" + JSONObject.quote(carId.getText().toString()) + "}";
        GlobalSet.getNomalWcfData("MemberBusiness", "SetUserDetail", json, mHandler, WHAT_USER_DETAIL);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key and stops the default finish, so the page closes
        // only from the handler after a successful save.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submitUserDetail();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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
