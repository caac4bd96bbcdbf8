/*
 * Names the key strings for each field of a news item, and these keys line up with the fields of
 * XNewsBean. When reading a news record, use these constants as keys so the spelling and case stay
 * in one place.
 */
package com.example.rtmedia.beam.constant;

public class NewsConstant {
    public static final String T_ID = "id";                             //新闻ID
    public static final String T_CAT_ID = "catid";                      //新闻所属类别
    public static final String T_NEWS_TITLE = "title";                  //新闻标题
    public static final String T_NEWS_DESCRIPTION = "des";              //新闻描述
    public static final String T_NEWS_UPDATETIME = "updatetime";
    public static final String T_NEWS_INPUTTIME = "inputtime";          //新闻发布时间
    public static final String T_NEWS_CONTENT = "content";              //新闻内容
    public static final String T_NEWS_THUMB = "thumb";                  //缩略图
    public static final String T_NEWS_TOTAL = "total";                  //评论总数
    public static final String T_NEWS_LISTORDER = "listorder";
    public static final String T_NEWS_IS_TIBETAN = "istibet";           //是否是藏族文字
    public static final String T_NEWS_MODELNAME = "modelname";          //类别名
    public static final String T_NEWS_TIMESPAN = "timespan";            //经过时间
    public static final String T_NEWS_USERNAME = "username";            //用户名
    public static final String T_NEWS_TAG = "tag";                      //新闻标签
    public static final String T_NEWS_CONTENT_ID = "contentid";         //新闻内容ID
    /**
     * Maps to XNewsBean's typed picture list, while "picturelist" on the next line maps to its
     * untyped Object field.
     */
    public static final String T_NEWS_PICTURE_URLS = "pictureurls";     //图集地址
    public static final String T_NEWS_PICTURE_LIST = "picturelist";     //图集
    public static final String T_NEWS_VURL = "vurl";                    //视频地址
    public static final String T_NEWS_VIEWS = "views";
    public static final String T_NEWS_COPY_FROM = "copyfrom";           //版权声明
    public static final String T_NEWS_ZY_TITLE = "zybt";                //藏语标题
    public static final String T_NEWS_POSIDS = "posids";
    public static final String T_NEWS_LIVE_ID = "liveid";               //直播ID
    public static final String T_NEWS_LIVE_STATUS = "livestatus";       //直播消息状态
    public static final String T_FLOW_ID = "flow_id";
    public static final String T_NEWS_PLAYTYPE = "playtype";
    /**
     * The constant says ISLIKE, but the key is "IsDianZan", capitalized the same way as the
     * XNewsBean field.
     */
    public static final String T_NEWS_ISLIKE = "IsDianZan";
    public static final String T_NEWS_DIANZANUSERS = "DianZanUsers";    //点赞的人
    public static final String T_NEWS_ISLINK = "islink";                //是否是外部链接 0:不是   1：是
    public static final String T_NEWS_ISLINK_URL = "url";               //外部链接地址


    /**
     * Matches the dzstype field in XNewsBean, whose 1 or 0 values arrive as text.
     */
    public static final String T_DZS_TYPR = "dzstype";



}
