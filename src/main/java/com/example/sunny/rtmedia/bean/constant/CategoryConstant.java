package com.example.sunny.rtmedia.bean.constant;

/**
 * 栏目常量类
 */

public class CategoryConstant {

    /**
     * @param T_CAT_NAME 真名 ，如果是简体，则表示栏目简体名称，如果是藏体，则表示此栏目的藏体名称
     */
    public static final String T_CAT_NAME = "CatName";
    /**
     * @param T_CAT_ID 真名 ，如果是简体，则表示栏目ID，如果是藏体，则表示此栏目的另外一种语言的栏目ID
     */
    public static final String T_CAT_ID = "CatID";
    /**
     * @param T_CAT_URL 真名 ，如果是简体，则表示其他类型的栏目的URL，如果是藏体，则表示此栏目的另外一种语言的栏目的URL
     */
    public static final String T_CAT_URL = "OutUrl";
    /**
     * @param T_CAT_TYPE 真名 ，如果是简体，则表示CatType= 1业务类型作为导航栏 ，如果是藏体，则表示此栏目的另外一种语言栏目的CatType=1业务类型作为导航栏  1.频道页，放导航用，包括：电视，广播，报纸，网站，微信 2.2.3.3.4.4-前端纯展示的，5业务类型作为栏目列表
     */
    public static final String T_CAT_TYPE = "CatType";

}
