/*
 * Adds to BaseView callbacks for shop titles, shop items, an integral count and detail records.
 */
package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ben.IntegralShopBean
import com.hikvision.carservice.ben.IntegralShopTitleBean
import com.hikvision.carservice.ui.my.model.IntegralDetailsBean

/**
 * Integral callbacks; the title list may be null.
 */
interface IntegralView : BaseView {
    fun getIntegralShopTitle(includeNull: List<IntegralShopTitleBean>?)
    /**
     * This list parameter is non-nullable, unlike the title and detail lists, so no null check is
     * needed.
     */
    fun getIntegralShopList(includeNull: List<IntegralShopBean>)
    fun getIntegral(includeNull: Int)
    fun getIntegralDetailsList(includeNull: List<IntegralDetailsBean>?)
}
