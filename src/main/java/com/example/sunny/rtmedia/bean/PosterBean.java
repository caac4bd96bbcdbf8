/*
 * Holds one focus-image advertisement: the category and content it leads to, the image to show, a
 * title and description, and the link fields isOutUrl, outUrl, openType and advType. It has no
 * logic beyond getters, setters and a toString that prints every field in declaration order.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 广告（焦点图）
 */
public class PosterBean {

    private int catId;
    private int contentId;
    private String imageUrl;
    private String modelName;
    private String title;
    private String description;
    /**
     * An int flag that sits beside outUrl; this class does not check that the two agree.
     */
    private int isOutUrl;
    private String outUrl;
    private String openType;
    /**
     * CommonFuncUtil's goDetailPages overload with advType and outUrl parameters puts those two
     * values into the Bundle only when type is 9, which opens ZhuanTiActivity.
     */
    private String advType;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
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

    public int getIsOutUrl() {
        return isOutUrl;
    }

    public void setIsOutUrl(int isOutUrl) {
        this.isOutUrl = isOutUrl;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getAdvType() {
        return advType;
    }

    public void setAdvType(String advType) {
        this.advType = advType;
    }

    /**
     * Null Strings print as the text null, because string concatenation converts them that way.
     */
    @Override
    public String toString() {
        return "PosterBean{"
                + "catId=" + catId
                + ", contentId=" + contentId
                + ", imageUrl=" + imageUrl
                + ", modelName=" + modelName
                + ", title=" + title
                + ", description=" + description
                + ", isOutUrl=" + isOutUrl
                + ", outUrl=" + outUrl
                + ", openType=" + openType
                + ", advType=" + advType
                + "}";
    }
}
