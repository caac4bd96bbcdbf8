/*
 * Key strings for a news category; the first three match CategoryConstant's values exactly, and
 * the fourth adds the model name.
 */
package com.example.rtmedia.beam.constant;

public class NewsCategoryConstant {

    public static final String T_CAT_ID = "CatID";                      //栏目ID
    public static final String T_CAT_TYPE = "CatType";                  //助记词
    public static final String T_CAT_NAME = "CatName";                  //栏目名称
    /**
     * Capitalized like the other keys here, unlike the lowercase "modelname" used in NewsConstant.
     */
    public static final String T_CAT_MODEL_NAME = "ModelName";          //栏目模块名称
}
