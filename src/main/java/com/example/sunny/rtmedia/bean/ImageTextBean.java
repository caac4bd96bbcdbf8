/*
 * One image-and-text live post: category id, text, image URL and a time string.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 图文直播
 */
public class ImageTextBean {

    private int catId;
    private String content;
    private String imageUrl;
    /**
     * spendTime is kept as text exactly as supplied; no time zone or format is applied here.
     */
    private String spendTime;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }
}
