/*
 * Gives the key strings for stored favorites, one for each of the eight FavoriteBean fields.
 */
package com.example.rtmedia.beam.constant;

public class FavoriteConstant {
    public static final String T_CAT_ID = "catId";
    public static final String T_CONTENT_ID = "contentId";
    public static final String T_TITLE = "title";
    public static final String T_TIMESPAN = "timespan";
    /**
     * The key is all lowercase even where the bean field is camelCase, such as modelName, so key
     * and field name differ.
     */
    public static final String T_MODEL_NAME = "modelname";
    public static final String T_CAT_TYPE = "cattype";
    public static final String T_CAT_NAME = "catname";
    public static final String T_IS_TIBETAN = "istibet";

}
