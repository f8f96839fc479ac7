/*
 * Runs the home screen's network requests, one per method: each starts a call on the inherited
 * model, passes it through ResponseTransformer.handleResult() and the scheduler provider's
 * schedulers, then subscribes with a success lambda and a MyErrorConsumer. Results reach the
 * screen only through HomeViewAdapter callbacks on view. Every failure message goes to
 * view.httpError. Some methods also drive a SmartRefreshLayout supplied by the caller, or open and
 * close the view's loading state around the request, and every subscription is added to the shared
 * mDisposable.
 */
package com.hikvision.carservice.presenter

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.base.Optional
import com.hikvision.carservice.ben.ArticleBean
import com.hikvision.carservice.ben.ArticleDetailBean
import com.hikvision.carservice.ben.HomeArticleListBean
import com.hikvision.carservice.ben.LinkData
import com.hikvision.carservice.ben.QrCodeBean
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.ui.my.model.usermodel.CarsListBean
import com.hikvision.carservice.ui.my.model.usermodel.OrderBean
import com.hikvision.carservice.ui.my.model.usermodel.PartOrderDetailBean
import com.hikvision.carservice.ui.my.model.usermodel.ResultOrder
import com.hikvision.carservice.viewadapter.HomeViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.HashMap

/**
 * Holds no fields of its own, so each call is independent and adds its own subscription.
 */
class HomePresenter : BasePresenter<HomeViewAdapter>() {
    /**
     * No loading indicator is shown here, and the view receives either the plates result or an
     * error message, not both.
     */
    fun getALlPlates() {
        val disposable =
            model.plates.compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<CarsListBean> ->
                    view.getALlPlates(t.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                    }
                })
        // Keeping the handle in mDisposable holds this call with the presenter's other pending
        // subscriptions instead of dropping it.
        mDisposable.add(disposable)
    }

    /**
     * carsListBean is not sent in the request; it is handed back untouched with the bills, so the
     * view can pair them with the vehicle data it already had.
     */
    fun getParkingBills(carsListBean: CarsListBean) {
        val disposable =
            model.boundVehicleParkingBills()
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<OrderBean> ->
                    view.getParkingBills(t.includeNull,carsListBean)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable)
    }

    /**
     * clean picks between a first load and a load-more. A clean call only closes the view's
     * loading state, while a load-more call settles smartRefreshLayout's footer, on both success
     * and failure.
     */
    fun getArticalList(map: HashMap<String, String>,clean: Boolean,smartRefreshLayout: SmartRefreshLayout) {
        val disposable =
            model.getArticalList(map)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<ArticleBean> ->
                    if(clean){
                        view.dismissLoading()
                    }else{
                        // A page holding 10 or more items keeps load-more open; anything under
                        // 10, such as 7, marks the list as having no more data. This counts the
                        // size of the page's list, not total.
                        if((t.includeNull.list?.size ?: 0) >= 10){
                            smartRefreshLayout.finishLoadMore()
                        }else{
                            smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                    // Runs after the branch above in both cases, and the list passed on may be
                    // null, since its size is read with a safe call.
                    view.getArticalListSucc(t.includeNull.list)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        if(clean){
                            view.dismissLoading()
                        }else{
                            // Passing false ends the load-more as failed rather than as having no
                            // more data.
                            smartRefreshLayout.finishLoadMore(false)
                        }
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable)
    }

    /**
     * Always sends the fixed arguments 103 and 1 to model.newsImportant, and callers cannot change
     * them.
     */
    fun getHomeArticalList() {
        val disposable =
            model.newsImportant(103,1)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<HomeArticleListBean> ->
                    view.getHomeArticleList(t.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable)
    }

    /**
     * Loading opens before the request and is closed in both the success and error handlers, so it
     * ends whichever way the call finishes.
     */
    fun getHomeArticalDetailPath(newsId: String) {
        view.showLoading("正在加载")
        val disposable =
            model.newsDetailPath(newsId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<ArticleDetailBean> ->
                    view.getArticalDetailPath(t.includeNull)
                    // Dismissed only after the view has received the detail path, so the view
                    // handles the result while loading is still shown.
                    view.dismissLoading()
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                        view.dismissLoading()
                    }
                })
        mDisposable.add(disposable)
    }

    /**
     * Same loading pattern as getHomeArticalDetailPath, but it takes no argument and reports
     * through view.getArticalListPath.
     */
    fun getHomeArticalListPath() {
        view.showLoading("正在加载")
        val disposable =
            model.newsArticalListPath()
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<ArticleDetailBean> ->
                    view.getArticalListPath(t.includeNull)
                    view.dismissLoading()
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                        view.dismissLoading()
                    }
                })
        mDisposable.add(disposable)
    }

    /**
     * The scanned code is sent as a request body built by getRequestBody from a one-entry map
     * under the key qrCode.
     */
    fun getScanQrCode(qrCode: String) {
        view.showLoading("正在加载")
        val disposable =
            model.scanQrCodeCoupon(getRequestBody(mapOf("qrCode" to qrCode)))
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<QrCodeBean> ->
                    view.getQrCodeScanContent()
                    // getQrCodeScanContent receives nothing from the QrCodeBean result, so only
                    // the fact that the call succeeded reaches the view.
                    view.dismissLoading()
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                        view.dismissLoading()
                    }
                })
        mDisposable.add(disposable)
    }

    /**
     * url and phone go to model.getLInkData unchanged, and no loading or refresh state is touched.
     */
    fun getLinkData(url: String,phone: String) {
        val disposable =
            model.getLInkData(url,phone)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<LinkData> ->
                    view.getLinkData(t.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable)
    }

    /**
     * map becomes the request body, while parkingBill is not sent and only travels back beside the
     * result. The refresh header is finished before the view callback, with true on success and
     * false on failure.
     */
    fun getOrderDetails(map: Map<String, Any?>, smartRefreshLayout: SmartRefreshLayout,parkingBill: ResultOrder) {
        val disposable =
            model.getOrderDetails(getRequestBody(map))
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<PartOrderDetailBean> ->
                    smartRefreshLayout.finishRefresh(true)
                    view.getOrderDetails(t.includeNull,parkingBill)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        smartRefreshLayout.finishRefresh(false)
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable)
    }
}
