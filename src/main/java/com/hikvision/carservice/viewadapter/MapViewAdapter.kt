/*
 * Implements MapView on BaseViewAdapter by overriding only showLoading, dismissLoading and
 * httpError, each with an empty body.
 */
package com.hikvision.carservice.viewadapter

import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.view.MapView

open class MapViewAdapter : BaseViewAdapter(), MapView {
    override fun showLoading(content: String?) {
    }

    override fun dismissLoading() {
    }

    override fun httpError(displayMessage: String?) {
    }
}
