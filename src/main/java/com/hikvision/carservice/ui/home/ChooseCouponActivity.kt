/*
 * Lets the user pick at most one coupon for a parking order and hands it back to the caller.
 * initEveryOne reads the order from the intent, seeds couponCode from the order's first coupon
 * code, wires the list adapter and triggers a refresh when the order has a park id. The refresh
 * asks OrderPresenter for coupons, and the answer arrives in viewadapter's getOrderCouponList,
 * which rebuilds mList and preselects the coupon whose code matches couponCode. Taps in the
 * adapter keep couponCode, chooseCouponBean and each item's isSelect flag in step, and the confirm
 * button returns chooseCouponBean with result code 1002.
 */
package com.hikvision.carservice.ui.home

import android.os.Bundle
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.ChooseCouponAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.ChooseCouponBean
import com.hikvision.carservice.ben.ChooseCouponDataBean
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.my.model.usermodel.PartOrderDetailBean
import com.hikvision.carservice.viewadapter.OrderViewAdapter
import com.hikvision.carservice.widget.ExchangeTextView
import com.jakewharton.rxbinding4.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ChooseCouponActivity : BaseActivity<OrderPresenter, BaseModel>() {

    private var orderBean: PartOrderDetailBean? = null
    /**
     * Backing list shared with ChooseCouponAdapter; it is refilled in place, so the adapter keeps
     * the same reference and only needs notifyDataSetChanged.
     */
    private var mList: ArrayList<ChooseCouponBean> = ArrayList()
    /**
     * Code of the selected coupon, set to an empty string when the user deselects; it is assigned
     * in initEveryOne before any coupon list can arrive.
     */
    private lateinit var couponCode: String

    override fun bindViewAndModel() {
        // Presenter results are delivered to viewadapter below.
        mPresenter.bindModeAndView(mModel, viewadapter)
    }

    /**
     * Currently selected coupon, or null when none is selected; this is what the confirm button
     * returns.
     */
    private var chooseCouponBean: ChooseCouponBean? = null
    /**
     * Receives presenter callbacks and forwards loading, error and coupon-list results to this
     * screen's views.
     */
    private val viewadapter: OrderViewAdapter = object : OrderViewAdapter() {

        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun httpError(errorMessage: String?) {
            super.httpError(errorMessage)
            shortToast(errorMessage)
        }

        override fun getOrderCouponList(couponList: ChooseCouponDataBean?) {
            super.getOrderCouponList(couponList)
            // Stops the pull-to-refresh indicator whether or not coupons came back.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            // True only when results is non-null and non-empty; a null response, null results or
            // an empty list all show the no-data view and hide the confirm button.
            if (couponList?.results?.isNullOrEmpty() == false) {
                mList.clear()
                val t: MutableList<ChooseCouponBean> = mutableListOf()
                for (chooseCouponBean in couponList.results) {
                    // Preselects the coupon matching the current code; e.g. with couponCode "A1"
                    // and results [A1, B2], A1 is marked selected and becomes chooseCouponBean,
                    // while B2 keeps the flag it arrived with.
                    if (chooseCouponBean.couponCode == couponCode) {
                        chooseCouponBean.isSelect = true
                        couponCode = chooseCouponBean.couponCode
                        this@ChooseCouponActivity.chooseCouponBean = chooseCouponBean
                    }
                    t.add(chooseCouponBean)
                }
                mList.addAll(t)
                adapter?.notifyDataSetChanged()
                findViewById<ConstraintLayout>(R.id.clNoData).visibility =
                    View.GONE
                findViewById<ExchangeTextView>(R.id.btn_sure).visibility =
                    View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.clNoData).visibility =
                    View.VISIBLE
                findViewById<ExchangeTextView>(R.id.btn_sure).visibility =
                    View.GONE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_just_list
    }

    override fun addListener() {

        findViewById<ConstraintLayout>(R.id.left_but_view).setOnClickListener {
            finish()
        }

        findViewById<ExchangeTextView>(R.id.btn_sure).setOnClickListener {
            orderBean?.let {
                // Copies the order's id and park id onto the chosen coupon so the caller receives
                // them with it; nothing is copied when no coupon is selected.
                chooseCouponBean?.orderId = it.uniqueId
                chooseCouponBean?.parkId = it.parkId.toString()
            }
            val bundle = Bundle()
            // chooseCouponBean may be null here, in which case the caller gets a null "result"
            // extra with result code 1002.
            bundle.putSerializable("result", chooseCouponBean)
            setResult(1002, Intent().putExtras(bundle))
            finish()
        }

        // Closing the tip hides both the tip text and its close icon.
        findViewById<ImageView>(R.id.ivClose).clicks().subscribe {
            findViewById<TextView>(R.id.tvTip).show(false)
            findViewById<ImageView>(R.id.ivClose).show(false)
        }

    }

    override fun initEveryOne() {
        setDefaultBar()
        findViewById<TextView>(R.id.title_name_view).text = "选择优惠券"
        val serializable = intent.getSerializableExtra("orderBean")
        // The caller must pass a PartOrderDetailBean under "orderBean"; the non-null cast throws
        // if the extra is missing or of another type.
        orderBean = serializable as PartOrderDetailBean
        // If the order has no coupon codes, this gives the string "null" rather than throwing.
        // An empty list gives the same string.
        couponCode = orderBean?.couponInfo?.couponCodes?.firstOrNull().toString()
        findViewById<RecyclerView>(R.id.recyclerview).run {
            layoutManager = LinearLayoutManager(mActivity)
            val itemDecoration =
                SpaceItemDecoration(DisplayUtil.dip2px(mActivity, 10f))
            addItemDecoration(itemDecoration)
        }
        adapter = ChooseCouponAdapter(
            mActivity,
            mList,
            object : ChooseCouponAdapter.ISelect {
                override fun select(position: Int, item: ChooseCouponBean) {
                    // Toggles the tapped coupon, then clears every other item, so at most one
                    // stays selected. Example: with A selected, tapping B makes B chooseCouponBean
                    // and clears A; tapping B again sets chooseCouponBean to null, and the filter
                    // then clears every item.
                    item.isSelect = !item.isSelect
                    if (item.isSelect) {
                        couponCode = item.couponCode
                        chooseCouponBean = item
                    } else {
                        couponCode = ""
                        chooseCouponBean = null
                    }
                    val ll = mList.filter { it != chooseCouponBean }
                    ll.forEach {
                        it.isSelect = false
                    }
                    adapter?.notifyDataSetChanged()
                }
            })
        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        orderBean?.let {
            // The first load runs only when the order has a park id; otherwise the list stays
            // empty.
            if (it.parkId != null) findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            orderBean?.let {
                // Without a park id, a pull-to-refresh sends no request.
                it.parkId?.let { parkId ->
                    mPresenter.getOrderCouponList(
                        it.uniqueId,
                        parkId
                    )
                }
            }
        }
        // Only pull-to-refresh is enabled; the coupon list has no paging.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
    }

    /**
     * Null until initEveryOne builds it, so the callbacks reach it through ?..
     */
    private var adapter: ChooseCouponAdapter? = null


}
