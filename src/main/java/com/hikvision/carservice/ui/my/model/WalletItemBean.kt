/*
 * Describes one wallet amount with an optional extra amount and a selection flag.
 */
package com.hikvision.carservice.ui.my.model

import com.hikvision.baselib.base.BaseBen

data class  WalletItemBean(
    var amount: String, var additionAmount: String?
    , var beSelectted: Boolean = false
) : BaseBen() {
    /**
     * Returns BaseBen's clone result, or null after printing the trace if cloning throws.
     */
    fun myClone(): Any? {
        var obj: Any? = null
        try {
            obj = super.clone()
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }

        return obj
    }
}
