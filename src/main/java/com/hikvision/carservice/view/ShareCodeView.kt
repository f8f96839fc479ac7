/*
 * Declares one callback that delivers a non-null GiftShareBean, beyond what BaseView declares.
 */
package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ui.my.model.GiftShareBean

/**
 * Share code callback.
 */
interface ShareCodeView : BaseView {

    fun getShareCodeSuc(giftShare: GiftShareBean)
}
