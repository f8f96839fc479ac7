/*
 * Loads service, car, reward and plate-deduction data for a ServiceViewAdapter view and fetches
 * mini-program parameters. Every method runs a model call through
 * ResponseTransformer.handleResult() and then schedulerProvider.applySchedulers(). On success it
 * passes it.getIncludeNull() to a view callback, failures are reported through a MyErrorConsumer,
 * and the Disposable is added to mDisposable. Only getAllPlateDeductionInfo opens a loading
 * dialog; getServiceCarList instead ends a SmartRefreshLayout refresh.
 */
package com.hikvision.carservice.presenter

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.viewadapter.ServiceViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.HashMap

class ServicePresenter : BasePresenter<ServiceViewAdapter>()  {

    /**
     * Failures go to getServiceError rather than httpError, so the view can handle a failed
     * service list apart from other errors.
     */
    fun getServiceList(){
        val dis = model.getServiceList()
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.dismissLoading()
                view.getServiceListSucc(it.getIncludeNull())
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.dismissLoading()
                    view.getServiceError(displayMessage)
                }
            })
        mDisposable.add(dis)
    }

    /**
     * finishRefresh runs on both outcomes before the view callback, so the pull-to-refresh
     * indicator stops whether or not the request succeeds.
     */
    fun getServiceCarList(smartRefreshLayout: SmartRefreshLayout){
        val dis = model.getServiceCarList()
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                smartRefreshLayout.finishRefresh()
                view.getCarListSucc(it.getIncludeNull())
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    smartRefreshLayout.finishRefresh()
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(dis)
    }


    fun getAllRewordList(map:HashMap<String,String>){
        // The map goes to getAllRewordTitle unwrapped, and the result is delivered through
        // getAllRewordListSucc.
        val dis = model.getAllRewordTitle(map)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.getAllRewordListSucc(it.getIncludeNull())
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.dismissLoading()
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(dis)
    }

    /**
     * No loading dialog calls on either path; success goes to getRewordTypeSucc and failure to
     * httpError.
     */
    fun getRewordTypeList(){
        val dis = model.getRewordTypeList()
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.getRewordTypeSucc(it.getIncludeNull())

            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(dis)
    }

    fun getAllPlateDeductionInfo(deductionType: Int, openId: String) {
        // Shown here and dismissed first on both paths, before getAllPlateDeduction or httpError.
        view.showLoading("正在加载")
        val disposable = model.getAllPlateDeductionInfo(deductionType, openId)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.dismissLoading()
                view.getAllPlateDeduction(it.getIncludeNull())
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.dismissLoading()
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

    fun getWxMiniParams(map: HashMap<String, Any>) {
        // The map is wrapped by getRequestBody before the call; the dialog is dismissed on both
        // outcomes but not opened here.
        val disposable = model.getWxMiniReqParams(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.dismissLoading()
                view.getWxMiniParams(it.getIncludeNull())
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.dismissLoading()
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }
}
