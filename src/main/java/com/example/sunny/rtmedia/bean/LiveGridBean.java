package com.example.sunny.rtmedia.bean;

/**
 * 正在直播频道
 */
public class LiveGridBean {

    private int id;
    private int catId;
    private String title;
    private String description;
    private int inPutTime;
    private String content;
    private String iconUrl;
    private int total;
    private int listOrder;
    private int upDateTime;
    private String madeName;
    private String timesPan;
    private String userName;
    private String tag;
    private int contentId;
    private String pictureurls;
    private String picturelist;
    private String liveUrl;
    private int views;
    private String copyFrom;
    private boolean tibet;
    private int liveStatus;
    private String liveId;
    private int flowId;
    private String playType;

    public int getId() {
        return id;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getInPutTime() {
        return inPutTime;
    }

    public void setInPutTime(int inPutTime) {
        this.inPutTime = inPutTime;
    }

    public String getContent() {
        return content;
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

    public int getListOrder() {
        return listOrder;
    }

    public void setListOrder(int listOrder) {
        this.listOrder = listOrder;
    }

    public int getUpDateTime() {
        return upDateTime;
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

    public String getTag() {
        return tag;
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

    public String getPictureurls() {
        return pictureurls;
    }

    public void setPictureurls(String pictureurls) {
        this.pictureurls = pictureurls;
    }

    public String getPicturelist() {
        return picturelist;
    }

    public void setPicturelist(String picturelist) {
        this.picturelist = picturelist;
    }

    public String getLiveUrl() {
        return liveUrl;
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

    public String getCopyFrom() {
        return copyFrom;
    }

    public void setCopyFrom(String copyFrom) {
        this.copyFrom = copyFrom;
    }

    public boolean isTibet() {
        return tibet;
    }

    public void setTibet(boolean tibet) {
        this.tibet = tibet;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLiveId() {
        return liveId;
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
