/*
 * Shows one monthly parking card and lets the user either renew it by picking a package from a
 * grid or pay for a newly applied card, then pays by Alipay, by WeChat, by an external payment URL
 * or from the wallet balance. Data comes back from MonthCardPresenter through the
 * monthCardViewAdapter callbacks, which fill the package lists, the balance, the current package
 * and the apply info that the pre-order builders later read. Paying runs in order: the bottom pop
 * window picks payFlag, goToPay builds a pre-order, getNewBagPreOrder stores the order number and
 * starts the chosen channel, and checkOrderState polls the order through mHandler until it
 * succeeds or the retries run out. isRenewal, read once from the intent, selects the renewal or
 * new-purchase path at every step.
 */
package com.hikvision.carservice.ui.my.monthly_card

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager

import com.alipay.sdk.app.PayTask
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.SpanUtils
import com.google.gson.Gson
import com.hikvision.baselib.bean.PayTypeBean
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.PayResult
import com.hikvision.baselib.util.ToastUtil
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.MonthCardItemAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.BagApplyResultInfoBean
import com.hikvision.carservice.ben.BagOrderPreBean
import com.hikvision.carservice.ben.CurrentPkgInfoBean
import com.hikvision.carservice.ui.my.model.MonthCardBean
import com.hikvision.carservice.ben.MonthCardState
import com.hikvision.carservice.ben.ParkBagNewBean
import com.hikvision.carservice.ben.ParkBagNewDataBean
import com.hikvision.carservice.ben.ParkBagRulesBean
import com.hikvision.carservice.ben.WxOrderBean1
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.MonthCardPresenter
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.api.MonthPayStateApi
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.util.DateUtils
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.viewadapter.MonthCardViewAdapter
import com.hikvision.carservice.widget.CallPhoneDialog
import com.hikvision.carservice.widget.pop.OrderBottomPopWindow
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_monthly_card_recharge.*

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 *   月卡充值详情
 */
class MonthlyCardRechargeActivity : BaseActivity<MonthCardPresenter, BaseModel>(),
        View.OnClickListener, IOnItemClick<ParkBagNewBean>, OrderBottomPopWindow.OnPlatformSelectListener {
    /**
     * Card passed in the "bean" extra; its dates, parks, plates, certId and flowCode drive the
     * header and the requests.
     */
    private var beanList: MonthCardBean? = null
    /**
     * Start date picked in the time picker as yyyy-MM-dd; null means the selected package's
     * defaultStartTime is used.
     */
    private var startTime: String? = null
    var ruleId: String? = null
    /**
     * Index chosen in the payment pop window: 0 leads to the Alipay or URL path, 1 to WeChat,
     * anything else to balance payment.
     */
    private var payFlag = 0
    /**
     * Set after handing a payment URL to another app, so onResume can ask the user whether payment
     * finished.
     */
    private var showPayDialog:Boolean = false
    var pvTime: TimePickerView? = null
    /**
     * Request parameters reused across pre-orders; created on the first payOrder call.
     */
    private var hashMap: HashMap<String, Any?>? = null
    /**
     * Order number of the latest pre-order; checkOrderState polls it and clears it on success or
     * when retries end.
     */
    private var biillNo: String? = ""
    /**
     * Remaining order-state queries for the current payment; reset by payOrder.
     */
    private var retryCount = 5
    private var flowCode: String? = null
    private var popupWindow: OrderBottomPopWindow? = null
    /**
     * True when the package grid shows every package, false when it shows only the first six.
     */
    private var isShowMore: Boolean = false
    /**
     * Backs the adapter and holds either all packages or the first six of mothlyItemTotalList.
     */
    private var mothlyItemList: ArrayList<ParkBagNewBean> = ArrayList()
    private var mothlyItemTotalList: ArrayList<ParkBagNewBean> = ArrayList()
    private var mothlyItemAdapter: MonthCardItemAdapter? = null

    /**
     * True for renewal, false for paying a newly applied card; read from the "isRenewal" extra,
     * which defaults to true.
     */
    private var isRenewal: Boolean = true

    override fun bindViewAndModel() {
        // Presenter results are delivered to monthCardViewAdapter defined below.
        mPresenter.bindModeAndView(mModel, monthCardViewAdapter)
    }

    override fun addListener() {
        back_iv.clicks()
                .subscribe { finish() }
        tv_monthcard_notice.click { //续费规则
            val intent = Intent(this, MonthCardRuleActivity::class.java)
            intent.putExtra("ruleId", bean?.ruleId?.toString())
            startActivity(intent)
        }
        // The picker opens only after a package has been selected, since chooseTime returns while
        // bean is null.
        tv_start_time.click {//选择起始日期
            chooseTime()
        }

        payBtn.setOnClickListener(this)
        showMore.setOnClickListener(this)
    }

    private var certId: Int? = null
    private var currentPkgInfoBean: CurrentPkgInfoBean?=null
    private var applyResultInfoBean: BagApplyResultInfoBean ?=null
    /**
     * Wallet balance from getBalanceInfo, compared with package prices before balance payment.
     */
    private var userMoney = 0

    /**
     * Package selected in the grid; set only by onItemClick.
     */
    private var bean: ParkBagNewBean? = null
    @SuppressLint("SetTextI18n")
    override fun initEveryOne() {
        setDefaultBar()
        // The "bean" extra must hold a MonthCardBean, while the "rule" extra may be absent, in
        // which case scope falls back to 0.
        beanList = intent.getSerializableExtra("bean") as MonthCardBean
        val mParkBagRulesBean = intent.getSerializableExtra("rule")
        isRenewal = intent.getBooleanExtra("isRenewal", true)
        flowCode = beanList?.flowCode
        val bagRuleScope = if (mParkBagRulesBean != null) (mParkBagRulesBean as ParkBagRulesBean).scope else 0
        val fmt = SimpleDateFormat("yyyy/MM/dd")
        // Card dates arrive as yyyy/MM/dd, unlike the yyyy-MM-dd used by the picker.
        val parse = fmt.parse(beanList?.endTime)
        val diff = parse.time - Date().time
        val day = 24 * 60 * 60 * 1000
        val time = diff / day
        val left = (diff % day)
        // Rounds the remaining time up to whole days: 1.5 days left gives time 1 and a positive
        // remainder, so 2; 1.5 days past gives time -1 and a negative remainder, so -1.
        val day1 = if (left > 0) time + 1 else time
        // The remaining-days view is enabled and shown only for bagState 1.
        tv_time_remain.isEnabled = beanList?.bagState == 1
        val text = SpanUtils().append(day1.toString())
                .setFontSize(24, true)
                .append("天\n")
                .append(if (beanList!!.bagState == 1) "剩余天数" else "已过期")
                .create()
        tv_time_remain.text = text
        tv_time_remain.isVisible = beanList!!.bagState == 1

        // 判断是否为未生效的月卡
        if (DateUtils.getTimeStamp(beanList?.startTime, "yyyy/MM/dd") > Date().time) {
            tv_time_remain.text = "月卡未生效"
        }
        certId = if (beanList != null) beanList?.certId else 0
        tvDealLine.text = beanList?.validTime;
        tv_state_text.text = beanList?.bagStateText

        refeshData(beanList!!)
        // Tapping the header lists every park name, joined by the Chinese comma, in a bottom
        // dialog.
        header_layout.clicks().subscribe {
            var text = ""
            beanList?.parkInfos?.forEach { parkinfo ->
                text += parkinfo.parkName + "、"
            }
            // The trailing separator is dropped only when the text is longer than two characters.
            if (text.endsWith("、") && text.length > 2) text = text.substring(0, text.length - 1)
            DialogUtils.showBottomChoiceDialog(this, text) { _, _ -> }
        }

        // Three columns, so the collapsed grid of six packages fills two rows.
        listLayout.layoutManager = GridLayoutManager(mActivity, 3)
        mothlyItemAdapter = MonthCardItemAdapter(mothlyItemList, this)
        listLayout.adapter = mothlyItemAdapter
        if (isRenewal) {
            charge_title.text = "月卡续费"
            payBtn.text = "立即续费"
            val hashMap = HashMap<String, Any?>()
            hashMap["certId"] = certId!!
            val arrayListOf = arrayListOf<HashMap<String, Any?>>()
            val hashMap1 = HashMap<String, Any?>()
            hashMap1["startTime"] = null
            hashMap1["ruleId"] = ruleId
            hashMap1["primary"] = 0
            arrayListOf.add(hashMap1)
            // Scope 0, also used when no rule extra was passed, loads single-scope renewal
            // packages; any other scope loads the multi-scope list.
            if (bagRuleScope == 0) {
                mPresenter.getBagRenewal(hashMap)
            } else {
                mPresenter.getBagMuliRenewal(hashMap)
            }

        } else {
            charge_title.text = "月卡支付"
            payBtn.text = "立即支付"
            // New-purchase mode needs the apply info (plate and rule) and the current package info
            // (price, dates, discount), which newPkgPreOrder later reads.
            flowCode?.let { mPresenter.getBagApplyInfo(it) }

            //获取当前月卡套餐信息
            certId?.let { mPresenter.getCurrentPkgInfo(it.toString()) }
        }
        // The package grid is shown only in renewal mode.
        const_monthcard_list.visibility = if (isRenewal) View.VISIBLE else View.GONE
        //续费信息设置
        tv_start_time.text = beanList?.startTime
        tv_end_time.text = beanList?.endTime
        // Created with the balance at this point; the current balance is passed again through
        // setWalletText when the pay button is pressed.
        popupWindow = OrderBottomPopWindow(mActivity, userMoney, this)
        mPresenter.getBalance()
        // Payment types are requested for the first park of the card only.
        beanList?.let { mPresenter.getPayType(it.parkInfos[0].parkId.toString(), 3) }
    }

    @SuppressLint("SetTextI18n")
    private fun refeshData(bean: MonthCardBean){
        var parkName = ""
        bean.parkInfos.forEach { parkinfo ->
            parkName += parkinfo.parkName + "、"
        }
        // Removes the separator left after the last park name.
        if (parkName.endsWith("、")) parkName = parkName.substring(0, parkName.length - 1)
        // A ">" is appended when the card covers more than two parks.
        val text = if (bean.parkInfos.size > 2) ">" else ""
        tvPartName.text = "$parkName$text"
        tvPlate.text = bean.plateInfos[0].plateNo

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.payBtn -> {
                popupWindow?.show(const_pay)
                if (isRenewal) {
                    // Price is divided by 100 and shown with two decimals, so 12345 shows 123.45;
                    // with no package selected it shows 0.00.
                    popupWindow?.setWalletText(userMoney,
                            DecimalFormat("0.00").format((bean?.price ?: 0) / 100f))
                            popupWindow?.payState(true)
                } else {
                    popupWindow?.setWalletText(userMoney,
                            DecimalFormat("0.00").format((currentPkgInfoBean?.price ?: 0) / 100f))
                }
                popupWindow?.payState(true)

            }
            com.hikvision.lc.mcmk.R.id.showMore -> {
                // Toggles between all packages and the first six, then rebuilds mothlyItemList and
                // refreshes the grid.
                isShowMore = !isShowMore
                showMoreImg.setBackgroundResource(if (isShowMore) R.mipmap.ic_map_up else R.mipmap.ic_up_down)
                mothlyItemList.clear()
                mothlyItemList.addAll(if (isShowMore) mothlyItemTotalList else mothlyItemTotalList.take(6))
                mothlyItemAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun payOrder() {
        retryCount = 5
        // Maps payFlag to the payType code sent in the pre-order: 0 to 2, 1 to 3, any other index
        // to 6.
        val payTypeService = when (payFlag) {
            0 -> 2
            1 -> 3
            else -> 6
        }
        if (hashMap == null) hashMap = HashMap()
        if (isRenewal) {
            renewalPreOder(payTypeService)
        } else {
            newPkgPreOrder(payTypeService)
        }
    }

    /**
     *  新购月卡预下单
     */
    private fun newPkgPreOrder(payTypeService: Int){
        if(payTypeService == 6){  //余额支付
            // Balance payment stops here with a toast when the package price exceeds the wallet
            // balance.
            if(currentPkgInfoBean?.price!! > userMoney){
                ToastUtil.getInstance().showToast("余额不足")
                return
            }
        }
        // Plate, color and rule come from the apply info, while dates, price and discount come
        // from the current package info.
        hashMap?.apply {
            put("parkId", currentPkgInfoBean?.parkId)
            put("plateNo", applyResultInfoBean?.plateNo)
            put("plateColor", applyResultInfoBean?.plateColor)
            put("ruleId", applyResultInfoBean?.ruleId)
            put("startTime", currentPkgInfoBean?.startTime)
            put("endTime", currentPkgInfoBean?.endTime)
            put("oriEndTime", currentPkgInfoBean?.oriEndTime)
            put("discountType", currentPkgInfoBean?.discountType)
            put("discountValue", currentPkgInfoBean?.discountValue)
            put("price", currentPkgInfoBean?.price)
            put("duration", currentPkgInfoBean?.duration)
            // groupId is sent only when the package has one.
            currentPkgInfoBean?.groupId?.let {
                put("groupId", currentPkgInfoBean?.groupId)
            }
            put("payType", payTypeService)
            put("scope", currentPkgInfoBean?.scope)
        }

        // The reply arrives in getNewBagPreOrder.
        mPresenter.newBagOrderPrebean(hashMap!!)
    }

    /**
     * 续费预下单
     */
    private fun renewalPreOder(payTypeService: Int) {
        if(payTypeService == 6){  //余额支付
            // With no package picked in the grid (bean is set only by onItemClick) the price
            // counts as 0.
            if((bean?.price ?: 0) > userMoney){
                ToastUtil.getInstance().showToast("余额不足")
                return
            }
        }
        hashMap?.apply {
            // Renewal identifies the card by certId and sends the selected package's rule,
            // duration, dates and price.
            put("certId", certId)
            put("ruleId", bean?.ruleId)
            put("duration", bean?.duration)
            // The renewal start sent is the date chosen in the picker, or the package default.
            put("startTime", startTime ?: bean?.defaultStartTime)
            put("endTime", bean?.endTime)
            put("oriEndTime", bean?.oriEndTime)
            put("discountType", bean?.discountType)
            put("discountValue", bean?.discountValue)
            put("price", bean?.price)
            put("payType", payTypeService)
        }

        mPresenter.renewBagPreOrder(hashMap!!)
    }

    private val monthCardViewAdapter = object : MonthCardViewAdapter() {

        // Each presenter loading and error callback is mirrored in the activity's own loading
        // dialog.
        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        @SuppressLint("SetTextI18n")
        override fun getBagRenewal(renewalBean: ParkBagNewDataBean) {
            super.getBagRenewal(renewalBean)
            // Both lists are cleared first, so an empty result leaves an empty grid.
            mothlyItemList.clear()
            mothlyItemTotalList.clear()
            if (!renewalBean.results.isNullOrEmpty()) {
                mothlyItemTotalList.addAll(renewalBean.results)
                // With more than six packages only six are shown and showMore stays visible; with
                // eight, six are shown, while with four all four are shown and showMore is hidden.
                if (renewalBean.results.size > 6) {
                    isShowMore = false // 默认只显示前六条
                } else {
                    showMore.visibility = View.GONE
                    isShowMore = true
                }
                mothlyItemList.addAll(if (isShowMore) mothlyItemTotalList else mothlyItemTotalList.take(6))
            }
            mothlyItemAdapter?.notifyDataSetChanged()
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            dismissload()
            ToastUtil.getInstance().showToast(displayMessage)
        }

        override fun getBalanceInfo(balanceInfo: BalanceInfo) {
            super.getBalanceInfo(balanceInfo)
            // Stored for the balance checks in the pre-order builders and for the wallet text in
            // the pop window.
            userMoney = balanceInfo.balance
        }

        @SuppressLint("SetTextI18n")
        override fun getCurrentPkgInfo(data: CurrentPkgInfoBean) {
            super.getCurrentPkgInfo(data)
            // Kept for newPkgPreOrder, and its price fills the amount label.
            currentPkgInfoBean = data
            amount_tv.text = AppUtil.numFormatSpan(mActivity,data.price)
        }

        override fun getApplyInfoResult(data: BagApplyResultInfoBean) {
            super.getApplyInfoResult(data)
            applyResultInfoBean = data
        }

        override fun getNewBagPreOrder(data: BagOrderPreBean) {
            super.getNewBagPreOrder(data)
            // Stored first so that every payment channel can later poll this order.
            biillNo = data.orderNo
            when (payFlag) {
                0 -> {
                    // Method 1 means tradeParam is an Alipay order string; otherwise tradeParam is
                    // opened as a URI with ACTION_VIEW and the result is asked for in onResume.
                    if (data.method == 1) {
                        payForAli(data.tradeParam)
                    } else {
                        try {
                            val intent = Intent()
                            intent.action = "android.intent.action.VIEW"
                            val contentUrl = Uri.parse(data.tradeParam)
                            intent.data = contentUrl
                            mActivity.startActivity(intent)
                            showPayDialog = true
                        } catch (e: Exception) {

                        }
                    }
                }
                // For WeChat, tradeParam is the JSON prepay data parsed in payByWx.
                1 -> payByWx(data.tradeParam)
                else -> checkOrderState()
            }
        }

        override fun getPayType(data: PayTypeBean?) {
            super.getPayType(data)
            data?.let {
                // The wallet option is offered only when the payment types contain walletInfo.
                val openWallet = it.walletInfo?.let { true } ?: false
                popupWindow?.showWallet(openWallet)
            }
        }


    }

    // 微信支付
    private fun payByWx(prepay: String?) {
        // Every PayReq field except packageValue comes from the prepay JSON; the outcome reaches
        // this activity only through the ACTION_PAY_SUCC broadcast handled in onReceive.
        val data = Gson().fromJson<WxOrderBean1>(prepay, WxOrderBean1::class.java)
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        api.registerApp("YOUR_WX_APP_ID")
        if (api.isWXAppInstalled) {
            val req = PayReq()
            req.appId = data.appid
            req.partnerId = data.partnerid
            req.prepayId = data.prepayid
            req.packageValue = "Sign=WXPay"
            req.nonceStr = data.noncestr
            req.timeStamp = data.timestamp
            req.sign = data.sign
            api.sendReq(req)
        } else {
            Toast.makeText(this, "未安装微信客户端，请先下载", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Created on the main thread during construction, so both messages are handled on the UI
     * thread.
     */
    var mHandler: Handler = object : Handler() {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    // Message 0 is the delayed retry after a failed order query; with retryCount
                    // 5, the first query and four retries make five queries about one second apart
                    // before polling stops.
                    retryCount--
                    if (retryCount <= 0) {
                        // Polling ends: the loading dialog closes and the order number is cleared
                        // so later calls to checkOrderState do nothing.
                        removeMessages(0)
                        dismissload()
                        biillNo = ""
                    } else {
                        checkOrderState()
                    }
                }
                2 -> {
                    dismissload()
                    // Message 2 carries the map returned by PayTask.payV2 from payForAli.
                    val mResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = mResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        shortToast("支付成功")
                        checkOrderState()
                    } else {
                        shortToast("支付失败...")
                    }
                }
            }
        }
    }

    private fun payForAli(params: String?) {
        changeLoad("支付中...")
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its result
        // to mHandler as message 2.
        val runnable = Runnable {
            val alipay = PayTask(mActivity)
            val result = alipay.payV2(params, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = 2
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    /**
     * Looks up the order in biillNo; returns at once if it is blank, which is also the state after
     * a success reply or once retries run out, so a later poll does nothing until a new pre-order sets the
     * number again.
     */
    private fun checkOrderState() {
        if (biillNo.isNullOrBlank()) return
        changeLoad("查询支付状态")
        EasyHttp.get(this)
                .server(HttpConstants.HIK_BASE_URL)
                .api(MonthPayStateApi().setOrderNo(biillNo))
                .request(object : BusinessCallback<HttpData<MonthCardState>>(this) {
                    // Success cancels any pending retry message, opens the result page and closes
                    // this screen.
                    override fun onBusinessSucceed(data: HttpData<MonthCardState>) {
                        super.onBusinessSucceed(data)
                        dismissload()
                        mHandler.removeMessages(0)
                        // The end date shown is the selected package's endTime for renewal and the
                        // card's own endTime for a new purchase, or an empty string if missing.
                        starActivity(ChargeResultlActivity::class.java, "bean", if (isRenewal) bean?.endTime?:"" else beanList?.endTime?:"")
                        finish()
                        biillNo = ""
                    }

                    override fun onBusinessFailed(data: HttpData<MonthCardState>) {
                        super.onBusinessFailed(data)
                        // A failed query schedules message 0, which spends one retry and queries
                        // again.
                        mHandler.sendEmptyMessageDelayed(0, 1000)
                        // The order number is kept so the delayed retry queries again.
                    }

                })
    }

    override fun filterActions(): Array<String>? {
        // onReceive below branches on exactly these two action strings.
        return arrayOf("ACTION_FINISH", "ACTION_PAY_SUCC")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if ("ACTION_FINISH" == intent?.action) {
            finish()
        } else if ("ACTION_PAY_SUCC" == intent?.action) {
            // A payment-success notice triggers an order query, which does nothing if no order
            // number is held.
            checkOrderState()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_monthly_card_recharge
    }

    @SuppressLint("SetTextI18n")
    override fun onItemClick(position: Int, type: Int, item: ParkBagNewBean) {
        // Selecting a package clears any picked start date, so the package's default start is used
        // until the picker is used again.
        ruleId = item.ruleId.toString()
        bean = item
        startTime = null
        tv_start_time.text = item.defaultStartTime
        tv_end_time.text = item.endTime
        // The amount label now follows the selected package's price.
        amount_tv.text = AppUtil.numFormatSpan(mActivity,item.price)
    }

    @SuppressLint("SimpleDateFormat")
    private fun chooseTime() {
        if (bean == null) return
        val startDate = Calendar.getInstance()
        val fmt = SimpleDateFormat("yyyy-MM-dd")
        // The picker range runs from the package's minStartTime to its maxStartTime, both in
        // yyyy-MM-dd.
        startDate.time = fmt.parse(bean?.minStartTime)
        val endDate = Calendar.getInstance()
        endDate.time = fmt.parse(bean?.maxStartTime)
        val selectedDate = Calendar.getInstance()
        val fmts = SimpleDateFormat("yyyy-MM-dd")
        // Starts on the date in the start label, which holds the package default or the last pick
        // once a package is selected.
        selectedDate.time = fmts.parse(tv_start_time.text.toString())
        pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            startTime = DateUtils.getTime(date.time, "yyyy-MM-dd")
            tv_start_time.text = startTime
            tv_end_time.text = DateUtils.getTime(calendarForEndTime(startTime!!).timeInMillis, "yyyy-MM-dd")
        }).setType(booleanArrayOf(true, true, true, false, false, false))
                .setContentTextSize(18)
                .setItemVisibleCount(5)
                .isAlphaGradient(true)
                .isCenterLabel(false)
                .setLineSpacingMultiplier(2.3f)
                .setTextColorCenter(ColorUtil.getInstance().getColor(R.color.color_218ff0))
                .setDividerColor(ColorUtil.getInstance().getColor(R.color.transparent))
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setLabel("年", "月", "日", null, null, null)
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .setLayoutRes(R.layout.pop_choose_time, object : CustomListener {
                    override fun customLayout(v: View) {
                        val tvCancel = v.findViewById<TextView>(R.id.tvCancel)
                        val tvSure = v.findViewById<TextView>(R.id.tvSure)
                        val closeImg = v.findViewById<ImageView>(R.id.img_close)
                        val group = v.findViewById<Group>(com.hikvision.lc.mcmk.R.id.group)
                        group.visibility = View.GONE
                        closeImg.setOnClickListener { pvTime?.dismiss() }
                        tvCancel.setOnClickListener { pvTime?.dismiss() }
                        tvSure.setOnClickListener {
                            // returnData fires the OnTimeSelectListener above, so confirming
                            // applies the date before the picker closes.
                            pvTime?.returnData()
                            pvTime?.dismiss()
                        }
                    }
                })
                .build()
        pvTime?.show()

    }

    //获取结束日期
    private fun calendarForEndTime(startTime: String): Calendar {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        calendar.time = sdf.parse(startTime)
        // Adds the package duration in months (1 when missing) and then steps back one day; a
        // start on the 15th with duration 3 ends on the 14th three months later.
        calendar.add(Calendar.MONTH, bean?.duration ?: 1)
        // Calendar clamps the month first, so a start on January 31 with duration 1 becomes the
        // last day of February minus one day.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        return calendar
    }

    override fun onSelect(index: Int) {
        // Only records the choice; payment starts when goToPay is called.
        payFlag = index
    }

    override fun goToPay() {
        payOrder()
    }

    override fun onResume() {
        super.onResume()
        // Shown after an external payment URL was opened, once the user returns to this screen.
        if (showPayDialog){
            CallPhoneDialog.payDialog(mActivity, object : CallPhoneDialog.OnClickBottomListener{
                override fun onPositiveClick() {
                    showPayDialog = false
                    // Confirming sends the payment-success broadcast and closes the screen, and
                    // the flag is cleared so the dialog is not shown again.
                    LocalBroadcastManager.getInstance(mActivity)
                            .sendBroadcast(Intent("ACTION_PAY_SUCC"))
                    finish()

                }

                override fun onNegtiveClick() {
                    // Declining only clears the flag, so the dialog does not show on the next
                    // resume.
                    showPayDialog = false
                }

            })
        }

    }

}
