/*
 * Implements RecipteView with an empty invoice callback and empty BaseView callbacks, so a
 * subclass can override only what it uses.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ui.my.model.InvoiceTemplate

/**
 * RecipteView comes from this same package.
 */
open class ReciptViewAdapter : BaseViewAdapter(), RecipteView {
    override fun getNativeInvoiceInfo(invoiceTemplate: InvoiceTemplate) {

    }

    override fun showLoading(content: String?) {
    }

    override fun dismissLoading() {
    }

    override fun httpError(displayMessage: String?) {
    }
}
