/*
 * Holds the server's envelope as filled by the Gson converter; code is a string, not a number.
 */
package com.hikvision.carservice.http;

/**
 * 文件描述：接口返回的统一外层结构 {code, msg, data}
 */
public class BaseResponse<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
