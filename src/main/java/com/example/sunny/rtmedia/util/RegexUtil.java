/*
 * Checks mobile phone numbers against an 11-digit pattern, given either as a string or as the
 * contents of an EditText.
 */
package com.example.sunny.rtmedia.util;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 输入框中是否为手机号
     */
    public static boolean isMobileNumber(EditText editText) {
        // Spaces around the input are trimmed before matching.
        return isMobileNumber(editText.getText().toString().trim());
    }

    /**
     * 是否为手机号（11位，1开头，第二位3-9）
     */
    public static boolean isMobileNumber(String str) {
        // matches needs the whole string to fit, so a 12-digit input fails.
        return MOBILE.matcher(str).matches();
    }
}
