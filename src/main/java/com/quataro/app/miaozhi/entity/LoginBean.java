/*
 * Plain Serializable bean with a getter and setter per field, the form fastjson uses when
 * UserConfig writes it as JSON and reads it back, so a field added without both accessors would
 * not survive a restart.
 */
package com.quataro.app.miaozhi.entity;

import java.io.Serializable;

/**
 * The logged-in user as the login endpoints return it. token is the Authorization header value;
 * username/password are the Huanxin chat credentials. isChecked: "0" unverified, "2" under review,
 * anything else verified.
 */
public class LoginBean implements Serializable {
    private String token;
    private String username;
    private String password;
    /**
     * Boxed Integer, so a missing value stays null; unboxing it to int while null throws
     * NullPointerException.
     */
    private Integer isRegister;
    private String avatar;
    private String nickname;
    private String sex;
    /**
     * Area names as text, the same form CustomCityPickerPopup takes in setDefData to preselect its
     * wheels.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * A String, so checks must compare text, e.g. "0".equals(isChecked), which returns false
     * instead of throwing when the field is null.
     */
    private String isChecked;
    private String isMessage;
    private String weixinName;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public Integer getIsRegister() { return isRegister; }
    public void setIsRegister(Integer isRegister) { this.isRegister = isRegister; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getDistrictName() { return districtName; }
    public void setDistrictName(String districtName) { this.districtName = districtName; }
    public String getIsChecked() { return isChecked; }
    public void setIsChecked(String isChecked) { this.isChecked = isChecked; }
    public String getIsMessage() { return isMessage; }
    public void setIsMessage(String isMessage) { this.isMessage = isMessage; }
    public String getWeixinName() { return weixinName; }
    public void setWeixinName(String weixinName) { this.weixinName = weixinName; }
}
