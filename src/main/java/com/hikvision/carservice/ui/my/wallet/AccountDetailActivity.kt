/*
 * Shows a paged, pull-to-refresh list of balance-change records. initEveryOne sets up the section
 * adapter over aDetailsList and requests the first page. Pulling to refresh resets mPageNum to 1,
 * and loading more increments it; both then ask the presenter for that page. Results come back
 * through viewAdapter, which wraps each record, replaces the list on page 1 or appends on later
 * pages, and tells the refresh layout whether more pages remain.
 */
package com.hikvision.carservice.ui.my.wallet

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.AccountDetailsBean
import com.hikvision.carservice.ben.ResultBalanceBargain
import com.hikvision.carservice.presenter.WalletPresenter
import com.hikvision.carservice.ui.my.adapter.SectionQuickAdapter
import com.hikvision.carservice.ui.my.model.MySection
import com.hikvision.carservice.viewadapter.WalletViewAdapter
import com.jakewharton.rxbinding4.view.clicks
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_account_detail.*

/**
 *余额变更详情
 */
class AccountDetailActivity : BaseActivity<WalletPresenter, BaseModel>() {
    @Suppress("DEPRECATION")
    private var aDetailsList: MutableList<MySection> = ArrayList<MySection>()

    @Suppress("DEPRECATION")
    private val viewAdapter = object : WalletViewAdapter() {
        override fun showLoading(content: String?) {
            changeLoad(content)
        }

        override fun dismissLoading() {
            dismissload()
        }

        override fun httpError(displayMessage: String?) {
            shortToast(displayMessage)
        }

        @SuppressLint("CheckResult")
        override fun getAccountDetailsList(includeNull: AccountDetailsBean) {
            super.getAccountDetailsList(includeNull)
            val results = includeNull.results
            smartRefreshLayout.finishRefresh()
            // Null or empty results leave both the list and the load-more state untouched.
            if (!results.isNullOrEmpty()) {
                // Page 1 means a refresh, so old rows are dropped first; for page 3, the new rows
                // are appended after those from pages 1 and 2.
                if (mPageNum == 1) aDetailsList.clear()
                aDetailsList.addAll(getSectionData(results)?:ArrayList())
                // When pageNo equals totalPage, for example 4 of 4, further load-more is disabled;
                // otherwise only the load-more spinner is stopped.
                if (includeNull.pageNo == includeNull.totalPage) {
                    smartRefreshLayout.finishRefreshWithNoMoreData()
                } else {
                    smartRefreshLayout.finishLoadMore()
                }
                recyclerview.adapter?.notifyDataSetChanged()
            }

        }
    }


    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewAdapter)

    }

    override fun getLayoutId() = R.layout.activity_account_detail

    @SuppressLint("CheckResult")
    override fun addListener() {
        back_iv.clicks().subscribe {
            finish()
        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The counter is incremented before the request, so the callback sees a page other
                // than 1 and appends.
                mPageNum++
                mPresenter.getAccountDetailsList(mPageNum, page_size)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to 1 makes the callback clear the old rows when the results arrive.
                mPageNum = 1
                mPresenter.getAccountDetailsList(mPageNum, page_size)
            }
        })
    }

    override fun initEveryOne() {
        setDefaultBar()
        recyclerview.layoutManager = LinearLayoutManager(this)
        var adapter: SectionQuickAdapter = SectionQuickAdapter(
            R.layout.item_list_account_details,
            R.layout.item_account_details_head, aDetailsList
        )
        // The adapter shows this view while aDetailsList is empty.
        val view  = layoutInflater.inflate(R.layout.item_list_empty, null)
        adapter.setEmptyView(view)
        recyclerview.adapter = adapter
        mPresenter.getAccountDetailsList(mPageNum, page_size)
    }

    @Suppress("DEPRECATION")
    fun getSectionData(beanList: MutableList<ResultBalanceBargain>): MutableList<MySection> {
        val list = ArrayList<MySection>()
        for (resultBalanceBargain in beanList) {
            list.add(MySection(false, resultBalanceBargain))
        }
        return list
    }


}
