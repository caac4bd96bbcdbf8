/*
 * Implements the same update check for an Activity. checkVersion reads the version document on a
 * worker thread and posts the callback to the main looper. The what value is 1 when the document's
 * versionCode is above the installed one, and otherwise 0. downLoadApk2 uses the URL kept by a
 * completed check, so it depends on that check having run. It downloads the whole package into
 * memory, writes it to the cache directory as update.apk and opens the installer through a
 * FileProvider URI. Failures print a stack trace and give no callback.
 */
package com.example.sunny.rtmedia.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新：读取服务器上的版本信息 {"versionCode":N,"versionName":"…","url":"…"}，
 * 有新版本时回调 1，否则回调 0；downLoadApk2 下载安装包并交给系统安装
 */
public class UpdateVersion {

    public interface DownCallBack {
        void onDownCallBack(int what, Object obj);
    }

    private Activity mActivity;
    private int mVersionCode;
    private DownCallBack mCallBack;
    /**
     * Main-looper handler so callbacks and startActivity run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Written by checkVersion, read by downLoadApk2; null before any successful check.
     */
    private String mApkUrl;

    public UpdateVersion(Activity activity, int versionCode, DownCallBack callBack) {
        mActivity = activity;
        mVersionCode = versionCode;
        mCallBack = callBack;
    }

    /**
     * 在子线程读取版本信息，主线程回调
     */
    public void checkVersion(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(new String(download(url), "UTF-8"));
                    // Decided on the worker thread and captured in finals, so the posted callback
                    // does not read shared fields. For example, installed 3 and document 4 gives
                    // 1.
                    final int what = json.getInt("versionCode") > mVersionCode ? 1 : 0;
                    // optString gives an empty string when versionName is absent.
                    final String versionName = json.optString("versionName");
                    mApkUrl = json.optString("url");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onDownCallBack(what, versionName);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 在子线程下载安装包到应用缓存目录，完成后打开安装界面
     */
    public void downLoadApk2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole package is held in memory before anything is written.
                    byte[] data = download(mApkUrl);
                    // A fixed name, so each download replaces the previous update.apk.
                    final File apk = new File(mActivity.getCacheDir(), "update.apk");
                    OutputStream out = new FileOutputStream(apk);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                    // Posted only after the file is closed, so the installer reads a complete
                    // package.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            installApk(apk);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK and the read grant let the installer open the content URI from a separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority is the package name plus ".fileprovider", and the cache file must be
        // within the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mActivity.startActivity(intent);
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        try {
            // Integer division by 100 keeps only 2xx: 200 passes, while 404 gives 4 and throws
            // with the status in the message.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            return FileUtils.readBytes(conn.getInputStream());
        } finally {
            conn.disconnect();
        }
    }
}
