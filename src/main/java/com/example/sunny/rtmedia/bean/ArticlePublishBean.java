/*
 * Mutable holder for one row of an article list. It carries a category name and id, a content id,
 * a type id, time text, a label, status text, a check flag and a user name. It does no validation
 * or conversion: text fields stay null and numbers 0 until set.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 稿件列表项
 */
public class ArticlePublishBean {

    private String catName;
    private String timeSpan;
    private String lable;
    private int catID;
    private int contentID;
    private int typeID;
    /**
     * Status is kept as ready-made text rather than a code, so nothing here maps states to labels.
     */
    private String statusString;
    /**
     * needCheck stays false until its setter runs.
     */
    private boolean needCheck;
    private String userName;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public int getCatID() {
        return catID;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public int getContentID() {
        return contentID;
    }

    public void setContentID(int contentID) {
        this.contentID = contentID;
    }

    public int getTypeID() {
        return typeID;
    }

    public void setTypeID(int typeID) {
        this.typeID = typeID;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
