/*
 * Shows a paged list of coupons for one type, fetched ten at a time from the coupon list API into
 * a RecyclerView inside a SmartRefreshLayout. The type arrives through the arguments bundle, and
 * initEveryOne reads it before wiring the list. The refresh listener's onRefresh calls
 * refreshDatas, which resets pageNo and replaces the list. onLoadMore calls loadMore, which
 * advances pageNo and appends. Both requests share pageNo and compare it with totalPage to decide
 * when load-more is switched off.
 */
package com.hikvision.carservice.ui.my.coupon

import android.os.Bundle
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseFragment
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.adapter.ParckingCouponAdapter
import com.hikvision.carservice.ui.my.api.GetCouponListApi
import com.hikvision.carservice.ui.my.model.ParckingCouponBean
import com.hjq.http.EasyHttp
import com.hjq.http.EasyLog
import com.hjq.http.listener.OnHttpListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_parking_coupon.*

class ParkingCouponFragment : BaseFragment<EmptyPresenter, BaseModel>() {

    companion object{
        /**
         * Stores the type under the "type" key in the arguments bundle, which initEveryOne reads
         * back.
         */
        fun getInstance(type:Int):ParkingCouponFragment{
            var fg = ParkingCouponFragment()
            var bundle = Bundle()
            bundle.putInt("type",type)
            fg.arguments = bundle
            return fg
        }
    }

    // Starts with an empty list: refreshDatas replaces its contents and loadMore appends to them.
    private var mAdapter = ParckingCouponAdapter(arrayListOf())
    // Page most recently requested, sent as the pageNo parameter.
    private var pageNo:Int = 1
    // Sent as the type parameter of every request; stays 1 when the argument is absent.
    var type = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_parking_coupon
    }

    override fun initEveryOne() {
        super.initEveryOne()
        // getInt returns the default 1 when the key is missing; the non-null assertion fails only
        // when arguments itself is null.
        type = arguments?.getInt("type",1)!!
        initRecycler()
        // autoRefresh fires the onRefresh listener registered in initRecycler, so initRecycler has
        // to run first.
        smartRefreshLayout.autoRefresh()
    }

    private fun refreshDatas(){
        // Starting again from page 1 means the next loadMore asks for page 2.
        pageNo = 1
        EasyHttp.get(this) //this 绑定生命周期
            .server(HttpConstants.HIK_BASE_URL)
            .api(GetCouponListApi().setType(type.toString()).setPageSize("10").setPageNo(pageNo.toString()))
            .request(object :BusinessCallback<HttpData<ParckingCouponBean>>(mActivity as OnHttpListener<*>){
                override fun onBusinessSucceed(data: HttpData<ParckingCouponBean>) {
                    super.onBusinessSucceed(data)
                    EasyLog.json(data.toString())
                    smartRefreshLayout.finishRefresh()
                    if (data.data!=null){
                        val model = data.data as  ParckingCouponBean
                        if (model.results!=null){
                            // setNewInstance replaces the whole list instead of adding to it.
                            mAdapter.setNewInstance(model.results.toMutableList())
                        }
                        // No results, whether null or empty, turns the empty view on and stops
                        // further paging.
                        if (model.results.isNullOrEmpty()){
                            mAdapter.isUseEmpty = true
                            mAdapter.notifyDataSetChanged()
                            smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                        else{
                            // When the page just requested is the last page of the response,
                            // load-more is closed for the list.
                            if (model.totalPage==pageNo){
                                smartRefreshLayout.finishLoadMoreWithNoMoreData()
                            }
                        }
                    }
                    else{
                        // With no data in the response, the empty view is enabled and the current
                        // list is kept as it is.
                        mAdapter.isUseEmpty = true
                        mAdapter.notifyDataSetChanged()
                    }
                }
            })

    }

    private fun loadMore(){
        // Incremented before the request; for example, after a refresh the first load-more asks
        // for page 2.
        pageNo++
        EasyHttp.get(this) //this 绑定生命周期
            .server(HttpConstants.HIK_BASE_URL)
            .api(GetCouponListApi().setType(type.toString()).setPageSize("10").setPageNo(pageNo.toString()))
            .request(object :BusinessCallback<HttpData<ParckingCouponBean>>(mActivity as OnHttpListener<*>){
                override fun onBusinessSucceed(data: HttpData<ParckingCouponBean>) {
                    super.onBusinessSucceed(data)
                    EasyLog.json(data.toString())
                    if (data.data!=null){
                        val model = data.data as ParckingCouponBean
                        // An empty page turns on the empty view and ends paging.
                        if (model.results.isNullOrEmpty()){
                            mAdapter.isUseEmpty = true
                            mAdapter.notifyDataSetChanged()
                            smartRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                        else{
                            mAdapter.addData(model.results)
                            // For example, with totalPage 3, appending page 3 is followed by
                            // switching load-more off.
                            if (model.totalPage==pageNo){
                                smartRefreshLayout.finishLoadMoreWithNoMoreData()
                            }
                            smartRefreshLayout.finishLoadMore()

                        }
                    }
                    else{
                        // A response with no data ends paging.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            })
    }


    private fun initRecycler(){
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        // The empty view is inflated with no parent, and its tip text is set in code.
        val emptyView = layoutInflater.inflate(R.layout.item_list_coupon_empty, null)
        val mEmptyTipsTv = emptyView.findViewById<TextView>(R.id.empty_tips_tv)
        mEmptyTipsTv.text = "暂无数据"
        mAdapter.setEmptyView(emptyView)
        mAdapter.footerLayout?.isVisible = false
        // The empty view stays hidden until a response arrives; both callbacks set this flag to
        // true when there is nothing to show.
        mAdapter.isUseEmpty = false
        // Keeps the list usable while a refresh is running.
        smartRefreshLayout.setDisableContentWhenRefresh(false)
            .setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshDatas()
                }
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Hides the adapter footer before the next page is requested.
                    mAdapter.footerLayout?.isVisible = false
                    loadMore()
                }
            })
    }

    // Empty override, because this fragment has no view or model binding of its own.
    override fun bindViewAndModel() {
    }

}
