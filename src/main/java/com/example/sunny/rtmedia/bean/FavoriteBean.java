/*
 * Plain mutable holder for one saved favourite with no validation. It carries category and content
 * ids, a title, time text, a model name, category type and name, and an int isTibetan value.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 我的收藏
 */
public class FavoriteBean {

    private int catId;
    private int contentId;
    private String title;
    private String timespan;
    /**
     * modelName is free text, and nothing in this class limits it to known values.
     */
    private String modelName;
    private String catType;
    private String catName;
    /**
     * isTibetan is stored as an int exactly as received, not as a boolean, so any value, not only
     * 0 or 1, is kept unchanged.
     */
    private int isTibetan;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimespan() {
        return timespan;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setCatType(String catType) {
        this.catType = catType;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setIsTibetan(int isTibetan) {
        this.isTibetan = isTibetan;
    }
}
