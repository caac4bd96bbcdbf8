package com.example.rtmedia.beam;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picture of an item's gallery. Serializable because XNewsBean is, and Parcelable for
 * XNewsBean's parcel form, which reads the pictures back with readArray.
 */
public class PictureUrlBean implements Serializable, Parcelable {
    private String url;
    private String alt;
    private String description;

    public PictureUrlBean() {
    }

    protected PictureUrlBean(Parcel in) {
        url = in.readString();
        alt = in.readString();
        description = in.readString();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(alt);
        dest.writeString(description);
    }

    public static final Creator<PictureUrlBean> CREATOR = new Creator<PictureUrlBean>() {
        @Override
        public PictureUrlBean createFromParcel(Parcel in) {
            return new PictureUrlBean(in);
        }

        @Override
        public PictureUrlBean[] newArray(int size) {
            return new PictureUrlBean[size];
        }
    };

    @Override
    public String toString() {
        return "PictureUrlBean{url=" + url + ", alt=" + alt + ", description=" + description + "}";
    }
}
