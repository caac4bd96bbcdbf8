/*
 * Stores and reads UTF-8 text under string keys, one file per key in a filecache folder of the app
 * cache directory. DataClearManager's cache clear therefore removes it too. getInstance shares one
 * loader, and its methods are synchronized so a save and a read on that instance do not
 * interleave.
 */
package com.example.sunny.rtmedia.util.filecache;

import android.content.Context;

import com.example.sunny.rtmedia.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文本数据的文件缓存：每个key一个文件，放在应用缓存目录下（清除缓存时一并清除）
 */
public class DataLoader {

    /**
     * Created lazily from the first context passed in; contexts passed later are ignored.
     */
    private static DataLoader instance;

    private final File mDir;

    public DataLoader(Context context) {
        // Only the directory path is kept, not the context.
        mDir = new File(context.getApplicationContext().getCacheDir(), "filecache");
    }

    public static synchronized DataLoader getInstance(Context context) {
        if (instance == null) {
            instance = new DataLoader(context);
        }
        return instance;
    }

    /**
     * 保存数据，同一key覆盖旧数据
     */
    public synchronized void saveFileData(String key, String data) {
        // Run on every save because a cache clear can delete the folder between calls.
        mDir.mkdirs();
        try {
            // The key is used directly as the file name, so it must be a valid name with no path
            // separators.
            OutputStream out = new FileOutputStream(new File(mDir, key));
            try {
                out.write(data.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取数据，没有时返回null
     */
    public synchronized String getDataFromDisk(String key) {
        File file = new File(mDir, key);
        // A key with no file, or one that names a directory, returns null.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(FileUtils.readBytes(new FileInputStream(file)), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
