/*
 * Shows the signed-in user's monthly parking cards in a paged, pull-to-refresh list, and runs the
 * actions on each card: viewing rules, cancelling, renewing, applying and resubmitting a rejected
 * application. Item clicks record the chosen card and action type, then call MonthCardPresenter;
 * its results come back through the MonthCardViewAdapter overrides, which open screens, dialogs or
 * the payment popup. Paying follows a fixed chain: the popup's selection sets payType, goToPay
 * builds the pre-order, getNewBagPreOrder stores the order number and starts Alipay, WeChat Pay or
 * a wallet payment, and checkOrderState then polls the order through mHandler until it succeeds or
 * the retry budget runs out. Order number, selected card, package info and balance are shared
 * fields that this chain reads in turn.
 */
package com.hikvision.carservice.ui.my.monthly_card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.hikvision.baselib.bean.PayTypeBean
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.PayResult
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.baselib.util.ToastUtil
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.MonthCardAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.BagApplyResultInfoBean
import com.hikvision.carservice.ben.BagModelBean
import com.hikvision.carservice.ben.BagOrderPreBean
import com.hikvision.carservice.ben.CancelMonthCard
import com.hikvision.carservice.ben.CurrentPkgInfoBean
import com.hikvision.carservice.ui.my.model.MonthCardBean
import com.hikvision.carservice.ben.MonthCardState
import com.hikvision.carservice.ben.UserBagDataBean
import com.hikvision.carservice.ben.WxOrderBean1
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.MonthCardPresenter
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.api.MonthCancelApi
import com.hikvision.carservice.ui.my.api.MonthCardListApi
import com.hikvision.carservice.ui.my.api.MonthPayStateApi
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.ui.my.model.PreviewBean
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.viewadapter.MonthCardViewAdapter
import com.hikvision.carservice.widget.MyCarCancelDialog
import com.hikvision.carservice.widget.pop.OrderBottomPopWindow
import com.hjq.http.EasyHttp
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.Serializable

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 我的月卡列表
 **/
class MyMonthCardActivity : BaseActivity<MonthCardPresenter, BaseModel>(), View.OnClickListener,
    IOnItemClick<MonthCardBean>, OrderBottomPopWindow.OnPlatformSelectListener {

    private var monthListAdapter: MonthCardAdapter = MonthCardAdapter(mutableListOf(), this)
    /**
     * Last action type from onItemClick; the default 6 makes getApplyInfoResult ignore results
     * until an item click sets another type.
     */
    var mType: Int = 6
    /**
     * Budget of delayed order-status retries; it is only decremented in mHandler, so all order
     * checks during this activity's life share it.
     */
    private var retryCount = 5
    var popupWindow: OrderBottomPopWindow? = null
    /**
     * Card from the most recent item click, read later by the presenter callbacks, goToPay and the
     * result screen.
     */
    private var monthCardBean: MonthCardBean? = null
    /**
     * Wallet balance from getBalanceInfo, shown in the popup and compared with the price when
     * paying from the wallet.
     */
    var userMoney = 0
    var currentInfoBean: CurrentPkgInfoBean? = null
    private var applyResultInfoBean: BagApplyResultInfoBean? = null
    /**
     * Receives the presenter's results; bindViewAndModel hands it to the presenter, so each
     * override runs when the matching request completes.
     */
    private var monthCardViewAdapter: MonthCardViewAdapter = object : MonthCardViewAdapter() {
        override fun getCurrentPkgInfo(data: CurrentPkgInfoBean) {
            super.getCurrentPkgInfo(data)
            currentInfoBean = data
            // The popup is created in initEveryOne; it opens only once package info arrives, so it
            // shows the current balance and price.
            popupWindow?.show(findViewById<ConstraintLayout>(R.id.const_card))
            popupWindow?.setWalletText(userMoney, AppUtil.numFormatWithDot(data.price))
            popupWindow?.payState(true)
        }

        override fun getApplyInfoResult(data: BagApplyResultInfoBean) {
            super.getApplyInfoResult(data)
            applyResultInfoBean = data
            // Type 6 (apply) also reaches this callback path, so it stops here without any dialog.
            if (mType == 6) {
                return
            }
            // Shows the rejection dialog for a direct "view reason" click (type 7) or a renew
            // click on a card whose bagState is 7.
            if (mType == 7 || (mType == 2 && monthCardBean?.bagState == 7)) {
                DialogUtils.showCustomDialog(this@MyMonthCardActivity.mActivity,
                    "温馨提示",
                    "尊敬的车主，此月卡审核未通过，失败原因是:" + data.reviewStateContent,
                    "确定",
                    "重新提交",
                    false,
                    {
                        // The first action opens the application template, prefilled with the
                        // rejected application's results and the card's flowCode, so the user can
                        // resubmit.
                        val intent = Intent(
                            this@MyMonthCardActivity.mActivity,
                            MonthCardApplyTemplateActivity::class.java
                        )
                        intent.putExtra("flowCode", monthCardBean?.flowCode)
                        intent.putExtra(
                            "applyData",
                            MonthCardApplyTemplateActivity.ApplyDataBean(data.results)
                        )
                        this@MyMonthCardActivity.startActivity(intent)
                    },
                    { })
            }
        }

        override fun getPayType(data: PayTypeBean?) {
            super.getPayType(data)
            if (data != null) {
                // The wallet option is shown only when the pay-type response has wallet info; a
                // null response leaves the popup unchanged.
                popupWindow?.showWallet(data.walletInfo != null)
            }
        }

        override fun preCancelBag(previewBean: PreviewBean) {
            super.preCancelBag(previewBean)
            // Passes the preview from cancelBagPre on to the confirmation dialog, together with
            // the selected card's certId.
            cancelMonthCardDialog(previewBean, monthCardBean?.certId.toString())
        }

        override fun getBagModel(data: BagModelBean) {
            super.getBagModel(data)
            val intent = Intent()
            // bagModel 1 goes to the recharge screen; any other value goes to the park rules
            // screen, which opens only when a card is selected.
            if (data.bagModel == 1) {
                intent.setClass(this@MyMonthCardActivity, MonthlyCardRechargeActivity::class.java)
                intent.putExtra("bean", monthCardBean as Serializable?)
                starActivity(MonthlyCardRechargeActivity::class.java, "bean", monthCardBean)
            } else {
                intent.setClass(this@MyMonthCardActivity, MonthCardParkRulesActivity::class.java)
                if (monthCardBean != null) {
                    intent.putExtra("monthCardBean", monthCardBean as Serializable?)
                    starActivity(intent)
                }
            }
        }

        override fun getBalanceInfo(balanceInfo: BalanceInfo) {
            super.getBalanceInfo(balanceInfo)
            userMoney = balanceInfo.balance
        }

        override fun getNewBagPreOrder(data: BagOrderPreBean) {
            super.getNewBagPreOrder(data)
            // Keeps the order number so checkOrderState can poll it after the external payment
            // returns.
            biillNo = data.orderNo
            when (payType) {
                0 -> {
                    // For Alipay, method 1 means tradeParam is an order string for the SDK;
                    // otherwise it is treated as a URL and opened in a browser, and a failed
                    // launch is silently ignored.
                    if (data.method == 1) {
                        payForAli(data.tradeParam)
                    } else {
                        try {
                            val intent = Intent()
                            intent.setAction("android.intent.action.VIEW")
                            val content_url = Uri.parse(data.tradeParam)
                            intent.data = content_url
                            mActivity.startActivity(intent)
                        } catch (ignored: Exception) {
                        }
                    }
                }
                1 -> {
                    payByWx(data.tradeParam)
                }
                else -> {
                    // Wallet payment (payType 2) needs no external app, so the order status is
                    // queried right away.
                    checkOrderState()

                }
            }
        }

        override fun showLoading(content: String?) {
            super.showLoading(content)
            this@MyMonthCardActivity.changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            this@MyMonthCardActivity.dismissload()
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            this@MyMonthCardActivity.dismissload()
            ToastUtil.getInstance().showToast(displayMessage)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_month_list
    }

    override fun bindViewAndModel() {
        // Without this binding the presenter would have no view to deliver results to, and none of
        // the overrides above would run.
        mPresenter.bindModeAndView(mModel, monthCardViewAdapter)
    }

    override fun addListener() {
        findViewById<ConstraintLayout>(R.id.left_but_view).let { it.setOnClickListener(this) }
    }

    override fun initEveryOne() {
        setDefaultBar()
        findViewById<TextView>(R.id.title_name_view).text = "月卡"
        findViewById<TextView>(R.id.tv_right_text).setTextColor(resources.getColor(R.color.color_070d38, null))
        val recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
        val mLayoutManager = LinearLayoutManager(mActivity)
        recyclerview.layoutManager = mLayoutManager
        recyclerview.adapter = monthListAdapter
        val space = DisplayUtil.dip2px(mActivity, 16f)
        recyclerview.addItemDecoration(SpaceItemDecoration(space))
        val emptyView: View =
            layoutInflater.inflate(R.layout.item_list_monthly_card_empty, null, false)
        monthListAdapter.setEmptyView(emptyView)
        // The empty placeholder stays off until the first response, so it does not flash before
        // data arrives.
        monthListAdapter.isUseEmpty = false
        val bottomView: View = layoutInflater.inflate(R.layout.footer_motntercard, null, false)
        monthListAdapter.addFooterView(bottomView)
        // The footer, which leads to the park search, is kept visible even when the list is empty,
        // but stays hidden until the first successful load.
        monthListAdapter.footerWithEmptyEnable = true
        monthListAdapter.footerViewAsFlow = true
        monthListAdapter.footerLayout?.isVisible = false
        bottomView.click {
            starActivity(SearchParkMonthCardActivity::class.java)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            // A refresh restarts at page 1, which also makes the success callback clear the old
            // rows.
            mPageNum = 1
            loadData(false)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            mPageNum++
            loadData(false)
        }
        loadData(true)
        // The popup starts with the balance known at this moment, normally 0; getCurrentPkgInfo
        // refreshes the wallet text later, after getBalance has answered.
        popupWindow = OrderBottomPopWindow(mActivity, userMoney, this@MyMonthCardActivity)
        mPresenter.getBalance()
    }

    private fun loadData(isFirLoad: Boolean) {
        if (isFirLoad) changeLoad("正在加载")
        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(MonthCardListApi().setPageNo(mPageNum).setPageSize(page_size))
            .request(object : BusinessCallback<HttpData<UserBagDataBean?>?>(this@MyMonthCardActivity) {
                override fun onBusinessSucceed(data: HttpData<UserBagDataBean?>) {
                    super.onBusinessSucceed(data)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    // Only page 1 replaces the list; later pages are appended to it.
                    if (1 == mPageNum) {
                        monthListAdapter.data.clear()
                    }
                    if (data.data != null) {
                        monthListAdapter.addData(data.data!!.results)
                        // The empty view depends only on the page just received, so an empty page
                        // 1 shows the placeholder.
                        monthListAdapter.isUseEmpty = data.data!!.results.isNullOrEmpty()
                        monthListAdapter.notifyDataSetChanged()
                        monthListAdapter.footerLayout?.isVisible = true
                        //如果是最后一页，则不加载数据
                        if (data.data?.pageNo == data.data?.totalPage) {
                            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefreshWithNoMoreData()
                        }
                    }
                    val emptyView = monthListAdapter.emptyLayout
                    val mParams = emptyView?.layoutParams
                    // The empty placeholder is forced to a fixed 400dp height each time a page
                    // arrives.
                    mParams?.height = DisplayUtil.dip2px(mActivity, 400f)
                    emptyView?.layoutParams = mParams
                    dismissload()
                }

                override fun onBusinessFailed(data: HttpData<UserBagDataBean?>) {
                    super.onBusinessFailed(data)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    // Undoes the increment from load-more, so the next pull asks for the same page
                    // again; page 1 is never decremented.
                    if (mPageNum > 1) mPageNum--
                    this@MyMonthCardActivity.dismissload()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    if (mPageNum > 1) mPageNum--
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the title bar's back button is wired to this listener.
            com.hikvision.lc.mcmk.R.id.left_but_view -> finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEventData(event: EventMyMonthCardInfo) {
        // The event's tag is not read; any posted event reloads from page 1 through the refresh
        // listener.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
    }

    /**
     * 查看月卡规则，撤销月卡，续费，申请月卡
     * @param position 条目位置
     * @param type     条目操作类型 0:查看规则 1:撤销 2:续费 6:申请 7:审核未通过原因
     * @param t        数据源
     */
    override fun onItemClick(position: Int, type: Int, t: MonthCardBean) {
        // mType and monthCardBean must be set before the presenter calls, because the callbacks
        // read them once the responses arrive.
        mType = type
        monthCardBean = t
        val params = HashMap<String, Any?>()
        when (type) {
            //撤销月卡
            1 -> {
                params["bagId"] = t.certCode
                // Starts the cancel flow: preCancelBag receives the preview, shows the confirm
                // dialog, and that dialog calls monthCancel.
                mPresenter.cancelBagPre(t.certId.toString())
            }

            //续费
            2 -> when (t.bagState) {
                1 -> starActivity(MonthCardDetailsActivity::class.java, "bean", t)
                6 -> starActivity(
                    MonthlyCardRechargeActivity::class.java,
                    "bean", monthCardBean as Serializable?,
                    "isRenewal", false
                )
                5 -> {
                    ToastUtil.getInstance().showToast("月卡申请审核中")
                }
                7 -> {
                    val applyFlowCode = t.flowCode
                    // The response reaches getApplyInfoResult, which shows the rejection dialog
                    // because mType is 2 and bagState is 7.
                    applyFlowCode.let { mPresenter.getBagApplyInfo(applyFlowCode) }
                }
                2 -> {
                    ToastUtil.getInstance().showToast("当前月卡正在取消中请等待审核")
                }
            }
            //申请
            6 -> {
                val certId = t.certId
                // Both requests run in parallel: the pay types decide whether the wallet shows,
                // and the package info opens the popup; the pay types use the card's first park.
                mPresenter.getPayType(t.parkInfos[0].parkId.toString(), 3)
                mPresenter.getCurrentPkgInfo(certId.toString())
            }
            //查看月卡规则
            0 -> {
                // Reuses the activity's own intent, changed to target the rules screen, and starts
                // it only when a card is selected.
                intent.setClass(this@MyMonthCardActivity, MonthCardParkRulesActivity::class.java)
                if (monthCardBean != null) {
                    intent.putExtra("monthCardBean", monthCardBean as Serializable?)
                    starActivity(intent)
                }
            }
            //获取月卡审核未通过原因信息
            7 -> {
                if (t.flowCode != null) {
                    mPresenter.getBagApplyInfo(t.flowCode)
                }
            }
        }
    }

    internal fun cancelMonthCardDialog(t: PreviewBean, certCode: String) {
        // Only the second action submits the cancellation; the first just closes the dialog.
        DialogUtils.showCustomDialog(this@MyMonthCardActivity.mActivity,
            "温馨提示",
            t.explain + "确定取消月卡则剩余金额将原路返回",
            "确认退订",
            "取消",
            false,
            { },
            { this@MyMonthCardActivity.monthCancel(t, certCode) })
    }

    private fun monthCancel(t: PreviewBean, certID: String) {
        // The cancel request body carries the card's certId and the cancelTime from the preview.
        val jsonObject = JSONObject()
        jsonObject.put("certId", certID)
        jsonObject.put("cancelTime", t.cancelTime)
        EasyHttp.post(this)
            .server(HttpConstants.HIK_BASE_URL)
            .json(jsonObject.toString())
            .api(MonthCancelApi())
            .request(object : BusinessCallback<HttpData<Boolean?>?>(this@MyMonthCardActivity) {
                override fun onBusinessSucceed(data: HttpData<Boolean?>) {
                    super.onBusinessSucceed(data)
                    // Only an explicit false result reports failure; a null result counts as
                    // success, like any other business success.
                    val dataBean =
                        if (data.data == null) {
                            true
                        } else data.data
                    this@MyMonthCardActivity.monthCancelDialog(dataBean != false)

                }
            })
    }

    /**
     * The flag picks both the icon and the message; the single button only closes the dialog.
     */
    private fun monthCancelDialog(data: Boolean = true) {
        val dialog = MyCarCancelDialog(this)
        dialog.setImg(if (data) R.mipmap.ic_pay_succ else R.mipmap.icon_warn)
            .setMessage(if (data) "退订申请成功" else "退订申请失败")
            .setOnClickBottomListener_2(object : MyCarCancelDialog.OnClickBottomListener {
                override fun onNegtiveClick() {
                    dialog.dismiss()
                }

            }).show()
    }

    override fun onSelect(index: Int) {
        // The popup's index maps to payment: 0 Alipay, 1 WeChat, 2 wallet, as goToPay and
        // getNewBagPreOrder read it.
        payType = index
    }

    /**
     * Created on first payment and then reused, so each call overwrites the same keys.
     */
    private var hashMap: HashMap<String, Any?>? = null
    var payType = 0
    override fun goToPay() {
        if (null == hashMap) {
            hashMap = HashMap()
        }
        hashMap?.let {
            it["parkId"] = currentInfoBean?.parkId
            // Plate number and color come from the card's first plate entry.
            it["plateNo"] = monthCardBean?.plateInfos?.get(0)?.plateNo
            it["plateColor"] = monthCardBean?.plateInfos?.get(0)?.plateColor
            it["ruleId"] = currentInfoBean?.ruleId
            it["startTime"] = currentInfoBean?.startTime
            it["endTime"] = currentInfoBean?.endTime
            it["oriEndTime"] = currentInfoBean?.oriEndTime
            it["discountType"] = currentInfoBean?.discountType
            it["discountValue"] = currentInfoBean?.discountValue
            it["price"] = currentInfoBean?.price
            it["duration"] = currentInfoBean?.duration
            it["groupId"] = currentInfoBean?.groupId
            it["scope"] = currentInfoBean?.scope
            // Maps the popup index to the order's payType code: 0→2, 1→3, 2→6; any other index
            // keeps 2.
            var type = 2
            when (payType) {
                0 -> {
                    type = 2
                }
                1 -> {
                    type = 3
                }
                2 -> {
                    // Example: price 3000 with userMoney 2500 shows the insufficient-balance toast
                    // and returns before any order is created; a missing price counts as 0.
                    if ((currentInfoBean?.price ?: 0) > userMoney) {
                        ToastUtil.getInstance().showToast("余额不足")
                        return
                    }
                    type = 6
                }
            }
            it["payType"] = type
        }
        // The response arrives in getNewBagPreOrder, which starts the chosen payment.
        mPresenter.newBagOrderPrebean(hashMap!!)
    }

    /**
     * 调用微信支付
     */
    internal fun payByWx(prepay: String) {
        val gson = Gson()
        // prepay is the JSON from the pre-order's tradeParam, holding the signed fields for the
        // WeChat request.
        val wxOrderBean = gson.fromJson(prepay, WxOrderBean1::class.java)
        val appId = "YOUR_WECHAT_APP_ID"
        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(this, appId, false)
        msgApi.registerApp(appId)
        // Without the WeChat client nothing is sent; the user only sees the toast.
        if (!msgApi.isWXAppInstalled) {
            Toast.makeText(this, "未安装微信客户端，请先下载", Toast.LENGTH_LONG).show()
            return
        } else {
            val req = PayReq()
            req.appId = wxOrderBean.appid
            req.partnerId = wxOrderBean.partnerid
            req.prepayId = wxOrderBean.prepayid
            // The package field is the fixed value the WeChat app-pay request expects, not a value
            // from the order.
            req.packageValue = "Sign=WXPay"
            req.nonceStr = wxOrderBean.noncestr
            req.timeStamp = wxOrderBean.timestamp
            req.sign = wxOrderBean.sign
            // The payment result is not handled here; the ACTION_PAY_SUCC broadcast in onReceive
            // triggers the order check.
            msgApi.sendReq(req)
        }
    }

    //调用支付宝
    internal fun payForAli(params: String) {
        changeLoad("支付中...")
        // payV2 blocks until the Alipay flow ends, so it runs on a worker thread and hands its
        // result to mHandler as message 2 on the main thread.
        val runnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this@MyMonthCardActivity.mActivity)
            // 调用支付接口，获取支付结果
            val result: Map<String, String> =
                alipay.payV2(params, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = 2
            msg.obj = result
            mHandler.sendMessage(msg)

        }
        // 在子线程中调用支付接口
        val payThread = Thread(runnable)
        payThread.start()
    }

    /**
     * Set by getNewBagPreOrder and cleared to an empty string after a confirmed payment, so later
     * checks return early.
     */
    var biillNo: String? = null

    /**
     * 查询订单的支付结果
     */
    internal fun checkOrderState() {
        // No order number, or an already confirmed one, means there is nothing to query.
        if (biillNo == null || biillNo?.isBlank()!!) return
        changeLoad("查询支付状态")
        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(MonthPayStateApi().setOrderNo(biillNo))
            .request(object :
                BusinessCallback<HttpData<MonthCardState?>?>(this@MyMonthCardActivity) {
                override fun onBusinessSucceed(data: HttpData<MonthCardState?>) {
                    super.onBusinessSucceed(data)
                    dismissload()
                    // Cancels any pending retry so polling stops once the order is confirmed.
                    mHandler.removeMessages(0)
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
                    // The result screen receives the selected card's end time, and the list is
                    // refreshed so it shows the new state.
                    this@MyMonthCardActivity.starActivity(
                        ChargeResultlActivity::class.java,
                        "bean",
                        monthCardBean?.endTime
                    )
                    biillNo = ""

                }

                override fun onBusinessFailed(data: HttpData<MonthCardState?>) {
                    super.onBusinessFailed(data)
                    // 订单号保留，供延时重试继续查询
                    this@MyMonthCardActivity.mHandler.sendEmptyMessageDelayed(0, 1000)

                }
            })
    }

    /**
     * Handler built with the no-argument constructor uses the creating thread's looper, here the
     * main thread, so its callbacks can touch the UI.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    // Example: starting from 5, the first four failures each trigger a new query
                    // (count 4 to 1), and the fifth message brings it to 0 and ends polling with
                    // the loader dismissed.
                    retryCount--
                    if (retryCount <= 0) {
                        removeMessages(0)
                        dismissload()
                    } else {
                        this@MyMonthCardActivity.checkOrderState()
                    }
                }
                2 -> {
                    dismissload()
                    val payResult =
                        PayResult(msg.obj as Map<String?, String>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        this@MyMonthCardActivity.shortToast("支付成功")
                        // Alipay reporting success is still confirmed with the server before the
                        // result screen opens.
                        this@MyMonthCardActivity.checkOrderState()
                    } else {
                        this@MyMonthCardActivity.shortToast("支付失败...")
                    }
                }
            }
        }
    }

    override fun filterActions(): Array<String> {
        // Only these broadcast actions reach onReceive.
        return arrayOf("ACTION_FINISH", "ACTION_PAY_SUCC")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        when (intent?.action) {
            "ACTION_FINISH" -> {
                finish()
            }
            "ACTION_PAY_SUCC" -> {
                // The WeChat path ends here: a payment-success broadcast starts the same order
                // polling as the Alipay and wallet paths.
                checkOrderState()
            }
        }
    }

    /**
     * Event posted to trigger refreshEventData; its tag is carried but not read by that
     * subscriber.
     */
    data class EventMyMonthCardInfo(
        var tag: Int
    )
}
