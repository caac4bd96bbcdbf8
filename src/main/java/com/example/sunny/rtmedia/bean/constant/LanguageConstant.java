package com.example.sunny.rtmedia.bean.constant;

/**
 * 语言常量类
 */

public class LanguageConstant {

    /**
     * @param T_KEY 真名 ，key键，jan代表简体，tib代表藏体
     */
    public static final String T_KEY = "key";
    /**
     * @param T_VALUE 真名 ，value值，如jan/tib
     */
    public static final String T_VALUE = "value";

}
