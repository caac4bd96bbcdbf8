/*
 * One entry of a live content stream: an id, a title, and the input time held both as a long and
 * as separate text. The two time fields are set independently, so nothing keeps them consistent.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 直播流内容
 */
public class LiveContentBean {

    private int id;
    private String title;
    private long inputtime;
    private String inputtimeString;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setInputtime(long inputtime) {
        this.inputtime = inputtime;
    }

    public void setInputtimeString(String inputtimeString) {
        this.inputtimeString = inputtimeString;
    }
}
