/*
 * Shows a paged coupon list in a RecyclerView inside a SmartRefreshLayout, ten items per page. A
 * refresh calls refreshDatas, which resets to page 1 and replaces the list. A load-more gesture
 * calls loadMore, which advances pageNum and appends. Both responses stop further loading on an
 * empty page or when pageNo reaches totalPage. The header buttons open ExchangeActivity or close
 * the screen.
 */
package com.hikvision.carservice.ui.my.coupon

import androidx.recyclerview.widget.LinearLayoutManager
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.adapter.ParckingCouponAdapter
import com.hikvision.carservice.ui.my.api.GetInvalidateCouponListApi
import com.hikvision.carservice.ui.my.model.ParckingCouponBean
import com.hikvision.carservice.ui.my.model.ResultCoupon
import com.hjq.http.EasyHttp
import com.hjq.http.EasyLog
import com.jakewharton.rxbinding4.view.clicks
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_invalidate_coupon.*

class InvalidateCouponActivity : BaseActivity<EmptyPresenter, BaseModel>() {
    private var mAdapter = ParckingCouponAdapter(ArrayList())
    // The 1-based index of the last requested page, shared by refreshDatas and loadMore.
    private var pageNum = 1


    override fun addListener() {
    }

    // The recycler and refresh listener are set up before the first request, so its response has
    // an adapter to fill.
    override fun initEveryOne() {
        setDefaultBar()
        initRecycler()
        refreshDatas()
        right_tv.clicks().subscribe { starActivity(ExchangeActivity::class.java) }
        back_iv.clicks().subscribe { finish() }
    }

    override fun bindViewAndModel() {
    }

    override fun getLayoutId(): Int = R.layout.activity_invalidate_coupon

    // Always asks for page 1 of type "1". setNewData then drops whatever earlier pages had added.
    private fun refreshDatas() {
        pageNum = 1
        EasyHttp.get(this)
            .api(
                GetInvalidateCouponListApi()
                    .setType("1")
                    .setPageSize("10")
                    .setPageNum(pageNum.toString())
            )
            .request(
                object :
                    BusinessCallback<HttpData<ParckingCouponBean>>(this@InvalidateCouponActivity) {
                    override fun onBusinessSucceed(data: HttpData<ParckingCouponBean>) {
                        super.onBusinessSucceed(data)
                        EasyLog.json(data.toString())
                        smartRefreshLayout.finishRefresh()
                        val bean: ParckingCouponBean? = data.data as ParckingCouponBean?
                        // A missing payload or results list is treated as empty; another list
                        // type still throws here before the emptiness check below.
                        mAdapter.setNewData(bean?.results as ArrayList<ResultCoupon>?)
                        // An empty first page turns the empty view on and stops load-more. A
                        // single page of results, such as pageNo 1 of totalPage 1, stops load-more
                        // as well.
                        if (bean?.results.isNullOrEmpty()) {
                            mAdapter.isUseEmpty = true
                            smartRefreshLayout.finishLoadMoreWithNoMoreData()

                        } else if (bean!!.pageNo == bean.totalPage) {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                    }
                })
    }

    // pageNum moves ahead before the request, so after a refresh the first load-more asks for page
    // 2. The type comes from the "type" intent extra.
    private fun loadMore() {
        pageNum++
        EasyHttp.get(this)
            .api(
                GetInvalidateCouponListApi()
                    .setType(intent.getStringExtra("type"))
                    .setPageSize("10")
                    .setPageNum(pageNum.toString())
            )
            .request(
                object :
                    BusinessCallback<HttpData<ParckingCouponBean>>(this@InvalidateCouponActivity) {
                    override fun onBusinessSucceed(data: HttpData<ParckingCouponBean>) {
                        super.onBusinessSucceed(data)
                        EasyLog.json(data.toString())
                        if (data.data != null) {
                            val bean: ParckingCouponBean = data.data as ParckingCouponBean
                            if (bean.results != null) {
                                mAdapter.addData(bean.results!!)
                            }
                            // An empty page ends loading. A last page, such as pageNo 3 of
                            // totalPage 3, is marked as having no more data before the plain
                            // finishLoadMore call.
                            if (bean.results.isNullOrEmpty()) {
                                mAdapter.isUseEmpty = true
                                smartRefreshLayout.finishLoadMoreWithNoMoreData()

                            } else {
                                if (bean.pageNo == bean.totalPage) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                                }
                                smartRefreshLayout.finishLoadMore()
                            }
                        } else {
                            // A response with no payload is treated as the end of the list.
                            smartRefreshLayout.finishLoadMoreWithNoMoreData()

                        }
                    }
                })
    }

    private fun initRecycler() {
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        // The empty view is attached but held off until a response comes back empty, so it does
        // not show before the first load.
        val emptyView = layoutInflater.inflate(R.layout.item_list_empty, null)
        mAdapter.setEmptyView(emptyView)
        mAdapter.isUseEmpty = false
        // Keeps the list usable while a refresh runs.
        smartRefreshLayout.setDisableContentWhenRefresh(false)
        smartRefreshLayout.autoRefresh()
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // A pull-to-refresh restarts from page 1.
            override fun onRefresh(refreshLayout: RefreshLayout) {//刷新
                refreshDatas()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {//加载更多
                loadMore()
            }
        })
    }
}
