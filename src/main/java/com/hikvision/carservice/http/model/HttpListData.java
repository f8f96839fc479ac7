package com.hikvision.carservice.http.model;

import java.util.List;

/**
 * 列表接口的返回结构（EasyHttp）。Not a HttpData, so BusinessCallback sends it to the list hooks.
 */
public class HttpListData<T> {

    /**
     * Same codes as HttpData: 200 is success, and 401 or 100201 make RequestHandler end the login.
     */
    private int code;
    private String message;
    private List<T> items;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getItems() {
        return items;
    }
}
