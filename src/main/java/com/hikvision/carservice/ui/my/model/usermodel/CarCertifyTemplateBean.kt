/*
 * Groups a list of Pic items with a list of CarCertifyTextBean entries.
 */
package com.hikvision.carservice.ui.my.model.usermodel

data class CarCertifyTemplateBean(
        val pics: List<Pic>,
        val texts: List<CarCertifyTextBean>
)
