/*
 * Sets up the image and analytics libraries once per process and keeps the signed-in member's
 * details in fields that screens read and write. Nothing here persists them, so each new process
 * starts logged out, with numbers at 0 and text null, until a screen sets them. The list adapters
 * read isLogin and getUserID on every row tap.
 */
package com.example.rtmedia.application;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;

/**
 * The application: starts Fresco and Umeng analytics and holds the signed-in member's profile
 * for every screen.
 */
public class RTApplication extends Application {

    private String pageName;
    /**
     * Read by the list adapters at tap time to choose which user id they pass.
     */
    private boolean login;
    /**
     * setLogin(false) does not clear this, so it keeps its last value until it is set again.
     */
    private int userID;
    private String userName;
    private String nickName;
    private int groupID;
    private String groupName;
    private boolean create;
    private int uploadVideoLimit;
    private boolean lock;
    private boolean vip;
    private String mobile;
    private String carID;
    private String birthday;
    private String gxqm;
    private String email;
    private String userPhoto;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco must be initialised before any SimpleDraweeView is inflated, so this runs before
        // any screen starts.
        Fresco.initialize(this);
        // 页面统计由各页面的 onPageStart/onPageEnd 完成
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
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

    public void setGroupID(int groupID) {
        this.groupID = groupID;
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

    public void setLock(boolean lock) {
        this.lock = lock;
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

    public String getCarID() {
        return carID;
    }

    public void setCarID(String carID) {
        this.carID = carID;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGxqm() {
        return gxqm;
    }

    public void setGxqm(String gxqm) {
        this.gxqm = gxqm;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
