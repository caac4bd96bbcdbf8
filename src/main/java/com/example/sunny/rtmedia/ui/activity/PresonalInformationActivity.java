/*
 * Lets the signed-in user view and edit their profile. It fills the fields from the values cached
 * on RTApplication and sends every edited field to the server through GlobalSet.getNomalWcfData,
 * with the reply coming back to mHandler under WHAT_LIVE. The title-bar left button and the
 * hardware back key both act as "save and leave": neither closes the screen directly. Only a reply
 * with Status 0 copies the field text into RTApplication and finishes the activity. A failed or
 * rejected save leaves the user on the screen with a toast.
 */
package com.example.sunny.rtmedia.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.application.GlobalSet;
import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.util.CommonFuncUtil;
import com.example.sunny.rtmedia.widget.TitleBarViewSecond;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class PresonalInformationActivity extends BaseActivity {
    private TitleBarViewSecond title;
    private RTApplication mApplication;
    private EditText nickName;
    private EditText birthday;
    private EditText eMail;
    private EditText other_text;
    private EditText carId;
    private TextView phone_num;

    /**
     * Today's date, captured each time the birthday field is tapped and passed to the picker as
     * its starting date; the listener's own year/month/day parameters shadow these fields.
     */
    private int year;
    private int monthOfYear;
    private int dayOfMonth;

    /**
     * Message code passed with the save request so that handleMessage can pick out its reply.
     */
    public static final int WHAT_LIVE = 0x01;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_LIVE:
                    // The reply arrives as a string under "wcf_result"; the literal "error" marks
                    // a failed request rather than a JSON body.
                    String result = msg.getData().getString("wcf_result");
                    Log.d("ICS_DEBUG", result);
                    if (result.equals("error")){
                        Log.e("ERR_INFO", "SERVER_ERR");
                        CommonFuncUtil.getToast(PresonalInformationActivity.this, GlobalSet.NetError);
                    }else{
                        try {
                            JSONObject jsonRoot = new JSONObject(result);
                            // Status 0 means the server accepted the update; any other value gets
                            // the same network-error toast and the screen stays open.
                            int status = jsonRoot.getInt("Status");
                            if (status == 0){
                                // The value is discarded, but getString throws JSONException if
                                // "UserData" is absent, which skips the caching and finish below.
                                jsonRoot.getString("UserData");

                                // Cached values are re-read from the fields when the reply
                                // arrives, not taken from what was sent, so edits made while the
                                // request was pending are cached too.
                                mApplication.setNickName(nickName.getText().toString());
                                mApplication.setEmail(eMail.getText().toString());
                                mApplication.setGxqm(other_text.getText().toString());
                                mApplication.setCarID(carId.getText().toString());
                                mApplication.setBirthday(birthday.getText().toString());

                                Log.e("TAG", mApplication.toString());
                                finish();

                            }else{
                                CommonFuncUtil.getToast(PresonalInformationActivity.this, GlobalSet.NetError);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }


                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presonal_information);
        title = (TitleBarViewSecond) findViewById(R.id.titlePersonal);
        nickName = (EditText)findViewById(R.id.nick_name);
        birthday = (EditText)findViewById(R.id.birthday);
        eMail = (EditText)findViewById(R.id.mail);
        other_text = (EditText)findViewById(R.id.other_text);
        phone_num=(TextView)findViewById(R.id.phone_number);
        carId = (EditText)findViewById(R.id.car_id);
        init();
    }

    /**
     * Must run after onCreate has bound every view field, since it writes into them and attaches
     * listeners.
     */
    public void init() {
        mApplication = (RTApplication) getApplication();
        //设置标题栏样式
        title.setTitleBackground(R.color.app_bg_title);
        title.setText("个人资料", R.color.WHITE_H);
        //隐藏右侧按钮
        title.setRightBtnVisibility(View.GONE);

        Log.e("TAG",mApplication.toString());

        // Each field is filled only when the cached value is non-null, so missing values leave the
        // layout's own text or hint in place.
        if (mApplication.getNickName()!= null){
            nickName.setText(mApplication.getNickName());
        }

        if (mApplication.getBirthday()!= null){
            birthday.setText(mApplication.getBirthday());
        }

        if (mApplication.getEmail()!= null){
            eMail.setText(mApplication.getEmail());
        }
        if (mApplication.getGxqm()!= null) {
            other_text.setText(mApplication.getGxqm());
        }
        if (mApplication.getCarID()!= null){
            carId.setText(mApplication.getCarID());
        }

        if(mApplication.getMobile()!= null) {
            phone_num.setText(mApplication.getMobile());
        }

        //出生年月的点击事件
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker always opens on today's date, not on the birthday already in the
                // field.
                Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                monthOfYear = c.get(Calendar.MONTH);
                dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(PresonalInformationActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        //月份从0开始，月和日不足两位时补0
                        if (month < 9 && day < 10) {
                            // DatePicker months are 0-based, so month < 9 means a one-digit month
                            // after adding 1; e.g. month 2, day 5 gives year-03-05.
                            String stringTime = year + "-0" + (month + 1) + "-0" + day;
                            birthday.setText(stringTime);
                        } else if (month >= 9 && day >= 10) {
                            // Both parts already have two digits, e.g. month 10, day 12 gives
                            // year-11-12; the other two branches pad only the day or only the
                            // month.
                            String stringTime = year + "-" + (month + 1) + "-" + day;
                            birthday.setText(stringTime);
                        } else if (month >= 9 && day < 10) {
                            String stringTime = year + "-" + (month + 1) + "-0" + day;
                            birthday.setText(stringTime);
                        } else if (month < 9 && day >= 10) {
                            String stringTime = year + "-0" + (month + 1) + "-" + day;
                            birthday.setText(stringTime);
                        }
                    }
                }, year, monthOfYear, dayOfMonth);
                datePickerDialog.show();
            }
        });


        // The left title button saves instead of closing; the activity finishes only when the
        // handler sees a successful reply.
        title.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String nickNameStr = nickName.getText().toString();
                String emailStr = eMail.getText().toString();
                String carIdStr = carId.getText().toString();
                String moreStr = other_text.getText().toString();
                String brithdayStr = birthday.getText().toString();

                UserDetail(mApplication.getUserID(), nickNameStr, emailStr, moreStr,brithdayStr,carIdStr);
            }
        });

    }

    /**
     * Builds the request body with String.format: unquoted keys and every value, userId included,
     * as a quoted string. Text fields pass through escapeJson first so user input cannot end its
     * quoted value early. The reply is delivered to mHandler as WHAT_LIVE.
     */
    private void UserDetail(int userID, String nickNameStr, String emailStr, String moreStr,String brithdayStr,String carIdStr) {
        GlobalSet.getNomalWcfData("MemberBusiness", "SetUserDetail",
                String.format("{userId:\"%1$s\",nick:\"%2$s\",email:\"%3$s\",gxqm:\"%4$s\",brithday:\"%5$s\",cardID:\"%6$s\"}", userID, escapeJson(nickNameStr),
                        escapeJson(emailStr), escapeJson(moreStr),escapeJson(brithdayStr),escapeJson(carIdStr)) , mHandler, WHAT_LIVE);

    }

    //转义用户输入中的反斜杠和引号，防止破坏请求参数结构
    private static String escapeJson(String value) {
        // Null passes through unchanged; String.format then writes it as the text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again; e.g. a"b\ becomes a\"b\\.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }


    /**
     * Returning true consumes the back key, so the system does not close the screen; the same save
     * as the title button runs, and closing depends on its reply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            String nickNameStr = nickName.getText().toString();
            String emailStr = eMail.getText().toString();
            String carIdStr = carId.getText().toString();
            String moreStr = other_text.getText().toString();
            String brithdayStr = birthday.getText().toString();

            UserDetail(mApplication.getUserID(), nickNameStr, emailStr, moreStr,brithdayStr,carIdStr);
            Log.e("TAG","我点击了返回键");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
