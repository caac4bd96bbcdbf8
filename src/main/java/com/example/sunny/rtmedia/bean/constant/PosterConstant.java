package com.example.sunny.rtmedia.bean.constant;

/**
 * 广告常量类
 */

public class PosterConstant {

    /**
     * @param T_DESCRIPTION 真名 ，简要简介
     */
    public static final String T_DESCRIPTION = "description";
    /**
     * @param T_ADV_TYPE 真名 ，广告类型
     */
    public static final String T_ADV_TYPE = "advType";
    /**
     * @param T_CAT_ID 真名 ，栏目ID
     */
    public static final String T_CAT_ID = "catId";
    /**
     * @param T_CONTENT_ID 真名 ，新闻ID
     */
    public static final String T_CONTENT_ID = "contentId";
    /**
     * @param T_IS_OUT_URL 是否为连接
     */
    public static final String T_IS_OUT_URL = "isouturl";
    /**
     * @param T_OUT_URL 如果是超链接有效
     */
    public static final String T_OUT_URL = "outurl";
    /**
     * @param T_IMAGE_URL 需要展示图片的url
     */
    public static final String T_IMAGE_URL = "imageurl";

    /**
     * @param T_MODEL_NAME 真名 ，模块名称
     */
    public static final String T_MODEL_NAME = "modelname";

    /**
     * @param T_TITLE 真名 ，标题
     */
    public static final String T_TITLE = "title";
    /**
     * @param T_OPEN_TYPE 显示方式
     */
    public static final String T_OPEN_TYPE = "openType";

}
