/*
 * Loads the opened cities and reports the user's city to the server. Each method shows a loading
 * message, runs one model request through handleResult and applySchedulers, and dismisses the
 * loading before notifying the CityViewAdapter on either outcome. Both report methods end in the
 * same reportSucc callback, so the view cannot tell which one finished. Every subscription is
 * added to mDisposable.
 */
package com.hikvision.carservice.presenter

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.viewadapter.CityViewAdapter
import io.reactivex.functions.Consumer

class CityPresenter : BasePresenter<CityViewAdapter>() {

    /**
     * 获取已经开通的城市
     */
    fun getCitys() {
        view.showLoading("加载中...")
        // The literal "open" asks for opened cities only. Unlike the other calls here, includeNull
        // is passed without !!, so a null payload reaches getCitySucc as null.
        val disposable1 = getModel().getCitys("open")
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(Consumer {
                    view.dismissLoading()
                    view.getCitySucc(it.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.dismissLoading()
                        view.httpError(displayMessage)
                    }
                })

        mDisposable.add(disposable1)
    }

    /**
     * 上报城市
     */
    fun reportCity(cityName: String) {
        view.showLoading("上报城市中...")
        // cityName is sent exactly as given; nothing here checks it for blank text.
        val disposable1 = getModel().reportCity(cityName)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(Consumer {
                    view.dismissLoading()
                    view.reportSucc()
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.dismissLoading()
                        view.httpError(displayMessage)
                    }
                })

        mDisposable.add(disposable1)
    }

    /**
     * 上报新注册用户的城市
     */
    fun reportNewRegCity(cityName: String) {
        view.showLoading("上报城市中...")
        // Follows the same flow as reportCity but uses the model's reportNewRegCity request.
        val disposable1 = getModel().reportNewRegCity(cityName)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(Consumer {
                    view.dismissLoading()
                    view.reportSucc()
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.dismissLoading()
                        view.httpError(displayMessage)
                    }
                })

        mDisposable.add(disposable1)
    }
}
