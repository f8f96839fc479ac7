package com.hikvision.carservice.ui.my.model

/**
 * 账户余额信息
 */
data class BalanceInfo(
    /**
     * "balance": "余额 单位分 ",
     */
    val balance: Int,
    /**
     * "SupportBalance": "可缴余额 单位分",
     */
    val supportBalance: Int
)
