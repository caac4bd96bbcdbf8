package com.example.sunny.rtmedia.bean.constant;

/**
 * 评论常量类
 */

public class CommentConstant {


    /**
     * @param T_ID 真实 ，评论ID
     */
    public static final String T_ID = "id";
    /**
     * @param T_CONTENT 真实 ，评论内容
     */
    public static final String T_CONTENT = "content";
    /**
     * @param T_CREAT_AT 真实 ，评论时间
     */
    public static final String T_CREAT_AT = "creat_at";
    /**
     * @param T_NICK_NAME 真实 ，用户昵称
     */
    public static final String T_NICK_NAME = "nickname";
    /**
     * @param T_USER_NAME 真实 ，用户名
     */
    public static final String T_USER_NAME = "username";

    /**
     * @param T_SITE_ID 真实 ，-
     */
    public static final String T_SITE_ID = "siteid";

    /**
     * 真实 ，评论内容ID
     */
    public static final String T_COMMENT_ID = "commentid";


    /**
     * 真实 ，客户端IP
     */
    public static final String T_IP = "ip";


    /**
     * 真实 ，时间戳
     */
    public static final String T_TIMESPAN = "timespan";
}
