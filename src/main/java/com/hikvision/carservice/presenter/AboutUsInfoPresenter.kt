/*
 * Loads about-page data for an AboutUsViewAdapter view: each method subscribes to a model request,
 * passes the unwrapped result to a matching view callback and adds the subscription to
 * mDisposable. Most calls go through ResponseTransformer.handleResult and
 * schedulerProvider.applySchedulers. getAppUpdateInfo instead sets the io and main-thread
 * schedulers itself and receives a Body directly. Methods that show a loading message dismiss it
 * on both the success path and the error path.
 */
package com.hikvision.carservice.presenter

import com.blankj.utilcode.util.LogUtils
import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.base.Optional
import com.hikvision.carservice.ben.AboutInfoBean
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.ui.my.model.GetInvoiceMethod
import com.hikvision.carservice.ui.my.model.updatebean.updatedata.Body
import com.hikvision.carservice.viewadapter.AboutUsViewAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AboutUsInfoPresenter : BasePresenter<AboutUsViewAdapter>() {


    /*
    获取关于信息
     */
    fun getAboutInfo() {
        val disposable =
            model.aboutInfo.compose(ResponseTransformer.handleResult()).compose(schedulerProvider.applySchedulers()).subscribe(
                Consumer { bo: Optional<AboutInfoBean?> -> view.getAboutUsInfoSuccess(bo.includeNull!!) },
                object : MyErrorConsumer() {
                    // The handler is empty, so on failure the view receives no callback at all.
                    override fun doWhileOurExcepction(displayMessage: String) {}
                })
        mDisposable.add(disposable!!)
    }

    /*
    查询客服电话
     */
    fun getAboutGETTel() {
        val disposable= model.aboutTel().compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers()).subscribe(Consumer { boin: Optional<AboutInfoBean> -> view.getAboutTelSuccess(
                boin.includeNull!!
            ) },object :MyErrorConsumer(){
                // As in getAboutInfo, failures are dropped without notifying the view.
                override fun doWhileOurExcepction(displayMessage: String) {
                }

            })
        mDisposable.add(disposable);
    }

    /*
    获取发票寄送方式
     */
    fun getInvoiceMethod(map: Map<String, Any>) {
        // Loading is shown before the request and dismissed in both handlers, so it does not stay
        // up after a failure; of all the methods, only this one also reports the message through
        // httpError.
        view.showLoading("正在加载")
        var requestBody= getRequestBody(map)
        val disposable= model.getInvoiceMethod(requestBody).compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers()).subscribe(Consumer { boin: Optional<GetInvoiceMethod?> ->
                view.getInvoiceMethod(boin.includeNull!!)
                view.dismissLoading()
            },object :MyErrorConsumer(){
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.dismissLoading()
                    view.httpError(displayMessage);
                }

            })
        mDisposable.add(disposable)
    }
    /**
     * 获取分享链接
     */
    fun getShareAppUrl(){
        view.showLoading("正在加载")
        val disposable =
            model.getShareAppUrl().compose(ResponseTransformer.handleResult()).compose(schedulerProvider.applySchedulers()).subscribe(
                Consumer<Optional<AboutInfoBean?>> { bo ->
                    view.getAboutTelSuccess(bo.includeNull!!)
                    view.dismissLoading()
                }, object : MyErrorConsumer() {
                    // Only the loading message is cleared; the error text is not shown to the
                    // user.
                    override fun doWhileOurExcepction(displayMessage: String?) {
                        view.dismissLoading()
                    }

                })
        mDisposable.add(disposable)
    }

    fun getAppUpdateInfo(){
        // Skips handleResult; errors only go to the log, and the completion and subscribe
        // callbacks do nothing.
        val  disposable= model.appUpdate.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Consumer<Body> {
                override fun accept(t: Body?) {
                    view.getAppUpdateInfo(t!!)
                }


            }, Consumer<Throwable> { LogUtils.e("dadas",it.message) }, Action { Unit }, Consumer<Disposable> { Unit })
        mDisposable.add(disposable)
    }

}
