/*
 * Adds to BaseView callbacks that carry plate lists, the plate count limit, review eligibility and
 * a certify template, and every payload is non-null.
 */
package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ui.my.model.usermodel.CarCertifyTemplateBean
import com.hikvision.carservice.ui.my.model.usermodel.CarsListBean
import com.hikvision.carservice.ui.my.model.usermodel.MaxPlateCount
import com.hikvision.carservice.ui.my.model.usermodel.PlateReviewableBean

/**
 * Car binding callbacks.
 */
interface CarView : BaseView {
    /**
     * Carries no data, unlike every other callback here.
     */
    fun bindCarSucc()
    fun getALlPlates(carsListBean: CarsListBean)
    fun maxPlateCounts(maxPlateCount: MaxPlateCount)
    fun getPlateReviewable(data: PlateReviewableBean)
    fun plateReviewTemplate(data: CarCertifyTemplateBean)

}
