package com.quataro.app.miaozhi.entity;

import java.io.Serializable;

/**
 * One block of a saved rich description: type "text" (value is the text) or "image" (value is the URL).
 */
public class DescriptionBean implements Serializable {
    private String type;
    private String value;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
