/*
 * Holds the external-storage directory for photo temp files and a helper that reads a whole stream
 * into a byte array.
 */
package com.example.sunny.rtmedia.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照/选图的临时文件目录；读出整个流
 */
public class FileUtils {

    /** 图片临时目录，以"/"结尾 */
    public static String SDPATH = Environment.getExternalStorageDirectory() + "/rtmedia/photo/";

    /**
     * 删除临时目录中的文件
     */
    public static void deleteDir() {
        // Only plain files are removed. The final delete of the directory itself succeeds only
        // when nothing else, such as a subdirectory, remains.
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

    /**
     * 读出流中全部字节并关闭流
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        // The stream is closed in finally even when a read throws, so callers hand ownership of it
        // to this method.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream, and only the n bytes actually read are copied each
            // time.
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }
}
