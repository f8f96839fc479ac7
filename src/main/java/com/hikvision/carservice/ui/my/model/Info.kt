package com.hikvision.carservice.ui.my.model

/**
 *
 * @param oldUserPrice Int 邀请活动满减价格分为三个数组只做一处展示（老用户分享券费用）
 * @param type String 大礼包内容由“CARWASH_JYK”:鲸洗卡,“VPN”:vpn流量卡,“VIP”，VIP,“NEW_USER”新用户专属大礼包
 */
data class Info(
    val oldUserPrice: Int,
    val type: String
)
