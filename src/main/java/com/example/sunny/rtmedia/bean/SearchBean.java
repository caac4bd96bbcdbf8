/*
 * Holds one search hit: a record id, category and content ids, input time, model name, span time,
 * thumbnail URL, title, category name and the keyword searched. catId, contentId, modelName and
 * catName match the arguments CommonFuncUtil.goDetailPages takes to open a detail page.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 搜索结果
 */
public class SearchBean {

    private int id;
    private int catId;
    private int contentId;
    /**
     * Both inputTime and spanTime are kept as Strings exactly as set; nothing here parses or
     * formats them.
     */
    private String inputTime;
    private String modelName;
    private String spanTime;
    private String thumbUrl;
    private String title;
    private String catName;
    /**
     * Stored on each hit rather than once per search, so every item carries its own copy of the
     * term.
     */
    private String keyWord;

    public void setId(int id) {
        this.id = id;
    }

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

    public void setInputTime(String inputTime) {
        this.inputTime = inputTime;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getSpanTime() {
        return spanTime;
    }

    public void setSpanTime(String spanTime) {
        this.spanTime = spanTime;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
