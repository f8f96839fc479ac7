package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ben.ShopListBean

/**
 * Shop callbacks; the list and the detail may be null.
 */
interface ShopView : BaseView {
    fun getShopList(includeNull: List<ShopListBean>?)
    fun getShopDetails(includeNull: ShopListBean?)
}
