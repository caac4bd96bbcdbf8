package com.example.sunny.rtmedia.bean.constant;

/**
 * 新闻内容常量类
 */

public class NewsContentConstant {

    /**
     * @param T_TYPE_ID 真名 ，所属栏目分类id
     */
    public static final String T_TYPE_ID = "typeid";
    /**
     * @param T_COMMENT_ID 真名 ，评论ID
     */
    public static final String T_COMMENT_ID = "commentId";
    /**
     * @param T_TIMESPAN 真名 ，新闻发文时间T_NEWS_TIMESPAN
     */
    public static final String T_TIMESPAN = "timespan";
    /**
     * @param T_KEYWORDS 真名 ，关键字
     */
    public static final String T_KEYWORDS = "keywords";
    /**
     * @param T_VIEWS 真实 ，浏览总数
     */
    public static final String T_VIEWS = "views";
    /**
     * @param T_THUMB 真实 ，缩略图
     */
    public static final String T_THUMB = "thumb";
    /**
     * @param T_TOTAL 真实  评级总数
     */
    public static final String T_TOTAL = "total";
    /**
     * @param T_COPY_FROM 真实    新闻来源
     */
    public static final String T_COPY_FROM = "copyfrom";
    /**
     * @param T_UPDATE_TIME 真实    更新时间
     */
    public static final String T_UPDATE_TIME = "updatetime";
    /**
     * @param T_USER_NAME 真名 ，用户名
     */
    public static final String T_USER_NAME = "username";
    /**
     * @param T_TITLE 真实  小标题
     */
    public static final String T_TITLE = "title";
    /**
     * @param T_DESCRIPTION 真实  摘要
     */
    public static final String T_DESCRIPTION = "description";
    /**
     * @param T_CONTENT 真实  内容
     */
    public static final String T_CONTENT = "content";
    /**
     * @param T_PICTUREURLS 真名 ，图集地址   数组，
     */
    public static final String T_PICTUREURLS = "pictureurls";
    /**
     * @param T_URL 真实 是否为连接  新闻=0，播客=3，直播=4，图集=5
     */
    public static final String T_URL = "url";
    /**
     * @param T_VURL 真实  直播状态，值为1时候，说明是直播
     */
    public static final String T_VURL = "vurl";

    /**
     * @param T_MODELID 真实    新闻=1，播客=2，直播=3，图集=4
     */
    public static final String T_MODELID = "modelid";

    /**
     * @param T_RELATION 真名 ，相关新闻实体（同NewsCategory的实体）
     */
    public static final String T_RELATION = "relation";

    /**
     * @param T_PICTURELIST 真名 ，图集缩略图  数组，
     */
    public static final String T_PICTURELIST = "picturelist";

    /**
     * @param T_MOOD_TOTAL 真实  心情总数
     */
    public static final String T_MOOD_TOTAL = "moodtotal";

    /**
     * @param T_IS_TIBETAN 是否为藏文
     */
    public static final String T_IS_TIBETAN = "istibet";

    /**
     * @param T_FAVORID 真名 ，是否收藏
     */
    public static final String T_FAVORID = "isfavorid";
    /**
     * 真实 ，昵称
     */
    public static final String T_NICK_NAME = "nickname";
}
