/*
 * A confirm listener that does nothing, so confirming changes nothing.
 */
package com.hikvision.carservice.ui.my.adapter

import com.lxj.xpopup.interfaces.OnConfirmListener

/**
 * 确定
 */
internal object MyCarAdapterConvertConfirmListener : OnConfirmListener {
    override fun onConfirm() {}
}
