/*
 * Loads the shop list and the details of one shop for a ShopViewAdapter. Each request passes its
 * model call through ResponseTransformer.handleResult() and schedulerProvider.applySchedulers()
 * before subscribing. Both methods take the SmartRefreshLayout that started the load and finish
 * its refresh on both the success path and the error path, so the indicator is closed either way.
 * Each subscription is added to mDisposable.
 */
package com.hikvision.carservice.presenter

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.base.Optional
import com.hikvision.carservice.ben.ShopListBean
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.viewadapter.ShopViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.functions.Consumer

class  ShopPresenter: BasePresenter<ShopViewAdapter>() {
    /**
     *  商城列表
     */
    fun getShopList(smartRefreshLayout: SmartRefreshLayout) {
        val disposable =model.shopList
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<MutableList<ShopListBean>>> {
                // The list read from includeNull goes to the view first, and only then is the
                // refresh finished as successful.
                override fun accept(t: Optional<MutableList<ShopListBean>>) {
                    getView().getShopList(t.includeNull)
                    smartRefreshLayout.finishRefresh(true)
                }

            },object :MyErrorConsumer(){
                // On failure the refresh is closed as unsuccessful before the message reaches
                // httpError, and displayMessage may be null.
                override fun doWhileOurExcepction(displayMessage: String?) {
                    smartRefreshLayout.finishRefresh(false)
                   getView().httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

    /**
     *  商城详情
     */
    fun getShopDetails(id: Int,smartRefreshLayout: SmartRefreshLayout) {
        // The id is passed unchanged to model.getShopDetails and follows the same order as the
        // list on both paths.
        val disposable =
            model
                .getShopDetails(id)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe(object : Consumer<Optional<ShopListBean>> {
                    override fun accept(t: Optional<ShopListBean>) {
                        getView().getShopDetails(t.includeNull)
                        smartRefreshLayout.finishRefresh(true)
                    }

                },object :MyErrorConsumer(){
                    override fun doWhileOurExcepction(displayMessage: String?) {
                        smartRefreshLayout.finishRefresh(false)
                        getView().httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable)
    }


}
