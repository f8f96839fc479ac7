/*
 * Implements ShareCodeView with empty callbacks, so a subclass can override only the share code
 * result and any BaseView callbacks it needs.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ui.my.model.GiftShareBean
import com.hikvision.carservice.view.ShareCodeView

open class ShareViewAdapter : BaseViewAdapter(), ShareCodeView {

    override fun getShareCodeSuc(giftShare: GiftShareBean) {
    }

    override fun showLoading(content: String?) {
    }

    override fun dismissLoading() {
    }

    override fun httpError(displayMessage: String?) {
    }
}
