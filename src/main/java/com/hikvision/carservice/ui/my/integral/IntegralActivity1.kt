/*
 * Shows the user's points details as a list grouped under headers, with pull-to-refresh but no
 * load-more. bindViewAndModel links the presenter to an anonymous IntegralViewAdapter, and
 * initEveryOne builds the list and asks the presenter for data. Results come back through that
 * adapter's getIntegralDetailsList. There getSectionData flattens them into aDetailsList, the same
 * list the section adapter was built on, and the adapter is then notified.
 */
package com.hikvision.carservice.ui.my.integral

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.IntegralPresenter
import com.hikvision.carservice.ui.my.adapter.IntegralSectionQuickAdapter
import com.hikvision.carservice.ui.my.model.IntegralDetailsBean
import com.hikvision.carservice.ui.my.model.MySection
import com.hikvision.carservice.viewadapter.IntegralViewAdapter
import com.jakewharton.rxbinding4.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
* @desc 积分明细
 */

class IntegralActivity1 : BaseActivity<IntegralPresenter, BaseModel>() {


    /**
     * Shared with IntegralSectionQuickAdapter. It is cleared and refilled in place rather than
     * reassigned, so the adapter keeps reading the same list.
     */
    private var aDetailsList = ArrayList<MySection>()

    private var viewAdapter = object :IntegralViewAdapter(){
        override fun showLoading(content: String?) {
            changeLoad(content)
        }

        override fun dismissLoading() {
            dismissload()
        }

        // On failure the refresh indicator is stopped and the message is shown as a toast.
        override fun httpError(displayMessage: String?) {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            shortToast(displayMessage)
        }

        override fun getIntegralDetailsList(rules: List<IntegralDetailsBean>?) {
            super.getIntegralDetailsList(rules)
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            // A null or empty result leaves the previous list on screen instead of clearing it.
            if (rules.isNullOrEmpty()) return

            aDetailsList.clear()
            aDetailsList.addAll(getSectionData(rules))
            findViewById<RecyclerView>(R.id.recyclerview).adapter?.notifyDataSetChanged()
        }
    }

    override fun getLayoutId() = R.layout.activity_my_integral1
    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    override fun addListener() {
        findViewById<View>(R.id.back_iv).clicks().subscribe { finish() }
    }

    override fun initEveryOne() {
        setDefaultBar()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            mPresenter.getIntegralDetailsList()
        }
        // Only a single full list is fetched, so pull-up loading is turned off.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(this@IntegralActivity1)
            val adapter:IntegralSectionQuickAdapter =
            IntegralSectionQuickAdapter(
                R.layout.item_list_account_details,
                R.layout.item_account_details_head,
                aDetailsList
            )
            // The adapter shows this view while aDetailsList is empty.
            val view = layoutInflater.inflate(R.layout.item_list_empty,null)
            adapter.setEmptyView(view)
            findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        }
        // First load; later loads come only from pull-to-refresh.
        mPresenter.getIntegralDetailsList()
    }

    /**
     * @desc   设置分组数据
     * @param beanList
     */
    fun getSectionData(beanList: List<IntegralDetailsBean>): MutableList<MySection> {
        // Each bean becomes a header section carrying its time, followed by one item section per
        // entry in its list; a null list yields the header alone. Two groups with 2 and 0 entries
        // give header, item, item, header.
        val mySections = mutableListOf<MySection>()
        for (bean in beanList) {
            mySections.add(MySection(true, bean.time))
            // The cast expects the list to be an ArrayList or null.
            val aList = bean.list as ArrayList<IntegralDetailsBean.ListBean>?
            if (aList != null) {
                for (aBean in aList) {
                    mySections.add(MySection(false,aBean))
                }
            }
        }

        return mySections
    }

}
