/*
 * Loads message lists and single messages through the inherited model, each request passing
 * through ResponseTransformer.handleResult() and the scheduler provider. The two list methods
 * share one pattern: clean selects refresh or load-more handling on the caller's
 * SmartRefreshLayout, the page goes to view.getMessageListSucc, and loading is dismissed on both
 * outcomes. Failures go to view.httpError, and each subscription is added to mDisposable.
 */
package com.hikvision.carservice.presenter

import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.base.Optional
import com.hikvision.carservice.ben.MessageDatBean
import com.hikvision.carservice.ben.MessageListBean
import com.hikvision.carservice.http.MyErrorConsumer
import com.hikvision.carservice.http.ResponseTransformer
import com.hikvision.carservice.viewadapter.MessageViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MessagePresenter : BasePresenter<MessageViewAdapter>() {
    /**
     * map carries the query for model.getMessageList as given. A clean call finishes the refresh
     * header; otherwise the footer is settled from the returned paging fields.
     */
    fun getPublicMessageList(map: Map<String,String>, clean: Boolean, smartRefreshLayout: SmartRefreshLayout) {
        val disposable =
            model.getMessageList(map)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<MessageDatBean> ->
                    if (clean) {
                        smartRefreshLayout.finishRefresh()
                    } else {
                        // The page is treated as the last when pageNo equals totalPage. For
                        // example, pageNo 3 of totalPage 3 closes load-more with no more data,
                        // while pageNo 2 of 3 leaves it open.
                        if (t.includeNull.pageNo == t.includeNull.totalPage) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            smartRefreshLayout.finishLoadMore()
                        }
                    }
                    view.getMessageListSucc(t.includeNull)
                    // Called even though this method never calls showLoading, so any loading view
                    // the caller opened is closed on either outcome.
                    view.dismissLoading()
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        if (clean) {
                            // Passing false tells the layout that the refresh or load-more failed,
                            // instead of ending it as successful.
                            smartRefreshLayout.finishRefresh(false)
                        } else {
                            smartRefreshLayout.finishLoadMore(false)
                        }
                        view.httpError(displayMessage)
                        view.dismissLoading()
                    }
                })
        mDisposable.add(disposable)
    }

    /**
     * Same flow as getPublicMessageList, but the page is given as pageNo and pageSize rather than
     * as a map.
     */
    fun getAppMessage(pageNo: Int, pageSize: Int, clean: Boolean, smartRefreshLayout: SmartRefreshLayout) {
        val disposable =
            model.getAppMessage(pageNo,pageSize)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<MessageDatBean> ->
                    if (clean) {
                        smartRefreshLayout.finishRefresh()
                    } else {
                        if (t.includeNull.pageNo == t.includeNull.totalPage) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            smartRefreshLayout.finishLoadMore()
                        }
                    }
                    view.getMessageListSucc(t.includeNull)
                    view.dismissLoading()
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        if (clean) {
                            smartRefreshLayout.finishRefresh(false)
                        } else {
                            smartRefreshLayout.finishLoadMore(false)
                        }
                        view.httpError(displayMessage)
                        view.dismissLoading()
                    }
                })
        mDisposable.add(disposable)
    }

    /**
     * Loading closes before the view receives the detail, and id is forwarded even when null.
     */
    fun getMessageDetail(id: String?) {
        view.showLoading("加载中...")
        val disposable =
            model.getMessageDetail(id)
                .compose(ResponseTransformer.handleResult())
                .compose(schedulerProvider.applySchedulers())
                .subscribe({ t: Optional<MessageListBean> ->
                    view.dismissLoading()
                    view.getMessageDetailSucc(t.includeNull)
                }, object : MyErrorConsumer() {
                    override fun doWhileOurExcepction(displayMessage: String) {
                        view.dismissLoading()
                        view.httpError(displayMessage)
                    }
                })
        mDisposable.add(disposable)
    }
}
