/*
 * Implements ShopView with empty callbacks for the shop list and a single shop's details. A
 * subclass overrides only the ones it uses.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ben.ShopListBean
import com.hikvision.carservice.view.ShopView

open class ShopViewAdapter : BaseViewAdapter(), ShopView {
    override fun getShopList(includeNull: List<ShopListBean>?) {
    }

    /**
     * Details reuse ShopListBean and may be null.
     */
    override fun getShopDetails(includeNull: ShopListBean?) {
    }

    override fun showLoading(content: String?) {
    }

    override fun dismissLoading() {
    }

    override fun httpError(displayMessage: String?) {
    }
}
