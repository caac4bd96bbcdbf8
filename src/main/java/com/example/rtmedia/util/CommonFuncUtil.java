/*
 * Static helpers with no shared state: toasts, screen switches with one Intent each, picking a
 * detail screen from a model name, the app's version, the first non-loopback IPv4 address, and a
 * blank-string check. goDetailPages2 fills a Bundle and hands it to goNextActivityWithArgs, which
 * starts the new screen and then, if asked, finishes the caller.
 */
package com.example.rtmedia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.example.rtmedia.activity.NewsActivity;
import com.example.rtmedia.activity.VideoPlayActivity;
import com.example.rtmedia.beam.AppVersion;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Shared helpers: toasts, moving between screens, the app's version and the device's address.
 */
public class CommonFuncUtil {

    public static void getToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void getToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 跳转到下一页面；isFinish 为 true 时关闭当前页面
     */
    public static void goNextActivityWithArgs(Activity activity, Class<?> cls, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        // startActivity comes before finish, so the caller is still running when it launches the
        // next screen.
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void goNextActivityWithNoArgs(Activity activity, Class<?> cls, boolean isFinish) {
        activity.startActivity(new Intent(activity, cls));
        if (isFinish) {
            activity.finish();
        }
    }

    public static void goNextActivityWithNoArgsForResult(Activity activity, Class<?> cls, int requestCode) {
        // The result comes back to the calling activity's onActivityResult with this requestCode;
        // the caller is not finished here.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /**
     * 根据 modelName 打开对应的详情页：news、picture 为图文详情，video、livetv、livefm 为视频详情。
     * The detail screens read modelName, catName, catId, contentId and userId.
     */
    public static void goDetailPages2(String thumb, String modelName, String catName, int catId, int contentId,
                                      int userId, int pageType, Activity activity, boolean isFinish) {
        Bundle bundle = new Bundle();
        bundle.putString("modelName", modelName);
        bundle.putString("catName", catName);
        bundle.putInt("catId", catId);
        bundle.putInt("contentId", contentId);
        bundle.putInt("userId", userId);
        Class<?> cls = NewsActivity.class;
        // The literal comes first in each equals, so a null modelName falls through to
        // NewsActivity. For example, "livefm" opens VideoPlayActivity, while "picture", "news" or
        // any unlisted value opens NewsActivity.
        if ("video".equals(modelName) || "livetv".equals(modelName) || "livefm".equals(modelName)) {
            cls = VideoPlayActivity.class;
        }
        goNextActivityWithArgs(activity, cls, bundle, isFinish);
    }

    public static AppVersion getVersion(Context context) {
        AppVersion version = new AppVersion();
        try {
            // Flag 0 asks for basic package info only.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version.setVersionCode(info.versionCode);
            version.setVersionName(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the AppVersion is returned without either setter having been called.
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 本机 IP：第一个非回环的 IPv4 地址；没有时返回 ""
     */
    public static String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first match is returned. On a device with several active interfaces, the result
            // is whichever interface comes first.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while listing interfaces, such as a SocketException, ends the search
            // and the method returns "".
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isEmpty(String str) {
        // The "null" check runs on the untrimmed string. "  " and "null" give true, but " null "
        // gives false, because it is neither blank nor exactly "null".
        return str == null || str.trim().length() == 0 || str.equals("null");
    }
}
