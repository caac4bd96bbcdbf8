/*
 * Application subclass that lives for the whole process and holds state shared between screens.
 * That state is the list of open BaseActivity instances, the signed-in user's profile fields, two
 * display flags, the current page name and one static image loader. onCreate sets up Fresco, the
 * analytics scenario and the BitmapUtils loader before any activity runs. The activity list is
 * filled through addActivity_, and emptied one at a time by removeActivity_ or all at once by
 * removeALLActivity_, which also finishes each activity.
 */
package com.example.sunny.rtmedia.application;

import android.app.Application;

import com.example.sunny.rtmedia.R;
import com.example.sunny.rtmedia.ui.activity.BaseActivity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用全局：打开的Activity列表、登录用户信息、藏汉文与仅WIFI播放开关、共用的图片加载器
 */
public class RTApplication extends Application {

    /** 全局图片加载（xUtils） */
    public static BitmapUtils mBtimapUtils;

    /**
     * Holds strong references to every added activity until it is removed; duplicates are allowed,
     * and remove drops only the first matching entry.
     */
    private List<BaseActivity> mActivityList = new LinkedList<BaseActivity>();

    /**
     * Profile fields start as false, 0 or empty text, with groupID and uploadVideoLimit at the int
     * default 0, so getters return null only if a setter stored null.
     */
    private boolean login = false;
    private int userID = 0;
    private String userName = "";
    private String nickName = "";
    private int groupID;
    private String groupName = "";
    private boolean create = false;
    private int uploadVideoLimit;
    private boolean lock = false;
    private boolean vip = false;
    private String mobile = "";
    private String carID = "";
    private String birthday = "";
    private String gxqm = "";
    private String email = "";

    /**
     * tibetan, wifi and pageName live only in memory; nothing here saves them, so they go back to
     * false and empty text when the process restarts.
     */
    private boolean tibetan = false;
    private boolean wifi = false;
    private String pageName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Fresco has to be initialised before any Fresco view is inflated, so it runs here, ahead
        // of every activity.
        Fresco.initialize(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // The static loader is assigned only here, so anything reading mBtimapUtils before
        // Application.onCreate sees null.
        mBtimapUtils = new BitmapUtils(this);
        // The loading placeholder and the failure image are the same drawable, so a failed load
        // looks like one still in progress.
        mBtimapUtils.configDefaultLoadingImage(R.drawable.ic_default);
        mBtimapUtils.configDefaultLoadFailedImage(R.drawable.ic_default);
    }

    public void addActivity_(BaseActivity activity) {
        // No duplicate check is made; an activity added twice must be removed twice before it
        // leaves the list.
        mActivityList.add(activity);
    }

    public void removeActivity_(BaseActivity activity) {
        // LinkedList.remove matches by equals; removing an activity that was never added leaves
        // the list unchanged.
        mActivityList.remove(activity);
    }

    /**
     * 移除并关闭所有Activity
     */
    public void removeALLActivity_() {
        // Each activity is finished while iterating and the list is cleared only afterwards,
        // because removing entries inside a for-each loop over a LinkedList throws
        // ConcurrentModificationException.
        for (BaseActivity activity : mActivityList) {
            activity.finish();
        }
        // Clearing drops the references so the finished activities can be garbage-collected.
        mActivityList.clear();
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

    public boolean isTibetan() {
        return tibetan;
    }

    public void setTibetan(boolean tibetan) {
        this.tibetan = tibetan;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every profile and flag field; the activity list and image
        // loader are left out, and text fields set to null print as "null".
        return "RTApplication{"
                + "login=" + login
                + ", userID=" + userID
                + ", userName=" + userName
                + ", nickName=" + nickName
                + ", groupID=" + groupID
                + ", groupName=" + groupName
                + ", create=" + create
                + ", uploadVideoLimit=" + uploadVideoLimit
                + ", lock=" + lock
                + ", vip=" + vip
                + ", mobile=" + mobile
                + ", carID=" + carID
                + ", birthday=" + birthday
                + ", gxqm=" + gxqm
                + ", email=" + email
                + ", tibetan=" + tibetan
                + ", wifi=" + wifi
                + ", pageName=" + pageName
                + "}";
    }
}
