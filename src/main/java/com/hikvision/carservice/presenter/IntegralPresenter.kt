/*
 * Runs four independent requests on the inherited model: integral, integralDetailsList,
 * integralShopTitle and getIntegralShopList. Each passes through
 * ResponseTransformer.handleResult() and the scheduler provider, results go to IntegralViewAdapter
 * callbacks, and failures go to view.httpError. Only getIntegral drives a SmartRefreshLayout, and
 * each subscription is added to mDisposable.
 */
package com.hikvision.carservice.presenter

import android.util.Log

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.base.Optional
import com.hikvision.carservice.ben.IntegralShopBean
import com.hikvision.carservice.ben.IntegralShopTitleBean
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.ui.my.model.IntegralDetailsBean
import com.hikvision.carservice.viewadapter.IntegralViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class IntegralPresenter : BasePresenter<IntegralViewAdapter>() {
    /**
     * The refresh header is finished before the view sees the result, with true on success and
     * false on failure, so pull-to-refresh ends whichever way the request goes.
     */
    fun getIntegral(smartRefreshLayout: SmartRefreshLayout) {
        val disposable =
            model.integral
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<Int> ->
                    smartRefreshLayout.finishRefresh(true)
                    view.getIntegral(t.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        smartRefreshLayout.finishRefresh(false)
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable)
    }


    /**
     * The list of IntegralDetailsBean is passed on as is, and no paging, refresh or loading state
     * is kept here.
     */
    fun getIntegralDetailsList() {
        val disposable =
            model.integralDetailsList
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<List<IntegralDetailsBean>> ->
                    view.getIntegralDetailsList(t.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable)
    }

    /**
     * Same shape as getIntegralDetailsList, delivering IntegralShopTitleBean entries to
     * view.getIntegralShopTitle.
     */
    fun getIntegralShopTitle() {
        val disposable =
            model.integralShopTitle
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<List<IntegralShopTitleBean>> ->
                    view.getIntegralShopTitle(t.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable)
    }

    /**
     * id is forwarded to model.getIntegralShopList and logged under the tag getIntegralShopList
     * before the request starts.
     */
    fun getIntegralShopList(id: Int) {
        Log.d("getIntegralShopList", "getIntegralShopListid: "+id)
        val disposable =
            model.getIntegralShopList(id)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<List<IntegralShopBean>> ->
                    Log.d("getIntegralShopList", "getIntegralShopList: "+t.includeNull)
                    // The result was logged just before this line using the list's string form,
                    // then handed to the view unchanged.
                    view.getIntegralShopList(t.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable)
    }
}
