/*
 * Write-only holder of a category list item: every field has a setter and none has a getter in
 * this class. Numbers default to 0 and objects to null until set.
 */
package com.example.rtmedia.beam;

import java.util.List;

/**
 * A list item of a category; total and views are kept as text.
 */
public class NewsBean {
    private int id;
    private int catID;
    private String title;
    private String description;
    private String tag;
    private String userName;
    private String inputtime;
    private String content;
    private String thumb;
    /**
     * Kept as strings, so nothing is parsed here; a value such as "12" stays text.
     */
    private String total;
    private String views;
    private String modelName;
    /**
     * timeSpan and inputtime are both text and are set separately.
     */
    private String timeSpan;
    private String copyFrom;
    private String link;
    private List<PictureUrlBean> pictureUrls;
    /**
     * Flag-like values are plain ints, and the class accepts any number for them.
     */
    private int isTibetan;
    private int livestatus;
    private int islink;
    private int flowId;

    public void setId(int id) {
        this.id = id;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setCopyFrom(String copyFrom) {
        this.copyFrom = copyFrom;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public void setPictureUrls(List<PictureUrlBean> pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    public void setIsTibetan(int isTibetan) {
        this.isTibetan = isTibetan;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public void setIslink(int islink) {
        this.islink = islink;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }
}
