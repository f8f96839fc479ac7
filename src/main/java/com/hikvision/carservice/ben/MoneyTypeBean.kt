package com.hikvision.carservice.ben

/**
 * 充值套餐：金额（分）和角标文字
 */
data class MoneyTypeBean(
    val amount: Int,
    val tagName: String?
)
