/*
 * Reads a whole file into memory and returns its Base64 text with no line breaks; readBytes closes
 * the file stream.
 */
package com.example.sunny.rtmedia.util.encrpt;

import android.util.Base64;

import com.example.sunny.rtmedia.util.FileUtils;

import java.io.FileInputStream;

/**
 * 文件转Base64（上传图片、视频）
 */
public class Base64Utils {

    public static String encodeFile(String filePath) throws Exception {
        return Base64.encodeToString(FileUtils.readBytes(new FileInputStream(filePath)), Base64.NO_WRAP);
    }
}
