/*
 * Shows the user's parking bills in a paged list so they can pick bills to invoice. refreshDatas
 * loads page 1 and replaces the list, and loadMore appends the next page; the SmartRefreshLayout
 * pull and load-more gestures drive both. Checking rows, one by one in the adapter or through the
 * select-all box, enables the submit button. Submitting sends the checked bill numbers, with the
 * first checked bill's dealerId and groupId, to the presenter's getInvoiceMethod. The presenter
 * answers through mViewAdapter, which opens either the application screen or a document page at
 * the returned URL.
 */
package com.hikvision.carservice.ui.my.receipt

import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.AboutInfoBean
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.AboutUsInfoPresenter
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.my.adapter.ReceiptListAdapter
import com.hikvision.carservice.ui.my.api.ParkingBillsListApi
import com.hikvision.carservice.ui.my.model.BillItemBean
import com.hikvision.carservice.ui.my.model.GetInvoiceMethod
import com.hikvision.carservice.ui.my.model.ReceipDataBean
import com.hikvision.carservice.viewadapter.AboutUsViewAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.EasyLog
import com.jakewharton.rxbinding4.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.io.Serializable

class ReceiptListActivity : BaseActivity<AboutUsInfoPresenter, BaseModel>() {
    private val pageSize: Int = 10
    /**
     * Page last requested. refreshDatas resets it to 1, and loadMore raises it by one per request.
     */
    private var pageNum: Int = 1
    private var mTel: String = ""

    private var dealerId: Int = -1
    private var groupId: Int = -1
    /**
     * Created on the first submit, then cleared and refilled on each later submit.
     */
    var billNos: ArrayList<String>? = null

    /**
     * Request parameters for getInvoiceMethod, cleared and rebuilt on every submit.
     */
    val hashMap = hashMapOf<String, Any>()


    /**
     * Built during field initialization, while groupId still holds -1, so the adapter receives -1.
     * Any row check change re-evaluates the submit button from the adapter's current checked rows.
     */
    private var mAdapter = ReceiptListAdapter(groupId, object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            //更改提交按钮状态
            findViewById<TextView>(R.id.submit).apply {
                isEnabled = checkSubmitEnable()
            }
        }
    })
    /**
     * Receives presenter results once bindViewAndModel has linked it. Loading callbacks are
     * forwarded to the activity's own loading indicator.
     */
    private var mViewAdapter = object : AboutUsViewAdapter() {

        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun httpError(errorMsg: String?) {
            super.httpError(errorMsg)
        }

        override fun getAboutTelSuccess(data: AboutInfoBean) {
            super.getAboutTelSuccess(data)
            // The value is only stored here. The footer text in initRecycler is set once when the
            // footer is built and reads mTel at that moment.
            mTel = data!!.phone
        }

        override fun getInvoiceMethod(getInvoiceMethod: GetInvoiceMethod) {
            super.getInvoiceMethod(getInvoiceMethod)
            // 1开票 其他链接
            if (getInvoiceMethod!!.type == 1) {
                // Type 1 opens the application screen with billType 2 and the items checked in the
                // adapter right now, not the billNos list sent in the request.
                starActivity(ReceiptApplyActivity::class.java,
                    "billType", 2, "items", mAdapter.data.filter { it.bChecked } as Serializable)
            } else {
                // Any other type opens a document page titled as the parking invoice, at
                // invoiceUrl.
                starActivity(
                    ViewDocActivity::class.java,
                    "title", "停车发票",
                    "url", getInvoiceMethod.invoiceUrl

                )
            }
        }

    }

    /**
     * Setup runs in this order: toolbar, then list and refresh layout, then the first page
     * request.
     */
    override fun initEveryOne() {

        setDefaultBar()
        initRecycler()

        refreshDatas()
    }

    /**
     * Reloads from page 1. The submit button and select-all box are reset right after the request
     * is sent, without waiting for the response, so every refresh drops the visible selection
     * state.
     */
    private fun refreshDatas() {
        pageNum = 1
        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(
                ParkingBillsListApi()
                    .setPageSize(pageSize.toString())
                    .setPageNo(pageNum.toString())
            )
            .request(object : BusinessCallback<HttpData<ReceipDataBean>>(this) {

                override fun onBusinessSucceed(data: HttpData<ReceipDataBean>) {
                    super.onBusinessSucceed(data)

                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    // Old rows are dropped only on success. On failure the previous list stays and
                    // only the refresh animation stops.
                    mAdapter.data.clear()
                    data.data.apply {
                        // The selection bar is visible only when the first page has results.
                        findViewById<ConstraintLayout>(R.id.select_layout).show(results.isNotEmpty())
                        //数据填充
                        mAdapter.setNewInstance(results.toMutableList())
                        // Load-more is closed once the returned pageNo equals totalPage. For
                        // example, pageNo 3 of totalPage 3 stops further loads, while pageNo 2 of
                        // 3 leaves loading open.
                        if (pageNo == totalPage) {
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                        }else{
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                        }
                    }

                }

                override fun onBusinessFailed(data: HttpData<ReceipDataBean>) {
                    super.onBusinessFailed(data)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)

                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                }


            })

        findViewById<TextView>(R.id.submit).apply {
            isEnabled = false
        }
        findViewById<CheckBox>(R.id.check).apply {
            isChecked = false
        }

    }

    /**
     * Appends the next page of bills to the current list.
     */
    private fun loadMore() {
        // The page number is raised before the request and rolled back if the request fails.
        pageNum++
        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(
                ParkingBillsListApi()
                    .setPageSize(pageSize.toString())
                    .setPageNo(pageNum.toString())
            )
            .request(object : BusinessCallback<HttpData<ReceipDataBean>>(this) {

                override fun onBusinessSucceed(data: HttpData<ReceipDataBean>) {
                    super.onBusinessSucceed(data)

                    EasyLog.json(data.toString())
                    data.data.apply {

                       // New rows are appended, and the check states of existing rows are kept.
                       mAdapter.addData(results)

                        if (pageNo == totalPage) {
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                        }else{
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                        }
                    }

                }

                override fun onBusinessFailed(data: HttpData<ReceipDataBean>) {
                    super.onBusinessFailed(data)
                    // After the rollback, the next load-more gesture asks for the same page again.
                    pageNum--
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(false)
                }

                override fun onFail(e: Exception) {
                    super.onFail(e)
                    pageNum--
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(false)
                }

            })
    }

    private fun initRecycler() {

        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(this@ReceiptListActivity)
            adapter = mAdapter
        }

        //设置空布局
        mAdapter.setEmptyView(
            layoutInflater.inflate(
                R.layout.item_list_empty,
                null
            )
        )
        // The footer shows the customer-service phone: mTel if it is already non-empty, otherwise
        // HttpConstants.phoneName.
        val foot = layoutInflater.inflate(R.layout.item_list_receipt_foot, null)
        foot.findViewById<TextView>(R.id.phoneStr).text =
            "客服电话 ${if (!mTel.isNullOrEmpty()) mTel else HttpConstants.phoneName}"

        // Hides the footer while the empty view is displayed.
        mAdapter.footerWithEmptyEnable = false
        mAdapter.addFooterView(
            foot
        )

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).run {
            // Keeps the list usable while a refresh is running.
            setDisableContentWhenRefresh(false)
            autoRefresh()
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

                override fun onRefresh(refreshLayout: RefreshLayout) = refreshDatas()

                override fun onLoadMore(refreshLayout: RefreshLayout) =  loadMore()
            })
        }



    }

    override fun addListener() {

        findViewById<ImageView>(R.id.back_iv).clicks().subscribe {
            finish()
        }

        // Select-all first unchecks every row and resets groupId and the adapter's currentGroupId
        // to -1. If the box is now checked, it checks only the rows whose groupId and dealerId
        // both equal those of the first row. Example: rows in groups A, A, B under one dealer
        // leave the B row unchecked.
        findViewById<CheckBox>(R.id.check).clicks().subscribe {
            mAdapter.data.forEach {
                it.bChecked = false
                groupId = -1
                mAdapter.currentGroupId = groupId
            }
            if (findViewById<CheckBox>(R.id.check).isChecked) {

                //找到同类
                mAdapter.data.filter {
                    // The lambda runs only for rows that exist, so an empty list never reads
                    // data[0].
                    it.groupId == mAdapter.data[0].groupId && it.dealerId == mAdapter.data[0].dealerId
                }.apply {
                    forEach {
                        it.bChecked = findViewById<CheckBox>(R.id.check).isChecked
                        mAdapter.currentGroupId = it.groupId
                    }
                }

            }
            // One full redraw after all check flags have changed.
            mAdapter.notifyDataSetChanged()
            //更改提交按钮状态
            findViewById<TextView>(R.id.submit).apply {
                isEnabled = checkSubmitEnable()
            }

        }

        // Submit is enabled only while at least one row is checked, so the first checked row read
        // below exists. The dealerId and groupId of that first checked row are sent for the whole
        // selection.
        findViewById<TextView>(R.id.submit).clicks().subscribe {

            //提交数据
            if (billNos == null) {
                billNos = arrayListOf()
            } else {
                billNos?.clear()
            }
            mAdapter.data.filter {
                it.bChecked
            }.apply {
                forEach {
                    billNos?.add(it.billNo)
                }

                //待开票账单所属商家
                dealerId = this[0].dealerId

                groupId = this[0].groupId
            }
            // The request always carries billType 1.
            hashMap.clear()
            hashMap["billNos"] = billNos!!
            hashMap["dealerId"] = dealerId
            hashMap["groupId"] = groupId
            hashMap["billType"] = 1

            // The answer arrives asynchronously in mViewAdapter.getInvoiceMethod.
            mPresenter.getInvoiceMethod(hashMap)

        }

    }

    /**
     * True when at least one row in the adapter is checked.
     */
    fun checkSubmitEnable(): Boolean = mAdapter.data.filter { it.bChecked }.isNotEmpty()


    override fun getLayoutId(): Int {
        return R.layout.activity_receipt_list
    }

    override fun bindViewAndModel() {
        // Links the presenter to mViewAdapter, so presenter results reach the overrides above.
        mPresenter.bindModeAndView(mModel, mViewAdapter)
    }
}
