/*
 * Carries an error code with user-facing text; getMessage() joins both, e.g. "1002: 网络连接失败，请检查网络".
 */
package com.hikvision.carservice.http;

/**
 * 文件描述：接口错误，带服务端返回码和可直接展示给用户的提示
 */
public class ApiExcepction extends RuntimeException {

    private final String displayMessage;

    public ApiExcepction(String code, String msg) {
        super(code + ": " + msg);
        this.displayMessage = msg;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
