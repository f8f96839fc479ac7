package com.hikvision.carservice.ui.my.model

/**
 *
 * @param info Info
 * @param list ArrayList<ListNewUserBean> 分享页新注册用户名单
 * @param phoneList List<String>
 * @param total Int 分享成功的人数
 * @param url String 分享页面地址
 */
data class GiftShareBean(
    val info: Info,
    val list: ArrayList<ListNewUserBean>,
    val phoneList: List<String>,
    val total: Int,
    val url: String
)
