/*
 * Write-only holder for a child category: each value can be set, but no getter in this class reads
 * it back.
 */
package com.example.rtmedia.beam;

/**
 * Child category: id, name ("Tibetan\nChinese"), type and optional outside URL.
 */
public class CategoryBean {
    private int catID;
    private String catName;
    private String catType;
    private String catUrl;

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCatType(String catType) {
        this.catType = catType;
    }

    public void setCatUrl(String catUrl) {
        this.catUrl = catUrl;
    }
}
