package com.example.sunny.rtmedia.bean.constant;

/**
 * 直播消息js常量类
 */

public class LiveContentConstant {

    /**
     * @param T_ID 真实，直播内容ID
     */
    public static final String T_ID = "id";

    /**
     * @param T_TITLE 真实，时间
     */
    public static final String T_TITLE = "title";

    /**
     * @param T_INPUTTIME 真实  时间戳
     */
    public static final String T_INPUTTIME = "inputtime";

    /**
     * @param T_INPUTTIME_STRING 真实   时间字符串
     */
    public static final String T_INPUTTIME_STRING = "inputtimestring";
}
