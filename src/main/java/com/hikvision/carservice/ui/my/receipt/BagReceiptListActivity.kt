/*
 * Shows a paged list of bills, lets the user check bills that share one group and dealer, and asks
 * the presenter how to invoice them. refreshDatas loads page 1 and replaces the adapter data,
 * while loadMore appends later pages; both are driven by the SmartRefreshLayout listener set in
 * initRecycler, and onRestart starts a refresh again. The selection lives in each item's bChecked
 * flag and the adapter's currentGroupId, which the select-all box updates and the submit button
 * reads. Submit sends the checked bills through mPresenter.getInvoiceMethod, and mViewAdapter
 * routes the answer to an in-app apply screen or a web page.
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
import com.hikvision.carservice.ui.my.api.BagBillsListApi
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

class BagReceiptListActivity:
    BaseActivity<AboutUsInfoPresenter, BaseModel>() {

    private val pageSize=10
    /**
     * Page last requested: refreshDatas resets it to 1 and loadMore advances it, so it must stay
     * in step with the pages the adapter holds.
     */
    private var pageNum=1
    /**
     * Filled in by getAboutTelSuccess; the footer reads it only once, in initRecycler, and falls
     * back to HttpConstants.phoneName while it is null or empty.
     */
    private var mTel:String?=""

    /**
     * dealerId and groupId are copied from the first checked bill on each submit and sent in
     * hashMap; the select-all box also resets groupId to -1.
     */
    private var dealerId=-1
    private var groupId=-1

    var billNos: ArrayList<String?>?=null
    /**
     * The adapter gets groupId's value at construction time, which is -1 because groupId is
     * declared above; later group changes go through currentGroupId. Every row check change
     * recomputes the submit button, which is looked up only when the callback fires, not during
     * construction.
     */
    private var mAdapter= ReceiptListAdapter(groupId,object :CompoundButton.OnCheckedChangeListener{
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

            findViewById<TextView>(R.id.submit).isEnabled=checkSubmitEnable()
        }
    })

    val hashMap = HashMap<String,Any>()

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel,mViewAdapter)
    }

    override fun addListener() {

        findViewById<ImageView>(R.id.back_iv).clicks().subscribe {
            finish()
        }

        // Select-all first unchecks every item and resets the group to -1, then, if the box is now
        // checked, checks only items matching the first item's groupId and dealerId. Example: rows
        // with (groupId, dealerId) of (5, 2), (5, 2) and (7, 2) leave the first two checked and
        // currentGroupId at 5. With an empty list, no item changes.
        findViewById<CheckBox>(R.id.check).clicks().subscribe{
            mAdapter.data.forEach{
                it.bChecked=false

                groupId=-1
                mAdapter.currentGroupId = groupId
            }

            if(findViewById<CheckBox>(R.id.check).isChecked){
                val items=mAdapter.data.filter {
                    (it.groupId==mAdapter.data[0].groupId)&&(it.dealerId==mAdapter.data[0].dealerId)}
                items.forEach {
                    it.bChecked=findViewById<CheckBox>(R.id.check).isChecked
                    mAdapter.currentGroupId = it.groupId}
            }

            mAdapter.notifyDataSetChanged()



            findViewById<TextView>(R.id.submit).isEnabled=checkSubmitEnable()
        }

        // Collects the billNo of every checked item in list order and sends them with the first
        // checked item's dealerId and groupId.
        findViewById<TextView>(R.id.submit).clicks().subscribe {

            if (billNos==null){
                //如果为null，表明是此次查询的第一次集合
                billNos=ArrayList<String?>()
            }else{
                //再次查询
                billNos?.clear()
            }
            val billList=mAdapter.data.filter { it.bChecked }
            billList.forEach {
                billNos?.add(it.billNo)
            }
            // Expects at least one checked bill; the button is enabled only while
            // checkSubmitEnable returns true.
            dealerId=billList[0].dealerId
            groupId=billList[0].groupId
            hashMap.apply {
                clear()
                put("billNos",billNos!!)
                put("dealerId",dealerId)
                put("groupId",groupId)
                // billType is fixed at 1 for this request, while the apply screen opened from the
                // answer gets billType 2.
                put("billType",1)
            }
            mPresenter.getInvoiceMethod(hashMap)

        }

    }

    //底部提交按钮是否可用
    fun checkSubmitEnable():Boolean{
        // True when any item is checked: one checked bill out of ten enables submit, none disables
        // it.
        val billList=mAdapter.data.filter { it.bChecked }
        return !billList.isNullOrEmpty()
    }

    private val mViewAdapter=object :AboutUsViewAdapter(){

        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }
        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
        }

        override fun getAboutTelSuccess(data: AboutInfoBean) {
            super.getAboutTelSuccess(data)
            // Only stored; the footer text was set in initRecycler, so a phone number that arrives
            // later does not change it.
            mTel=data.phone
        }

        override fun getInvoiceMethod(getInvoiceMethod: GetInvoiceMethod) {
            super.getInvoiceMethod(getInvoiceMethod)
            // Type 1 opens ReceiptApplyActivity with billType 2 and the items still checked at the
            // moment the answer arrives, in list order; any other type opens invoiceUrl in
            // ViewDocActivity under a fixed title.
            if (getInvoiceMethod.type==1){
                        starActivity(ReceiptApplyActivity::class.java,"billType" to 2,"items" to ArrayList<BillItemBean>().apply {
                            mAdapter.data.forEach {
                                if (it.bChecked){add(it)}
                            }
                        })
            }else{//H5
                starActivity(ViewDocActivity::class.java, "title" to "停车发票" ,"url" to getInvoiceMethod.invoiceUrl)
            }
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        initRecycler()
        refreshDatas()
    }

    /**
     * Reloads from page 1. On success the adapter data is replaced, the select bar is shown only
     * when results exist, and load more closes when pageNo equals totalPage; for example, pageNo 1
     * of totalPage 3 keeps load more open. Failures only end the refresh animation and keep the
     * old rows.
     */
    private fun refreshDatas(){
        pageNum=1
        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(BagBillsListApi().setPageSize(pageSize.toString()).setPageNo(pageNum.toString()))
            .request(object :BusinessCallback<HttpData<ReceipDataBean>>(this){
                override fun onBusinessSucceed(data: HttpData<ReceipDataBean>) {
                    super.onBusinessSucceed(data)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    mAdapter.data.clear()
                    val mData=data.data as ReceipDataBean
                    findViewById<ConstraintLayout>(R.id.select_layout).show(mData.results.isNotEmpty())
                    mAdapter.setNewInstance(mData.results.toMutableList())
                    if (mData.pageNo==mData.totalPage){
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                    }else{
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    }
                }

                override fun onBusinessFailed(data: HttpData<ReceipDataBean>) {
                    super.onBusinessFailed(data)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                }
            })

        // These run as soon as the request is queued, not on its answer, so the submit button and
        // select-all box reset even if the reload fails.
        findViewById<TextView>(R.id.submit).isEnabled=false
        findViewById<CheckBox>(R.id.check).isChecked=false
    }

    private fun initRecycler(){
        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager= LinearLayoutManager(this@BagReceiptListActivity)
            adapter=mAdapter
        }

        val emptyView= layoutInflater.inflate(R.layout.item_list_empty,null)
        mAdapter.setEmptyView(emptyView)
        val footerView= layoutInflater.inflate(R.layout.item_list_receipt_foot,null)
        footerView.findViewById<TextView>(R.id.phoneStr).text="客服电话 " + (if (!mTel.isNullOrEmpty())mTel else  HttpConstants.phoneName)
        // Hides the footer while the empty view is shown, so an empty list shows only the empty
        // view.
        mAdapter.footerWithEmptyEnable = false
        mAdapter.addFooterView(footerView)
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
            setDisableContentWhenRefresh(false)
            autoRefresh()
            setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshDatas()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadMore()
                }

            })
        }
    }

    /**
     * Appends the next page with addData, keeping existing rows and their checked flags. Example:
     * with pageNum 2, a failed request for page 3 sets it back to 2, so the next pull asks for
     * page 3 again.
     */
    private fun loadMore(){
        // pageNum is advanced before the request and is rolled back when loading fails.
        pageNum++
        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(BagBillsListApi().setPageSize(pageSize.toString()).setPageNo(pageNum.toString()))
            .request(object :BusinessCallback<HttpData<ReceipDataBean>>(this){
                override fun onBusinessSucceed(data: HttpData<ReceipDataBean>) {
                    super.onBusinessSucceed(data)
                    EasyLog.json(data.toString())
                    val mData=data.data as ReceipDataBean
                    mAdapter.addData(mData.results)
                    if (mData.pageNo==mData.totalPage){
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                    }else{
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    }
                }

                override fun onBusinessFailed(data: HttpData<ReceipDataBean>) {
                    super.onBusinessFailed(data)
                    pageNum--
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(false)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    pageNum--
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore(false)
                }
            })
    }

    /**
     * Returning to this screen, for example from the apply or web screen, fires the refresh
     * listener, which reloads page 1 and resets the selection controls.
     */
    override fun onRestart() {
        super.onRestart()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    override fun getLayoutId(): Int= R.layout.activity_receipt_list
}
