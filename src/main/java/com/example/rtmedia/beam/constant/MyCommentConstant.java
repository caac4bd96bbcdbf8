/*
 * Key strings for a user's own comment list: the same eight keys as FavoriteConstant, plus one for
 * the comment text.
 */
package com.example.rtmedia.beam.constant;

public class MyCommentConstant {
    public static final String T_CAT_ID = "catId";
    public static final String T_CONTENT_ID = "contentId";
    public static final String T_TITLE = "title";
    public static final String T_TIME_SPAN = "timespan";
    public static final String T_MODEL_NAME = "modelname";
    public static final String T_CAT_TYPE = "cattype";
    public static final String T_CAT_NAME = "catname";
    public static final String T_IS_TIBETAN = "istibet";
    public static final String T_CONTENT = "content";
}
