/*
 * Sends the month-card requests of the app to the model returned by getModel() and passes each
 * decoded payload back to the bound MonthCardViewAdapter. Every method builds the same reactive
 * chain: the model call, ResponseTransformer.handleResult() to unwrap the response,
 * schedulerProvider.applySchedulers() to pick threads, then a subscribe with a success Consumer
 * that forwards it.includeNull to one view callback. A MyErrorConsumer handles failures and
 * reports displayMessage through view.httpError. Each resulting Disposable is added to the shared
 * mDisposable container. Some methods call showLoading before the request, and all of those
 * dismiss it on both success and failure.
 */
package com.hikvision.carservice.presenter

import com.blankj.utilcode.util.LogUtils
import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.baselib.util.ToastUtil
import com.hikvision.carservice.viewadapter.MonthCardViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.functions.Consumer
import java.util.HashMap

/**
 * Stateless apart from what BasePresenter supplies (view, getModel(), schedulerProvider,
 * mDisposable, getRequestBody), so calls may overlap and their results reach the view in whatever
 * order the responses arrive.
 */
class MonthCardPresenter : BasePresenter<MonthCardViewAdapter>() {
    /**
     * Script :月卡列表
     * Function:getMonthCardList
     * @param clean true 为刷新，false 为加载更多
     */
    fun getMonthCardList(
        map: Map<String, String>,
        clean: Boolean,
        smartRefreshLayout: SmartRefreshLayout
    ) {
        // Handles both pull-to-refresh and paging for the list, so the same SmartRefreshLayout
        // must be finished in the mode the caller started; leaving it unfinished keeps its header
        // or footer spinning.
        val disposable = getModel().getMonthCardList(map)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                // When clean is true the request was a refresh, so only the refresh header is
                // closed, even if the page comes back empty.
                if (clean) {
                    smartRefreshLayout.finishRefresh()
                } else {
                    // While paging, a null or empty page ends paging. For example, if page 3
                    // returns an empty list, the footer switches to its no-more-data state and
                    // further load-more gestures stop firing until the next refresh; a non-empty
                    // page simply closes the footer.
                    if (it.includeNull == null || it.includeNull.isEmpty()) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        smartRefreshLayout.finishLoadMore()
                    }
                }
                // Runs after the layout is finished and receives the raw includeNull value, which
                // may be null or empty, so the view's list code must accept both.
                view.getMonthCardSucc(it.includeNull)
            }, object : MyErrorConsumer() {
                // The error path mirrors the success path, so the header or footer is released
                // even when the request fails.
                override fun doWhileOurExcepction(displayMessage: String?) {
                    if (clean) {
                        smartRefreshLayout.finishRefresh()
                    } else {
                        // Passing false tells SmartRefreshLayout that the load failed, so the
                        // footer shows a failed state rather than a no-more-data state and the
                        // user can page again.
                        smartRefreshLayout.finishLoadMore(false)
                    }
                    view.httpError(displayMessage)
                }
            })

        // Registering the subscription in mDisposable lets it be disposed together with the
        // presenter's other requests instead of outliving the screen.
        mDisposable.add(disposable)
    }

    /**
     * Script :包月停车场信息列表
     * Function:getParkMonthCardList
     */
    fun getParkMonthCardList(map: HashMap<String, String>) {
        // Fetches the monthly-parking lot list for the filters in map, with no loading dialog and
        // no paging control.
        val disposable = getModel().listBagParkInfos(map)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getParkMonthCard(it.includeNull)

            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    // Unlike the other error handlers, this one also fires a dedicated failure
                    // callback after the message, so the screen can reset its lot-list state in
                    // addition to showing the error.
                    view.getParkMonthCardFail()
                }
            })

        mDisposable.add(disposable)
    }


    /**
     * Script :根据规则停车场id 查询规则信息
     * Function:parkCode
     */
    fun parkCode(parkId: String, pageNo: Int, pageSize: Int) {
        // Forwards the lot id and the paging values unchanged, so the server, not this presenter,
        // decides what pageNo and pageSize mean.
        val disposable = getModel().parkBagRules(parkId, pageNo, pageSize)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                // The same view callback receives the rules from certBagRules, so the view cannot
                // tell which request produced a given result.
                view.getParkRuleByCode(it.includeNull)
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * Script :通过规则分组id 查停车场列表
     * Function:parkGroup
     * @param groupId
     */
    fun parkGroup(groupId: String) {
        // Looks up the lots that belong to one rule group; the result and any error are only
        // forwarded, with no loading dialog.
        val disposable = getModel().groupPark(groupId)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getParkGroup(it.includeNull)
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

    fun getBagModel() {
        // The dialog is shown before subscribing so it is visible for the whole asynchronous
        // request; both outcomes below dismiss it.
        view.showLoading("正在加载")
        val disposable = getModel().getBagModel()
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getBagModel(it.includeNull)
                // The data is delivered before the dialog is dismissed, so the view can fill its
                // widgets while the dialog is still covering the screen.
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * Script :新包月 月租新车牌月卡
     * Function:getBagNewPkg
     */
    fun getBagNewPkg(map: Map<String, Any?>, isFirst: Boolean) {
        // The map is serialized into a request body by getRequestBody, and isFirst is not used
        // here; it is passed back unchanged to getNewPkg so the view knows which call the result
        // answers.
        val disposable = getModel().getNewPkg(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getNewPkg(it.includeNull, isFirst)
                // This method dismisses the dialog in both outcomes but never shows one itself.
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * Script :多车牌新包月
     * Function:getMultiNewPkg
     */
    fun getMultiNewPkg(map: Map<String, Any?>, isFirst: Boolean) {
        // Uses a different endpoint from getBagNewPkg but the same getNewPkg callback and the same
        // isFirst pass-through, so the view handles single-plate and multi-plate results with one
        // code path.
        val disposable = getModel().getMultiNewPkg(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getNewPkg(it.includeNull, isFirst)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * Function:getBagPlates
     * Description:获取可申请的车牌
     */
    fun getBagPlates(scope: Int, ruleId: String?, groupId: String?, parkId: String) {
        // ruleId and groupId may be null and are forwarded to the model as they are, together with
        // scope and parkId.
        view.showLoading("正在加载")
        val disposable = getModel().getBagPlates(scope, ruleId, groupId, parkId)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getBagPlates(it.includeNull)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * Function:getApplyTemplate
     * Description:获取申请模板
     * @param parkCode 停车场id
     */
    fun getApplyTemplate(parkCode: String) {
        // Fetches the application form template for one lot; dismissLoading runs in both outcomes,
        // although no dialog is shown here.
        val disposable = getModel().applyTemplate(parkCode)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.applyTemplate(it.includeNull)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * Script :提交模板资料
     * Function:subApplyTemplate
     */
    fun subApplyTemplate(map: Map<String, Any?>) {
        // The dialog text differs from the plain loading calls because this call submits data.
        view.showLoading("正在提交资料...")
        val disposable = getModel().submitApplyTemplate(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getSubmitApplyData(it.includeNull)
                view.dismissLoading()
                // Only this submit path shows a success toast; updateApplyInfo reports through the
                // same view callback without one.
                ToastUtil.getInstance().showToast("提交成功")
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    fun getBalance() {
        // Runs silently: no loading dialog, and errors surface only through httpError.
        val disposable = getModel().getBalanceInfo()
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getBalanceInfo(it.includeNull)
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * Script :获取月卡办理须知
     * Function:getBagNotice
     */
    fun getBagNotice(ruleId: String) {
        view.showLoading("正在加载")
        // Loads the notice text for one rule id, wrapped in a loading dialog that closes on both
        // outcomes.
        val disposable = getModel().getBagNotice(ruleId)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getBagNotice(it.includeNull)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * Script :月卡续期
     * Function:getBagRenewal
     */
    fun getBagRenewal(map: Map<String, Any?>) {
        // The renewal request body comes from getRequestBody(map); the dialog is dismissed in both
        // outcomes but is not shown here.
        val disposable = getModel().getBagRenewal(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getBagRenewal(it.includeNull)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    fun getBagMuliRenewal(map: MutableMap<String, Any?>) {
        // Calls a different model method from getBagRenewal but reports through the same
        // getBagRenewal callback, so the view treats both renewal kinds alike.
        val disposable = getModel().getBagMuliCert(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getBagRenewal(it.includeNull)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }


    /**
     * Script :查询预办理订单
     * Function:getBagApplyInfo
     * @param flowCode
     */
    fun getBagApplyInfo(flowCode: String) {
        view.showLoading("正在加载")
        val disposable = getModel().getApplyResult(flowCode)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                // Delivers the pre-order looked up by flowCode; on failure the message is also
                // written to the log.
                view.getApplyInfoResult(it.includeNull)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    // Logs the failure text next to the user-facing error so it still appears in
                    // logcat after the toast or dialog is gone.
                    LogUtils.e("查询申请信息", displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }


    fun getCurrentPkgInfo(certId: String) {
        view.showLoading("正在加载")
        // Looks up the current package for certId and reuses the log tag of getBagApplyInfo for
        // its failures.
        val disposable = getModel().getCurrentPkgInfo(certId)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getCurrentPkgInfo(it.includeNull)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    LogUtils.e("查询申请信息", displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    fun updateApplyInfo(flowCode: String, map: Map<String, Any>) {
        view.showLoading("正在提交资料...")
        // Sends the edited form for an existing flowCode and reports success through
        // getSubmitApplyData, the same callback as subApplyTemplate, but without the success
        // toast.
        val disposable = getModel().updateApplyInfo(flowCode, getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getSubmitApplyData(it.includeNull)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    fun cancelBagPre(certId: String) {
        view.showLoading("正在加载...")
        // Asks the model for a cancellation preview of one card; the view gets the preview through
        // preCancelBag and decides what to do next.
        val disposable = getModel().previewBagCancel(certId)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.preCancelBag(it.includeNull)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * Script :下预办理订单
     * Function:newBagOrderPrebean
     */
    fun newBagOrderPrebean(map: Map<String, Any?>) {
        view.showLoading("正在加载")
        // Creates a new pre-order from the map; its result shares getNewBagPreOrder with
        // renewBagPreOrder.
        val disposable = getModel().newBagOrderPrebean(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getNewBagPreOrder(it.includeNull)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    /**
     * Script :续期预办理订单
     * Function:renewBagPreOrder
     */
    fun renewBagPreOrder(map: Map<String, Any?>) {
        view.showLoading("正在加载")
        // Renewal variant of the pre-order request, using the same getNewBagPreOrder callback as
        // newBagOrderPrebean, so the view must track which action it started.
        val disposable = getModel().renewBagPreOrderBean(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getNewBagPreOrder(it.includeNull)
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(disposable)
    }

    fun certBagRules(certCode: String) {
        // Loads the rules tied to a certificate code without a loading dialog, reusing
        // getParkRuleByCode from parkCode.
        val disposable = getModel().certBagRules(certCode)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(Consumer {
                view.getParkRuleByCode(it.includeNull)
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }


}
