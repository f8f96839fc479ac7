/*
 * Registration check result; test isRegistered against zero, not against one.
 */
package com.hikvision.baselib.bean

data class UserIsPhoneRegisteredBean (
    /**
     * 非0为 账号已存在
     */
    val isRegistered: Int,
)
