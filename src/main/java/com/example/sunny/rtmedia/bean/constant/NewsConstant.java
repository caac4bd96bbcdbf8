package com.example.sunny.rtmedia.bean.constant;

/**
 * 新闻常量类
 */

public class NewsConstant {

    /**
     * @param T_NEWS_TIMESPAN 真名 ，新闻发文时间T_NEWS_TIMESPAN
     */
    public static final String T_NEWS_TIMESPAN = "timespan";
    /**
     * @param T_CAT_ID 真名 ，栏目id
     */
    public static final String T_CAT_ID = "catid";
    /**
     * @param T_ID 真名 ，新闻ID
     */
    public static final String T_ID = "id";
    /**
     * @param T_NEWS_IS_TIBETAN 是否为藏文
     */
    public static final String T_NEWS_IS_TIBETAN = "istibet";

    /**
     * @param T_NEWS_TAG 真名 ，新闻标签
     */
    public static final String T_NEWS_TAG = "tag";
    /**
     * @param T_NEWS_VIEWS 真实 ，新闻浏览总数
     */
    public static final String T_NEWS_VIEWS = "views";
    /**
     * @param T_NEWS_THUMB 真实 ，新闻缩略图
     */
    public static final String T_NEWS_THUMB = "thumb";
    /**
     * @param T_NEWS_TOTAL 真实  评论总数
     */
    public static final String T_NEWS_TOTAL = "total";
    /**
     * @param T_NEWS_LIVE_STATUS 真实  直播状态，值为1时候，说明是直播
     */
    public static final String T_NEWS_LIVE_STATUS = "livestatus";

    /**
     * @param T_NEWS_COPY_FROM 真实    新闻来源
     */
    public static final String T_NEWS_COPY_FROM = "copyfrom";
    /**
     * @param T_NEWS_INPUTTIME 真实    新闻 发布时间
     */
    public static final String T_NEWS_INPUTTIME = "inputtime";
    /**
     * @param T_NEWS_MODELNAME 真名 ，模型名称，有：news热点新闻 / picture图集 /  video视频
     */
    public static final String T_NEWS_MODELNAME = "modelname";
    /**
     * @param T_NEWS_TITLE 真实  小标题
     */
    public static final String T_NEWS_TITLE = "title";
    /**
     * @param T_NEWS_DESCRIPTION 真实  摘要
     */
    public static final String T_NEWS_DESCRIPTION = "description";
    /**
     * @param T_NEWS_CONTENT 真实  内容
     */
    public static final String T_NEWS_CONTENT = "content";
    /**
     * @param T_NEWS_PICTURE_URLS 真名 ，图集地址   数组，
     */
    public static final String T_NEWS_PICTURE_URLS = "picturelist";
    /**
     * @param T_NEWS_PICTURE_LIST  真名 ，图集缩略图  数组，
     */
    public static final String T_NEWS_PICTURE_LIST = "picturelist";
    /**
     * @param T_NEWS_ISLINK 真实  是否为连接，
     */
    public static final String T_NEWS_ISLINK = "islink";
    /**
     * @param T_NEWS_ISLINK_URL 真实 直接，如果是连接则打开，否则无意义
     */
    public static final String T_NEWS_ISLINK_URL = "url";
    /**
     * @param T_NEWS_USERNAME 真实  发布人
     */
    public static final String T_NEWS_USERNAME = "username";

    /**
     * @param T_FLOW_ID 获取headerline 关注或者具体栏目的关注 ，关注=0的时候获取内部附加类频道的焦点图；  栏目=其他真实为所关注栏目的FlowID数组从1开始各自维护
     */
    public static final String T_FLOW_ID = "flow_id";

}
