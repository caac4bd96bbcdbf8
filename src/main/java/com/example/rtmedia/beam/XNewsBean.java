/*
 * Holds one news item as returned by the content service, covering ids, texts, counters, flags,
 * link data and a picture list, and lets a banner view show it. Extending the banner library's
 * SimpleBannerInfo lets instances go straight into a banner, which loads the image from
 * getXBannerUrl. A Parcel constructor rebuilds part of the fields in a fixed order that the
 * writing side must match. Otherwise the class is setters and getters, so every field starts at
 * its Java default until set.
 */
package com.example.rtmedia.beam;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Silences the lint check that reports a Parcelable type with no static CREATOR field, which this
 * class would trigger through its supertype.
 */
@SuppressLint("ParcelCreator")
public class XNewsBean extends SimpleBannerInfo implements Serializable {
    private int id;                             //新闻ID
    private int catid;                          //新闻所属类别
    private String title;                       //新闻标题
    private String des;                         //新闻描述
    private String tag;                         //新闻标签
    private String username;                    //用户名
    private String inputtime;                   //新闻发布时间
    private String content;                     //新闻内容
    private String thumb;                       //缩略图
    private int total;                          //评论总数
    private int views;                          //浏览权限
    private String modelname;                   //类别名
    private String timespan;                    //经过时间
    private String copyfrom;                    //版权声明
    private String zybt;                        //藏语标题
    /**
     * A boolean here, while FavoriteBean keeps the matching flag as an int.
     */
    private boolean istibet;                    //是否是藏族文字
    private int posids;
    private int livestatus;                 //直播消息状态
    private int liveid;                     //直播ID
    private int flow_id;
    /**
     * Left as Object, so its runtime type depends on what was assigned, and callers must check it
     * before casting.
     */
    private Object playtype;
    private int listorder;
    private String updatetime;
    private int contentid;
    /**
     * Kept separate from pictureurls below: this one is untyped, while pictureurls is a typed list
     * of PictureUrlBean.
     */
    private Object picturelist;
    private String vurl;

    /**
     * The capitalized name matches the key "IsDianZan" in NewsConstant. Two accessor pairs below
     * both read and write this one field.
     */
    private boolean IsDianZan;
    private Object DianZanUsers;                //点赞的用户
    private int islink;                         //是否是外部链接 0：不是  1：是
    private String url;                         //外部链接地址

    /**
     * A String, so the 1 and 0 values from the existing comment must be compared as text, such as
     * "1".equals(dzstype).
     */
    private String dzstype;                     //是否是组图  1：是组图   0：不是

    //图集
    private List<PictureUrlBean> pictureurls;


    /**
     * Leaves every field at its default, ready to be filled through the setters.
     */
    public XNewsBean() {
    }

    /**
     * Reads id, catid, seven strings, total, views, three strings, the flag byte, livestatus,
     * flow_id, dzstype, the picture array and the like byte, in exactly that order. Fields not
     * read here, such as zybt, posids, liveid, vurl and url, stay at their defaults.
     */
    public XNewsBean(Parcel in) {
        this.id = in.readInt();
        this.catid = in.readInt();
        this.title = in.readString();
        this.des = in.readString();
        this.tag = in.readString();
        this.username = in.readString();
        this.inputtime = in.readString();
        this.content = in.readString();
        this.thumb = in.readString();
        this.total = in.readInt();
        this.views = in.readInt();
        this.modelname = in.readString();
        this.timespan = in.readString();
        this.copyfrom = in.readString();
        // The boolean travels as a byte: any nonzero byte gives true, 0 gives false.
        this.istibet = in.readByte() != 0;
        this.livestatus = in.readInt();
        this.flow_id = in.readInt();
        this.dzstype = in.readString();

        // readArray returns an Object[], so each element is cast individually
        Object[] mPictureUrlBean = in.readArray(PictureUrlBean.class.getClassLoader());
        // A fresh list is built on every read, so the bean never shares the array returned by
        // readArray.
        this.pictureurls = new ArrayList<>();
        for (int i = 0; i < mPictureUrlBean.length; i++) {
            // Each element must be a PictureUrlBean, or this cast throws ClassCastException. For
            // example, a three-element array yields a list of three beans in the same order.
            this.pictureurls.add((PictureUrlBean) mPictureUrlBean[i]);
        }

        // Read after the picture array because it comes after it in the stream, and reading it
        // earlier would shift every later value.
        this.IsDianZan = in.readByte() != 0;

    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZybt() {
        return zybt;
    }

    public void setZybt(String zybt) {
        this.zybt = zybt;
    }

    public int getPosids() {
        return posids;
    }

    public void setPosids(int posids) {
        this.posids = posids;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getContent() {
        return content;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getListorder() {
        return listorder;
    }

    public void setListorder(int listorder) {
        this.listorder = listorder;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getTimespan() {
        return timespan;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getContentid() {
        return contentid;
    }

    public void setContentid(int contentid) {
        this.contentid = contentid;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<PictureUrlBean> getPictureurls() {
        return pictureurls;
    }

    public void setPictureurls(List<PictureUrlBean> pictureurls) {
        this.pictureurls = pictureurls;
    }

    public Object getPicturelist() {
        return picturelist;
    }

    public void setPicturelist(Object picturelist) {
        this.picturelist = picturelist;
    }

    public String getVurl() {
        return vurl;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }
    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getCopyfrom() {
        return copyfrom;
    }

    public void setCopyfrom(String copyfrom) {
        this.copyfrom = copyfrom;
    }

    public boolean isIstibet() {
        return istibet;
    }

    public void setIstibet(boolean istibet) {
        this.istibet = istibet;
    }

    public int getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public int getLiveid() {
        return liveid;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    public int getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(int flow_id) {
        this.flow_id = flow_id;
    }

    public Object getPlaytype() {
        return playtype;
    }

    public void setPlaytype(Object playtype) {
        this.playtype = playtype;
    }

    /**
     * Reads the same field as isDianZan below; both names return IsDianZan.
     */
    public boolean isIsDianZan() {
        return IsDianZan;
    }

    public void setIsDianZan(boolean isDianZan) {
        IsDianZan = isDianZan;
    }

    public Object getDianZanUsers() {
        return DianZanUsers;
    }

    public void setDianZanUsers(Object dianZanUsers) {
        DianZanUsers = dianZanUsers;
    }

    public int getIslink() {
        return islink;
    }

    public void setIslink(int islink) {
        this.islink = islink;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Same field as isIsDianZan and setIsDianZan; setting through either pair changes both
     * getters.
     */
    public boolean isDianZan() {
        return IsDianZan;
    }

    public void setDianZan(boolean dianZan) {
        IsDianZan = dianZan;
    }

    public String getDzstype() {
        return dzstype;
    }

    public void setDzstype(String dzstype) {
        this.dzstype = dzstype;
    }

    /**
     * Includes the full content text and the list's own toString, so the output can be long; null
     * strings print as null.
     */
    @Override
    public String toString() {
        return "XNewsBean{" +
                "id=" + id +
                ", catid=" + catid +
                ", title='" + title + '\'' +
                ", zybt='" + zybt + '\'' +
                ", des='" + des + '\'' +
                ", posids=" + posids +
                ", inputtime='" + inputtime + '\'' +
                ", content='" + content + '\'' +
                ", thumb='" + thumb + '\'' +
                ", total=" + total +
                ", listorder=" + listorder +
                ", updatetime='" + updatetime + '\'' +
                ", modelname='" + modelname + '\'' +
                ", timespan='" + timespan + '\'' +
                ", username='" + username + '\'' +
                ", tag='" + tag + '\'' +
                ", contentid=" + contentid +
                ", pictureurls=" + pictureurls +
                ", picturelist=" + picturelist +
                ", vurl=" + vurl +
                ", views=" + views +
                ", copyfrom='" + copyfrom + '\'' +
                ", istibet=" + istibet +
                ", livestatus=" + livestatus +
                ", liveid=" + liveid +
                ", flow_id=" + flow_id +
                ", playtype=" + playtype +
                ", IsDianZan=" + IsDianZan +
                ", DianZanUsers=" + DianZanUsers +
                ", islink=" + islink +
                ", url='" + url + '\'' +
                ", dzstype='" + dzstype + '\'' +
                '}';
    }



    /**
     * Hands the banner the thumbnail string as its image source; if thumb is null, the banner gets
     * null.
     */
    @Override
    public Object getXBannerUrl() {
        return thumb;
    }



}
