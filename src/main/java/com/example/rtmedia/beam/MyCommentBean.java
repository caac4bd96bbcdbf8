/*
 * Holds one of the member's comments together with the category id, content id, title and model
 * name of its item; catType and isTibetan can be set but not read back here.
 */
package com.example.rtmedia.beam;

/**
 * One of the member's comments with the item it belongs to; isTibetan is 1 or 0.
 */
public class MyCommentBean {
    private int catId;
    private int contentId;
    private String title;
    private String content;
    private String modelName;
    private String catType;
    private String catName;
    private String timespan;
    /**
     * Stored as an int, not a boolean, so values other than 1 and 0 are kept as given.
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getTimespan() {
        return timespan;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public void setIsTibetan(int isTibetan) {
        this.isTibetan = isTibetan;
    }
}
