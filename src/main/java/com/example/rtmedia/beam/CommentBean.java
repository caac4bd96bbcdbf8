/*
 * Holds one comment's fields; only the nickname, time text and content can be read back, and the
 * rest are set only.
 */
package com.example.rtmedia.beam;

/**
 * One comment on a content item.
 */
public class CommentBean {
    private int id;
    /**
     * The comment id is text while id is a number, so the two are kept and set separately.
     */
    private String commentId;
    private int siteId;
    private String userName;
    private String nickName;
    private String ip;
    private String createAt;
    private String timespan;
    private String content;

    public void setId(int id) {
        this.id = id;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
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

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getTimespan() {
        return timespan;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
