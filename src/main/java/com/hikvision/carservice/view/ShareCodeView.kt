package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ui.my.model.GiftShareBean

/**
 * Share code callback; the gift data may be null.
 */
interface ShareCodeView : BaseView {

    fun getShareCodeSuc(giftShare: GiftShareBean?)
}
