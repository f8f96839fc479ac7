/*
 * Shows one parking fee order, lets the user adjust coupon and arrears choices and pick a payment
 * platform, then pays it. Order details come from the presenter through the viewadapter callbacks
 * into showData, which fills the screen and recomputes the payable amount held in shouldPay.
 * Paying sends a prepay request built from orderBean, shouldPay and payWay; the reply stores
 * biillNo and launches WeChat, the Alipay SDK, an Alipay URL or a direct state check. Failed state
 * checks are retried through mHandler every two seconds, and local broadcasts and onResume feed
 * the result back into checkOrderState or a reload of the details.
 */
package com.hikvision.carservice.ui.home

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.hikvision.baselib.bean.AppAdBean
import com.hikvision.baselib.bean.PayTypeBean
import com.hikvision.carservice.util.AppUtil
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.baselib.widget.CircleImageView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.ChooseCouponBean
import com.hikvision.carservice.ben.HIkOrderPayInfoBean
import com.hikvision.carservice.ben.WxOrderBean1
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.ext.getResColor
import com.hikvision.carservice.ui.ext.isAppealHttp1
import com.hikvision.carservice.ui.ext.redirectClickPage
import com.hikvision.carservice.ui.my.api.MyAdviceClickNumApi
import com.hikvision.carservice.ui.my.event.EventHomeRefresh
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.ui.my.model.usermodel.PartOrderDetailBean
import com.hikvision.carservice.ui.my.model.usermodel.ResultOrder
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.GlideUtil
import com.hikvision.carservice.util.PayResult
import com.hikvision.carservice.viewadapter.OrderViewAdapter
import com.hikvision.carservice.widget.CallPhoneDialog
import com.hikvision.carservice.widget.ExchangeTextView
import com.hikvision.carservice.widget.PushDialog
import com.hikvision.carservice.widget.pop.OrderBottomPopWindow
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Screen controller: it handles its own view clicks and receives platform choices and the pay
 * command from OrderBottomPopWindow through onSelect and goToPay.
 */
class PartPayActivity : BaseActivity<OrderPresenter, BaseModel>(), View.OnClickListener,
    OrderBottomPopWindow.OnPlatformSelectListener {
    /**
     * Set to 1 when the user chose no coupon on the coupon screen, which makes showData label the
     * coupon row "不使用优惠券"; initEveryOne resets it to 0.
     */
    private var isSelectCoupon = 0
    private var isShowRule = false
    /**
     * Gives the presenter the viewadapter object below, so every network result comes back through
     * its overrides.
     */
    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewadapter)
    }

    override fun addListener() {
        findViewById<View>(R.id.left_but_view).setOnClickListener(this)
        findViewById<View>(R.id.tv_appeal).setOnClickListener(this)
        findViewById<View>(R.id.tvPay).setOnClickListener(this)
        findViewById<View>(R.id.couponsLayout).setOnClickListener(this)
        val rwBilAmount = findViewById<TextView>(R.id.billAmount)
        rwBilAmount.clicks().subscribe {
           // Each tap on the bill amount flips this flag.
           isShowRule = !isShowRule
        }
        findViewById<ConstraintLayout>(R.id.const_select).click {
            // Anchors the popup to tvMoney and passes the current balance and the payable amount
            // in yuan, e.g. shouldPay 1234 is shown as "12.34".
            popupWindow?.show(findViewById(R.id.tvMoney))
            popupWindow?.setWalletText(
                userMoney, DecimalFormat("0.00").format(
                    shouldPay / 100f
                )
            )
            popupWindow?.payState(isCanPay)
        }
        val rw = findViewById<AppCompatCheckBox>(R.id.check_arrearsMoney)
        // Any change to the arrears checkbox recomputes the payable amount, but only once details
        // have loaded.
        rw.checkedChanges().subscribe { aBoolean ->
            orderBean?.let { setBottomShouldPay(it) }
        }
        findViewById<TextView>(R.id.tv_arreasRecord).click { v ->
            val intent = Intent(this, ArrearsRecordsActivity::class.java)
            // Both record links pass the same order keys; they differ only in the payState extra,
            // false here and true for the second link.
            intent.putExtra("uniqueId", orderBean?.uniqueId)
            intent.putExtra("parkId", orderBean?.parkId)
            intent.putExtra("payState", false)
            starActivity(intent)
        }
        findViewById<TextView>(R.id.tv_arreasRecordPaid).click { v ->
            val intent = Intent(this, ArrearsRecordsActivity::class.java)
            intent.putExtra("uniqueId", orderBean?.uniqueId)
            intent.putExtra("parkId", orderBean?.parkId)
            intent.putExtra("payState", true)
            starActivity(intent)
        }
    }

    /**
     * Details are loaded from the serialized ResultOrder in the "bean" extra when present,
     * otherwise from the "in_unid" and "park_id" string extras; balance and the ad slots 5 and 12
     * are requested at the same time.
     */
    override fun initEveryOne() {
        setDefaultBar()
        val mTv = findViewById<TextView>(R.id.title_name_view)
        mTv.text = "缴费订单"
        val res = intent.getSerializableExtra("bean")
        if (res != null) {
            orderBeanResult = res as ResultOrder?
            val uniqueId: String? = orderBeanResult?.uniqueId
            // In the ResultOrder path the request is skipped when uniqueId is null, while the else
            // branch passes the extras on even if they are null.
            if (uniqueId != null) getOrderDetails(
                uniqueId,
                orderBeanResult?.parkId,
                1
            )
        } else {
            val unid = intent.getStringExtra("in_unid")
            val parkId = intent.getStringExtra("park_id")
            getOrderDetails(unid, parkId, 1)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener { refreshLayout ->
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(true)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        // userMoney is still 0 here, so the wallet text is set again with the loaded balance
        // before every show.
        popupWindow = OrderBottomPopWindow(mActivity, userMoney, this)
        mPresenter.getBalance()
        mPresenter.getAppAd(5)
        mPresenter.getAppAd(12)
        isSelectCoupon = 0
    }

    private var isCanPay = true
    /**
     * detailMap is a shared field, so keys persist across calls: a couponCodes entry put by one
     * call stays in the map for later calls that pass no code.
     */
    private fun getOrderDetails(uniqueId: String?, parkId: String?, isUseCoupon: Int, couponCodes: String? = null) {
        detailMap["uniqueId"] = uniqueId
        detailMap["parkId"] = parkId
        detailMap["isUseCoupon"] = isUseCoupon
        if (couponCodes != null) detailMap["couponCodes"] = arrayListOf(couponCodes)
        mPresenter.getOrderDetails(detailMap, findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
    }

    var orderBeanResult: ResultOrder? = null
    /**
     * Amounts in the bean are in cents and are divided by 100 for display; the non-null assertions
     * on actualPaidTotal and shouldPayTotal throw if the bean or either total is null.
     */
    internal fun showData(bean: PartOrderDetailBean?) {
        orderBean = bean
        (findViewById<View>(R.id.tvCarCode) as TextView).text = bean?.formatPlateNo
        (findViewById<View>(R.id.tvPartName) as TextView).text = bean?.parkName
        (findViewById<View>(R.id.tvPartNumber) as TextView).text = bean?.berthNo ?: ""
        (findViewById<View>(R.id.tvBertNo) as TextView).visibility =
            if (bean?.berthNo?.isNotBlank() == true) View.VISIBLE else View.GONE
        (findViewById<View>(R.id.tvInTime) as TextView).text = bean?.parkStartTime
        (findViewById<View>(R.id.tvPartCost) as TextView).text =
            "¥ " + DecimalFormat("0.00").format(bean?.actualPaidTotal!! / 100f)
        (findViewById<View>(R.id.tvPartDuration) as TextView).text = bean.parkTimeText
        (findViewById<View>(R.id.tvTotalMoney) as TextView).text =
            "¥ " + DecimalFormat("0.00").format(bean.shouldPayTotal!! / 100f)
        //欠费金额赋值
        (findViewById<View>(R.id.tv_arrearsMoney) as TextView).text =
            "¥ " + DecimalFormat("0.00").format(bean.arrearsMoney / 100f)
        (findViewById<View>(R.id.tvCard) as TextView).text = if (bean.couponState == 3) {
            "无可用优惠券"
        } else {
            // The label chosen here is overwritten below when isSelectCoupon is 1 or when the
            // coupon has no codes.
            if (bean.couponInfo == null) "无可用优惠券"
            else bean.couponInfo!!.couponName
        }
        if (isSelectCoupon == 1) {
            findViewById<TextView>(R.id.tvCard).text = "不使用优惠券"
            findViewById<TextView>(R.id.tvCard)
                .setTextColor(getResColor(R.color.color_a6a8b8))
            findViewById<TextView>(R.id.tvCard).setBackgroundResource(0)
        } else {
            // A coupon counts as usable only when couponInfo has a non-empty couponCodes list;
            // then the row gets the red text and outlined background.
            val noCoupon = bean.couponInfo?.couponCodes.isNullOrEmpty()
            if (noCoupon) {
                findViewById<TextView>(R.id.tvCard).text = "无可用优惠券"
                findViewById<TextView>(R.id.tvCard).setTextColor(
                    getResColor(
                        R.color.color_a6a8b8
                    )
                )
                findViewById<TextView>(R.id.tvCard).setBackgroundResource(0)
            } else {
                findViewById<TextView>(R.id.tvCard).setTextColor(
                    getResColor(
                        R.color.color_FFFF6A6A
                    )
                )
                findViewById<TextView>(R.id.tvCard).setBackgroundResource(R.drawable.shape_str_ffff6a6a_cor_12)
            }
        }
        // Payment is allowed only when supportPayment is nonzero and a positive amount is left,
        // e.g. supportPayment 1 with shouldPayLeft 0 still disables the pay button.
        var canPay = bean.supportPayment != 0
        isCanPay = canPay
        isCanPay =  canPay && bean.shouldPayLeft > 0
        findViewById<ExchangeTextView>(R.id.tvPay).setTvBackground(isCanPay)
        findViewById<ExchangeTextView>(R.id.tvPay).isEnabled = isCanPay
        findViewById<TextView>(R.id.tvOutTime).text = if (bean.parkEndTime == null) {
            "未离开停车场"
        } else {
            bean.parkEndTime
        }
        //判断是否选中--欠费状态 | 优惠券抵扣
        if (bean.arrearsState == 1 || bean.couponState == 2) {
            // When arrearsState is 1 the box is checked and locked; when only couponState is 2 it
            // is checked but the user may still clear it.
            findViewById<AppCompatCheckBox>(R.id.check_arrearsMoney).isChecked = true
            findViewById<AppCompatCheckBox>(R.id.check_arrearsMoney).isEnabled =
                bean.arrearsState != 1
        }
        //欠费查看相关数据
        findViewById<View>(R.id.const_arrearsMoney).visibility =
            if (bean.arrearsMoney > 0) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_arreasRecordPaid).visibility = View.GONE
        // Recomputed after the checkbox state above is set, because the sum depends on it.
        setBottomShouldPay(bean)
        // The returned pay types are fed to the popup in getPayType.
        mPresenter.getPayType(bean.parkId, 2)
    }

    /**
     * Last order detail received; null until the first response, and goPay and startGetCoupos
     * check it.
     */
    private var orderBean: PartOrderDetailBean? = null
    private var popupWindow: OrderBottomPopWindow? = null
    /**
     * Payable amount in cents, kept by setBottomShouldPay and sent as payMoney.
     */
    var shouldPay = 0

    /**
     * Index chosen in the popup: 0 is Alipay, 1 is WeChat, any other value is the wallet, matching
     * the labels in onSelect.
     */
    private var payWay = 0 //哪个支付平台
    /**
     * Set after the Alipay URL is opened so that onResume asks the user whether payment finished.
     */
    var showPayDialog = false
    /**
     * Wallet balance from getBalanceInfo, shown in the popup.
     */
    private var userMoney = 0
    /**
     * Starts from shouldPayLeft, subtracts the coupon discount, and subtracts arrearsMoney only
     * when the arrears box is unchecked; e.g. 1500 left, discount 300, arrears 200 unchecked gives
     * 1000, shown as "10.00".
     */
    private fun setBottomShouldPay(bean: PartOrderDetailBean) {
        shouldPay = bean.shouldPayLeft
        shouldPay -= if (bean.couponInfo == null) 0 else bean.couponInfo!!.discount
        shouldPay -= if ((findViewById<View>(R.id.check_arrearsMoney) as AppCompatCheckBox).isChecked) 0 else bean.arrearsMoney
        val money = DecimalFormat("0.00").format(shouldPay / 100f)
        (findViewById<View>(R.id.tvMoney) as TextView).setText(getPartPayText(money))
    }

    /**
     * Builds the "应付费用: " label followed by the formatted amount span from AppUtil.
     */
    private fun getPartPayText(money: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder("应付费用: ")
       // The formatted yuan string is turned back into cents for numFormatSpan; "10.00" becomes
       // 1000. The value is rounded, so a tiny floating error cannot lose a cent.
       spannableStringBuilder.append(AppUtil.numFormatSpan(mActivity, Math.round(money.toDouble() * 10 * 10).toInt()))
        //需要设置的文本
        val colorSpan =
            ForegroundColorSpan(ColorUtil.getInstance().getColor(R.color.color_FF2F2F2F)) //需要变色的文本
        val sizeSpan = RelativeSizeSpan(1.0f) //需要变大小的文本
        // Indices 0 to 5 cover the four label characters and the colon; the trailing space is not
        // included.
        spannableStringBuilder.setSpan(colorSpan, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE) //更换文本颜色
        spannableStringBuilder.setSpan(sizeSpan, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE) //更换文本大小
        return spannableStringBuilder
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.left_but_view -> finish()
            // Prefers the ids of the loaded ResultOrder and falls back to the launch extras when
            // that bean is absent.
            com.hikvision.lc.mcmk.R.id.tv_appeal -> isAppealHttp1(
                orderBeanResult?.parkId
                ?: intent.getStringExtra("park_id"), orderBeanResult?.uniqueId
                ?: intent.getStringExtra("in_unid")
            )
            com.hikvision.lc.mcmk.R.id.couponsLayout -> {
                val intent = Intent(mActivity, ChooseCouponActivity::class.java)
                intent.putExtra("orderBean", orderBean)
                // The coupon screen's answer is read in onActivityResult, which only acts on
                // result code 1002 for this request code 1001.
                startActivityForResult(intent, 1001)
            }
            com.hikvision.lc.mcmk.R.id.tvPay -> {
                // Same popup setup as the select row, so pressing pay shows the platform choice
                // instead of paying at once; the actual payment starts from goToPay.
                popupWindow?.show(findViewById(R.id.tvMoney))
                popupWindow?.setWalletText(userMoney, DecimalFormat("0.00").format(shouldPay / 100f))
                popupWindow?.payState(isCanPay)
            }
        }
    }

    private fun goPay() {
        // Paying needs both a payable order and loaded details; otherwise nothing is sent.
        if (isCanPay && orderBean != null) {
            moneyPay(shouldPay)
        }
        HashMap<String, Any>()[""]
    }

    private fun moneyPay(payMoney: Int?) {
        // Resets the polling budget before each new prepay request, so mHandler gets a fresh set
        // of checks.
        retryCount = 5
        val map: MutableMap<String, Any?> = java.util.HashMap()
        // Throws if no details are loaded; goPay checks orderBean before calling here.
        map["uniqueId"] = orderBean?.uniqueId!!
        map["parkId"] = orderBean?.parkId!!
        map["couponCodes"] = orderBean?.couponInfo?.couponCodes
        // The request uses the shouldPay field rather than the payMoney argument.
        map["payMoney"] = shouldPay
        var type = 6
        if (payWay == 1) {
            type = 3
        } else if (payWay == 0) {
            type = 2
        }
        // payWay 1 maps to type 3, payWay 0 to type 2 and any other choice to 6, but a zero amount
        // is always sent as type 7 whatever the platform.
        map["payType"] = if (shouldPay == 0) 7 else type
        map["arrearsState"] = orderBean?.arrearsState
        if ((findViewById<View>(R.id.check_arrearsMoney) as AppCompatCheckBox).isChecked) {
            // Arrears ids are sent only when the arrears box is checked.
            map["arrearsIds"] = if (orderBean == null) null else orderBean?.arrearsIds
        }
        map["clientIp"] = AppUtil.getLocalIp(mActivity)
        // The reply comes back in viewadapter.getPrePayInfo.
        mPresenter.getPrePayInfo(map)
    }

    private var isCanCounpon = true
    /**
     * Presenter callbacks: they route loading state, errors, order data, pay types, balance, ads
     * and payment results into this activity.
     */
    private var viewadapter = object : OrderViewAdapter() {
        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun checkPaySucc() {
            // On a confirmed payment, opens the result page, posts a home refresh event and closes
            // this screen.
            super.checkPaySucc()
            starActivity(PayResultActivity::class.java, "PageName", "OrderManager")
            EventBus.getDefault().post(EventHomeRefresh(""))
            finish()
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun httpError(msg: String?) {
            super.httpError(msg)
            shortToast(msg)
        }

        override fun checkPayFail() {
            super.checkPayFail()
            // A failed state check schedules message 0, which mHandler uses to retry or give up.
            mHandler.sendEmptyMessageDelayed(0, 2000)
        }

        override fun getOrderDetails(orderDetailBean: PartOrderDetailBean) {
            super.getOrderDetails(orderDetailBean)
            showData(orderDetailBean)
        }

        override fun getPayType(alipayType: PayTypeBean?) {
            super.getPayType(alipayType)
            if (alipayType != null) {
                popupWindow?.showWallet(alipayType.walletInfo != null)
                popupWindow?.setPayType(alipayType.payTypes)
            }
        }

        override fun getBalanceInfo(balanceInfo: BalanceInfo) {
            super.getBalanceInfo(balanceInfo)
            userMoney = balanceInfo.balance
        }

        // Stores the bill number for later state checks; the non-null assertion throws if the
        // prepay reply is null.
        override fun getPrePayInfo(bean: HIkOrderPayInfoBean?) {
            super.getPrePayInfo(bean)
            biillNo = bean?.billNo!!
            LogUtils.e("BILLNO", biillNo)
            // Method 99 needs no client app, so the order state is checked at once.
            if (bean?.method == 99) {
                mPresenter.checkOrderState(biillNo)
                return
            }

            when (payWay) {
                1 -> {
                    // tradeParam is JSON parsed into the WeChat order fields.
                    val order = Gson().fromJson(bean?.tradeParam, WxOrderBean1::class.java)
                    payByWx(order)
                }
                0 -> {
                    if (bean?.tradeParam != null) {
                        // Method 5 means tradeParam is a URI opened with ACTION_VIEW; a missing
                        // handler shows the install-Alipay toast and other exceptions are ignored.
                        if (bean.method == 5) {
                            try {
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                intent.data = Uri.parse(bean.tradeParam)
                                starActivity(intent)
                                showPayDialog = true
                            } catch (e: ActivityNotFoundException) {
                                shortToast("请先安装支付宝")
                            } catch (e: Exception) {
                            }
                        } else {
                            // Otherwise tradeParam is passed to the Alipay SDK as its order
                            // string.
                            payForAli(bean.tradeParam!!)
                        }
                    }
                }
                else -> {
                }
            }
        }

        override fun getAddSuccess(data: AppAdBean?, pageNum: Int) {
            super.getAddSuccess(data, pageNum)
            if (data == null) return
            if (data.materias.isNullOrEmpty()) return
            // Slot 12 becomes a popup dialog; any other slot, here 5, fills the banner image with
            // the first material.
            if (pageNum == 12) {
                showPushDialog(data)
            } else {
                findViewById<CircleImageView>(R.id.ivBanner).visibility = if (data.materias.isNullOrEmpty()) View.GONE else View.VISIBLE
                GlideUtil.LoadCornersImage(
                    mActivity,
                    data.materias!![0].url,
                    findViewById(R.id.ivBanner),
                    6
                )
                findViewById<CircleImageView>(R.id.ivBanner).setOnClickListener {
                    val clickUrl = data.materias!![0].clickUrl
                    if (clickUrl != null) {
                        // disType 2 opens the link in the in-app document page; other types go to
                        // redirectClickPage.
                        if (data.materias!![0].disType ==2) {
                            starActivity(
                                ViewDocActivity::class.java,
                                "title" , "活动",
                                "url" , data.materias!![0].clickUrl
                            )
                        } else {
                            this@PartPayActivity.redirectClickPage(clickUrl)
                        }
                        // Reports the click with the material's rulePositionId.
                        clickHomeDialog(data.materias!![0].rulePositionId)
                    }
                }
            }
        }
    }

    /**
     * Remaining state checks; reset to 5 in moneyPay.
     */
    private var retryCount = 5;
    /**
     * Constructed with the looper of the creating thread, so messages posted from the Alipay
     * worker thread are handled there.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    // Decremented before testing: starting from 5, four more state checks run two
                    // seconds apart, and the fifth message stops polling and reloads the order.
                    retryCount--
                    if (retryCount <= 0) {//每两秒一次，总共五次
                        removeMessages(0)
                        dismissload()
                        startGetCoupos()
                    } else {
                        mPresenter.checkOrderState(biillNo)
                    }
                }
                // Message 2 carries the Alipay SDK result map posted by payForAli.
                2 -> {
                    dismissload()
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if ("9000" == resultStatus) {
                        // Success is confirmed through the ACTION_PAY_SUCC broadcast, which
                        // onReceive turns into a checkOrderState call.
                        LocalBroadcastManager.getInstance(mActivity)
                            .sendBroadcast(Intent("ACTION_PAY_SUCC"))
                        shortToast("支付成功")
                    } else {
                        // On failure the order is reloaded so amounts and coupons reflect the
                        // server state.
                        startGetCoupos()
                        LocalBroadcastManager.getInstance(mActivity)
                            .sendBroadcast(Intent("ACTION_PAY_FAIL"))
                        shortToast("支付失败...")
                    }
                }
            }
        }
    }

    private fun callPhone() {
        val intent = Intent(Intent.ACTION_CALL)
        // Hyphens are removed from the configured number before it is dialled; this runs only
        // after all requested permissions are granted.
        val data = Uri.parse("tel:" + HttpConstants.phoneName.replace("-", ""))
        intent.data = data
        startActivity(intent)
    }

    /**
     * Only sends the pay request to the WeChat client; the outcome is not handled in this method.
     */
    internal fun payByWx(order: WxOrderBean1) {
        val msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        msgApi.registerApp("YOUR_WECHAT_APP_ID")
        if (!msgApi.isWXAppInstalled) {
            ToastUtils.showShort("请安装微信客户端")
            return
        }
        val request = PayReq()
        request.appId = order.appid
        request.partnerId = order.partnerid
        request.prepayId = order.prepayid
        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payment.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = order.noncestr
        request.timeStamp = order.timestamp
        request.sign = order.sign
        msgApi.sendReq(request)
    }

    internal fun payForAli(params: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a worker thread and posts its
        // result map to mHandler as message 2.
        Thread {
            val alipay = PayTask(mActivity)
            val result = alipay.payV2(params, true)
            val msg = Message()
            msg.what = 2
            msg.obj = result
            mHandler.sendMessage(msg)
        }.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_part_pay
    }

    private fun startGetCoupos() {
        // Reloads with coupons enabled and no new code; any couponCodes already in detailMap are
        // sent again.
        if (orderBean != null) if (orderBean!!.parkId != null) getOrderDetails(orderBean!!.uniqueId, orderBean!!.parkId!!, 1)
    }

    override fun filterActions(): Array<String> {
        // Only these two actions are registered for this screen.
        return arrayOf("ACTION_FINISH", "ACTION_PAY_SUCC")
    }

    /**
     * Finish closes the screen, and pay success starts a state check with the stored bill number.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if ("ACTION_FINISH" == intent?.action) {
            finish()
        } else if ("ACTION_PAY_SUCC" == intent?.action) {
            LogUtils.e("dasd", biillNo)
            mPresenter.checkOrderState(biillNo)
        } else if ("ACTION_PAY_FAIL" == intent?.action) {
            startGetCoupos()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on the coupon screen's 1002 result for request 1001; other results leave the
        // order as it is.
        if (resultCode == 1002 && requestCode == 1001) {
            var mCouponCode: String? = null
            val result = data?.extras?.getSerializable(
                "result"
            )
            // No result object means the user chose no coupon, so details are reloaded with
            // isUseCoupon 0.
            if (result == null) {
                isSelectCoupon = 1
                if (orderBean != null && orderBean!!.parkId != null) getOrderDetails(
                    orderBean!!.uniqueId,
                    orderBean!!.parkId!!,
                    0
                )
            } else {
                val bean = result as ChooseCouponBean
                // xor 1 inverts the flag: a selected coupon gives 0 and an unselected one gives 1.
                isSelectCoupon = (if (bean.isSelect) 1 else 0) xor 1
                if (bean.isSelect) mCouponCode = bean.couponCode
                getOrderDetails(
                    bean.orderId,
                    bean.parkId,
                    if (bean.isSelect) 1 else 0,
                    mCouponCode
                )
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 100 is the call permission; the call is placed only when no entry in the
        // results is denied.
        if (requestCode == 100) {
            var flag = true
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Log.e(
                        "权限错误》》》》",
                        permissions[i]
                    )
                    flag = false
                }
            }
            if (flag) callPhone()
        }
    }

    /**
     * 广告位点击
     */
    internal fun clickHomeDialog(rulePositionId: String?) {
        // Sets the signing headers before the click-count request is posted.
        GenerateSigUtil.setCfHttpHeaner()
        EasyHttp.post(this)
            .json(
                JSONObject().put(
                    "rulePositionId",
                    rulePositionId
                ).toString()
            )
            .api(MyAdviceClickNumApi())
            .request(object : BusinessCallback<HttpData<Boolean>>(this) {
                // The success callback adds nothing beyond the base class handling.
                override fun onBusinessSucceed(data: HttpData<Boolean>) {
                    super.onBusinessSucceed(data)
                }
            })
    }

    /**
     * Request body for order details, reused and updated by every getOrderDetails call.
     */
    val detailMap = HashMap<String, Any?>()
    /**
     * Bill number from the last prepay reply; empty until then, and used by polling and the
     * success broadcast.
     */
    private var biillNo = ""
    /**
     * Stores the chosen index in payWay and shows the matching name and icon; any index other than
     * 0 or 1 shows the wallet.
     */
    override fun onSelect(index: Int) {
        payWay = index
        if (index == 0) {
            (findViewById<View>(R.id.tv_select_payWay) as TextView).text = "支付宝"
            findViewById<TextView>(R.id.tv_select_payWay)
                .setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(
                        R.mipmap.alipay
                    ), null, getDrawable(
                        R.mipmap.ic_right_arrow_grey
                    ), null
                )
        } else if (index == 1) {
            (findViewById<View>(R.id.tv_select_payWay) as TextView).text = "微信"
            findViewById<TextView>(R.id.tv_select_payWay)
                .setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(
                        R.mipmap.wechat_pay
                    ), null, getDrawable(
                        R.mipmap.ic_right_arrow_grey
                    ), null
                )
        } else {
            (findViewById<View>(R.id.tv_select_payWay) as TextView).text = "钱包"
            findViewById<TextView>(R.id.tv_select_payWay)
                .setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(
                        R.mipmap.icon_wallet_pay
                    ), null, getDrawable(
                        R.mipmap.ic_right_arrow_grey
                    ), null
                )
        }
    }

    /**
     * Called from the popup's pay action, so payment runs with the platform chosen there.
     */
    override fun goToPay() {
        goPay()
    }

    internal fun showPushDialog(data: AppAdBean?) {
        val dialog = PushDialog(mActivity)
        // Only the first material is shown; mat is null when the list is null.
        val mat = if(data?.materias == null) null else data.materias!![0]
        if (mat?.url != null)  dialog.setImgBg(mat.url!!)
        dialog.setOnClickBottomListener_2(object : PushDialog.OnClickBottomListener {
            override fun onCheckCouponClick() {
                if(mat != null && mat.disType ==2) {
                    starActivity(
                        ViewDocActivity::class.java,
                        "title" , "活动",
                        "url" , mat.clickUrl
                    )
                } else {
                    if(mat?.clickUrl !=null) {
                        if(mActivity !=null ) {
                            mActivity.redirectClickPage(mat.clickUrl!!)
                        }
                    }
                }
                // Reports with adId, and throws if there is no material.
                clickHomeDialog(mat?.adId!!)
                dialog.dismiss()
            }

            override fun onDeleteClick() {
                dialog.dismiss()
            }
        }).show()
    }

    override fun onResume() {
        super.onResume()
        // Runs when returning from the Alipay URL: a positive answer broadcasts ACTION_PAY_SUCC
        // and finishes, a negative one just clears the flag.
        if (showPayDialog) CallPhoneDialog.payDialog(mActivity, object : CallPhoneDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                showPayDialog = false
                LocalBroadcastManager.getInstance(mActivity)
                    .sendBroadcast(Intent("ACTION_PAY_SUCC"))
                finish()
            }

            override fun onNegtiveClick() {
                showPayDialog = false
            }
        })
    }
}
