/*
 * Requests invoice info for a ReciptViewAdapter view by wrapping the given map with
 * getRequestBody. It follows the BasePresenter pattern of handleResult, applySchedulers and a
 * MyErrorConsumer, and keeps the Disposable in mDisposable.
 */
package com.hikvision.carservice.presenter

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.viewadapter.ReciptViewAdapter

class ReciptPresenter  : BasePresenter<ReciptViewAdapter>() {
    /**
     * Success hands the invoice template to the view and closes the dialog.
     */
    fun getNativeInvoiceInfo(map: Map<String, Any>) {
        // The dialog opened here is closed on both paths; on failure it closes before httpError is
        // called.
        view.showLoading("正在加载")
        val disposable = model.getNativeInvoiceInfo(getRequestBody((map)))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.getNativeInvoiceInfo(it.includeNull)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.dismissLoading()
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }
}
