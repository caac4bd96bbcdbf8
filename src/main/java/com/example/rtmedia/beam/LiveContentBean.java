/*
 * Write-only holder; the numeric and text forms of the input time are set separately, so nothing
 * keeps them in step.
 */
package com.example.rtmedia.beam;

/**
 * A live item: id, title and input time (seconds and text).
 */
public class LiveContentBean {
    private int id;
    private String title;
    private long inputtime;
    private String inputtimeString;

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
