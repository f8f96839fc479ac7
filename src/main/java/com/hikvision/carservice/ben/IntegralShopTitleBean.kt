package com.hikvision.carservice.ben

/**
 * Shop tab; typeId 1 is provider coupons, 2 is lottery service.
 */
data class IntegralShopTitleBean(
    val type: String, //服务名称
    val typeId: Int //服务id 1服务商兑换劵 2 抽奖的服务 商户兑换劵
)
