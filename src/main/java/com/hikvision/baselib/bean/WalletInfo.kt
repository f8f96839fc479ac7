/*
 * Pairs a wallet name with its balance, stored as an Int.
 */
package com.hikvision.baselib.bean

data class WalletInfo (
    val balance: Int,
    val walletName: String
)
