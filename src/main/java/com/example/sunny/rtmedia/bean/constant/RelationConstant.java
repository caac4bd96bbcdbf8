package com.example.sunny.rtmedia.bean.constant;

/**
 * 相关新闻 字段定义
 */

public class RelationConstant {

    /**
     * 真实，内容ID
     */
    public static final String T_CONTENT_ID = "contentid";

    /**
     * 真实，时间
     */
    public static final String T_TIMESPAN = "timespan";

    /**
     * 真实，语言
     */
    public static final String T_IS_TIBETAN = "istibet";

    /**
     * 真实，栏目ID
     */
    public static final String T_CAT_ID = "catid";

    /**
     * 真实，标题
     */
    public static final String T_TITLE = "title";

    /**
     * 真实，模块名称
     */
    public static final String T_MODEL_NAME = "modelname";

    /**
     * 真实，缩略图
     */
    public static final String T_THUMB = "thumb";

    /**
     * 真实，栏目名称
     */
    public static final String T_CAT_NAME = "catname";
}
