/*
 * Holds one favorited item's category and content identifiers, its display strings and an int
 * flag, and moves them between Android components as a Parcel. writeToParcel writes the eight
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two lists must stay aligned.
 */
package com.example.rtmedia.beam;

import android.os.Parcel;
import android.os.Parcelable;

public class FavoriteBean implements Parcelable {

    private int catId;
    private int contentId;
    private String title;
    private String timespan;
    private String modelName;
    private String catType;
    private String catName;
    /**
     * Kept as an int so it goes through the Parcel with readInt/writeInt like the two ids.
     */
    private int isTibetan;

    public FavoriteBean() {}

    /**
     * Reads fields strictly in the order writeToParcel wrote them; if the two orders differ,
     * values land in the wrong fields or the typed reads go out of step.
     */
    public FavoriteBean(Parcel in) {
        this.catId = in.readInt();
        this.contentId = in.readInt();
        this.title = in.readString();
        this.timespan = in.readString();
        this.modelName = in.readString();
        this.catType = in.readString();
        this.catName = in.readString();
        this.isTibetan = in.readInt();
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimespan() {
        return timespan;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getCatType() {
        return catType;
    }

    public void setCatType(String catType) {
        this.catType = catType;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public int getIsTibetan() {
        return isTibetan;
    }

    public void setIsTibetan(int isTibetan) {
        this.isTibetan = isTibetan;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.catId);
        dest.writeInt(this.contentId);
        dest.writeString(this.title);
        dest.writeString(this.timespan);
        dest.writeString(this.modelName);
        dest.writeString(this.catType);
        dest.writeString(this.catName);
        dest.writeInt(this.isTibetan);
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<FavoriteBean> CREATOR = new Creator<FavoriteBean>() {
        @Override
        public FavoriteBean createFromParcel(Parcel intent) {
            return new FavoriteBean(intent);
        }

        @Override
        public FavoriteBean[] newArray(int size) {
            // Returns an array of nulls; the framework fills its slots.
            return new FavoriteBean[size];
        }
    };
}
