/*
 * Holds one related-recommendation entry: category id and name, content id, model name, title,
 * timespan, thumbnail and an isTibetan int. The ids, names and thumb match the parameters of
 * CommonFuncUtil.goDetailPages, where a modelName of "livefm" routes to LiveRDActivity whatever
 * the type.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 相关推荐
 */
public class RelationBean {

    private int catId;
    private int contentId;
    private String catName;
    private String modelName;
    private String title;
    private String timespan;
    private String thumb;
    /**
     * An int that reads 0 when never set; NewsContentBean has a field with the same name and type.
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

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getIsTibetan() {
        return isTibetan;
    }

    public void setIsTibetan(int isTibetan) {
        this.isTibetan = isTibetan;
    }
}
