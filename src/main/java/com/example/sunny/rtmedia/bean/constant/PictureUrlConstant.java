package com.example.sunny.rtmedia.bean.constant;

/**
 * 图集常量类
 */

public class PictureUrlConstant {

    /**
     * @param T_PIC_DESCRIPTION 真名 ，图片描述
     */
    public static final String T_PIC_DESCRIPTION = "description";
    /**
     * @param T_PIC_URL 真名 ，大图地址
     */
    public static final String T_PIC_URL = "url";
    /**
     * @param T_PIC_ALT 真名 ，alt
     */
    public static final String T_PIC_ALT = "alt";

}
