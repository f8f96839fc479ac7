/*
 * Drives the wallet requests for a WalletViewAdapter: a paged list of account details, a recharge
 * order, the list of recharge amounts and the payment status of a wallet order. Each method passes
 * a model call through ResponseTransformer.handleResult() and schedulerProvider.applySchedulers(),
 * hands the result to a view callback, and sends failures to httpError. Each subscription is added
 * to mDisposable.
 */
package com.hikvision.carservice.presenter

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.base.Optional
import com.hikvision.carservice.ben.AccountDetailsBean
import com.hikvision.carservice.ben.MoneyTypeObjiect
import com.hikvision.carservice.ben.OrderPrePayInfoBean
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.viewadapter.WalletViewAdapter

import io.reactivex.functions.Consumer

class  WalletPresenter: BasePresenter<WalletViewAdapter>() {
    /**
     *  获取资金明细数据列表
     */
    fun getAccountDetailsList(pageNo: Int, pageSize: Int) {
        // pageNo and pageSize go to the model unchanged, and no bounds on either are checked here.
        val disposable =model.getAccountDetailsList(pageNo, pageSize)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<AccountDetailsBean>> {
                override fun accept(t: Optional<AccountDetailsBean>) {
                    view.getAccountDetailsList(t.includeNull)
                }

            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)

    }

    /**
     * 充值下单
     */
    fun rechargeAccountMoney(map:Map<String,Any>) {
        // The recharge map becomes the request body, and the returned OrderPrePayInfoBean goes to
        // rechargeAccountMoney on the view.
        val disposable =model.rechargeAccountMoney(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<OrderPrePayInfoBean>> {
                override fun accept(t: Optional<OrderPrePayInfoBean>) {
                    view.rechargeAccountMoney(t.includeNull)
                }

            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

    /**
     *  充值金额列表
     */
    fun getMoneyTypeList() {
        // Takes no arguments, and the amounts arrive together as one MoneyTypeObjiect.
        val disposable =model.moneyTypeList
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<MoneyTypeObjiect>> {
                override fun accept(t: Optional<MoneyTypeObjiect>) {
                    view.getMoneyTypeList(t.includeNull)
                }

            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposable)
    }

    /**
     *  查询钱包订单支付状态
     */
    fun checkOrderState(biillNo:String){
        // The bill number is passed unchanged to checkWalleOrderState.
        val disposable =model.checkWalleOrderState(biillNo)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe(object : Consumer<Optional<String>> {
                // The String payload is never read, so the consumer being reached is itself
                // treated as a paid order. Loading is dismissed first, then checkPaySucc is
                // called.
                override fun accept(t: Optional<String>) {
                    view.dismissLoading()
                    view.checkPaySucc()
                }
            },object :MyErrorConsumer(){
                // Any error reaches the view twice: first as a message through httpError, then as
                // a failed status through checkPayFail.
                override fun doWhileOurExcepction(displayMessage: String?) {
                    view.httpError(displayMessage)
                    view.checkPayFail()
                }
            })
        mDisposable.add(disposable)
    }

}
