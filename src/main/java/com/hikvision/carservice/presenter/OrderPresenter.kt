/*
 * Runs the order screens' network calls: each method asks the model for data, passes the stream
 * through ResponseTransformer.handleResult and the scheduler provider, and gives the response's
 * includeNull payload to the matching view callback. Every subscription goes into mDisposable,
 * which the presenter's base class holds. Failures go through a MyErrorConsumer whose
 * doWhileOurExcepction reports the message with view.httpError. Some methods also dismiss loading,
 * call checkPayFail or stop a SmartRefreshLayout passed in by the caller. Calls use the view,
 * model and getRequestBody inherited from BasePresenter.
 */
package com.hikvision.carservice.presenter

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.viewadapter.OrderViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable

class OrderPresenter : BasePresenter<OrderViewAdapter>() {
    //订单支付 状态查询
    fun checkOrderState(biillNo: String) {

        // The bill number is logged at error level under the tag BILLNO before the empty check, so
        // empty numbers are logged too.
        LogUtils.e("BILLNO",biillNo)

        // An empty bill number returns before any request, so the view gets neither checkPaySucc
        // nor checkPayFail.
        if (biillNo.isEmpty()){
            return
        }
        model.checkOrderState(biillNo).compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({
                    // Only a non-null payload with orderState 1 counts as paid. A state of 0 or a
                    // null payload takes the fail branch, and that branch does not call
                    // dismissLoading.
                    if (it.includeNull!=null&&it.includeNull.orderState==1){
                        view.dismissLoading()
                        view.checkPaySucc()
                    }else{
                        view.checkPayFail()
                    }
                },object :MyErrorConsumer(){
                    override fun doWhileOurExcepction(displayMessage: String) {
                        // The error path shows the message first and then reports the payment as
                        // failed.
                        view.httpError(displayMessage)
                        view.checkPayFail()
                    }
                })
                .also {
                    // The subscription is kept in mDisposable so the presenter's base class can
                    // dispose of it later.
                    mDisposable.add(it)
                }
    }
    //获取订单列表
    fun getConditionParkOrders(pageNo: Int, pageSize: Int, plateNo: String) {

        // Two requests are built for the same page and plate, one with requestType 1 and one with
        // requestType 2.
        val parkOrders = model.getParkOrders(pageNo, pageSize, plateNo,1)
        val parkOrders1 = model.getParkOrders(pageNo, pageSize, plateNo,2)

        // merge emits both responses in the order they complete. reduce then appends the second
        // response's results to the first one's list and returns that first object, so one
        // combined payload reaches the view. For example, responses of 10 and 5 orders give one
        // list of 15, and the response that arrives first supplies the head of the list. If either
        // request fails, the merged stream errors and only the error consumer runs.
        Observable.merge(parkOrders,parkOrders1
                ).compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .reduce { t1, t2 ->
                    t1.includeNull.results.addAll(t2.includeNull.results)

                    return@reduce t1
                }
                .subscribe({
                    // Loading is dismissed before the combined page is handed to the view.
                    view.dismissLoading()
                    view.getParkOrders(it.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.dismissLoading()
                        view.httpError(displayMessage)
                        // A failed list request also calls checkPayFail, the same callback the
                        // payment check uses.
                        view.checkPayFail()
                    }
                })
                .also { mDisposable.add(it) }


    }

    //获取订单列表
    fun getParkOrders(pageNo: Int, pageSize: Int, plateNo: String,requestType : Int) {
        // Loads a single order type chosen by requestType, with the same callbacks as the merged
        // version above.
        model.getParkOrders(pageNo, pageSize, plateNo,requestType)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({
                    view.dismissLoading()
                    view.getParkOrders(it.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.dismissLoading()
                        view.httpError(displayMessage)
                        view.checkPayFail()
                    }
                })
                .also { mDisposable.add(it) }

    }

    //获取订单详情
    fun getOrderDetails(map: Map<String, *>, smartRefreshLayout: SmartRefreshLayout) {
        // The map is turned into a request body with the inherited getRequestBody before it is
        // sent.
        model.getOrderDetails(getRequestBody(map))
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({
                    // The refresh layout is finished with true on success and false on error, so
                    // the pull-to-refresh indicator stops in both cases.
                    smartRefreshLayout.finishRefresh(true)
                    view.getOrderDetails(it.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        smartRefreshLayout.finishRefresh(false)
                        view.httpError(displayMessage)
                    }
                })
                .also {
                    mDisposable.add(it)
                }
    }

    //获取欠费记录列表
    fun getOrderAreasDetails(map: Map<String, *>, smartRefreshLayout: SmartRefreshLayout) {
        // uniqueId and parkId are read with toString on a nullable value, so a missing key sends
        // the text "null" instead of failing.
        model.getArrearsRecordsList(map["uniqueId"].toString(), map["parkId"].toString())
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({
                    smartRefreshLayout.finishRefresh(true)
                    view.getAreasRecords(it.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        smartRefreshLayout.finishRefresh(false)
                        view.httpError(displayMessage)
                    }
                })
                .also {
                    mDisposable.add(it)
                }
    }

    //获取支付订单记录列表
    fun getPaidRecords(map: Map<String, *>, smartRefreshLayout: SmartRefreshLayout) {
        model.getPayRecords(map["uniqueId"].toString(), map["parkId"].toString())
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({
                    smartRefreshLayout.finishRefresh(true)
                    // Paid records reuse the getAreasRecords view callback, so the view cannot
                    // tell this result from the arrears list.
                    view.getAreasRecords(it.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        smartRefreshLayout.finishRefresh(false)
                        view.httpError(displayMessage)
                    }
                })
                .also {
                    mDisposable.add(it)
                }
    }

    //预支付订单信息查询
    fun getPrePayInfo(map: Map<String, *>) {
        // A loading dialog with fixed text is shown before the request and is dismissed in both
        // outcomes, after the view callback has run.
        view.showLoading("正在支付")

        model.getPrePayInfo(getRequestBody(map))
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({
                    view.getPrePayInfo(it.includeNull)
                    view.dismissLoading()
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                        view.dismissLoading()
                    }
                })
                .also {
                    mDisposable.add(it)
                }
    }

    /**
     * This shows no loading itself. It dismisses loading on both success and error, so any
     * dialog the caller opened is closed after the request finishes.
     */
    fun getPrePayBatchInfo(map: Map<String, *>) {

        // Uses the batch pre-pay endpoint but hands the result to the same view.getPrePayInfo as
        // the single-order version.
        model.getPreBatchChargePayInfo(getRequestBody(map))
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({
                    view.getPrePayInfo(it.includeNull)
                    view.dismissLoading()
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)
                        view.dismissLoading()
                    }
                })
                .also {
                    mDisposable.add(it)
                }
    }

    /**
     * Shows no loading. A failure only reports the message, so any refresh or loading state stays
     * with the caller.
     */
    fun getOrderCouponList(uniqueId: String, parkId: String) {
        model.getOrderCouponList(uniqueId, parkId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe ({
                    view.getOrderCouponList(it.includeNull)
                },object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)

                    }
                })
                .also { mDisposable.add(it) }
    }

    /**
     * Like the coupon list, the balance request touches no loading state on either path.
     */
    fun getBalance() {
        model.getBalanceInfo()
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({
                    view.getBalanceInfo(it.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.httpError(displayMessage)

                    }
                })
                .also { mDisposable.add(it) }
    }

    /**
     * On failure this dismisses loading, reports the server message and also shows a fixed toast,
     * so the user sees two messages.
     */
    fun exChangeParkCoupon(couponCodeId: String) {
        model.exchangeCoupon(couponCodeId)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({
                    view.dismissLoading()
                    view.exchageParkCoupon(it.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.dismissLoading()
                        view.httpError(displayMessage)
                        ToastUtils.showShort("兑换失败")

                    }
                })
                .also { mDisposable.add(it) }


    }

}
