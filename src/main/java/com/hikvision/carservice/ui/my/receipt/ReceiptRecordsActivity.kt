/*
 * Shows a paged list of receipt records and opens the detail screen for records whose invoice has
 * been issued. initEveryOne builds the list, and that fires the first page request.
 * Pull-to-refresh then resets the list to page 1 and replaces its data, while load more asks for
 * the page after pageNum and appends it. Both request paths share pageSize, pageNum and mAdapter,
 * and both read the paging fields of each reply to decide when there is no more data to load.
 */
package com.hikvision.carservice.ui.my.receipt

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.adapter.ReceiptRecordsAdapter
import com.hikvision.carservice.ui.my.api.GetReceiptRecordsApi
import com.hikvision.carservice.ui.my.model.ReceiptRecordBean
import com.hikvision.carservice.ui.my.model.ReceiptRecordListBean
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class ReceiptRecordsActivity:BaseActivity<EmptyPresenter, BaseModel>() {
    override fun bindViewAndModel() {
    }

    /**
     * Sent as a string in every request, so each page holds at most 10 records.
     */
    private val pageSize = 10
    /**
     * Number of the last page that reached the list: refreshDatas resets it to 1 and loadMore
     * advances it.
     */
    private var pageNum = 1
    /**
     * Starts empty; refresh replaces its data and load more appends to it, so both paths rely on
     * this single instance.
     */
    private var mAdapter = ReceiptRecordsAdapter(ArrayList())
    override fun addListener() {
        val receiptBackIv: ImageView = findViewById(R.id.back_iv)
        receiptBackIv.clicks()
            .subscribe { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_receipt_records
    }

    /**
     * setDefaultBar runs before initRecycler, and initRecycler also starts the first data request.
     */
    override fun initEveryOne() {
        setDefaultBar()
        initRecycler()

    }

    private fun initRecycler() {
        val receiptListRecycler: RecyclerView = findViewById(R.id.recyclerview)
        receiptListRecycler.layoutManager = LinearLayoutManager(this)
        receiptListRecycler.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Ignores a tap whose position is no longer inside the adapter's data, for example
                // after a refresh has shrunk the list.
                if (adapter.data.size > i) {
                    goReceiptDetail(mAdapter.data.get(i) as ReceiptRecordListBean)
                }
            }

        })

        //设置空布局
        mAdapter.setEmptyView(R.layout.item_list_empty)
        val smartRefreshLayout: SmartRefreshLayout = findViewById(R.id.smartRefreshLayout)
        //刷新时内容仍可点击
        smartRefreshLayout.setDisableContentWhenRefresh(false)
        // The first load starts before the refresh listener exists; its callback looks up the
        // layout itself to finish the refresh.
        refreshDatas()
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshDatas()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })
    }

    /**
     * Routes by invoiceState: 1 shows an "invoicing" toast, 2 opens ReceiptDetailActivity with the
     * record under the key "bean", and 3 shows an "invoicing failed" toast. Any other value does
     * nothing.
     */
    private fun goReceiptDetail(bean: ReceiptRecordListBean){
        when(bean.invoiceState){
            1->{
                shortToast("开票中")
            }
            2->{
                starActivity(ReceiptDetailActivity::class.java,"bean", bean)
            }
            3->{
                shortToast("开票失败")
            }
        }

    }


    private fun refreshDatas() {
        // Reset before the request is built so that a refresh always asks for the first page.
        pageNum = 1
        var receiptRecordsApi = GetReceiptRecordsApi()
            .setPageSize(pageSize.toString())
            .setPageNo(pageNum.toString())

        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(receiptRecordsApi)
            .request(object : BusinessCallback<HttpData<ReceiptRecordBean>>(this) {
                override fun onBusinessSucceed(data: HttpData<ReceiptRecordBean>) {
                    super.onBusinessSucceed(data)
                    // Looked up again inside the callback because the refresh can start from
                    // initRecycler or from the listener.
                    val smartRefreshLayout: SmartRefreshLayout = findViewById(R.id.smartRefreshLayout)
                    smartRefreshLayout.finishRefresh()
                    mAdapter.list.clear()
                    if (data.data != null) {
                        var bean = data.data as ReceiptRecordBean
                        // toMutableList gives the adapter its own mutable list, which loadMore
                        // later appends to.
                        mAdapter.setNewData(bean.results.toMutableList())
                        // A reply with pageNo 1 and totalPage 1 is a single page, so load more is
                        // closed off at once.
                        if (bean.pageNo == bean.totalPage) {//最后一页
                            smartRefreshLayout.finishRefreshWithNoMoreData()
                        }
                    } else {//列表数据为空
                        // A reply without data is treated as the end of the list.
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }

                }
            })
    }

    private fun loadMore() {
        // pageNum only moves on once the next page's results arrive, so a load more that
        // never reaches onBusinessSucceed asks for the same page again next time.
        val nextPage = pageNum + 1
        var receiptRecordsApi = GetReceiptRecordsApi()
            .setPageSize(pageSize.toString())
            .setPageNo(nextPage.toString())

        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(receiptRecordsApi)
            .request(object : BusinessCallback<HttpData<ReceiptRecordBean>>(this) {
                override fun onBusinessSucceed(data: HttpData<ReceiptRecordBean>) {
                    super.onBusinessSucceed(data)
                    val smartRefreshLayout: SmartRefreshLayout = findViewById(R.id.smartRefreshLayout)
                    smartRefreshLayout.finishLoadMore()
                    if (data.data != null) {
                        var bean = data.data as ReceiptRecordBean
                        // Advanced only here, after a reply with data, so pageNum always names the
                        // last page shown.
                        pageNum = nextPage
                        // Appends after the existing rows, keeping the order of the pages.
                        mAdapter.addData(bean.results)
                        // For example, after pageNo 3 arrives with totalPage 3, no further pages
                        // are requested.
                        if (bean.pageNo == bean.totalPage) {//最后一页
                            smartRefreshLayout.finishRefreshWithNoMoreData()
                        }
                    } else {//列表数据为空
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            })
    }
}
