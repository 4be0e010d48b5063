/*
 * Plain bean with one getter and setter per field, so fastjson can fill and write it through those
 * accessors. The same class carries both a news item and a comment row, and fields absent from the
 * parsed JSON stay null.
 */
package com.quataro.app.miaozhi.entity;

/**
 * A news item (content is HTML) or a comment row on one (avatar, nickname, content, time).
 * isCollect is "1" when collected. Java so that fastjson fills isCollect through setIsCollect.
 */
public class InFormationDetailBean {
    private String id;
    private String title;
    private String time;
    private String img;
    private String content;
    /**
     * Counts arrive as strings, so they must be parsed before any arithmetic.
     */
    private String viewNum;
    private String commentNum;
    private String isCollect;
    private String avatar;
    private String nickname;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getViewNum() { return viewNum; }
    public void setViewNum(String viewNum) { this.viewNum = viewNum; }
    public String getCommentNum() { return commentNum; }
    public void setCommentNum(String commentNum) { this.commentNum = commentNum; }
    public String getIsCollect() { return isCollect; }
    public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
}
