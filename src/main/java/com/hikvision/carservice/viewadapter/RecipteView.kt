/*
 * Adds a single invoice template callback to the baselib BaseView.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseView
import com.hikvision.carservice.ui.my.model.InvoiceTemplate

interface RecipteView : BaseView {
    fun getNativeInvoiceInfo(invoiceTemplate: InvoiceTemplate)

}
