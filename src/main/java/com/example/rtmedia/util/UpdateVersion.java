/*
 * Checks for a newer app version and installs it. checkVersion fetches a JSON document on its own
 * thread, keeps the package URL and version name in fields, and posts the callback to the main
 * looper. The callback code is 1 when the document's versionCode is above the installed one, and
 * otherwise 0. downLoadApk2 reads those fields, so it depends on a completed checkVersion. It
 * streams the package into the app's external files directory and then, on the main thread, passes
 * it to the installer through a FileProvider content URI. Errors are logged and end the operation
 * without a callback.
 */
package com.example.rtmedia.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App self-update. checkVersion reads the update document
 * {"versionCode":N,"versionName":"...","url":"..."} and calls back on the main thread with code 1
 * when N is newer than the installed version, else 0. downLoadApk2 then fetches the package and
 * hands it to the installer.
 */
public class UpdateVersion {

    private static final String TAG = "UpdateVersion";

    private final Context mContext;
    private final int mVersionCode;
    private final DownCallBack mCallBack;
    /**
     * Bound to the main looper so that callbacks and the installer start run on the UI thread, not
     * on the worker threads.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by checkVersion and read by downLoadApk2; it stays null until a check has parsed a
     * document.
     */
    private String mApkUrl;
    private String mVersionName;

    public interface DownCallBack {
        void onDownCallBack(int code, Object obj);
    }

    public UpdateVersion(Context context, int versionCode, DownCallBack callBack) {
        mContext = context;
        mVersionCode = versionCode;
        mCallBack = callBack;
    }

    public void checkVersion(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getInt throws JSONException when versionCode is missing; the catch then logs
                    // it and no callback is made.
                    JSONObject json = new JSONObject(new String(get(url), "UTF-8"));
                    final int serverCode = json.getInt("versionCode");
                    // optString yields an empty string for a missing key, so the name and URL are
                    // never null after a parse.
                    mVersionName = json.optString("versionName");
                    mApkUrl = json.optString("url");
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: installed 1 and document 2 gives 1; document 1 or 0 gives
                            // 0. The version name travels as the callback's object.
                            mCallBack.onDownCallBack(serverCode > mVersionCode ? 1 : 0, mVersionName);
                        }
                    });
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "checkVersion: " + e);
                }
            }
        }).start();
    }

    /**
     * 下载新版本安装包，完成后交给系统安装程序
     */
    public void downLoadApk2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file name carries the version, so for versionName "2.0" the file is
                // rtmedia-2.0.apk.
                final File apk = new File(mContext.getExternalFilesDir(null), "rtmedia-" + mVersionName + ".apk");
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
                    conn.setConnectTimeout(10000);
                    // The longer read timeout allows for the package being far larger than the
                    // version document.
                    conn.setReadTimeout(30000);
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                        out.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "downLoadApk2: " + e);
                    // A failed or partial download is deleted and the installer is never started.
                    apk.delete();
                    return;
                } finally {
                    if (conn != null) {
                        // disconnect runs on success and on failure alike.
                        conn.disconnect();
                    }
                }
                // Posted only after the streams are closed, so the installer sees the whole file.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        installApk(apk);
                    }
                });
            }
        }).start();
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider"; the file must lie in a path that
        // this provider is set up to serve.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because mContext need not be an Activity; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "installApk: " + e);
        }
    }

    private static byte[] get(String url) throws IOException {
        // Reads the whole body into memory; an error status surfaces as an IOException from
        // getInputStream.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        // Copies until read returns -1, writing only the n bytes just read, since the last chunk
        // rarely fills the 8192-byte buffer.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
