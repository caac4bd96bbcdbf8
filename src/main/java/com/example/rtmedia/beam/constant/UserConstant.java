/*
 * Names the key strings for a user profile record, from identity and login history through
 * registration data and group limits to live-stream URLs. Most keys are lowercase, but several are
 * PascalCase, so look keys up with the exact case used here.
 */
package com.example.rtmedia.beam.constant;

public class UserConstant {
    public static final String T_NICK_NAME = "nickname";                    //昵称
    public static final String T_USER_NAME = "username";                    //用户名
    /**
     * Same key string as NewsConstant's live id, so one value can serve both records.
     */
    public static final String T_LIVEID = "liveid";                         //直播ID
    public static final String T_ENCRYPT = "encrypt";                       //加密是生成的唯一ID
    public static final String T_GXQM = "gxqm";
    public static final String T_GROUP_ID = "groupid";                      //组ID
    public static final String T_SITEID = "siteid";
    public static final String T_VIP = "vip";                               //是否是VIP
    public static final String T_POINT = "point";
    public static final String T_LOGINNUM = "loginnum";                     //登录次数
    /**
     * These two keys are read as a pair: the first gives the id key's name and the second its
     * value.
     */
    public static final String T_ENTITY_KEY_NAME = "EntityKeyName";         //用户ID关键词
    public static final String T_ENTITY_KEY_VALUE = "EntityKeyValue";       //用户ID值


    public static final String T_LAST_DATE = "lastdate";
    public static final String T_IS_LOCK = "islock";                        //是否锁定
    public static final String T_OVER_DUEDATE = "overduedate";
    public static final String T_REGDATE = "regdate";                       //注册日期
    public static final String T_LASTIP = "lastip";                         //上次IP
    public static final String T_REGIP = "regip";                           //注册IP
    public static final String T_EMAIL = "email";                           //邮箱
    public static final String T_USER_ID = "userid";                        //用户ID
    /**
     * The key is spelled "brithdaystring" and must be used in exactly that form.
     */
    public static final String T_BRITHDAY = "brithdaystring";
    public static final String T_MODELID = "modelid";
    public static final String T_PHPSSOUID = "phpssouid";
    /**
     * Mixed case, "cardID", unlike the lowercase keys around it.
     */
    public static final String T_CARID = "cardID";
    public static final String T_MOBILE = "mobile";
    public static final String T_CONNECTID = "connectid";
    public static final String T_AREAID = "areaid";                         //区域ID
    /**
     * From here to IsCreate the keys are PascalCase, unlike most of this class.
     */
    public static final String T_GROUP_NAME = "GroupName";
    public static final String T_UPLOAD_VIDEO_LIMIT = "UploadVideoLimit";
    public static final String T_IS_CREATE = "IsCreate";
    public static final String T_FROM = "from";                             //从哪里来
    /**
     * Pairs with pullurl below: one URL for pushing a stream and one for pulling it.
     */
    public static final String T_PUSH_URL = "pushurl";                      //推流
    public static final String T_PULL_URL = "pullurl";                      //拉流
    public static final String T_MESSAGE = "message";

}
