/*
 * Receives push-service broadcasts and branches on the intent action. Registration,
 * notification-received, rich-push and connection events are only logged. Custom messages are
 * forwarded to MainActivity by a local broadcast while it is in the foreground. An opened
 * notification is parsed for contentid, catid and modelname, which choose and start a detail
 * screen. printBundle builds a readable dump of the extras for the log line written before the
 * branch, and any exception raised while handling is caught at the end of onReceive and only
 * printed.
 */
package com.example.sunny.rtmedia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.example.sunny.rtmedia.application.RTApplication;
import com.example.sunny.rtmedia.ui.activity.ImagePagerActivity;
import com.example.sunny.rtmedia.ui.activity.ImageTextDetailActivity;
import com.example.sunny.rtmedia.ui.activity.MainActivity;
import com.example.sunny.rtmedia.ui.activity.VideoDetailActivity;
import com.example.sunny.rtmedia.util.ExampleUtil;
import com.example.sunny.rtmedia.util.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 * <p/>
 * 如果不定义这个 Receiver，则：
 * 1) 默认用户会打开主界面
 * 2) 接收不到自定义消息
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    private RTApplication mApplication;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // The same bundle feeds the log dump and every branch below.
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // Each branch compares against a fixed action string; an action matching none of them
            // reaches the final else and is only logged.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知" + bundle.toString());

                // The extra must be a JSON object with integer contentid and catid and a string
                // modelname. getInt and getString throw JSONException when a key is absent, which
                // lands in the outer catch, so no screen opens.
                String extras = bundle.getString("cn.jpush.android.EXTRA");

                //解析extras的数据
                JSONObject jsonObject = new JSONObject(extras);
                // For example, {"contentid":12,"catid":3,"modelname":"video"} opens
                // VideoDetailActivity with contentId 12 and catId 3.
                int contentId = jsonObject.getInt("contentid");
                int catId = jsonObject.getInt("catid");
                String modelName = jsonObject.getString("modelname");

                Logger.d("TAG", "解析出的数据" + contentId + catId + modelName);

                //点击推送打开指定新闻的详情
                //创建一个Bundle

                Bundle bundle1 = new Bundle();
                // Only three fields are read from the payload, so thumb and catName are passed as
                // empty strings and userId as 0.
                bundle1.putString("thumb", "");
                bundle1.putString("modelName", modelName);//模块名称
                bundle1.putString("catName", "");
                bundle1.putInt("catId", catId);
                bundle1.putInt("contentId", contentId);
                bundle1.putInt("userId", 0);

                // A modelName other than news, picture or video starts no activity, and the
                // notification tap does nothing further.
                if (modelName.equals("news")) {
                    Intent intent1 = new Intent(context, ImageTextDetailActivity.class);
                    intent1.putExtras(bundle1);
                    // The context given to a receiver is not an Activity, so
                    // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to succeed from here.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } else if (modelName.equals("picture")) {
                    Intent intent1 = new Intent(context, ImagePagerActivity.class);
                    intent1.putExtras(bundle1);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                } else if (modelName.equals("video")) {
                    Intent intent1 = new Intent(context, VideoDetailActivity.class);
                    intent1.putExtras(bundle1);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection state defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // NOTIFICATION_ID and CONNECTION_CHANGE are read with their typed getters. The EXTRA
        // string is expanded into one line per JSON key, for example "key:cn.jpush.android.EXTRA,
        // value: [catid - 3]", and every other key uses the untyped get.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing extra adds no line; it only writes an info log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Extra text that is not valid JSON is logged, and the loop goes on with the
                    // remaining keys.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    //send msg to MainActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        // Forwarding depends on MainActivity's static foreground flag; when it is false, the
        // custom message is only logged.
        if (MainActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // The extras are attached only when they parse as a JSON object with at least one key.
            // Both "{}" and text that does not parse leave the intent carrying just the message.
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {
                }
            }
            // LocalBroadcastManager delivers the intent only to receivers registered inside this
            // process.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
