/*
 * Plain bean with a getter and setter per field for fastjson, holding one post with its text,
 * pictures, avatar and time.
 */
package com.quataro.app.miaozhi.entity;

import java.util.ArrayList;

/**
 * One of my own posts. isCollect is "0" when not collected. Java so that fastjson fills isCollect
 * through setIsCollect.
 */
public class MyDynamicBean {
    private String id;
    private String title;
    private String content;
    /**
     * One string per picture; stays null, not empty, when the parsed JSON has no img field, so
     * check for null before reading its size.
     */
    private ArrayList<String> img;
    private String avatar;
    private String time;
    private String isCollect;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public ArrayList<String> getImg() { return img; }
    public void setImg(ArrayList<String> img) { this.img = img; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getIsCollect() { return isCollect; }
    public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
}
