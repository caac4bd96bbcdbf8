/*
 * Key strings for one picture entry: its description, alt text and image URL.
 */
package com.example.rtmedia.beam.constant;

public class PictureUrlConstant {

    public static final String T_PIC_DESCRIPTION = "description";            //描述
    public static final String T_PIC_ALT = "alt";
    public static final String T_PIC_URL = "url";                           //图片地址

}
