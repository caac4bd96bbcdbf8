/*
 * Treats null, empty and whitespace-only strings as empty.
 */
package com.example.sunny.rtmedia.util;

/**
 * 推送相关的小工具
 */
public class ExampleUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
