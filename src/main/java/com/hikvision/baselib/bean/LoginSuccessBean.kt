/*
 * Pairs an access token with its refresh token, the data that getRefreshToken receives.
 */
package com.hikvision.baselib.bean

data class LoginSuccessBean(
        val refreshToken: String,//刷新token
        val token: String
)
