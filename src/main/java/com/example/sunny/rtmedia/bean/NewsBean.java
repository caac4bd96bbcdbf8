/*
 * Mutable record for one news-list item with ids, text and media fields, counters kept as strings,
 * link data, like data and user fields. pictureUrls is the only field with a non-null default, an
 * empty ArrayList, so a fresh instance can be iterated without a null check until setPictureUrls
 * is passed null. Every other getter returns null, 0 or false until its setter runs.
 */
package com.example.sunny.rtmedia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表项
 */
public class NewsBean {

    private int id;
    private int catID;
    private String title;
    private String description;
    private String tag;
    private String userName;
    private String inputtime;
    private String content;
    private String thumb;
    /**
     * total and views are strings, so arithmetic or numeric sorting needs parsing first; compared
     * as text, "10" sorts before "9".
     */
    private String total;
    private String views;
    private String modelName;
    private String timeSpan;
    private String copyFrom;
    /**
     * getPictureUrls returns this same list, so callers that add to it change the bean directly.
     */
    private List<PictureUrlBean> pictureUrls = new ArrayList<PictureUrlBean>();
    /**
     * isTibetan, livestatus and islink are ints stored as received; this class gives no meaning to
     * particular values.
     */
    private int isTibetan;
    private int livestatus;
    private int islink;
    /**
     * islink and link are independent, and setting one does not update the other.
     */
    private String link;
    private int flowId;
    /**
     * picturelist is a plain string kept beside the pictureUrls list, and neither is built from
     * the other.
     */
    private String picturelist;
    /**
     * like is false for a new instance, with whoIsLike null until set.
     */
    private boolean like;
    private String whoIsLike;
    private int userid;
    private String nowUserNike;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCatID() {
        return catID;
    }

    public void setCatID(int catID) {
        this.catID = catID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        this.timeSpan = timeSpan;
    }

    public String getCopyFrom() {
        return copyFrom;
    }

    public void setCopyFrom(String copyFrom) {
        this.copyFrom = copyFrom;
    }

    public List<PictureUrlBean> getPictureUrls() {
        return pictureUrls;
    }

    /**
     * Stores the given list reference without copying, so later changes by the caller show
     * through, and null replaces the empty default.
     */
    public void setPictureUrls(List<PictureUrlBean> pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    public int getIsTibetan() {
        return isTibetan;
    }

    public void setIsTibetan(int isTibetan) {
        this.isTibetan = isTibetan;
    }

    public int getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public int getIslink() {
        return islink;
    }

    public void setIslink(int islink) {
        this.islink = islink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFlowId() {
        return flowId;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public String getPicturelist() {
        return picturelist;
    }

    public void setPicturelist(String picturelist) {
        this.picturelist = picturelist;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public String getWhoIsLike() {
        return whoIsLike;
    }

    public void setWhoIsLike(String whoIsLike) {
        this.whoIsLike = whoIsLike;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNowUserNike() {
        return nowUserNike;
    }

    public void setNowUserNike(String nowUserNike) {
        this.nowUserNike = nowUserNike;
    }
}
