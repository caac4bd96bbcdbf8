/*
 * Record for one department entry with id, name, type, image URL, an external-link flag and a link
 * address; every setter only stores its argument.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 政务部门
 */
public class DepartmentBean {

    private int catId;
    private String catName;
    private String catType;
    private boolean isOutUrl;
    private String outUrl;
    private String imageUrl;

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCatType(String catType) {
        this.catType = catType;
    }

    /**
     * 是否为外部链接
     */
    public void setOutUrl(boolean isOutUrl) {
        // The two setOutUrl overloads are told apart by argument type, and setOutUrl(null)
        // resolves to the String one, because a boolean cannot be null.
        this.isOutUrl = isOutUrl;
    }

    /**
     * 外部链接地址
     */
    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
