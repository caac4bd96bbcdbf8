/*
 * A live comment with poster name, time text and body, all strings that stay null until set, with
 * no length or format checks.
 */
package com.example.sunny.rtmedia.bean;

/**
 * 直播评论
 */
public class LiveCommentBean {

    private String spendUser;
    private String spendTime;
    private String comment;

    public String getSpendUser() {
        return spendUser;
    }

    public void setSpendUser(String spendUser) {
        this.spendUser = spendUser;
    }

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
        this.spendTime = spendTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
