package com.quataro.app.miaozhi.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Order created by createOrderByWechat. orderString is the Alipay order; the other fields are the
 * WeChat Pay request (JSON keys appid, partnerid, prepayid, package, noncestr, timestamp, sign).
 */
public class PayDataInfo implements Serializable {
    private String orderString;
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getOrderString() { return orderString; }
    public String getAppid() { return appid; }
    public String getPartnerid() { return partnerid; }
    public String getPrepayid() { return prepayid; }
    public String getPackageValue() { return packageValue; }
    public String getNoncestr() { return noncestr; }
    public String getTimestamp() { return timestamp; }
    public String getSign() { return sign; }
}
