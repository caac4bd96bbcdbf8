/*
 * Holds the member record of a login reply. Besides the profile it carries ip strings, dates,
 * stream urls and photos. Getters exist for the profile fields, brithday, userCardid and
 * userPhoto. areaid, encrypt, the entity key pair, from, lastip, regip, lastdate, regdate,
 * pullurl, pushurl and livePhoto can only be set. No setter checks its input, and toString prints
 * everything.
 */
package com.example.rtmedia.beam;

/**
 * The member record of a login reply ("meber" and "meberdetail").
 */
public class UserEnity {
    /**
     * userid, groupid and areaid are ints, so an id that was never set stays 0 and cannot be told
     * apart from a real 0.
     */
    private int userid;
    private String username;
    private String nickname;
    private int groupid;
    private String groupName;
    /**
     * Its accessors are isIsCreate and setIsCreate, built from the whole field name; UserBean
     * names its similar flag create.
     */
    private boolean isCreate;
    private int uploadVideoLimit;
    /**
     * islock and vip are plain booleans that default to false, so a record whose setters never ran
     * reads islock false and vip false.
     */
    private boolean islock;
    private boolean vip;
    private String mobile;
    private String email;
    private int areaid;
    /**
     * encrypt, entityKeyName and entityKeyValue are only set and printed; nothing in this class
     * uses them otherwise.
     */
    private String encrypt;
    private String entityKeyName;
    private String entityKeyValue;
    private String from;
    private String lastip;
    private String regip;
    /**
     * lastdate and regdate are ints, unlike the string brithday, and hold whatever number they are
     * given with no unit or conversion applied here.
     */
    private int lastdate;
    private int regdate;
    /**
     * pullurl and pushurl are kept as the strings given; nothing here checks their form.
     */
    private String pullurl;
    private String pushurl;
    private String brithday;
    private String livePhoto;
    private String userCardid;
    private String userPhoto;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the stored flag as is, false when setIsCreate was never called.
     */
    public boolean isIsCreate() {
        return isCreate;
    }

    public void setIsCreate(boolean isCreate) {
        this.isCreate = isCreate;
    }

    public int getUploadVideoLimit() {
        return uploadVideoLimit;
    }

    public void setUploadVideoLimit(int uploadVideoLimit) {
        this.uploadVideoLimit = uploadVideoLimit;
    }

    public boolean isIslock() {
        return islock;
    }

    public void setIslock(boolean islock) {
        this.islock = islock;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public void setEntityKeyName(String entityKeyName) {
        this.entityKeyName = entityKeyName;
    }

    public void setEntityKeyValue(String entityKeyValue) {
        this.entityKeyValue = entityKeyValue;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLastip(String lastip) {
        this.lastip = lastip;
    }

    public void setRegip(String regip) {
        this.regip = regip;
    }

    public void setLastdate(int lastdate) {
        this.lastdate = lastdate;
    }

    public void setRegdate(int regdate) {
        this.regdate = regdate;
    }

    public void setPullurl(String pullurl) {
        this.pullurl = pullurl;
    }

    public void setPushurl(String pushurl) {
        this.pushurl = pushurl;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public void setLivePhoto(String livePhoto) {
        this.livePhoto = livePhoto;
    }

    public String getUserCardid() {
        return userCardid;
    }

    public void setUserCardid(String userCardid) {
        this.userCardid = userCardid;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    @Override
    public String toString() {
        // Concatenates all 26 fields in declaration order, with null strings printing as "null".
        // encrypt, mobile, email, userCardid and the ip fields are included, so logging the object
        // writes them out.
        return "UserEnity{" +
                "userid=" + userid + ", " +
                "username=" + username + ", " +
                "nickname=" + nickname + ", " +
                "groupid=" + groupid + ", " +
                "groupName=" + groupName + ", " +
                "isCreate=" + isCreate + ", " +
                "uploadVideoLimit=" + uploadVideoLimit + ", " +
                "islock=" + islock + ", " +
                "vip=" + vip + ", " +
                "mobile=" + mobile + ", " +
                "email=" + email + ", " +
                "areaid=" + areaid + ", " +
                "encrypt=" + encrypt + ", " +
                "entityKeyName=" + entityKeyName + ", " +
                "entityKeyValue=" + entityKeyValue + ", " +
                "from=" + from + ", " +
                "lastip=" + lastip + ", " +
                "regip=" + regip + ", " +
                "lastdate=" + lastdate + ", " +
                "regdate=" + regdate + ", " +
                "pullurl=" + pullurl + ", " +
                "pushurl=" + pushurl + ", " +
                "brithday=" + brithday + ", " +
                "livePhoto=" + livePhoto + ", " +
                "userCardid=" + userCardid + ", " +
                "userPhoto=" + userPhoto + "}";
    }
}
