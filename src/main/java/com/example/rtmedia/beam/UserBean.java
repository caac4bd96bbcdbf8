/*
 * Holds a member's profile as plain fields, each with a getter and setter, and toString prints all
 * of them. The booleans create, lock and vip default to false and the ints to 0 until set, so an
 * unset flag reads the same as a false one. UserEnity spells similar fields differently: userid,
 * islock, brithday, userCardid.
 */
package com.example.rtmedia.beam;

/**
 * A member's profile; uploadVideoLimit is in MB.
 */
public class UserBean {
    /**
     * userId, groupId and groupName are set independently, so nothing here keeps the group id and
     * group name in agreement.
     */
    private int userId;
    private String userName;
    private String nickName;
    private int groupId;
    private String groupName;
    private boolean create;
    /**
     * An int, so the limit is a whole number of MB, and 0 is its value when never set.
     */
    private int uploadVideoLimit;
    private boolean lock;
    private boolean vip;
    private String mobile;
    private String email;
    private String birthdat;
    private String cardId;
    /**
     * gxqm is stored and returned unchanged, with no length or content check.
     */
    private String gxqm;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isCreate() {
        return create;
    }

    public void setCreate(boolean create) {
        this.create = create;
    }

    public int getUploadVideoLimit() {
        return uploadVideoLimit;
    }

    public void setUploadVideoLimit(int uploadVideoLimit) {
        this.uploadVideoLimit = uploadVideoLimit;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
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

    public String getBirthdat() {
        return birthdat;
    }

    public void setBirthdat(String birthdat) {
        this.birthdat = birthdat;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getGxqm() {
        return gxqm;
    }

    public void setGxqm(String gxqm) {
        this.gxqm = gxqm;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "userId=" + userId + ", " +
                "userName=" + userName + ", " +
                "nickName=" + nickName + ", " +
                "groupId=" + groupId + ", " +
                "groupName=" + groupName + ", " +
                "create=" + create + ", " +
                "uploadVideoLimit=" + uploadVideoLimit + ", " +
                "lock=" + lock + ", " +
                "vip=" + vip + ", " +
                "mobile=" + mobile + ", " +
                "email=" + email + ", " +
                "birthdat=" + birthdat + ", " +
                "cardId=" + cardId + ", " +
                "gxqm=" + gxqm + "}";
    }
}
