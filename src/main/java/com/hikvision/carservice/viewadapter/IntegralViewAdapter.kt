/*
 * Implements IntegralView with empty callbacks on BaseViewAdapter for the shop list, its titles,
 * detail records and the plain integral value. Subclasses override only what they display.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ben.IntegralShopBean
import com.hikvision.carservice.ben.IntegralShopTitleBean
import com.hikvision.carservice.ui.my.model.IntegralDetailsBean
import com.hikvision.carservice.view.IntegralView

open class IntegralViewAdapter : BaseViewAdapter(), IntegralView {

    override fun showLoading(content: String?) {

    }

    override fun dismissLoading() {

    }

    override fun httpError(displayMessage: String?) {

    }

    /**
     * This list is non-null, unlike the detail and title lists, which may be null.
     */
    override fun getIntegralShopList(includeNull: List<IntegralShopBean>) {
    }

    override fun getIntegralDetailsList(includeNull: List<IntegralDetailsBean>?) {
    }

    /**
     * The value arrives as a bare Int.
     */
    override fun getIntegral(includeNull: Int) {
    }

    override fun getIntegralShopTitle(includeNull: List<IntegralShopTitleBean>?) {
    }
}
