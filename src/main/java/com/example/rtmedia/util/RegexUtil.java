package com.example.rtmedia.util;

import android.widget.AutoCompleteTextView;

public class RegexUtil {

    /**
     * 手机号码：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isMobileNumber(AutoCompleteTextView view) {
        return view.getText().toString().trim().matches("1[3-9]\\d{9}");
    }
}
