package com.hikvision.carservice.http

/**
 * description:   网络请求工具类
 */
object EasyNetUtils {
}
