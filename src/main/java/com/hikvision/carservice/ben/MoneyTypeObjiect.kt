package com.hikvision.carservice.ben

/**
 * 充值金额选项: the wallet balance (分) and the top-up amounts on offer.
 */
data class MoneyTypeObjiect(
    val balance: Int,
    val results: List<MoneyTypeBean>?
)
