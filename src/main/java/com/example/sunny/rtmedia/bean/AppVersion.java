/*
 * Plain holder for a version number and its display name; they stay 0 and null until set.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 应用版本
 */
public class AppVersion {

    /**
     * versionCode is an int, so two versions compare in numeric order.
     */
    private int versionCode;
    private String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
