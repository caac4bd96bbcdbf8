// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils), not served by any registry here: fetches a
// URL with HttpURLConnection on a background thread (the JVM's proxy settings apply), reads the body
// as UTF-8 text and reports to the RequestCallBack on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public class HttpUtils {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int timeoutMs;

    public HttpUtils(int connTimeoutMs) {
        this.timeoutMs = connTimeoutMs;
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(timeoutMs);
                    c.setReadTimeout(timeoutMs);
                    c.setRequestMethod(method.name());
                    c.setRequestProperty("Accept-Encoding", "gzip");
                    int status = c.getResponseCode();
                    if (status < 200 || status >= 300) {
                        fail(callBack, new HttpException("HTTP " + status + " " + c.getResponseMessage(), null));
                        c.disconnect();
                        return;
                    }
                    InputStream in = c.getInputStream();
                    if ("gzip".equalsIgnoreCase(c.getContentEncoding())) in = new GZIPInputStream(in);
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info = new ResponseInfo<T>((T) new String(readAll(in), "UTF-8"));
                    c.disconnect();
                    MAIN.post(new Runnable() {
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    fail(callBack, new HttpException(e.toString(), e));
                }
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException e) {
        MAIN.post(new Runnable() {
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
