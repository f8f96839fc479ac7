/*
 * Payment options; walletInfo may be null, so check it before use.
 */
package com.hikvision.baselib.bean

data class PayTypeBean(
    /*
 支付方式 1 为app  2为h5  3为PC
 */
    val alipayMode: Int,
    val payTypeLimitText: Any,
    val payTypes: List<Int>,
    val walletInfo: WalletInfo?,
    val wxpayMode: Int
)
