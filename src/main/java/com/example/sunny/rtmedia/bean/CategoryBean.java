/*
 * Category record with id, name, type and URL that implements Parcelable, so it can travel in a
 * Bundle or Intent. writeToParcel and the Parcel constructor must use the same order: the int id,
 * then the name, type and URL strings. CREATOR rebuilds instances from that stream.
 */
package com.example.sunny.rtmedia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 栏目（分类），可放入Bundle在界面间传递
 */
public class CategoryBean implements Parcelable {

    private int catID;
    private String catName;
    private String catType;
    private String catUrl;

    public CategoryBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two readString calls would
     * silently exchange name, type or URL instead of failing.
     */
    protected CategoryBean(Parcel in) {
        catID = in.readInt();
        catName = in.readString();
        catType = in.readString();
        catUrl = in.readString();
    }

    public int getCatID() {
        return catID;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatType() {
        return catType;
    }

    public void setCatType(String catType) {
        this.catType = catType;
    }

    public String getCatUrl() {
        return catUrl;
    }

    public void setCatUrl(String catUrl) {
        this.catUrl = catUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(catID);
        dest.writeString(catName);
        dest.writeString(catType);
        dest.writeString(catUrl);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling, so renaming
     * it breaks reading.
     */
    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
