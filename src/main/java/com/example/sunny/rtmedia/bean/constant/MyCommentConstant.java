package com.example.sunny.rtmedia.bean.constant;

/**
 * 我的评论常量类
 */

public class MyCommentConstant {

    /**
     * @param T_CONTENT_ID 真实 ，评论ID
     */
    public static final String T_CONTENT_ID = "contentId";
    /**
     * @param T_TIME_SPAN 真实 ，评论时间
     */
    public static final String T_TIME_SPAN = "timespan";
    /**
     * @param T_TITLE 真实 ，评论标题
     */
    public static final String T_TITLE = "title";

    /**
     * 真实 ，内容，评论内容
     */
    public static final String T_CONTENT = "content";

    /**
     * @param T_MODEL_NAME 真实，模块名称
     */
    public static final String T_MODEL_NAME = "modelname";

    /**
     * @param T_CAT_TYPE 真实，栏目类型
     */
    public static final String T_CAT_TYPE = "cattype";

    /**
     * @param T_CAT_ID 真实，栏目id
     */
    public static final String T_CAT_ID = "catId";

    /**
     * @param T_IS_TIBETAN 真实，是否是藏文
     */
    public static final String T_IS_TIBETAN = "istibet";

    /**
     * @param T_CAT_NAME 真实，栏目名称
     */
    public static final String T_CAT_NAME = "catname";
}
