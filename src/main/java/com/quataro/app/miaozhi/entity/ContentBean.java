package com.quataro.app.miaozhi.entity;

import java.io.Serializable;

/**
 * One block of rich content written by ChooseAddTypeAct: type "text" or "image", value the text or
 * image URL. Same JSON shape as DescriptionBean. Java with a no-arg constructor so fastjson can
 * read it back.
 */
public class ContentBean implements Serializable {
    private String type;
    private String value;

    public ContentBean() {
    }

    public ContentBean(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
