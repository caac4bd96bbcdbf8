package com.example.sunny.rtmedia.bean.constant;

/**
 * 用户常量类
 */

public class UserConstant {
    /**
     * 真实 ，用户ID
     */
    public static final String T_USER_ID = "userid";
    /**
     * 真实 ，用户名，即手机号码
     */
    public static final String T_USER_NAME = "username";
    /**
     * 真实 ，昵称
     */
    public static final String T_NICK_NAME = "nickname";
    /**
     * 真实 ，VIP，0非VIP，1VIP ,手机客户端显示的是1表示身份显示为会员，这个是写死的不会改变的
     */
    public static final String T_VIP = "vip";
    /**
     * 真实 ，邮件
     */
    public static final String T_EMAIL = "email";
    /**
     * 真实 ，签名
     */
    public static final String T_GXQM = "gxqm";
    /**
     * 真实 ，生日
     */
    public static final String T_BRITHDAY = "brithdaystring";
    /**
     * 真实 ，证件号码,这个字段不需要显示在页面上，只是用于发短信的时候组包内容
     */
    public static final String T_CARID = "cardID";
    /**
     * 真实 ，手机号
     */
    public static final String T_MOBILE = "mobile";
    /**
     * 真实 ，是否锁定，0没锁定，1锁定已锁定
     */
    public static final String T_IS_LOCK = "islock";
    /**
     * 真实 ，用户组ID
     */
    public static final String T_GROUP_ID = "groupid";
    /**
     * 真实 ，用户组名称
     */
    public static final String T_GROUP_NAME = "GroupName";
    /**
     * 真实 ，上传时候使用的用户ID，是更id数字值不同的
     */
    public static final String T_UPLOAD_VIDEO_LIMIT = "UploadVideoLimit";
    /**
     * 真实 ，此字段已经弃用
     */
    public static final String T_IS_CREATE = "IsCreate";
}
