/*
 * Mutable record for a live channel with ids, title, description, content, icon and picture
 * fields, counters, times, a play type and a live status. LiveReplayBean extends it without adding
 * fields, so any change here also changes replay items. No field is derived from another; each
 * setter just stores its argument.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 正在直播频道
 */
public class LiveGridBean {

    private int id;
    private int catId;
    private String title;
    private String description;
    /**
     * inPutTime and upDateTime are ints, unlike the long inputtime in LiveContentBean, so their
     * values must fit in 32 bits.
     */
    private int inPutTime;
    private String content;
    private String iconUrl;
    private int total;
    private int listOrder;
    private int upDateTime;
    private String madeName;
    /**
     * timesPan is its own text field and is not computed from inPutTime.
     */
    private String timesPan;
    private String userName;
    private String tag;
    private int contentId;
    /**
     * pictureurls and picturelist are two separate strings, and nothing here splits them into a
     * list, whereas NewsBean keeps its picture URLs as a List.
     */
    private String pictureurls;
    private String picturelist;
    private String liveUrl;
    private int views;
    private String copyFrom;
    /**
     * tibet is a boolean here, while FavoriteBean, MyCommentBean and NewsBean use an int
     * isTibetan.
     */
    private boolean tibet;
    /**
     * liveStatus is an int code stored as given; this class gives its values no meaning.
     */
    private int liveStatus;
    /**
     * liveId is text, while id, contentId and flowId are ints, so it cannot be swapped for them.
     */
    private String liveId;
    private int flowId;
    private String playType;

    public void setId(int id) {
        this.id = id;
    }

    public int getCatId() {
        return catId;
    }

    public void setCatId(int catId) {
        this.catId = catId;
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

    public void setInPutTime(int inPutTime) {
        this.inPutTime = inPutTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setListOrder(int listOrder) {
        this.listOrder = listOrder;
    }

    public void setUpDateTime(int upDateTime) {
        this.upDateTime = upDateTime;
    }

    public String getMadeName() {
        return madeName;
    }

    public void setMadeName(String madeName) {
        this.madeName = madeName;
    }

    public String getTimesPan() {
        return timesPan;
    }

    public void setTimesPan(String timesPan) {
        this.timesPan = timesPan;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setPictureurls(String pictureurls) {
        this.pictureurls = pictureurls;
    }

    public void setPicturelist(String picturelist) {
        this.picturelist = picturelist;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setCopyFrom(String copyFrom) {
        this.copyFrom = copyFrom;
    }

    public void setTibet(boolean tibet) {
        this.tibet = tibet;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public int getFlowId() {
        return flowId;
    }

    public void setFlowId(int flowId) {
        this.flowId = flowId;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }
}
