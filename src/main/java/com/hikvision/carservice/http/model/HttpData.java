/*
 * Carries one response's status code, message and typed payload through read-only getters;
 * RequestHandler reads the code to detect an expired login.
 */
package com.hikvision.carservice.http.model;

/**
 * 统一的接口返回结构（EasyHttp）：code 为 200 表示业务成功
 */
public class HttpData<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
