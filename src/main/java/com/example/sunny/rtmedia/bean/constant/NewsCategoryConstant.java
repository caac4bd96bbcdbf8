package com.example.sunny.rtmedia.bean.constant;

/**
 * 栏目常量类
 */

public class NewsCategoryConstant {

    /**
     * @param T_CAT_NAME 真名 ，如果是简体，则表示栏目简体名称，如果是藏体，则表示此栏目的藏体名称
     */
    public static final String T_CAT_NAME = "CatName";
    /**
     * @param T_CAT_ID 真名 ，如果是简体，则表示栏目ID，如果是藏体，则表示此栏目的另外一种语言的栏目ID
     */
    public static final String T_CAT_ID = "CatID";
    /**
     * @param T_CAT_TYPE 真名 ，如果是简体，则表示CatType= 0 内部栏目  2. 内部栏目  3. 内部栏目  4. 内部栏目  6.为连接栏目，直接用华丽丽的URL
     */
    public static final String T_CAT_TYPE = "CatType";
    /**
     * @param T_CAT_MODEL_NAME 真名 ，如果是简体，则表示模块名称，news /  photo / video / live
     */
    public static final String T_CAT_MODEL_NAME = "ModelName";

}
