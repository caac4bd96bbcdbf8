package com.example.sunny.rtmedia.util.encrpt;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 文件转Base64（上传图片、视频）
 */
public class Base64Utils {

    public static String encodeFile(String filePath) throws Exception {
        InputStream in = new FileInputStream(filePath);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }
}
