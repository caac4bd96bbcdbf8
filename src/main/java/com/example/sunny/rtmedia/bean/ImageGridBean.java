/*
 * Wraps a single image URL string for a grid cell; it is null until set.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 九宫格图片
 */
public class ImageGridBean {

    private String iamgeUrl;

    public String getIamgeUrl() {
        return iamgeUrl;
    }

    public void setIamgeUrl(String iamgeUrl) {
        this.iamgeUrl = iamgeUrl;
    }
}
