/*
 * Runs the wallet recharge screen: it shows the balance and a grid of preset amounts, lets the
 * user pick one, then opens a bottom popup to choose how to pay. The popup calls back onSelect and
 * goToPay, which send the recharge request through the presenter. Its answer arrives in
 * viewadapter.rechargeAccountMoney, which stores the order number and launches Alipay, a VIEW
 * intent or WeChat Pay. A pay-success broadcast triggers checkOrderState, and failed checks are
 * polled again through mHandler until retryCount runs out. Amounts travel to the server as cent
 * strings, while the grid shows whole units.
 */
package com.hikvision.carservice.ui.my.wallet

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.google.gson.Gson
import com.hikvision.baselib.bean.AppAdBean
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.baselib.widget.CircleImageView
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.MoneyTypeBean
import com.hikvision.carservice.ben.MoneyTypeObjiect
import com.hikvision.carservice.ben.OrderPrePayInfoBean
import com.hikvision.carservice.ben.WxOrderBean1
import com.hikvision.carservice.diff.MoneyTypeDiff
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.WalletPresenter
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.clickWithTrigger
import com.hikvision.carservice.ui.ext.redirectClickPage
import com.hikvision.carservice.ui.home.ChooseCityActivity
import com.hikvision.carservice.ui.my.adapter.WalletAdapter
import com.hikvision.carservice.ui.my.api.MyAdviceClickNumApi
import com.hikvision.carservice.ui.my.event.EventSetPsw
import com.hikvision.carservice.ui.my.integral.EventTaskItem
import com.hikvision.carservice.ui.my.model.WalletItemBean
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.GlideUtil
import com.hikvision.carservice.util.PayResult
import com.hikvision.carservice.viewadapter.WalletViewAdapter
import com.hikvision.carservice.widget.WalletDialog
import com.hikvision.carservice.widget.pop.OrderBottomPopWindow
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Implements the popup's listener, so the popup drives payWay through onSelect and starts the
 * request through goToPay.
 */
class WalletActivity : BaseActivity<WalletPresenter, BaseModel>(), OrderBottomPopWindow.OnPlatformSelectListener {

    /**
     * Pay platform index from the popup: 0 takes the Alipay or VIEW-intent path and sends payType
     * 2, and any other value sends payType 3, with 1 routed to WeChat Pay.
     */
    var payWay = 0
    private var popupWindow: OrderBottomPopWindow? = null
    /**
     * Selected amount in cents as a string, for example "5000" for the 50 tile; an empty string
     * means nothing payable is selected.
     */
    private var mSelecttedAmount = ""
    /**
     * Starts non-empty, so the submit button's enabled state depends only on mSelecttedAmount.
     */
    private var mSelecttedPayMethod = "wechatPay"
    private var moneyTypeList = arrayListOf<WalletItemBean>()
    private var oldMoneyTypeList = arrayListOf<WalletItemBean>()
    /**
     * Order number from the last recharge response, used by every later checkOrderState call.
     */
    private var biillNo = ""
    /**
     * Poll budget for order checks, reset to 5 by each chargWallet.
     */
    private var retryCount = 5
    /**
     * The first resume is skipped, since initRecycler already requests the amount list itself.
     */
    private var isFirst = true
    lateinit var hashMap: HashMap<String, Any>


    /**
     * Callback object handed to the presenter in bindViewAndModel; the presenter reports loading,
     * errors and each request's result through these overrides.
     */
    private val viewadapter = object : WalletViewAdapter() {
        override fun showLoading(content: String?) {
            changeLoad(content)
        }

        override fun dismissLoading() {
            dismissload()
        }

        override fun httpError(displayMessage: String?) {
            shortToast(displayMessage)
        }

        override fun rechargeAccountMoney(json: OrderPrePayInfoBean?) {
            super.rechargeAccountMoney(json)
            if (json != null) {
                biillNo = json.orderNo
                // The order number is stored before launching payment so that the later success
                // broadcast checks this order.
                when (payWay) {
                    0 -> {
                        // Within payWay 0, method 1 uses the Alipay SDK; any other method opens
                        // tradeParam as a URI with a VIEW intent, and a failure to start it is
                        // ignored silently.
                        if (json.method == 1) {
                            payForAli(json.tradeParam)
                        } else {
                            try {
                                val intent = Intent()
                                intent.action = "android.intent.action.VIEW"
                                intent.data = Uri.parse(json.tradeParam)
                                mActivity.startActivity(intent)
                            } catch (e: Exception) {
                            }
                        }
                    }
                    1 -> payByWx(json.tradeParam)
                }

            }
        }

        // Rebuilds the grid from the server list and preselects its first entry.
        override fun getMoneyTypeList(result: MoneyTypeObjiect?) {
            super.getMoneyTypeList(result)
            moneyTypeList.clear()
            if (result != null) {
                findViewById<TextView>(R.id.balance_value).text =
                    DecimalFormat("0.00").format((result.balance / 100f))
                moneyTypeList.addAll(generateRecyclerDates(result.results))
                // Entry 0 is a server amount, since generateRecyclerDates only appends the empty
                // entry after them.
                moneyTypeList[0].beSelectted = true
                // Converts the whole-unit tile back to cents, so tile "50" gives "5000".
                mSelecttedAmount = (moneyTypeList[0].amount.toInt() * 100).toString()
                findViewById<TextView>(R.id.submit).isEnabled = true
            }
            findViewById<RecyclerView>(R.id.recyclerview).adapter?.notifyDataSetChanged()
        }

        // Passes the balance text currently shown to the result screen, posts two events, then
        // closes this screen.
        override fun checkPaySucc() {
            super.checkPaySucc()
            starActivity(
                ChargeResultlActivity::class.java,
                "data",
                findViewById<TextView>(R.id.balance_value).text.trim().toString()
            )
            EventBus.getDefault().post(EventSetPsw(""))
            EventBus.getDefault().post(EventTaskItem(""))
            finish()
        }

        override fun checkPayFail() {
            super.checkPayFail()
            // Schedules another order check in 2 seconds through mHandler message 0.
            mHandler.sendEmptyMessageDelayed(0, 2000)
        }


        // Only the first ad material is shown and used for clicks.
        override fun getAddSuccess(data: AppAdBean?, position: Int) {
            super.getAddSuccess(data, position)
            if (data != null) {
                if (data.materias != null) {
                    if (data.materias.isNotEmpty()) {
                        findViewById<CircleImageView>(R.id.img_ad).visibility = View.VISIBLE
                        GlideUtil.LoadCornersImage(
                            mActivity,
                            data.materias[0].url,
                            findViewById(R.id.img_ad), 6
                        )

                        findViewById<CircleImageView>(R.id.img_ad).setOnClickListener {
                            // With no click URL the tap does nothing, and the click is not
                            // reported either.
                            val clickUrl = data.materias[0].clickUrl ?: return@setOnClickListener
                            // disType 2 opens the URL in ViewDocActivity with a fixed title; other
                            // types go through redirectClickPage.
                            if (data.materias[0].disType == 2) {
                                starActivity(
                                    ViewDocActivity::class.java,
                                    "title",
                                    "活动",
                                    "url",
                                    data.materias[0].clickUrl
                                )
                            } else {
                                redirectClickPage(
                                    clickUrl, null, null
                                )
                            }
                            // Reports the click for this material's rule position after
                            // navigating.
                            clickHomeDialog(data.materias[0].rulePositionId)
                        }

                    }
                }
            }
        }

    }

    // what 0: poll the order state again, what 2: Alipay result
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    // Counting down from 5, the fifth failed check stops polling and shows the
                    // failure toast, so one order gets at most five checks.
                    if (--retryCount <= 0) {
                        removeMessages(0)
                        dismissload()
                        shortToast("支付失败...")
                    } else {
                        mPresenter.checkOrderState(biillNo)
                    }
                }
                2 -> {
                    dismissload()
                    // The payV2 result map posted by payForAli from its worker thread.
                    val result = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = result.resultStatus
                    // Only status "9000" is treated as success, and it does not end the flow: the
                    // broadcast makes onReceive confirm the order with the server.
                    if ("9000" == resultStatus) {
                        LocalBroadcastManager.getInstance(mActivity)
                            .sendBroadcast(Intent("ACTION_PAY_SUCC"))
                        shortToast("支付成功")
                    } else {
                        shortToast("支付失败...")
                    }
                }
            }
        }
    }

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewadapter)
    }

    override fun addListener() {
        // Back button finishes the screen; the wallet card opens the account detail page.
        findViewById<View>(R.id.back_iv).clicks().subscribe { finish() }

        findViewById<ConstraintLayout>(R.id.wallet_layout).clickWithTrigger {
            starActivity(AccountDetailActivity::class.java)
        }
        findViewById<View>(R.id.submit).clicks().subscribe {
            chargWallet()
        }
    }

    /**
     * Resets the poll budget, then shows the popup with the amount formatted from cents, for
     * example "5000" shown as "50.00".
     */
    private fun chargWallet() {
        retryCount = 5
        if (mSelecttedAmount.isEmpty()) {
            shortToast("请输入金额")
        } else {
            popupWindow?.setWalletText(
                0,
                DecimalFormat("0.00").format(mSelecttedAmount.toInt() / 100f)
            )
            popupWindow?.payState(true)
            popupWindow?.showWallet(false)
            popupWindow?.show(findViewById<NestedScrollView>(R.id.root_wallet))
        }
    }

    /**
     * Shows the current city in bold red and asks whether to continue; the positive button opens
     * the city chooser, and the negative one dismisses and continues with chargWallet.
     */
    private fun showDialog() {
        val waletDialog = WalletDialog(mActivity)
        val keyString = SpanUtils()
            .append("亲爱的车主，系统检测到您当前所选择的城市是")
            .append("“${MyApplication.instances.curCity}”")
            .setBold()
            .setForegroundColor(
                resources.getColor(R.color.color_FFF12D39, null)
            )
            .append("，是否继续充值")
            .create()
        waletDialog.setMessage(keyString).setOnClickBottomListener_2(object :
            WalletDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                waletDialog.dismiss()
                starActivity(ChooseCityActivity::class.java)
            }

            override fun onNegtiveClick() {
                waletDialog.dismiss()
                chargWallet()
            }

        })
        waletDialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet
    }

    /**
     * Sets up the grid first, which also requests the server amounts, then creates the pay popup
     * and requests ad position 8.
     */
    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.white))
        initRecycler()
        initInfo()
        popupWindow = OrderBottomPopWindow(mActivity, 0, this)
        mPresenter.getAppAd(8)
        // Clips the wallet card to a rounded rectangle with 8dp corners, sized from the view at
        // outline time.
        findViewById<ConstraintLayout>(R.id.wallet_layout).outlineProvider =
            object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    outline?.setRoundRect(
                        0,
                        0,
                        view?.width ?: 0,
                        view?.height ?: 0,
                        DisplayUtil.dip2px(mActivity, 8f).toFloat()
                    )
                }
            }
        findViewById<ConstraintLayout>(R.id.wallet_layout).clipToOutline = true
    }

    override fun onResume() {
        super.onResume()
        // Later resumes, such as returning from another page, refresh the balance and amounts.
        if (!isFirst) {
            mPresenter.getMoneyTypeList()
        }
        isFirst = false
    }

    private fun initInfo() {
        findViewById<TextView>(R.id.first_order_tips).text = String.format(getString(R.string.first_order_tips), "1")

    }

    /**
     * Parses the prepay JSON into a WeChat PayReq; if WeChat is not installed, it shows a toast
     * and sends nothing.
     */
    fun payByWx(prepay: String) {
        val wxOrderBean = Gson().fromJson(prepay, WxOrderBean1::class.java)
        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", false)
        msgApi.registerApp("WECHAT_APP_ID_PLACEHOLDER")
        if (!msgApi.isWXAppInstalled) {
            Toast.makeText(this, "未安装微信客户端，请先下载", 1).show()
            return
        }
        val request = PayReq()
        request.appId = wxOrderBean.appid
        request.partnerId = wxOrderBean.partnerid
        request.prepayId = wxOrderBean.prepayid
        // Fixed package value the WeChat Pay SDK expects with this request format.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = wxOrderBean.noncestr
        request.timeStamp = wxOrderBean.timestamp
        request.sign = wxOrderBean.sign
        msgApi.sendReq(request)
    }

    /**
     * PayTask.payV2 blocks until the user finishes, so it runs on a new thread and hands its
     * result to mHandler as message 2 on the handler's thread.
     */
    fun payForAli(params: String) {
        changeLoad("支付中...")
        val runnable = Runnable {
            val aliPay = PayTask(mActivity)
            val result = aliPay.payV2(params, true)
            LogUtils.i("msp", result.toString())
            val msg = Message()
            msg.what = 2
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }

    /**
     * The two broadcast actions handled in onReceive.
     */
    override fun filterActions(): Array<String> {
        return arrayOf(
            "ACTION_FINISH",
            "ACTION_PAY_SUCC"
        )
    }

    /**
     * ACTION_PAY_SUCC is sent by this screen after Alipay reports 9000, and by WXPayEntryActivity after
     * WeChat Pay reports success. It checks the stored order
     * instead of trusting the client result.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        when {
            "ACTION_FINISH" == intent?.action -> {
                finish()
            }
            "ACTION_PAY_SUCC" == intent?.action -> {
                mPresenter.checkOrderState(biillNo)
            }
        }
    }

    /**
     * Builds grid items in whole units from cent amounts, so 5000 becomes "50". It clears
     * moneyTypeList first, and it always appends one entry with an empty amount at the end. A null
     * list yields five fixed defaults plus that entry.
     */
    fun generateRecyclerDates(moneyTypes: List<MoneyTypeBean>?): ArrayList<WalletItemBean> {
        moneyTypeList.clear()
        val datas = ArrayList<WalletItemBean>()
        if (moneyTypes == null) {
            datas.add(WalletItemBean("500", ""))
            datas.add(WalletItemBean("200", ""))
            datas.add(WalletItemBean("100", ""))
            datas.add(WalletItemBean(" 50", ""))
            datas.add(WalletItemBean(" 20", ""))
            datas.add(WalletItemBean("", ""))
        } else {
            moneyTypes.forEach { moneyTypeBean ->
                val tagName = if (moneyTypeBean.tagName.isNullOrEmpty()) "" else moneyTypeBean.tagName
                datas.add(WalletItemBean(((moneyTypeBean.amount) / 100).toString(), tagName.toString()))
            }
            datas.add(WalletItemBean("", ""))
        }
        return datas
    }

    /**
     * Three-column grid backed by moneyTypeList itself, so later changes to that list show up
     * after a notify or diff.
     */
    private fun initRecycler() {
        moneyTypeList.addAll(generateRecyclerDates(null))
        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = GridLayoutManager(this@WalletActivity, 3)
            val datas = moneyTypeList
            val mAdapter = WalletAdapter(datas, object : WalletAdapter.ISelect {
                override fun select(position: Int, item: WalletItemBean) {
                    // Takes the adapter's list as the old side of the diff before the selection
                    // flags change.
                    oldMoneyTypeList = (this@apply.adapter as WalletAdapter).getData()
                    for (datum in moneyTypeList) {
                        // Selection matches by amount, so every item with the tapped amount is
                        // marked and all others are cleared.
                        datum.beSelectted = datum.amount == item.amount
                    }
                    // Converts the tapped tile to cents: "100" gives 10000, and the empty entry
                    // gives 0.
                    val amount = if (item.amount.isEmpty()) 0f else item.amount.toFloat() * 100
                    mSelecttedAmount = amount.toInt().toString()
                    val diffResult = DiffUtil.calculateDiff(MoneyTypeDiff(oldMoneyTypeList, moneyTypeList), false)
                    diffResult.dispatchUpdatesTo(this@apply.adapter!!)
                    // Zero cents means the empty entry, so the amount is cleared after the diff
                    // and submit turns off.
                    if (amount == 0f) {
                        mSelecttedAmount = ""
                    }
                    findViewById<TextView>(R.id.submit)?.let {
                        it.isEnabled =
                            mSelecttedPayMethod.isNotEmpty() && mSelecttedAmount.isNotEmpty()
                    }
                }
            })
            adapter = mAdapter
        }
        mPresenter.getMoneyTypeList()
    }

    override fun onSelect(index: Int) {
        payWay = index
    }


    /**
     * Builds the recharge body from the cent amount and payType, 2 when payWay is 0 and 3
     * otherwise; the answer comes back in viewadapter.rechargeAccountMoney.
     */
    override fun goToPay() {
        hashMap = HashMap<String, Any>().apply {
            put("amount", mSelecttedAmount)
        }
        if (payWay == 0) {
            hashMap.put("payType", 2)
        } else {
            hashMap.put("payType", 3)
        }
        mPresenter.rechargeAccountMoney(hashMap)
    }

    /**
     * Posts the ad's rule position to the click-count API; success needs no handling beyond the
     * base callback.
     */
    private fun clickHomeDialog(rulePositionId: String) {
        EasyHttp.post(this).json(JSONObject().put("rulePositionId", rulePositionId).toString()).api(
            MyAdviceClickNumApi()
        ).request(object : BusinessCallback<HttpData<Boolean>>(this) {
            override fun onBusinessSucceed(data: HttpData<Boolean>) {
                super.onBusinessSucceed(data)

            }
        })
    }
}
