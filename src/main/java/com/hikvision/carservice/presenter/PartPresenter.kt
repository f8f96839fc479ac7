/*
 * Turns parking-lot requests from a PartViewAdapter view into model calls and routes each reply
 * back to that view. Every method follows one pattern: call a model method, compose
 * ResponseTransformer.handleResult() and then schedulerProvider.applySchedulers(), and subscribe.
 * The success lambda passes it.getIncludeNull() to a view callback, and a MyErrorConsumer's
 * doWhileOurExcepction receives the display message. The view, model, schedulerProvider and
 * mDisposable come from BasePresenter, and each subscription's Disposable is added to mDisposable.
 * Only getPartDetailRefresh and removeCollect open a loading dialog themselves; several other
 * methods only close one.
 */
package com.hikvision.carservice.presenter

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.ui.ext.empty.DefLoadingView
import com.hikvision.carservice.viewadapter.PartViewAdapter
import java.util.HashMap

class PartPresenter : BasePresenter<PartViewAdapter>() {
    /**
     * Neither outcome touches the loading dialog; success goes to searchSucc and failure to
     * httpError.
     */
    fun searchPart(keyword:String){
        val dis = model.searchPart(keyword)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.searchSucc(it.getIncludeNull())
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(dis)
    }


    /**
     * Takes no arguments; the stored history comes back through getHistorySucc, with no loading
     * dialog calls on either path.
     */
    fun getSearchHistory(){
        val dis = model.getSearchHistory()
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.getHistorySucc(it.getIncludeNull())
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(dis)
    }

    // 获取附近车场
    fun getNearByPart(map:HashMap<String,String>,containerLoad: DefLoadingView? = null){
        // containerLoad defaults to null, so callers without an embedded loading view still get
        // the dialog dismissal. When one is passed, it gets onOK on success or onError on failure
        // before the view callback runs.
        val disposible = model.getNearByPart(map)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                containerLoad?.onOK()
                view.dismissLoading()
                view.getNearByPartSucc(it.getIncludeNull())
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    containerLoad?.onError()
                    view.dismissLoading()
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposible)
    }

    // 通过停车场名称搜索
    fun getParksByName(parkName:String,pageNo : Int,pageSize: Int){
        // Name search reuses getNearByPartSucc, so results from this method and from getNearByPart
        // reach the same view callback. pageNo and pageSize are passed through unchanged.
        val disposible = model.getParksByName(parkName,pageNo,pageSize)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.dismissLoading()
                view.getNearByPartSucc(it.getIncludeNull())
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.dismissLoading()
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(disposible)
    }

    /**
     * Does not open a dialog itself but dismisses one on both outcomes; getPartDetailRefresh makes
     * the same request with its own showLoading first.
     */
    fun getPartDetail(map:HashMap<String,String>){
        val dis = model.getPartDetail(map)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.dismissLoading()
                view.getPartDetailSucc(it.getIncludeNull())
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.dismissLoading()
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(dis)
    }

    fun getPartDetailRefresh(map:HashMap<String,String>){
        // Opened before the request is built, so the dialog is already showing when either
        // callback dismisses it.
        view.showLoading("获取车场详情中...")
        val dis = model.getPartDetail(map)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.dismissLoading()
                view.getPartDetailSucc(it.getIncludeNull())
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.dismissLoading()
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(dis)
    }

    // 收藏车位
    fun collectPart(map:HashMap<String,String>){
        // The map is wrapped by getRequestBody before the model call, while the query maps in
        // getNearByPart and getPartDetail go to the model as they are.
        val dis = model.collectPart(getRequestBody(map))
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.dismissLoading()
                view.collectSucc()
            }, object : MyErrorConsumer() {
                // Like the success path, this dismisses loading, so a dialog opened by the caller
                // is closed after a failure.
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.dismissLoading()
                    view.httpError(displayMessage)
                }
            })
        mDisposable.add(dis)
    }

    // 获取车位周边
    fun getPartNearPart(lat: Double,lng : Double){
        // Coordinates become strings through templates; for example, lat 30.25 gives "30.25". Here
        // the view callback runs before dismissLoading, the reverse of getPartDetail.
        val dispo = model.getPartNearPart("$lat","$lng")
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.getPartNearByPartSucc(it.getIncludeNull())
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.httpError(displayMessage)
                    view.dismissLoading()
                }
            })
        mDisposable.add(dispo)
    }

    // 获取我的收藏
    fun getMyCollect(pageNo:Int,pageSize:Int){
        // Paging values pass straight to the model, and neither path touches the loading dialog.
        val dis = model.getMyCollect(pageNo,pageSize)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.getMyCollectSucc(it.getIncludeNull())

            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.httpError(displayMessage)

                }
            })
        mDisposable.add(dis)
    }

    // 取消收藏
    fun removeCollect(parkId:String?){
        // parkId may be null and is handed to the model as is; the dialog opened here is closed on
        // both outcomes before removeSucc or httpError.
        view.showLoading("取消收藏中...")
        val dis = model.removeCollect(parkId)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.dismissLoading()
                view.removeSucc()

            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                    view.dismissLoading()
                    view.httpError(displayMessage)

                }
            })
        mDisposable.add(dis)
    }

    fun setKeyWords(keyword: String){
        // Success only dismisses loading and calls no view callback; the error override is empty,
        // so a failed save produces no message.
        val disposable1 = model.setSearchKeywords(keyword)
            .compose(ResponseTransformer.handleResult())
            .compose(schedulerProvider.applySchedulers())
            .subscribe({
                view.dismissLoading()
            }, object : MyErrorConsumer() {
                override fun doWhileOurExcepction(displayMessage: String) {
                }
            })
        mDisposable.add(disposable1)
    }

}
