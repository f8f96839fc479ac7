/*
 * A cancel listener that does nothing, so cancelling changes nothing.
 */
package com.hikvision.carservice.ui.my.adapter

import com.lxj.xpopup.interfaces.OnCancelListener

/**
 * 取消
 */
internal object MyCarAdapterConvertCancelListener : OnCancelListener {
    override fun onCancel() {
    }
}
