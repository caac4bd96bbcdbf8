package com.example.rtmedia.beam;

/**
 * A live item: id, title and input time (seconds and text).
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
