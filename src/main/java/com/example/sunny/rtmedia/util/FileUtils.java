package com.example.sunny.rtmedia.util;

import android.os.Environment;

import java.io.File;

/**
 * 拍照/选图的临时文件目录
 */
public class FileUtils {

    /** 图片临时目录，以"/"结尾 */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/rtmedia/photo/";

    /**
     * 删除临时目录中的文件
     */
    public static void deleteDir() {
        File dir = new File(SDPATH);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
        dir.delete();
    }
}
