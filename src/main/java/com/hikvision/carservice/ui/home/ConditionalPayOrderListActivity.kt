/*
 * Lists a vehicle's unpaid parking orders and lets the user select some or all of them and pay the
 * selected total through a pay-method popup. The activity keeps the selection and running total,
 * and ConditionalPayOrderListViewAdapter receives the presenter's results and writes back into
 * this activity's public fields and views. A payment runs as follows: the popup picks payWay,
 * goPay asks for a batch prepay, the view adapter launches Alipay, WeChat or a URI, and a success
 * broadcast triggers checkOrderState. A failed check re-polls through mHandler until retryCount
 * runs out.
 */
package com.hikvision.carservice.ui.home

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.hikvision.carservice.util.AppUtil
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.baselib.widget.CircleImageView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.HomePartOrderBean
import com.hikvision.carservice.ben.HomePartOrderViewBean
import com.hikvision.carservice.ben.WxOrderBean1
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.ui.my.adapter.ConditionOrderAdapter
import com.hikvision.carservice.ui.my.api.MyAdviceClickNumApi
import com.hikvision.carservice.ui.my.model.usermodel.OrderBean
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.PayResult
import com.hikvision.carservice.widget.CallPhoneDialog
import com.hikvision.carservice.widget.pop.OrderBottomPopWindow
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_temporary_order.*

import org.json.JSONObject

class ConditionalPayOrderListActivity : BaseActivity<OrderPresenter, BaseModel>(),
        IOnItemClick<HomePartOrderBean>,
        View.OnClickListener,
        OrderBottomPopWindow.OnPlatformSelectListener {
    var orderAdapter: ConditionOrderAdapter? = null
    var isAllSelect = false
    var popupWindow: OrderBottomPopWindow? = null
    /**
     * Sum of shouldPayLeft over the selected orders. It is divided by 100 only for display, and a
     * value of 0.0 disables the pay button.
     */
    var payTotalMoney: Double = 0.0
    /**
     * Wallet balance written by the view adapter's getBalanceInfo and shown in the popup's wallet
     * text.
     */
    var userMoney: Int = 0
    var mList = ArrayList<HomePartOrderViewBean>()
    /**
     * Index reported by the popup's onSelect. It stays -1 until a method is picked, and goPay then
     * reopens the popup instead of requesting payment.
     */
    var payWay = -1
    //轮询询问是否支付完成的剩余次数
    private var retryCount = 5
    var imgAd: CircleImageView? = null
    /**
     * Bill number from the latest prepay response. Both the success broadcast and the polling
     * handler check this bill, so it must be set before either runs.
     */
    var biillNo = ""
    /**
     * Set by the view adapter after it opens an external payment URI, so that onResume asks the
     * user on return whether to refresh.
     */
    var showPayDialog = false

    /**
     * Receives the presenter's callbacks and holds a reference back to this activity.
     */
    private val viewadapter: ConditionalPayOrderListViewAdapter =
            ConditionalPayOrderListViewAdapter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_temporary_order
    }

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewadapter)
    }

    override fun addListener() {
        left_but_view.setOnClickListener(this)
        selectTempAllBtn.clicks().subscribe {
            // 设置全选的数据
            setAllSelectData()
        }
        // Opening the popup refreshes its wallet and amount text from the current total, because
        // the total may have changed since the popup was created.
        tvTemPay.clicks().subscribe {
            popupWindow?.show(allTempPayLayout)
            popupWindow?.setWalletText(userMoney, allTempNumValueTv.text.toString())
            popupWindow?.payState(payTotalMoney != 0.0)
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        title_name_view.text = "停车缴费"
        // A refresh reloads page 1 of up to 20 orders for the "plate" extra, together with the
        // balance and the ad for position 9.
        smartRefreshLayout.setOnRefreshListener {
            mPresenter.getConditionParkOrders(1, 20, intent.getStringExtra("plate"))
            mPresenter.getBalance()
            mPresenter.getAppAd(9)
        }
        smartRefreshLayout.setEnableLoadMore(false)
        recyclerview.layoutManager = LinearLayoutManager(this)
        orderAdapter = ConditionOrderAdapter(ArrayList(),
                object : ConditionOrderAdapter.ISelect {
                    // Type 1 toggles the row's selection and adjusts the total by that row's
                    // shouldPayLeft. Any other type opens PartPayActivity for the row.
                    override fun select(position: Int, bean: HomePartOrderViewBean, type: Int) {
                        if (type == 1) {
                            //是去选择
                            val item = bean.bean
                            item.isSelect = !item.isSelect
                            if (!item.isSelect) {
                                payTotalMoney -= item.shouldPayLeft
                                // Deselecting any single row turns the select-all icon grey but
                                // leaves isAllSelect unchanged.
                                selectTempAllBtn.setBackgroundResource(R.mipmap.icon_cirlce_gray)
                            } else {
                                payTotalMoney += item.shouldPayLeft
                            }
                            orderAdapter?.notifyDataSetChanged()
                            allTempNumValueTv.text =
                                    (DecimalFormat("0.00").format(payTotalMoney / 100f))
                            payState(payTotalMoney != 0.0)
                        } else {
                            starActivity(PartPayActivity::class.java, "bean", bean.bean)
                        }
                    }
                })
        recyclerview.addItemDecoration(SpaceItemDecoration(DisplayUtil.dip2px(applicationContext,
                10f)))
        recyclerview.adapter = orderAdapter
        (recyclerview.itemAnimator as SimpleItemAnimator?)!!.supportsChangeAnimations = false
        // initData runs before the popup exists, so the first payment types from getPayType can
        // only reach the popup if they arrive after this method returns.
        initData()
        // The popup is built with the balance still at 0, and getBalanceInfo later updates its
        // wallet text.
        popupWindow = OrderBottomPopWindow(mActivity, userMoney, this)
        mPresenter.getBalance()
        mPresenter.getAppAd(9)

    }


    /**
     * Fills the first list from the serialized OrderBean passed in the "bean" extra, without a
     * network call, and resets the selection state.
     */
    private fun initData() {
        payState(false)
        orderAdapter?.data?.clear()
        isAllSelect = false
        selectTempAllBtn.setBackgroundResource(R.mipmap.icon_cirlce_gray)
        var list = ArrayList<HomePartOrderViewBean>()
        val bean = intent.getSerializableExtra("bean") as OrderBean
        bean.results.forEach {
            list.add(HomePartOrderViewBean(null, it))
        }
        orderAdapter?.setList(list)
        // Reads the park id of the first result, so the extra must contain at least one order or
        // this line throws.
        mPresenter.getPayType(bean.results[0].parkId, 2)
    }

    override fun onItemClick(position: Int, type: Int, t: HomePartOrderBean?) {
        starActivity(PartPayActivity::class.java, "bean", t)
    }

    /**
     * The pay button's look and enabled state always change together.
     */
    fun payState(b: Boolean) {
        tvTemPay.setTvBackground(b)
        tvTemPay.isEnabled = b
    }


    /**
     * The two local broadcast actions this screen reacts to in onReceive.
     */
    override fun filterActions(): Array<String> {
        return arrayOf("ACTION_FINISH", "ACTION_PAY_SUCC")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if ("ACTION_FINISH" == intent?.action) {
            finish()
        } else if ("ACTION_PAY_SUCC" == intent?.action) {
            shortToast("支付成功")
            // After a reported success the list reloads, and the bill is checked on the server.
            // That check leads to checkPaySucc or to polling.
            smartRefreshLayout.autoRefresh()
            mPresenter.checkOrderState(biillNo)
        }
    }

    override fun onClick(v: View?) {
        finish()
    }

    /**
     * 微信支付
     */
    fun payByWx(prepay: String) {
        // prepay is the JSON tradeParam from the prepay response, and its fields are copied one to
        // one into the WeChat PayReq.
        val bean = Gson().fromJson(prepay, WxOrderBean1::class.java)
        val msgApi: IWXAPI =
                WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false)
        msgApi.registerApp("YOUR_WX_APP_ID")
        val request = PayReq()
        request.appId = bean.appid
        request.partnerId = bean.partnerid
        request.prepayId = bean.prepayid
        request.packageValue = "Sign=WXPay"
        request.nonceStr = bean.noncestr
        request.timeStamp = bean.timestamp
        request.sign = bean.sign
        msgApi.sendReq(request)
    }

    /**
     * 支付宝支付
     */
    fun payForAli(params: String) {
        // The loading state shown here is dismissed by handler message 2 once Alipay returns.
        changeLoad("支付中...")
        val runnable = Runnable {
            val alipay = PayTask(mActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(params, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = 2
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        // 必须异步调用
        val payThread = Thread(runnable)
        payThread.start()
    }


    /**
     * 轮询
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                //轮询
                0 -> {
                    // goPay sets retryCount to 5, so a run of failed checks produces at most four
                    // re-checks, at counts 4, 3, 2 and 1, before polling stops at 0 and the
                    // loading state is dismissed.
                    retryCount--
                    if (retryCount <= 0) {
                        removeMessages(0)
                        dismissload()
                    } else {
                        mPresenter.checkOrderState(biillNo)
                    }

                }
                2 -> {
                    dismissload()
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultInfo: String = payResult.result
                    val resultStatus: String = payResult.getResultStatus()
                    // Only the status "9000" is treated as success. It is relayed as
                    // ACTION_PAY_SUCC, so that this screen and any other listener handle it
                    // through onReceive.
                    if ("9000" == resultStatus) {
                        LocalBroadcastManager.getInstance(mActivity)
                                .sendBroadcast(Intent("ACTION_PAY_SUCC"))
                    } else {
                        shortToast("支付失败...")
                    }
                }
            }
        }
    }

    /**
     * Toggles select-all and rebuilds the total from zero, instead of adjusting it, so repeated
     * toggles cannot drift.
     */
    private fun setAllSelectData() {
        payTotalMoney = 0.0
        isAllSelect = !isAllSelect
        selectTempAllBtn.setBackgroundResource(if (isAllSelect) R.mipmap.icon_conpos_sel else R.mipmap.icon_cirlce_gray)
        orderAdapter?.data?.forEach {
            val imageView = it.payView
            val bean = it.bean
            // Every row's icon follows the toggle, but only rows with parkState 2 are marked
            // selected and added to the total.
            imageView?.setBackgroundResource(if (isAllSelect) R.mipmap.icon_conpos_sel else R.mipmap.icon_cirlce_gray)
            if (isAllSelect && bean.parkState == 2) {
                bean.isSelect = true
                payTotalMoney += bean.shouldPayLeft
            } else {
                //取消
                bean.isSelect = false
            }
        }
        allTempNumValueTv.text = (DecimalFormat("0.00").format(payTotalMoney / 100f))
        payState(payTotalMoney != 0.0)
    }

    /**
     * 前去支付
     */
    private fun goPay() {
        // Resets the poll budget for this payment before requesting the batch prepay. The view
        // adapter's getPrePayInfo handles the response.
        changeLoad("正在加载")
        retryCount = 5
        var arrearsIds = arrayListOf<String>()
        // Collects arrearsId from every selected row. With no row selected the list is sent empty.
        orderAdapter?.data?.filter {
            it.bean.isSelect
        }?.forEach {
            arrearsIds.add(it.bean.arrearsId)
        }
        //获取价格详情
        var payWayTmp = 2
        // Maps the popup index to the server payType code: 0 becomes 2, 1 becomes 3 and 2 becomes
        // 6.
        when (payWay) {
            0 -> payWayTmp = 2
            1 -> payWayTmp = 3
            2 -> payWayTmp = 6
            else -> {
                // With no method chosen, the window is reopened and no request is sent.
                popupWindow?.show(allPayLayout)
                dismissload()
                return
            }
        }

        var params = HashMap<String, Any>().apply {
            this["payType"] = payWayTmp
            this["clientIp"] = AppUtil.getLocalIp(mActivity)
            this["arrearsIds"] = arrearsIds
        }
        mPresenter.getPrePayBatchInfo(params)
    }

    /**
     * Called by the popup. Picking a method only records it and re-evaluates the pay button, and
     * payment starts through goToPay.
     */
    override fun onSelect(index: Int) {
        payWay = index
        payState(payTotalMoney != 0.0)
    }

    override fun goToPay() {
        goPay()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 100 reloads the list.
        if (requestCode == 100)
            smartRefreshLayout.autoRefresh()
    }


    /**
     * Sends the ad's rulePositionId as a JSON body to report a click. The success callback adds
     * nothing beyond the base handling.
     */
    fun clickHomeDialog(s: String) {
        GenerateSigUtil.setCfHttpHeaner()
        //上报广告点击
        EasyHttp.post(this).json(JSONObject().put("rulePositionId", s).toString())
                .api(MyAdviceClickNumApi()).request(object : BusinessCallback<HttpData<Boolean?>>(this) {
                    override fun onBusinessSucceed(data: HttpData<Boolean?>) {
                        super.onBusinessSucceed(data)
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        // Shown only after the view adapter has opened an external payment page. Either button
        // clears the flag, so the dialog appears once per launch.
        if (showPayDialog) {
            CallPhoneDialog.payDialog(mActivity, object : CallPhoneDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    showPayDialog = false
                    smartRefreshLayout.autoRefresh()
                }

                override fun onNegtiveClick() {
                    showPayDialog = false
                }
            })
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Returning to this screen from another activity always reloads the list.
        smartRefreshLayout.autoRefresh()
    }
}
