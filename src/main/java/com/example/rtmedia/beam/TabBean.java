/*
 * Carries one tab's category id, two display names, a URL and a category type, as plain getters
 * and setters, and can pass between components as a Serializable.
 */
package com.example.rtmedia.beam;

import java.io.Serializable;

/**
 * Java serialization writes all five non-transient fields.
 */
public class TabBean implements Serializable {
    private int catid;
    private String broName;
    private String chinessName;
    private String catUrl;
    private String catType;

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getBroName() {
        return broName;
    }

    public void setBroName(String broName) {
        this.broName = broName;
    }

    public String getChinessName() {
        return chinessName;
    }

    public void setChinessName(String chinessName) {
        this.chinessName = chinessName;
    }

    public String getCatUrl() {
        return catUrl;
    }

    public void setCatUrl(String catUrl) {
        this.catUrl = catUrl;
    }

    public String getCatType() {
        return catType;
    }

    public void setCatType(String catType) {
        this.catType = catType;
    }

    @Override
    public String toString() {
        // Prints every field, with strings in single quotes; a null string prints as null inside
        // the quotes.
        return "TabBean{" +
                "catid=" + catid +
                ", broName='" + broName + '\'' +
                ", chinessName='" + chinessName + '\'' +
                ", catUrl='" + catUrl + '\'' +
                ", catType='" + catType + '\'' +
                '}';
    }
}
