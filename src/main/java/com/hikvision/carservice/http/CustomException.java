/*
 * Maps any request failure to an ApiExcepction with a code and a message to show: API errors pass
 * through unchanged, HTTP status errors keep their status code, and parse, connection, timeout and
 * other IO failures each get their own text. Anything unmatched becomes 1000.
 */
package com.hikvision.carservice.http;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 文件描述：把请求过程中的异常转换成带提示文字的ApiExcepction
 */
public class CustomException {

    //未知错误
    private static final String UNKNOWN = "1000";
    //解析错误
    private static final String PARSE_ERROR = "1001";
    //网络错误
    private static final String NETWORK_ERROR = "1002";
    //协议错误
    private static final String HTTP_ERROR = "1003";

    public static Throwable handleException(Throwable e) {
        if (e instanceof ApiExcepction) {
            return e;
        }
        if (e instanceof HttpException) {
            // Example: a 502 response becomes "服务器异常(502)，请稍后重试" with code 1003.
            return new ApiExcepction(HTTP_ERROR, "服务器异常(" + ((HttpException) e).code() + ")，请稍后重试");
        }
        if (e instanceof JsonParseException || e instanceof JSONException || e instanceof MalformedJsonException) {
            return new ApiExcepction(PARSE_ERROR, "数据解析错误");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiExcepction(NETWORK_ERROR, "网络连接失败，请检查网络");
        }
        // InterruptedIOException, which covers socket timeouts, must be tested before the general
        // IOException. ConnectException, also an IOException, is caught above for the same reason.
        if (e instanceof InterruptedIOException) {
            return new ApiExcepction(NETWORK_ERROR, "网络连接超时，请稍后重试");
        }
        if (e instanceof IOException) {
            return new ApiExcepction(NETWORK_ERROR, "网络异常，请稍后重试");
        }
        return new ApiExcepction(UNKNOWN, "未知错误");
    }
}
