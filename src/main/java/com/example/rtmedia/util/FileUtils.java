package com.example.rtmedia.util;

import android.os.Environment;

import java.io.File;

/**
 * Folder for photos taken or picked for a submission: the app's own folder on external storage,
 * which needs no storage permission.
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory()
            + "/Android/data/com.example.rtmedia/files/photo/";

    static {
        new File(SDPATH).mkdirs();
    }

    /**
     * 清空图片目录（目录本身保留，供下次拍照使用）
     */
    public static void deleteDir() {
        File[] files = new File(SDPATH).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
