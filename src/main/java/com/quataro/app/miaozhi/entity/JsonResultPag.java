/*
 * Lets a caller read code and message before converting data, which stays an untyped Object to be
 * turned into whatever type the page holds.
 */
package com.quataro.app.miaozhi.entity;

/**
 * Whole-response envelope of ServerAPIClient.HttpRequestPage: {code, message, data}.
 */
public class JsonResultPag {
    private int code;
    private String message;
    private Object data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
