/*
 * Key strings for the id, time, title and time text of a live-content entry.
 */
package com.example.rtmedia.beam.constant;

public class LiveContentConstant {

    public static final String T_ID = "id";
    public static final String T_INPUTTIME = "inputtime";
    public static final String T_TITLE = "title";
    public static final String T_INPUTTIME_STRING = "inputtimestring";
}
