/*
 * Shows one tab of the user's parking-order list with pull-to-refresh paging, and lets the user
 * pick unpaid orders and pay them through Alipay, WeChat or a wallet. refreshDatas and loadMore
 * fill OrderAdapter1. The adapter's select callback and the select-all toggle keep payTotalMoney
 * and the pay button in step. Pressing pay opens OrderBottomPopWindow, whose onSelect and goToPay
 * lead to goPay; goPay asks the presenter for prepay data, and viewadapter.getPrePayInfo then
 * launches the chosen channel. Channels end in mPresenter.checkOrderState(biillNo); a failure
 * reply is polled through mHandler until retryCount runs out, and a success reply opens the result
 * page and reloads the list.
 */
package com.hikvision.carservice.ui.my.order

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.hikvision.baselib.bean.PayTypeBean
import com.hikvision.carservice.util.AppUtil
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseFragment
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.HIkOrderPayInfoBean
import com.hikvision.carservice.ben.HomePartOrderViewBean
import com.hikvision.carservice.ben.WxOrderBean1
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.home.PartPayActivity
import com.hikvision.carservice.ui.home.PayResultActivity
import com.hikvision.carservice.ui.my.adapter.OrderAdapter1
import com.hikvision.carservice.ui.my.api.ParckingOrderListApi
import com.hikvision.carservice.ui.my.event.EventHomeRefresh
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.ui.my.model.usermodel.OrderBean
import com.hikvision.carservice.ui.my.model.usermodel.ResultOrder
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.PayResult
import com.hikvision.carservice.viewadapter.OrderViewAdapter
import com.hikvision.carservice.widget.CallPhoneDialog
import com.hikvision.carservice.widget.ExchangeTextView
import com.hikvision.carservice.widget.pop.OrderBottomPopWindow
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jakewharton.rxbinding4.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.Serializable
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @packageName com.hikvision.carservice.ui.my.order
 * @describe 订单列表
 */
class OrderItemFragment : BaseFragment<OrderPresenter, BaseModel>(), OrderBottomPopWindow.OnPlatformSelectListener {

    /**
     * Hands viewadapter to the presenter, so every presenter reply used here (balance, pay types,
     * prepay data, order checks) arrives through that object's overrides.
     */
    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel,viewadapter)
    }

    //region 变量集

    //每页数量
    private val pageSize = 10

    //当前页
    private var pageNum = 1

    /**
     * 页面类型
     */
    private var state: Int = 1

    /**
     * Created in initRecycler. Its data list holds HomePartOrderViewBean wrappers whose bean
     * carries the isSelect flag and the shouldPayLeft amount that the totals are summed from.
     */
    private var orderAdapter: OrderAdapter1? = null

    /**
     * 是否全选
     */
    private var isAllSelect = false

    /**
     * 支付方式，0支付宝，1微信，2钱包，-1没选
     */
    private var payWay: Int = -1

    /**
     * 跳转外部支付后，返回页面时是否弹出支付确认框
     */
    private var showPayDialog: Boolean = false

    /**
     * 待支付总金额
     */
    private var payTotalMoney: Double = 0.0

    /**
     * 用户余额
     */
    private var userMoney: Int = 0

    /**
     * 底部弹窗
     */
    private var popupWindow: OrderBottomPopWindow? = null

    /**
     * Bill number from the latest prepay reply. Every checkOrderState call, including those from
     * onReceive and the polling handler, queries this value, so it stays empty until getPrePayInfo
     * has run.
     */
    private var biillNo: String = ""

    //endregion

    //region 生命周期集

    override fun initEveryOne() {
        super.initEveryOne()
        // Tab type, defaulting to 1. It is sent to the list API as the request type, passed to
        // OrderAdapter1, and decides which screen an item click opens.
        state = arguments?.getInt("OrderItem") ?: 1
        // Builds the adapter and installs the refresh and load-more listener that pullData's
        // autoRefresh relies on.
        initRecycler()

        //全选和反选
        requireView().findViewById<LinearLayout>(R.id.selectAllLayout).clicks().subscribe {
            setAllSelectData()
        }

        //底部弹窗
        popupWindow = OrderBottomPopWindow(requireActivity() as AppCompatActivity, userMoney, this)

        //支付
        requireView().findViewById<ExchangeTextView>(R.id.tvPay).clicks().subscribe {
            // The value given to the popup constructor is whatever userMoney held at init, while
            // getBalanceInfo keeps updating it, so the latest balance is pushed in again on every
            // click.
            popupWindow?.show(requireView().findViewById(R.id.allPayLayout))
            // Amounts are kept in hundredths of the shown value, e.g. a payTotalMoney of 1250.0 is
            // shown as 12.50.
            popupWindow?.setWalletText(userMoney, DecimalFormat("0.00").format(payTotalMoney / 100f))
            popupWindow?.payState(true)
        }
    }

    /**
     * 去支付gotoPay
     */
    fun goPay() {

        // Resets the polling budget so each payment attempt gets its own series of order-state
        // checks from mHandler.
        retryCount=5

        // Collects the arrearsId of every selected row. With nothing selected the list is empty
        // and is still sent.
        val payIds = ArrayList<Any?>()
        orderAdapter?.data?.forEach {
            if (it.bean.isSelect) {
                payIds.add(it.bean.arrearsId)
            }
        }
        // Maps the popup index to the server pay type: 0 → 2, 1 → 3, 2 → 6. Any other payWay keeps
        // the initial 2 and reopens the popup, and the request below still goes out.
        var payType = 2
        when (payWay) {
            0 -> {
                payType = 2
            }
            1 -> {
                payType = 3
            }
            2 -> {
                payType = 6
            }
            else -> {

                popupWindow?.show(requireView().findViewById(R.id.allPayLayout))
            }
        }


        // The reply to this batch prepay request comes back through viewadapter.getPrePayInfo.
        val map = HashMap<String, Any?>()
        map.put("payType", payType)
        map.put("clientIp", AppUtil.getLocalIp(mActivity))
        map.put("arrearsIds", payIds)
        mPresenter.getPrePayBatchInfo(map)

    }




    /**
     * Remaining order-state checks. goPay sets it to 5, and because mHandler decrements before
     * checking, 4 further checks follow the first before it gives up.
     */
    private var retryCount = 5//轮询次数

    /**
     * 微信支付
     */
    private fun payByWx(prepay: String) {
        // prepay is the tradeParam JSON from the prepay reply. Its fields are copied one to one
        // into the PayReq, and packageValue is set to the fixed value the WeChat SDK expects.
        val bean = Gson().fromJson<WxOrderBean1>(prepay, WxOrderBean1::class.java)
        val wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        wxapi?.registerApp("YOUR_WX_APP_ID")
        var payResq = PayReq()
        payResq.appId = bean.appid
        payResq.partnerId = bean.partnerid
        payResq.prepayId = bean.prepayid
        payResq.packageValue = "Sign=WXPay"
        payResq.nonceStr = bean.noncestr
        payResq.timeStamp = bean.timestamp
        payResq.sign = bean.sign
        // Only hands the request to WeChat; no result is handled in this class.
        wxapi?.sendReq(payResq)
    }


    /**
     * 支付宝支付
     */
    private fun payForAli(prepay: String?) {
        // The loading dialog stays up until mHandler receives the what=2 result.
        changeLoad("支付中...")
        // PayTask.payV2 blocks until the Alipay flow finishes, so it runs on a new thread and
        // posts its result map back through mHandler.
        val payRunnable = Runnable {
            val task = PayTask(mActivity)
            val result = task.payV2(prepay, true)
            val msg = Message()
            msg.what = 2
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        Thread(payRunnable).start()
    }

    /**
     * 处理支付宝支付结果及订单状态轮询
     */
    var mHandler: Handler = object : Handler() {
        // Built with the no-arg Handler constructor, it runs on the looper of the thread that
        // creates the fragment. Results from the Alipay thread and delayed polling messages are
        // delivered there.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0->{
                    // Trace: retryCount starts at 5, and the first delayed failure makes it 4 and
                    // checks again. After the checks at 4, 3, 2 and 1 also fail, the next message
                    // brings it to 0 and stops with a failure toast.
                    --retryCount
                    if (retryCount<=0){
                        removeMessages(0)
                        dismissload()
                        shortToast("支付失败...")
                    }else{
                        mPresenter.checkOrderState(biillNo)
                    }
                }

                2 -> {
                    dismissload()

                    // payV2 returns a map of strings, and PayResult reads the status and result
                    // entries from it.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus

                    // 判断resultStatus 为9000则代表支付成功
                    if ("9000" == resultStatus) {
                        // Success is only provisional here. The broadcast returns to onReceive,
                        // which confirms the payment with the server through checkOrderState.
                        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(Intent("ACTION_PAY_SUCC"))
                        shortToast("支付成功")
                    } else {
                        shortToast("支付失败...")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Receives all presenter callbacks. Each override calls super first and then updates this
     * fragment's UI or state.
     */
    private val viewadapter= object :OrderViewAdapter(){
        override fun checkPaySucc() {
            super.checkPaySucc()
            // Confirmed payment: opens the result page, posts EventHomeRefresh to subscribers and
            // reloads the list here as well.
            starNexActivty(PayResultActivity::class.java, "PageName", "OrderManager")
            EventBus.getDefault().post(EventHomeRefresh(""))
            ToastUtils.showShort("支付成功")
            refreshDatas()
        }

        override fun checkPayFail() {
            super.checkPayFail()
            // Schedules the next poll 2 seconds later. mHandler's what=0 branch either checks
            // again or gives up once retryCount is spent.
            mHandler.sendEmptyMessageDelayed(0,2000)

        }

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
            shortToast(displayMessage)
        }


        override fun getBalanceInfo(balanceInfo: BalanceInfo) {
            super.getBalanceInfo(balanceInfo)
            // Stored for the next pay-button click; the popup is not updated directly here.
            userMoney = balanceInfo.balance
        }

        override fun getPrePayInfo(payInfo: HIkOrderPayInfoBean?) {
            super.getPrePayInfo(payInfo)
            // Saved before any branch, so every later checkOrderState call refers to this bill.
            biillNo = payInfo?.billNo ?: ""
            // A method of 99 skips launching any payment channel and goes straight to checking the
            // order state.
            if (payInfo != null && payInfo.method == 99) {
                mPresenter.checkOrderState(biillNo)
                return
            }

            // Only payWay 0 and 1 launch a channel here; for other values nothing further happens
            // in this method.
            when (payWay) {
                //支付宝支付
                0 -> {
                    val params = payInfo?.tradeParam
                    if (params != null) {
                        // Method 5 treats tradeParam as a URI opened with a VIEW intent, and
                        // showPayDialog then makes onResume ask the user about refreshing on
                        // return. If starting the activity throws, the exception is dropped and
                        // the flag stays false.
                        if (payInfo.method == 5) {
                            try {
                                val intent =  Intent();
                                intent.action = "android.intent.action.VIEW";
                                intent.data =  Uri.parse(params);
                                mActivity.startActivity(intent);
                                showPayDialog = true
                            }catch (e:Exception){

                            }
                        }else{
                            // Any other method passes tradeParam to the Alipay SDK as its order
                            // string.
                            payForAli(params)
                        }
                    }
                }
                //微信支付
                1 -> {

                    payByWx(payInfo?.tradeParam ?: "")
                }
            }
        }

        override fun getPayType(data: PayTypeBean?) {
            super.getPayType(data)
            if (data != null) {
                // The wallet row is shown only when the reply includes walletInfo, and payTypes
                // fills the channel list.
                popupWindow?.showWallet(data.walletInfo != null)
                popupWindow?.setPayType(data.payTypes)
            }
        }

    }


    override fun getLayoutId(): Int = R.layout.fragment_order_item

    //endregion

    //region 公共方法集

    /**
     * 订阅的广播
     */
    override fun filterActions(): Array<String> {
        // Both actions are routed to onReceive below. ACTION_PAY_SUCC is the one this fragment
        // itself sends after an Alipay success.
        return arrayOf("ACTION_FINISH", "ACTION_PAY_SUCC")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if ("ACTION_FINISH" == intent?.action) {
            // Closes the hosting activity, not just this fragment.
            activity?.finish()
        }else if("ACTION_PAY_SUCC"==intent?.action){
            mPresenter.checkOrderState(biillNo)
        }
    }

    override fun pullData() {
        super.pullData()
        // autoRefresh fires the onRefresh listener set in initRecycler, which runs refreshDatas.
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    //endregion

    //region 私有方法集

    /**
     * 全选
     */
    private fun setAllSelectData() {
        // The total is rebuilt from zero rather than adjusted. For example, selecting all of two
        // rows owing 500 and 750 gives 1250.0, shown as 12.50, while deselecting all leaves 0.0.
        payTotalMoney = 0.0
        isAllSelect = !isAllSelect
        requireView().findViewById<ImageView>(R.id.selectAllBtn).setBackgroundResource(
            if (isAllSelect) R.mipmap.icon_conpos_sel else R.mipmap.icon_conpos)
        orderAdapter?.data?.forEach {
            // payView is nullable; rows without one only have their isSelect flag changed.
            it.payView?.setBackgroundResource(
                if (isAllSelect) R.mipmap.icon_conpos_sel else R.mipmap.icon_conpos)
            val bean = it.bean
            if (isAllSelect) {
                bean.isSelect = true
                payTotalMoney += bean.shouldPayLeft
            } else {
                bean.isSelect = false
                payTotalMoney = 0.0
            }
        }
        requireView().findViewById<TextView>(com.hikvision.carservice.R.id.allNumValueTv).setText(DecimalFormat("0.00").format(payTotalMoney / 100f))
        // A zero total disables the pay button.
        payState(payTotalMoney != 0.0)
    }

    private fun payState(isOpen: Boolean) {
        // Both the background and the enabled state follow isOpen. The label is set to 支付 only
        // once a pay channel has been picked.
        requireView().findViewById<ExchangeTextView>(R.id.tvPay).setTvBackground(isOpen)
        requireView().findViewById<ExchangeTextView>(R.id.tvPay).isEnabled = isOpen
        if (payWay != -1) {
            requireView().findViewById<ExchangeTextView>(R.id.tvPay).text = "支付"
        }
    }

    private fun initRecycler() {
        orderAdapter = OrderAdapter1(ArrayList<HomePartOrderViewBean>(), object : OrderAdapter1.ISelect {
            // Toggles one row and adjusts the running total by its shouldPayLeft. Unselecting any
            // row also resets the select-all icon.
            override fun select(position: Int, bean: HomePartOrderViewBean) {
                val selectBean = bean.bean
                selectBean.isSelect = !selectBean.isSelect
                if (!selectBean.isSelect) {
                    payTotalMoney -= selectBean.shouldPayLeft
                    requireView().findViewById<ImageView>(R.id.selectAllBtn).setBackgroundResource(R.mipmap.icon_conpos)
                } else {
                    payTotalMoney += selectBean.shouldPayLeft
                }
                // Redraws every row so the changed selection icon appears.
                orderAdapter?.notifyDataSetChanged()
                requireView().findViewById<TextView>(R.id.allNumValueTv).setText(DecimalFormat("0.00").format(payTotalMoney / 100f))
                payState(payTotalMoney != 0.0)
            }
        }, state)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.recyclerView).context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = orderAdapter
        // The empty view is attached now but disabled with isUseEmpty=false. It shows only after
        // refreshDatas finds no orders or a list request fails.
        val empty = layoutInflater.inflate(R.layout.item_list_empty, null)!!
        val emptyText = empty.findViewById<TextView>(R.id.empty_tips_tv)
        emptyText.text = "暂无订单"

        orderAdapter!!.setEmptyView(empty)
        orderAdapter!!.isUseEmpty = false

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(DisplayUtil.dip2px(requireView().findViewById<RecyclerView>(R.id.recyclerView).context, 10f)))

        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshDatas()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })

        // Tabs 1 and 2 open the part-payment screen with the order bean; any other tab opens the
        // detail screen.
        orderAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as HomePartOrderViewBean
            //去支付
            if (state == 1 || state == 2) {
                mActivity.starActivity(PartPayActivity::class.java, "bean", item.bean as Serializable)
            } else {
                mActivity.starActivity(OrderDetailActivity::class.java, "orderBean", item.bean as Serializable)
            }
        }

    }

    /**
     * 刷新
     */
    private fun refreshDatas() {
        // The page resets to 1, and loadMore increments from there.
        pageNum = 1
        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(ParckingOrderListApi().setPageSize(pageSize).setPageNum(pageNum).setRequestType(state))
            .request(object :  BusinessCallback<HttpData<OrderBean>>(mActivity as OnHttpListener<*>){

                override fun onBusinessSucceed(data: HttpData<OrderBean>) {
                    super.onBusinessSucceed(data)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()

                    // Selection state is cleared before the list is replaced, because the new rows
                    // start unselected.
                    payTotalMoney = 0.0
                    requireView().findViewById<TextView>(R.id.allNumValueTv).setText(DecimalFormat("0.00").format(payTotalMoney / 100f))
                    payState(payTotalMoney != 0.0)

                    orderAdapter?.data?.clear()
                    isAllSelect = false
                    val item = data.data
                    requireView().findViewById<ImageView>(R.id.selectAllBtn).setBackgroundResource(R.mipmap.icon_conpos)
                    // Each ResultOrder is wrapped as a HomePartOrderViewBean with a null first
                    // argument.
                    val listData = item.results as MutableList<ResultOrder>?
                    val dataSource = java.util.ArrayList<HomePartOrderViewBean>()
                    listData?.forEach {
                        dataSource.add(HomePartOrderViewBean(null, it))
                    }

                    orderAdapter?.setList(dataSource)
                    // When the first page is already the last one, e.g. pageNo 1 and totalPage 1,
                    // further load-more is disabled.
                    if (item.pageNo == item.totalPage) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefreshWithNoMoreData()
                    }
                    orderAdapter?.notifyDataSetChanged()
                    requireView().findViewById<LinearLayout>(R.id.selectAllLayout).visibility = if (listData != null && listData.isNotEmpty()) View.VISIBLE else View.GONE
                    orderAdapter?.isUseEmpty = (listData == null || listData.isEmpty())
                    // The pay bar appears only on tab 2, and only when there are orders.
                    requireView().findViewById<ConstraintLayout>(R.id.allPayLayout).show(state == 2 && listData != null && listData.isNotEmpty())

                    if (listData != null && listData.isNotEmpty()) {
                        // Pay types are fetched using the first order's parkId. The reply reaches
                        // getPayType, which configures the popup.
                        mPresenter.getPayType(listData[0].parkId, 2)
                    }

                }

                override fun onFail(e: java.lang.Exception?) {
                    super.onFail(e)
                    orderAdapter?.isUseEmpty = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                }

                override fun onBusinessFailed(data: HttpData<OrderBean>) {
                    super.onBusinessFailed(data)
                    orderAdapter?.isUseEmpty = true
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                }
            })

        // Sent alongside the list request, so userMoney is refreshed on every reload.
        mPresenter.getBalance()

    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        // The page is advanced before the request is built.
        pageNum++
        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(ParckingOrderListApi().setPageSize(pageSize).setPageNum(pageNum).setRequestType(state))
            .request(object :  BusinessCallback<HttpData<OrderBean>>(mActivity as OnHttpListener<*>){
                override fun onBusinessSucceed(data: HttpData<OrderBean>) {
                    super.onBusinessSucceed(data)

                    // A reply without data ends paging with the no-more-data state.
                    if (data?.data != null) {
                        val item = data.data
                        val d = item.results as MutableList<ResultOrder>?
                        val dataSource = java.util.ArrayList<HomePartOrderViewBean>()
                        d?.forEach {
                            dataSource.add(HomePartOrderViewBean(null, it))
                        }

                        orderAdapter?.addData(dataSource)
                        // Uses the same last-page test as refreshDatas, but here it closes the
                        // load-more footer instead.
                        if (item.pageNo == item.totalPage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                        }
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    super.onFail(e)
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                }
            })
    }

    //endregion

    //region 对外方法集

    /**
     * 点击平台后
     */
    override fun onSelect(index: Int) {
        // The index is stored as payWay and read through goPay's mapping. Index 3 pays at once;
        // other values only record the choice and update the button.
        payWay = index
        payState(payTotalMoney != 0.0)
        if (index==3){
            goPay()
        }
    }

    /**
     * 立即缴费
     */
    override fun goToPay() {
        // Called by the popup's pay action.
        goPay()
    }

    //endregion

    //region 其他优化集

    /**
     * 更新订单列表page
     *
     *
     * 事件发生时回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventHomeRefresh?) {
        // Any EventHomeRefresh delivered here reloads the list from page 1.
        refreshDatas()
    }

    override fun onResume() {
        super.onResume()
        // Set only after an external pay URI was opened. Both buttons clear it, so the dialog
        // appears once per launch, and the positive one reloads through autoRefresh.
        if (showPayDialog) {
            CallPhoneDialog.payDialog(mActivity, object : CallPhoneDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    showPayDialog = false
                    requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
                }

                override fun onNegtiveClick() {
                    showPayDialog = false
                }
            })
        }
    }

    //endregion


}
