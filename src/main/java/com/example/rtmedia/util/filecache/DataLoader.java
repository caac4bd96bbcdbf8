package com.example.rtmedia.util.filecache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Local key/value cache: each key is one UTF-8 text file under the app's files folder.
 */
public class DataLoader {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static DataLoader sInstance;

    private final File mDir;

    public DataLoader(Context context) {
        mDir = new File(context.getApplicationContext().getFilesDir(), "filecache");
        mDir.mkdirs();
    }

    public static synchronized DataLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataLoader(context);
        }
        return sInstance;
    }

    public void saveFileData(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(new File(mDir, key))) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取缓存；没有时返回 ""
     */
    public String getDataFromDisk(String key) {
        File file = new File(mDir, key);
        if (!file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return new String(Base64Utils.readAll(in), UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
