/*
 * The account ("my") screen. It shows a profile header, counts of cars, coupons and monthly cards,
 * the wallet balance, one ad image and a menu list. UserPresenter reports its results through the
 * anonymous viewAdapter, whose callbacks write into the views and stop the pull-to-refresh
 * spinner; the monthly card total is fetched here with EasyHttp. Every fetch is skipped while
 * FunUtils.isLogin() is false, and EventBus events for login, added car, password set and advice
 * trigger a reload. Menu taps are routed by matching each item's description text, and logged-out
 * users are sent to LoginActivity.
 */
package com.hikvision.carservice.ui.my

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.baselib.bean.AppAdBean
import com.hikvision.baselib.bean.LoginInfoBean
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseFragment
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.UserBagDataBean
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.UserPresenter
import com.hikvision.carservice.ui.EventFeedBackMessageNum
import com.hikvision.carservice.ui.EventMessageNum
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.redirectClickPage
import com.hikvision.carservice.ui.my.active.ShareCodeActivity
import com.hikvision.carservice.ui.my.adapter.ListItemAdapter
import com.hikvision.carservice.ui.my.api.MonthCardListApi
import com.hikvision.carservice.ui.my.api.MyAdviceClickNumApi
import com.hikvision.carservice.ui.my.car.MyCarActivity
import com.hikvision.carservice.ui.my.car.PayServiceActivity
import com.hikvision.carservice.ui.my.coupon.CouponActivity
import com.hikvision.carservice.ui.my.event.EventAddCar
import com.hikvision.carservice.ui.my.event.EventAdvice
import com.hikvision.carservice.ui.my.event.EventLogin
import com.hikvision.carservice.ui.my.event.EventSetPsw
import com.hikvision.carservice.ui.my.favorate.MyCollectActivity
import com.hikvision.carservice.ui.my.feedback.FeedbackRecordsActivity
import com.hikvision.carservice.ui.my.integral.IntegralActivity
import com.hikvision.carservice.ui.my.login.LoginActivity
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.ui.my.model.CountBean
import com.hikvision.carservice.ui.my.model.RecycleItemBean
import com.hikvision.carservice.ui.my.model.UserInfoBean
import com.hikvision.carservice.ui.my.monthly_card.MyMonthCardActivity
import com.hikvision.carservice.ui.my.order.OrderManagerActivity
import com.hikvision.carservice.ui.my.receipt.ReceiptActivity
import com.hikvision.carservice.ui.my.setting.MyInfoActivity
import com.hikvision.carservice.ui.my.setting.SettingActivity
import com.hikvision.carservice.ui.my.wallet.WalletActivity
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.util.GlideUtil
import com.hikvision.carservice.viewadapter.UserViewAdapter
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fragment_my_center.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 我的页面
 */
class MyCenterFragment : BaseFragment<UserPresenter, BaseModel>(), View.OnClickListener {

    /**
     * Feedback count as text, set by onEventRefreshMessageNum1. Any value other than "" or "0"
     * turns on the badge of the feedback item when generateRecyclerDatas runs.
     */
    private var feedbackMessage: String = ""
    /**
     * Controls the badge of the messages menu item with the same rule: any value other than "" or
     * "0" shows it.
     */
    private var appMessage: String = ""
    /**
     * Filled by the loginInfo callback. onClick opens MyInfoActivity only after this holds a
     * non-empty nickName, so header taps do nothing until login info has loaded.
     */
    var mLoginInfoBean: LoginInfoBean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_center
    }

    /**
     * Receives the presenter's results once bindViewAndModel has wired it in. Each callback looks
     * views up through requireView(), so results must arrive while the fragment's view exists.
     */
    private val viewAdapter = object : UserViewAdapter() {

        override fun showLoading(content: String?) {
            super.showLoading(content)
        }

        // On failure only the refresh spinner is stopped; the counts keep the text they already
        // had.
        override fun httpError(displayMessage: String?) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                ?.finishRefresh()
        }

        // Ending the refresh here stops the spinner after any request that dismisses loading,
        // whether it succeeded or not.
        override fun dismissLoading() {
            super.dismissLoading()
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                ?.finishRefresh()
        }

        // Stores the bean first so onClick can pass it to MyInfoActivity, then fills the header.
        override fun loginInfo(loginInfoBean: LoginInfoBean) {
            super.loginInfo(loginInfoBean)
            mLoginInfoBean = loginInfoBean
            updateUserInfoView(loginInfoBean)
        }

        // The plate count also ends the refresh, so the spinner stops even if other callbacks come
        // later.
        override fun getPlateCount(plateCount: UserInfoBean) {
            super.getPlateCount(plateCount)
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                ?.finishRefresh()
            requireView().findViewById<TextView>(R.id.tvCarValue).text = plateCount.count.toString()
        }

        override fun getCouponCounts(countBean: CountBean) {
            super.getCouponCounts(countBean)
            requireView().findViewById<TextView>(R.id.tvCouponValue).text =
                countBean.count.toString()
        }

        // The balance is divided by 100 and shown with two decimals: a balance of 1234 gives "¥
        // 12.34", and 5 gives "¥ 0.05" because the "0.00" pattern keeps the leading zero.
        override fun getBalanceInfo(balanceInfo: BalanceInfo) {
            super.getBalanceInfo(balanceInfo)
            val df = DecimalFormat("0.00")
            requireView().findViewById<TextView>(R.id.tvWalletValue)?.text =
                "¥ ${df.format(balanceInfo.balance.toFloat() / 100)}"
        }

        // Hides the ad when the bean is null, has no materials, or its first material has no URL.
        // Only the first material is shown, with corners of radius 8.
        override fun getAddSuccess(data: AppAdBean?, position: Int) {
            super.getAddSuccess(data, position)
            if (data == null || data.materias.isNullOrEmpty()) {
                requireView().findViewById<ImageView>(R.id.ivAd)?.visibility = View.GONE
                return
            }
            val materia = data.materias?.get(0)
            if (materia == null || materia.url.isNullOrBlank()) {
                requireView().findViewById<ImageView>(R.id.ivAd).visibility = View.GONE
                return
            }
            requireView().findViewById<ImageView>(R.id.ivAd).visibility = View.VISIBLE
            GlideUtil.LoadCornersImage(
                mActivity,
                materia.url,
                requireView().findViewById<ImageView>(R.id.ivAd),
                8
            )

            // A null clickUrl makes the tap do nothing. disType 2 opens the link in
            // ViewDocActivity with the title 活动, and any other type goes through
            // redirectClickPage. Either way the click is then reported through clickHomeDialog.
            requireView().findViewById<ImageView>(R.id.ivAd).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    if (materia.clickUrl != null) {
                        if (materia.disType == 2) {
                            starNexActivty(
                                ViewDocActivity::class.java,
                                "title",
                                "活动",
                                "url",
                                materia.clickUrl
                            )
                        } else {
                            context?.let {
                                it.redirectClickPage(materia.clickUrl, null)
                            }
                        }
                        clickHomeDialog(materia.rulePositionId.toInt())
                    }
                }
            })
        }
    }

    /**
     * Must run before any presenter request, or the results would not reach viewAdapter.
     */
    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    /**
     * The list and click listeners are set up before the first fetches, so the views are ready
     * when the callbacks update them.
     */
    override fun initEveryOne() {
        super.initEveryOne()
        initRecycler()
        initClickListener()
        getUserInfo()
        getAdvice()
        setImmersiveStatusBar(true, ColorUtil.instance.getColor(R.color.transparent))
        // When logged out, getAdvice and getUserInfo return at once and no callback ends the
        // spinner, so the refresh is finished here directly.
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getAdvice()
                getUserInfo()
                if (!FunUtils.isLogin()) refreshLayout.finishRefresh()
            }
        })
        // The screen only supports pull-to-refresh, not loading more pages.
        smartRefreshLayout.setEnableLoadMore(false)
    }

    private fun initClickListener() {
        header_layout.setOnClickListener(this)
        header_iv.setOnClickListener(this)
        tvLogin.setOnClickListener(this)

        sign_in_iv.setOnClickListener(this)

        // The wallet label and wallet value do the same thing: each logs the menu event with tag
        // "0", opens WalletActivity without a login check, and logs a second event.
        tvWallet.clicks().subscribe {
            MobclickAgent.onEvent(
                mActivity, "main_my_menu",
                mutableMapOf("main_my_menu_tag" to "0")
            )
            starNexActivty(WalletActivity::class.java)
            MobclickAgent.onEvent(context, "点击钱包")
        }

        tvWalletValue.clicks().subscribe {
            MobclickAgent.onEvent(
                mActivity, "main_my_menu",
                mutableMapOf("main_my_menu_tag" to "0")
            )
            starNexActivty(WalletActivity::class.java)
            MobclickAgent.onEvent(context, "点击钱包")
        }

        // The car, monthly card and coupon label/value pairs each open their screen when logged in
        // and LoginActivity otherwise.
        tvCar.clicks().subscribe {
            if (FunUtils.isLogin()) {
                starNexActivty(MyCarActivity::class.java)
            } else {
                starNexActivty(LoginActivity::class.java)
            }
        }

        tvCarValue.clicks().subscribe {
            if (FunUtils.isLogin()) {
                starNexActivty(MyCarActivity::class.java)
            } else {
                starNexActivty(LoginActivity::class.java)
            }
        }

        tvMonthCard.clicks().subscribe {
            if (FunUtils.isLogin()) {
                starNexActivty(MyMonthCardActivity::class.java)
            } else {
                starNexActivty(LoginActivity::class.java)
            }
        }

        tvMonthCardValue.clicks().subscribe {
            if (FunUtils.isLogin()) {
                starNexActivty(MyMonthCardActivity::class.java)
            } else {
                starNexActivty(LoginActivity::class.java)
            }
        }

        tvCoupon.clicks().subscribe {
            if (FunUtils.isLogin()) {
                starNexActivty(CouponActivity::class.java)
            } else {
                starNexActivty(LoginActivity::class.java)
            }
        }

        tvCouponValue.clicks().subscribe {
            if (FunUtils.isLogin()) {
                starNexActivty(CouponActivity::class.java)
            } else {
                starNexActivty(LoginActivity::class.java)
            }
        }




        // Opens the daily sign-in page in ViewDocActivity with sharing off. The current
        // FunUtils.token is put into the URL's query as-is, and there is no login check on this
        // tap.
        sign_tv.clicks().subscribe {
            starNexActivty(
                ViewDocActivity::class.java,
                "title", "每日签到",
                "url", "https://service.carapp.example/page/client/index.html#/Me/signIn?type=true&token=${FunUtils.token}",
                "showShare", false
            )
        }
    }

    /**
     * Creates a new adapter from freshly generated data each time it is called.
     * onEventRefreshMessageNum1 calls it again so the badges pick up a new count.
     */
    private fun initRecycler() {
        val recyclerview = requireView().findViewById(R.id.recyclerview) as RecyclerView
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context)
        val adapter = ListItemAdapter(generateRecyclerDatas(),
            object : IOnItemClick<RecycleItemBean> {
                // Routes a tap by comparing the item's description with the same string resources
                // used in generateRecyclerDatas; a description that matches none, such as the
                // empty spacer's, does nothing. When logged out, every tap opens LoginActivity.
                override fun onItemClick(flag: Int, position: Int, data: RecycleItemBean) {
                    if (FunUtils.isLogin()) {
                        data.description?.let {
                            when (it) {
                                getString(R.string.order_manage) -> {
                                    starNexActivty(OrderManagerActivity::class.java)
                                }
                                getString(R.string.receipt) -> {
                                    starNexActivty(ReceiptActivity::class.java)
                                }
                                getString(R.string.setting) -> {
                                    starNexActivty(SettingActivity::class.java)
                                }
                                getString(R.string.my_favorite) -> {
                                    starNexActivty(MyCollectActivity::class.java)
                                }
                                getString(R.string.feedback) -> {
                                    starNexActivty(FeedbackRecordsActivity::class.java)
                                }
                                getString(R.string.senseless_payment) -> {
                                    starNexActivty(PayServiceActivity::class.java)
                                }
                                getString(R.string.recommend_gift) -> {
                                    starNexActivty(ShareCodeActivity::class.java)
                                }
                                // The messages item starts no activity here; it only sends the
                                // local broadcast "ACTION_TO_MESSAGE".
                                getString(R.string.my_msg) -> {
                                    LocalBroadcastManager.getInstance(mActivity)
                                        .sendBroadcast(Intent("ACTION_TO_MESSAGE"))
                                }
                                else -> {}
                            }
                        }
                    } else {
                        starNexActivty(LoginActivity::class.java)
                    }
                }

            })

        recyclerview.adapter = adapter
    }

    /**
     * When logged out it returns at once and values already on screen stay as they are. The four
     * presenter calls report back through viewAdapter. The monthly card list is asked for one
     * record per page because only totalRecord is read.
     */
    private fun getUserInfo() {
        if (!FunUtils.isLogin()) {
            return
        }
        mPresenter.getPlateCount()
        mPresenter.getCouponCounts()
        mPresenter.getBalance()
        mPresenter.getLoginInfo()
        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(MonthCardListApi().setPageNo(1).setPageSize(1))
            .request(object : BusinessCallback<HttpData<UserBagDataBean>>(mActivity) {
                override fun onBusinessSucceed(data: HttpData<UserBagDataBean>) {
                    super.onBusinessSucceed(data)
                    val bean = data.getData() as UserBagDataBean
                    requireView().findViewById<TextView>(R.id.tvMonthCardValue).text =
                        bean.totalRecord.toString()
                    // dismissload runs on both success and failure, so the loading state ends
                    // whatever the outcome.
                    dismissload();
                }

                override fun onBusinessFailed(data: HttpData<UserBagDataBean>) {
                    super.onBusinessFailed(data)
                    dismissload();
                }
            })
    }

    /**
     * Nothing changes when nickName is empty. With a name, the login prompt and the rank and sign
     * views are hidden. The phone is masked only when it has exactly 11 characters, keeping the
     * first 3 and last 4: "12345678901" becomes "123****8901".
     */
    fun updateUserInfoView(info: LoginInfoBean) {
        if (!TextUtils.isEmpty(info.nickName)) {
            requireView().findViewById<TextView>(R.id.name_tv).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.name_tv).text = info.nickName
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            requireView().findViewById<TextView>(R.id.tvLogin).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.rank_tv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.sign_tv).visibility = View.GONE
            if (info.phone.length == 11) {
                requireView().findViewById<TextView>(R.id.phone).text =
                    "${info.phone.substring(0, 3)}****${info.phone.substring(7, 11)}"
            }
        }
    }


    /**
     * Adding a car, logging in and setting a password each reload the counts and header through
     * getUserInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventAddCar?) {
        getUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshMessageNum(event: EventMessageNum?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventLogin?) {
        getUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventSetPsw?) {
        getUserInfo()
    }


    /**
     * An advice event reloads both the account data and the ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyAdviceEvent(event: EventAdvice?) {
        getUserInfo()
        getAdvice()
    }

    /**
     * Stores the new count, then rebuilds the whole list so the feedback badge reflects it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshMessageNum1(event: EventFeedBackMessageNum?) {
        feedbackMessage = event?.messageNum.toString()
        initRecycler()
    }


    /**
     * Icons and labels are paired by index, so both arrays must have the same length and the same
     * order; res[i] is the icon for activities[i].
     */
    private fun generateRecyclerDatas(): ArrayList<RecycleItemBean> {
        val res = arrayOf(
            R.mipmap.order_manage,
            R.mipmap.my_fav,
            R.mipmap.feedback,
            R.mipmap.senseless_payment,
            R.mipmap.order_ic,
            R.mipmap.icon_conpos,
            R.mipmap.ic_no_message,
            R.mipmap.setting
        )

        val activities = arrayOf(
            getString(R.string.order_manage),
            getString(R.string.my_favorite),
            getString(R.string.feedback),
            getString(R.string.senseless_payment),
            getString(R.string.receipt),
            getString(R.string.recommend_gift),
            getString(R.string.my_msg),
            getString(R.string.setting)
        )

        // The spacer goes in at index 3, after order management, favorites and feedback, so it
        // splits those from senseless payment, invoices, invite, messages and settings.
        // Reordering the arrays moves which items fall on each side.
        val list: ArrayList<RecycleItemBean> = arrayListOf()

        for (i in res.indices) {
            // Badges are chosen by comparing label text, so only the messages and feedback items
            // can show one.
            if (activities[i] == getString(R.string.my_msg)) {
                list.add(
                    RecycleItemBean(
                        res[i],
                        activities[i],
                        isMessage = appMessage != "" && appMessage != "0"
                    )
                )
            } else if (activities[i] == getString(R.string.feedback)) {
                list.add(
                    RecycleItemBean(
                        res[i],
                        activities[i],
                        isMessage = feedbackMessage != "" && feedbackMessage != "0"
                    )
                )
            } else {
                list.add(RecycleItemBean(res[i], activities[i], isMessage = false))
            }
        }
        // spacer item between the groups
        list.add(3,RecycleItemBean(0, "", 1))
        return list
    }

    /**
     * initEveryOne sets the transparent immersive status bar only once, so it is set again each
     * time the fragment is shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            setImmersiveStatusBar(true, ColorUtil.instance.getColor(R.color.transparent))
    }

    /**
     * Avatar, login text and header area share one rule: when logged in they open MyInfoActivity
     * with mLoginInfoBean, but only once a nickname is present; when logged out they open
     * LoginActivity. The sign-in icon opens IntegralActivity without a login check.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.header_iv, R.id.tvLogin, R.id.header_layout -> {
                if (FunUtils.isLogin()) {
                    if (!mLoginInfoBean?.nickName.isNullOrEmpty())
                        starNexActivty(MyInfoActivity::class.java, "userInfo", mLoginInfoBean)
                } else {
                    starNexActivty(LoginActivity::class.java)
                }

            }
            R.id.sign_in_iv -> {
                starNexActivty(IntegralActivity::class.java)
            }

        }
    }

    /**
     * Asks the presenter for the ad with the fixed argument 7, but only when logged in. The result
     * arrives in viewAdapter.getAddSuccess.
     */
    private fun getAdvice() {
        if (!FunUtils.isLogin()) {
            return
        }
        mPresenter.getAppAd(7)
    }

    /**
     * Reports an ad click. The headers are set through GenerateSigUtil before the request, then
     * {"rulePositionId": positionId} is posted as JSON. The result is passed to the base callback
     * and nothing else.
     */
    fun clickHomeDialog(positionId: Int) {
        GenerateSigUtil.setCfHttpHeaner()
        EasyHttp.post(this)
            .json(JSONObject().put("rulePositionId", positionId).toString())
            .api(MyAdviceClickNumApi())
            .request(object : BusinessCallback<HttpData<Boolean>>(mActivity) {
                override fun onBusinessSucceed(data: HttpData<Boolean>) {
                    super.onBusinessSucceed(data)
                }
            })
    }

}
