/*
 * Holds one submission category (id, name, type and model name) and implements Parcelable so it
 * can be put in an Intent and rebuilt on the receiving screen. writeToParcel and the Parcel
 * constructor must stay in step: both handle catID first, then catName, catType and modelName.
 */
package com.example.sunny.rtmedia.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 投稿栏目，可放入Intent在界面间传递
 */
public class NewsCategoryBean implements Parcelable {

    private int catID;
    private String catName;
    private String catType;
    private String modelName;

    public NewsCategoryBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field on only one side shifts every later value into the wrong field.
     */
    protected NewsCategoryBean(Parcel in) {
        catID = in.readInt();
        catName = in.readString();
        catType = in.readString();
        modelName = in.readString();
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

    public void setCatType(String catType) {
        this.catType = catType;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(catID);
        dest.writeString(catName);
        dest.writeString(catType);
        dest.writeString(modelName);
    }

    /**
     * Android looks up this static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<NewsCategoryBean> CREATOR = new Creator<NewsCategoryBean>() {
        @Override
        public NewsCategoryBean createFromParcel(Parcel in) {
            return new NewsCategoryBean(in);
        }

        @Override
        public NewsCategoryBean[] newArray(int size) {
            return new NewsCategoryBean[size];
        }
    };
}
