/*
 * Gathers the key strings for the fields of a comment record, so each lookup uses one fixed
 * spelling. The keys are case-sensitive and must match the incoming field names exactly.
 */
package com.example.rtmedia.beam.constant;

public class CommentConstant {
    public static final String T_ID = "id";                             //评论ID
    public static final String T_CONTENT = "content";                   //评论内容
    public static final String T_USER_NAME = "username";                //用户名
    public static final String T_NICK_NAME = "nickname";                //昵称
    public static final String T_CREAT_AT = "creat_at";                 //评论时间
    public static final String T_COMMENT_ID = "commentid";
    public static final String T_SITE_ID = "siteid";
    public static final String T_TIMESPAN = "timespan";
    public static final String T_IP = "ip";


}
