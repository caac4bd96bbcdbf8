/*
 * Holds one image of a picture set: its url, alt text and description, all plain Strings that stay
 * null until set.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 图集图片
 */
public class PictureUrlBean {

    private String url;
    private String alt;
    private String description;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
