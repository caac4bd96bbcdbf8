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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getInputtime() {
        return inputtime;
    }

    public void setInputtime(long inputtime) {
        this.inputtime = inputtime;
    }

    public String getInputtimeString() {
        return inputtimeString;
    }

    public void setInputtimeString(String inputtimeString) {
        this.inputtimeString = inputtimeString;
    }
}
