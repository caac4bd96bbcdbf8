/*
 * Holds the full detail of one content item; LiveRDActivity fills one through
 * LoadDataToBeanUtil.loadDataToNewsContentBean from the UserData object of a GetContent reply. It
 * is a plain holder with no logic: int fields stay 0 and String fields stay null until a setter
 * runs.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 新闻详情
 */
public class NewsContentBean {

    private int typeId;
    /**
     * LiveRDActivity shows this as the text under its title bar.
     */
    private String title;
    private String thumb;
    private String keywords;
    private String description;
    private String userName;
    private String nickName;
    private String updateTime;
    private String content;
    /**
     * Counts are held as int, so total, views and moodTotal read as 0 if their setters are never
     * called.
     */
    private int total;
    private int modelId;
    private int views;
    private int moodTotal;
    private int favorId;
    /**
     * Kept as a single String; nothing in this class parses or splits it.
     */
    private String pictureUrls;
    /**
     * LiveRDActivity passes this straight to its VideoView as the path to play. It treats null, an
     * empty string and the literal text "null" alike as having no stream.
     */
    private String vurl;
    private String timespan;
    /**
     * Kept as a String, unlike the int ids in this class, so it is passed on as text.
     */
    private String commentId;
    private String relation;
    private String url;
    private String copyFrom;
    private int isTibetan;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setMoodTotal(int moodTotal) {
        this.moodTotal = moodTotal;
    }

    public int getFavorId() {
        return favorId;
    }

    public void setFavorId(int favorId) {
        this.favorId = favorId;
    }

    public void setPictureUrls(String pictureUrls) {
        this.pictureUrls = pictureUrls;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCopyFrom() {
        return copyFrom;
    }

    public void setCopyFrom(String copyFrom) {
        this.copyFrom = copyFrom;
    }

    public int getIsTibetan() {
        return isTibetan;
    }

    public void setIsTibetan(int isTibetan) {
        this.isTibetan = isTibetan;
    }
}
