/*
 * Backs the plate screens. Each public method starts one request from getModel(), passes it
 * through ResponseTransformer.handleResult() and then schedulerProvider.applySchedulers(), and
 * hands the unwrapped payload or an error message to the CarViewAdapter in view. Every
 * subscription goes into mDisposable. The three template and review calls show a loading message
 * first and dismiss it on both success and error. getALlPlates, addPlates and maxPlateCount show
 * no loading. The methods share only view and mDisposable, so they can run in any order, and each
 * call adds a new subscription.
 */
package com.hikvision.carservice.presenter

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.viewadapter.CarViewAdapter
import io.reactivex.functions.Consumer

class CarPresenter : BasePresenter<CarViewAdapter>() {

    /**
     * If includeNull is null, the !! throws inside the Consumer. RxJava then passes that throw to
     * the MyErrorConsumer, so the view gets httpError instead of getALlPlates.
     */
    fun getALlPlates() {

        val disposable1 = getModel().getPlates()
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(Consumer {
                    view.getALlPlates(it.includeNull!!)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                    }
                })
        // Holding the disposable in mDisposable ties this request's lifetime to the presenter's
        // other subscriptions.
        mDisposable.add(disposable1)
    }

    fun addPlates(map: Map<String, *>) {
        // getRequestBody turns map into the body. The success payload is never read: only
        // bindCarSucc is called.
        val disposable1 = getModel().addPlates(getRequestBody(map))
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(Consumer {
                    //绑定车牌号成功
                    view.bindCarSucc()

                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable1)
    }


    /**
     * 查询车牌数量
     */
    fun maxPlateCount() {
        // The returned count is not passed on. Success is reported through the same bindCarSucc
        // callback that addPlates uses.
        val disposable1 = getModel().getMaxPlateCount()
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(Consumer {
                    view.bindCarSucc()

                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable1)
    }

    /**
     * 获取车牌审核通过模板
     */
    fun getPlateReviewable(plateId: String) {
        // The loading message is dismissed on both branches. On failure, httpError is shown before
        // the dismissal.
        view.showLoading("正在加载")
        val disposable1 = getModel().getPlateReviewable(plateId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(Consumer {
                    view.dismissLoading()
                    view.getPlateReviewable(it.includeNull!!)

                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                        view.dismissLoading()
                    }
                })
        mDisposable.add(disposable1)
    }

    /**
     * 车牌审核模板
     */
    fun plateReviewTemplate() {
        view.showLoading("正在加载")
        val disposable1 = getModel().plateReviewTemplate()
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(Consumer {
                    view.dismissLoading()
                    view.plateReviewTemplate(it.includeNull!!)

                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                        view.dismissLoading()
                    }
                })
        mDisposable.add(disposable1)
    }

    /**
     * 获取指定车牌的车辆认证模板
     */
    fun plateCarCertifyTemplate(plateId: String) {
        // plateId selects the plate. The result reaches the view through plateReviewTemplate, the
        // same callback the general review template uses.
        view.showLoading("正在加载")
        val disposable1 = getModel().getCarCertifyTemplate(plateId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(Consumer {
                    view.dismissLoading()
                    view.plateReviewTemplate(it.includeNull!!)

                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                        view.dismissLoading()
                    }
                })
        mDisposable.add(disposable1)
    }
}
