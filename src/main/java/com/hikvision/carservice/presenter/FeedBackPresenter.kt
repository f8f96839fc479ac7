/*
 * Loads feedback details in one of two ways: a parking-order appeal by appealId, or a normal
 * feedback record by recordId. Each method runs one model request through handleResult and
 * applySchedulers. It unwraps includeNull with !!, passes the result to its own
 * FeedBackViewAdapter callback, and sends errors to httpError. Neither method shows a loading
 * indicator.
 */
package com.hikvision.carservice.presenter

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.viewadapter.FeedBackViewAdapter
import io.reactivex.functions.Consumer

class FeedBackPresenter : BasePresenter<FeedBackViewAdapter>() {


    fun getParkOrderAppeal(appealId: String) {
        val disposable1 = getModel().getParkFeedBackDetail(appealId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(Consumer {
                    // The presenter method is named getParkOrderAppeal, but the model call is
                    // getParkFeedBackDetail and the view callback is getParkOrderAppealsDetail.
                    view.getParkOrderAppealsDetail(it.includeNull!!)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable1)
    }


    fun getFeedbackNormalDetail(recordId: String) {
        val disposable1 = getModel().getFeedbackNormalDetail(recordId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(Consumer {
                    // A null payload throws at the !!, and RxJava passes that to the
                    // MyErrorConsumer, so the view gets httpError instead of this callback.
                    view.getNormalFeedBackDetail(it.includeNull!!)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable1)

    }

}
