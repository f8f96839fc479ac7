/*
 * Declares the two detail callbacks a feedback screen receives, on top of the shared BaseView
 * callbacks.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ui.my.model.FeedbackNormalBean
import com.hikvision.carservice.ui.my.model.ParkOrderAppealBean

/**
 * Extends BaseView from com.hikvision.carservice.base, while RecipteView extends the one in
 * com.hikvision.baselib.base.
 */
interface FeedbackView : BaseView {
    fun getNormalFeedBackDetail(feedbackNormalBean: FeedbackNormalBean)
    fun getParkOrderAppealsDetail(parkOrderAppealBean: ParkOrderAppealBean)
}
