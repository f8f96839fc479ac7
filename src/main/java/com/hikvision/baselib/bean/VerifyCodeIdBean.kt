/*
 * Image verification code reply; decode verifyCodeImageData from base64 before showing it.
 */
package com.hikvision.baselib.bean

data class VerifyCodeIdBean (
    /**
     * 非0为，请求验证码可用
     */
    val needVerifyCode: Int,

    /**
     * 验证码图片id
     */
    val verifyCodeId: String,

    /**
     * 验证码图片base64编码
     */
    val verifyCodeImageData: String,
)
