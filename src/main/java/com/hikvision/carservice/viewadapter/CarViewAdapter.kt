/*
 * Gives CarView empty default callbacks on BaseViewAdapter. A screen can extend it and react only
 * to the car results it uses, such as a bind confirmation or the plate list. Every body is empty,
 * so any result that is not overridden is dropped.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ui.my.model.usermodel.CarCertifyTemplateBean
import com.hikvision.carservice.ui.my.model.usermodel.CarsListBean
import com.hikvision.carservice.ui.my.model.usermodel.MaxPlateCount
import com.hikvision.carservice.ui.my.model.usermodel.PlateReviewableBean
import com.hikvision.carservice.view.CarView

/**
 * Nothing here reports errors, so a subclass that skips httpError loses failure messages without
 * any sign.
 */
open class CarViewAdapter: BaseViewAdapter(), CarView {
    override fun showLoading(content: String?) {

    }

    override fun dismissLoading() {

    }

    override fun httpError(displayMessage: String?) {

    }

    override fun bindCarSucc() {

    }

    override fun getALlPlates(carsListBean: CarsListBean) {

    }

    override fun plateReviewTemplate(data: CarCertifyTemplateBean) {

    }

    override fun maxPlateCounts(maxPlateCount: MaxPlateCount) {

    }

    override fun getPlateReviewable(data: PlateReviewableBean) {

    }
}
