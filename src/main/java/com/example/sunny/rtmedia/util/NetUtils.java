/*
 * Reads the active network from ConnectivityManager to report whether the device is online and
 * whether that network is Wi-Fi.
 */
package com.example.sunny.rtmedia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

    /**
     * 是否有可用网络
     */
    public static boolean checkNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * 当前是否为WIFI网络
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the network type is checked here; the connection state is checked by
        // checkNetworkInfo.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
