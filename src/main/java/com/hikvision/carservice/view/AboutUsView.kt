/*
 * Declares callbacks that deliver about-page info, the invoice method and update data. Every
 * payload is non-null, and getAboutSusInfoFail alone takes no argument.
 */
package com.hikvision.carservice.view

import com.hikvision.carservice.base.BaseView
import com.hikvision.carservice.ben.AboutInfoBean
import com.hikvision.carservice.ui.my.model.GetInvoiceMethod
import com.hikvision.carservice.ui.my.model.updatebean.updatedata.Body

interface AboutUsView : BaseView {
    fun getAboutUsInfoSuccess(aboutInfoBean: AboutInfoBean)
    fun getInvoiceMethod(getInvoiceMethod: GetInvoiceMethod)
    fun getAppUpdateInfo(bean: Body)
    fun getAboutSusInfoFail()
    fun getAboutTelSuccess(data: AboutInfoBean)
}
