/*
 * Implements CityView with empty callbacks on BaseViewAdapter, so subclasses override only what
 * they handle.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.ben.CityResultBean
import com.hikvision.carservice.view.CityView

open class CityViewAdapter : BaseViewAdapter(), CityView {
    override fun showLoading(content: String?) {
    }

    override fun dismissLoading() {
    }

    override fun reportSucc() {
    }

    /**
     * The result is nullable, so an override must handle a null CityResultBean.
     */
    override fun getCitySucc(includeNull: CityResultBean?) {
    }

    override fun httpError(displayMessage: String?) {
    }

}
