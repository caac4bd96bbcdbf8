/*
 * Names the keys that hold a category's id, type, name and external URL, so readers and writers of
 * those records share one spelling.
 */
package com.example.rtmedia.beam.constant;

public class CategoryConstant {


    public static final String T_CAT_ID = "CatID";                      //栏目ID
    public static final String T_CAT_TYPE = "CatType";                  //助记词
    public static final String T_CAT_NAME = "CatName";                  //栏目名称
    /**
     * The constant's name says URL but the key is "OutUrl", and lookups must use that exact case.
     */
    public static final String T_CAT_URL = "OutUrl";                    //地址
}
