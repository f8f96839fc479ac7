/*
 * Implements AboutUsView on BaseViewAdapter with an empty body for every callback. A caller can
 * subclass it and override only the results it needs. Any callback it does not override is
 * accepted and ignored.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ben.AboutInfoBean
import com.hikvision.carservice.ui.my.model.GetInvoiceMethod
import com.hikvision.carservice.ui.my.model.updatebean.updatedata.Body
import com.hikvision.carservice.view.AboutUsView

/**
 * The class is open, and Kotlin overrides stay open unless marked final, so an anonymous object
 * can replace any single callback here.
 */
open class AboutUsViewAdapter: BaseViewAdapter(), AboutUsView {
    override fun showLoading(content: String?) {

    }

    override fun dismissLoading() {

    }

    override fun httpError(displayMessage: String?) {

    }

    override fun getAboutSusInfoFail() {

    }

    override fun getAboutTelSuccess(data: AboutInfoBean) {

    }

    override fun getAboutUsInfoSuccess(aboutInfoBean: AboutInfoBean) {

    }

    override fun getAppUpdateInfo(data: Body) {

    }

    override fun getInvoiceMethod(getInvoiceMethod: GetInvoiceMethod) {

    }

}
