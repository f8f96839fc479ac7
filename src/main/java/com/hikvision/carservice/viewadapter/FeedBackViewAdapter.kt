/*
 * Supplies empty defaults for FeedbackView on BaseViewAdapter. A subclass can override just the
 * feedback or appeal detail callback it expects.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ui.my.model.FeedbackNormalBean
import com.hikvision.carservice.ui.my.model.ParkOrderAppealBean

/**
 * FeedbackView is declared in this same package, so no import is needed.
 */
open class FeedBackViewAdapter : BaseViewAdapter(), FeedbackView {
    override fun getParkOrderAppealsDetail(parkOrderAppealBean: ParkOrderAppealBean) {
    }

    override fun getNormalFeedBackDetail(feedbackNormalBean: FeedbackNormalBean) {

    }

    override fun showLoading(content: String?) {

    }

    override fun dismissLoading() {
    }

    override fun httpError(displayMessage: String?) {
    }
}
