/*
 * Fetches a share code from the model through the same handleResult and applySchedulers chain,
 * then passes it.getIncludeNull() to getShareCodeSuc and keeps the Disposable in mDisposable.
 */
package com.hikvision.carservice.presenter

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.viewadapter.ShareViewAdapter

class ShareCodePresenter : BasePresenter<ShareViewAdapter>() {
    fun getCode() {
        val dispo = model.giftShareCode()
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.getShareCodeSuc(it.getIncludeNull())
            }, object : MyErrorConsumer() {
                // The override is empty, so a failed request produces no view callback or message.
                override fun doWhileOurExcepction(displayMessage: String) {
                }
            })
        mDisposable.add(dispo)
    }
}
