/*
 * Runs the screen for buying a monthly parking package: it loads the park's packages, pay types
 * and wallet balance through the presenter, then lets the user pick a package, a start date and a
 * plate. Presenter results come back through the viewAdapter callbacks, which fill the package
 * grid and, after an order is created, hand off to Alipay, WeChat, a browser link or a direct
 * status query, depending on payType. The shared map collects order fields across steps: the
 * template screen's result or the pay click creates it, setSubmitInfo fills it, and goToPay sends
 * it. After payment, checkOrderState polls the order status through mHandler and closes the screen
 * on success.
 */
package com.hikvision.carservice.ui.my.monthly_card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager

import com.alipay.sdk.app.PayTask
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.hikvision.baselib.bean.PayTypeBean
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.PayResult
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.MonthCardItemAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.ApplyMonthCardBean
import com.hikvision.carservice.ben.BagNotice
import com.hikvision.carservice.ben.BagOrderPreBean
import com.hikvision.carservice.ben.BagPlatesBean
import com.hikvision.carservice.ben.MonthCardState
import com.hikvision.carservice.ben.ParkBagNewBean
import com.hikvision.carservice.ben.ParkBagNewDataBean
import com.hikvision.carservice.ben.ParkBagRulesBean
import com.hikvision.carservice.ben.ParkGroupBean
import com.hikvision.carservice.ben.ParkMontListBean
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
import com.hikvision.carservice.util.NavigationBarInfo
import com.hikvision.carservice.util.SerializableMap
import com.hikvision.baselib.util.ToastUtil
import com.hikvision.carservice.viewadapter.MonthCardViewAdapter
import com.hikvision.carservice.widget.CallPhoneDialog
import com.hikvision.carservice.widget.pop.OrderBottomPopWindow
import com.hjq.http.EasyHttp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_monthly_card_apply.*

import org.greenrobot.eventbus.EventBus

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

/**
 * Implements the popup listener so that the payment popup reports the chosen method through
 * onSelect and the confirm tap through goToPay.
 */
class MonthCardParkApply : BaseActivity<MonthCardPresenter, BaseModel>(), OrderBottomPopWindow.OnPlatformSelectListener {
    /**
     * Holds the end date as yyyy/MM/dd; it is set from the clicked package or computed by
     * calendarForEndTime after the user picks a start date.
     */
    private var endTime: String? = null
    /**
     * Non-null only when a rule bean was passed in; it selects the multi-package endpoint in
     * getBagPkg and adds groupId to order maps.
     */
    private var mGroupId: String? = null
    private lateinit var monthCardItemAdapter: MonthCardItemAdapter
    /**
     * Full package list from the server; when collapsed, the adapter holds only its first six
     * items.
     */
    private var monthItemList: ArrayList<ParkBagNewBean> = ArrayList()
    private var mParkId: String? = null
    private var mRuleId: String? = null
    /**
     * Comes from the rule bean, or 0 without one; it is passed to the plates screen and written
     * into the order map.
     */
    private var mScope: Int = 0
    /**
     * Nothing in this class reassigns it, so getBagPkg always sends 0 as the newEnergy query
     * value.
     */
    private var newEnergy: Int = 0
    private var startTime: String? = null
    /**
     * Selected package, assigned only by a grid item click; chooseTime and setSubmitInfo check
     * isInitialized before reading it.
     */
    private lateinit var parkBag: ParkBagNewBean
    /**
     * Request code for the plate picker result handled in onActivityResult.
     */
    private val REQUEST_CODE = 1
    /**
     * Request code for the audit template result handled in onActivityResult.
     */
    private val REQUEST_TEMPLATE_CODE = 2
    private lateinit var parkGroupBean: ParkGroupBean
    private var popupWindow: OrderBottomPopWindow? = null
    /**
     * Wallet balance from getBalanceInfo; goToPay compares it with parkBag.price, and the pay
     * click shows it in the popup.
     */
    private var userMoney: Int = 0
    /**
     * Popup index set by onSelect; goToPay maps it to the server payType and getNewBagPreOrder
     * uses it to choose the payment route.
     */
    private var payType: Int = 0
    /**
     * Plate returned by the plate picker; its needAudit value decides between submitting an
     * application and paying.
     */
    private var plateBean: BagPlatesBean? = null
    /**
     * Kept after the template screen returns so that reopening that screen receives the earlier
     * answers.
     */
    private var applyData: MonthCardApplyTemplateActivity.ApplyDataBean? = null
    /**
     * True when the grid shows every package, false when it is cut to six.
     */
    private var isShowMore = false

    var pvTime: TimePickerView? = null

    /**
     * Set after a payment link opens in a browser, so that onResume asks the user whether the
     * payment went through.
     */
    var showPayDialog = false
    private var primary: Int = 0

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    /**
     * Root of the date picker layout, captured in the setLayoutRes callback so that setNavigation
     * can pad it.
     */
    var constPopTime: ConstraintLayout? = null
    override fun addListener() {
        back_iv click {
            finish()
        }
        const_parks click {
            // 停车场组数据返回前不跳转
            if (::parkGroupBean.isInitialized) {
                val intent = Intent(mActivity, ParkGroupActivity::class.java)
                intent.putExtra("parkGroupBean", parkGroupBean)
                starActivity(intent)
            }
        }
        //开始时间
        tv_start_time click {
            chooseTime()
        }
        // Passes scope, rule, group, park and the current plate text; the chosen plate comes back
        // in onActivityResult under REQUEST_CODE.
        const_select_car click {
            val intent = Intent(mActivity, MonthCardPlatesActivity::class.java)
            intent.putExtra("scope", mScope)
            intent.putExtra("ruleId", mRuleId)
            intent.putExtra("groupId", mGroupId)
            intent.putExtra("parkCode", mParkId)
            intent.putExtra("formatPlateNo", tv_plate.text)
            startActivityForResult(intent, REQUEST_CODE)
        }
        //填写审核材料
        const_apply_info click {
            // Audit material can only be filled in once a plate is chosen ("please select a plate
            // first").
            if (plateBean == null) {
                shortToast("请先选择车牌")
                return@click
            }
            val intent = Intent(mActivity, MonthCardApplyTemplateActivity::class.java)
            intent.putExtra("parkCode", mParkId)
            // Reuses earlier answers so the template screen opens with them.
            if (applyData != null) {
                intent.putExtra("applyData", applyData)
            }
            startActivityForResult(intent, REQUEST_TEMPLATE_CODE)
        }
        //点击支付
        submit click {
            // Checks run in this order: plate, then package, then the terms checkbox; the first
            // one that fails shows a toast and stops.
            if (plateBean == null) {
                ToastUtil.getInstance().showToast("请选择车牌")
                return@click
            }
            // A selPosition of -1 means no package is chosen ("please choose a package").
            if (monthCardItemAdapter?.selPosition == -1) {
                ToastUtil.getInstance().showToast("请选择充值套餐")
                return@click
            }
            if (!checkBox.isChecked) {
                ToastUtil.getInstance().showToast("请阅读并勾选月卡包期服务并勾选")
                return@click
            }
            //判断是否需要审核
            if (plateBean?.needAudit == 1) {
                if (applyData != null) {
                    setSubmitInfo()
                    mPresenter.subApplyTemplate(map!!)
                } else
                    ToastUtil.getInstance().showToast("请提交审核材料")
            } else {
                // Creates the map lazily so setSubmitInfo has somewhere to write; a map already
                // set by the template result is reused.
                if (null == map)
                    map = HashMap<String, Any?>()
                setSubmitInfo()
                // Shows the popup with the current balance and the formatted price; the order
                // itself is sent only when the popup calls goToPay.
                popupWindow?.show(const_apply_bottom)
                popupWindow?.setWalletText(userMoney, AppUtil.numFormatWithDot(parkBag.price))
                popupWindow?.payState(true)
            }
        }
        // 显示更多
        showMore click {
            isShowMore = !isShowMore
            showMoreImg.setBackgroundResource(
                if (isShowMore) R.mipmap.ic_map_up
                else R.mipmap.ic_up_down
            )
            // take(6) collapses the grid to the first six packages; expanding gives the adapter
            // the full list again.
            monthCardItemAdapter?.list = if (isShowMore) monthItemList else monthItemList.take(6) as ArrayList<ParkBagNewBean>
            monthCardItemAdapter?.notifyDataSetChanged()
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        // The park bean is required, and the rule extra is optional.
        val parkBean = intent.getSerializableExtra("parkMonthBean") as ParkMontListBean
        val ruleBean = intent.getSerializableExtra("rule")

        mParkId = parkBean.parkId

        // With a rule present the screen works in group mode: it requests the park group, shows
        // the group row and takes rule id, group id and scope from the rule.
        if (ruleBean != null) {
            val parkBagRule = ruleBean as ParkBagRulesBean
            // A null groupId is sent as an empty string.
            mPresenter?.parkGroup(parkBagRule.groupId ?: "")
            const_parks.visibility = View.VISIBLE

            mRuleId = parkBagRule.ruleId.toString()
            mGroupId = parkBagRule.groupId
            mScope = parkBagRule.scope

        } else {
            const_parks.visibility = View.GONE
            mScope = 0
        }
        parkBean?.apply {
            tvPlate.text = this.parkName
            // isRoadSide 1 labels the park as roadside parking; any other value labels it as a
            // garage.
            tv_park_type.text = if (this.isRoadSide == 1) "路边停车场" else "场库停车场"
            tvPartName.text = this.parkAddr
            leftBagSpaceNum.text = this.leftBagSpaceNumDesc
        }
        listLayout.layoutManager = GridLayoutManager(mActivity, 3)
        // Both date labels show today until a package is clicked.
        tv_start_time.text = DateUtils.getTime(Date().time, "yyyy/MM/dd")
        tv_end_time.text = DateUtils.getTime(Date().time, "yyyy/MM/dd")
        // A click makes the package current, lets its ruleId replace mRuleId, and copies its
        // default start date, end date and price onto the screen. The map is updated only if it
        // already exists.
        monthCardItemAdapter = MonthCardItemAdapter(monthItemList, object : IOnItemClick<ParkBagNewBean> {
            override fun onItemClick(position: Int, type: Int, item: ParkBagNewBean) {
                mRuleId = item.ruleId.toString()
                parkBag = item
                startTime = parkBag.defaultStartTime
                tv_start_time.text = parkBag.defaultStartTime
                tv_end_time.text = parkBag.endTime
                endTime = parkBag.endTime
                amount_tv.text = AppUtil.numFormatSpan(mActivity, parkBag.price)
                map?.put("startTime", startTime)
                map?.put("endTime", endTime)
            }

        })
        listLayout.adapter = monthCardItemAdapter
        // The first load passes isFirst true; results arrive in viewAdapter.getNewPkg.
        getBagPkg(true)
        mPresenter?.getBalance()

        // The clickable span covers indices 0 to 10, which is the ten characters of the bracketed
        // title, so the trailing "并勾选" is not a link.
        val content = "《月卡包期服务条款》并勾选"
        val spannableString = SpannableStringBuilder(content)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Fetches the notice for the current rule; nothing happens while mRuleId is null,
                // and the result opens in getBagNotice.
                mRuleId?.apply {
                    mPresenter.getBagNotice(this)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link text in body color and without an underline.
                ds.color = resources.getColor(R.color.color_FF2F2F2F, null)
                ds.isUnderlineText = false
            }
        }, 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_rule_page.text = spannableString
        tv_rule_page.movementMethod = LinkMovementMethod.getInstance()
        // The popup gets the balance value held at this moment; each pay click passes the
        // refreshed balance again through setWalletText.
        popupWindow = OrderBottomPopWindow(mActivity, userMoney, this)

    }

    /**
     * Shared order field map; it stays null until the pay click or the template result creates it.
     */
    private var map: HashMap<String, Any?>? = null
    /**
     * Query parameters, reused and overwritten on each package load.
     */
    private val hashMap = HashMap<String, Any?>()
    /**
     * Picks the endpoint by group mode (getMultiNewPkg with a group, getBagNewPkg without) and
     * also asks for pay types for the park with type 3. The replies land in getNewPkg and
     * getPayType.
     */
    private fun getBagPkg(isFirst: Boolean) {
        hashMap["parkId"] = mParkId
        hashMap["newEnergy"] = newEnergy

        val bagNewData = ArrayList<Any>()
        val map = HashMap<String, Any?>()
        startTime?.apply {
            map["startTime"] = this
        }

        if (this.mGroupId != null) {
            mPresenter.getMultiNewPkg(hashMap, isFirst)
        } else {
            mPresenter.getBagNewPkg(hashMap, isFirst)
        }
        mPresenter.getPayType(mParkId, 3)
    }

    /**
     * Adds the package duration in months, then steps back one day. A start on the 15th with
     * duration 3 ends on the 14th three months later. Calendar clamps month ends, so a start on
     * the 31st with duration 1 in a 30-day month goes to the 30th and then the 29th.
     */
    private fun calendarForEndTime(time: String): Calendar {
        val c = Calendar.getInstance()
        val fm = SimpleDateFormat("yyyy/MM/dd")
        c.time = fm.parse(time)
        c.add(Calendar.MONTH, parkBag.duration)
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c
    }

    /**
     * 选择开始日期
     */
    private fun chooseTime() {
        if (!::parkBag.isInitialized) {
            ToastUtil.getInstance().showToast("请选择充值套餐")
            return
        }
        // The picker range runs from the package's minStartTime to its maxStartTime, and the date
        // shown on screen is preselected. All three strings must be yyyy/MM/dd, or parse throws a
        // ParseException.
        val startDateTime = Calendar.getInstance()
        val startDateFormat = SimpleDateFormat("yyyy/MM/dd")
        startDateTime.time = startDateFormat.parse(parkBag.minStartTime)

        val endDateTime = Calendar.getInstance()
        val endDateFormat = SimpleDateFormat("yyyy/MM/dd")
        endDateTime.time = endDateFormat.parse(parkBag.maxStartTime)

        val selDateCal = Calendar.getInstance()
        val selDateFormat = SimpleDateFormat("yyyy/MM/dd")
        selDateCal.time = selDateFormat.parse(tv_start_time.text.toString())

        // On confirm, the picked date becomes startTime, endTime is derived from it, both labels
        // update, and the map gets both values if it exists.
        pvTime = TimePickerBuilder(this) { date, _ ->
            startTime = DateUtils.getTime(date.time, "yyyy/MM/dd")
            tv_start_time.text = startTime
            endTime = DateUtils.getTime(calendarForEndTime(startTime!!).timeInMillis, "yyyy/MM/dd")
            tv_end_time.text = endTime
            map?.put("startTime", startTime)
            map?.put("endTime", endTime)
        }
            .setType(booleanArrayOf(true, true, true, false, false, false))// 只显示年月日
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
            .isDialog(false)
            .setRangDate(startDateTime, endDateTime)
            .setDate(selDateCal)
            .setLayoutRes(R.layout.pop_choose_time) { v ->
                val tvCancel: TextView = v.findViewById(R.id.tvCancel)
                val tvSure: TextView = v.findViewById(R.id.tvSure)
                val close: ImageView = v.findViewById(R.id.img_close)
                val group = v.findViewById<Group>(com.hikvision.lc.mcmk.R.id.group)
                // Stored so setNavigation can add bottom padding once the picker is shown.
                constPopTime = v.findViewById(R.id.const_pop_time)
                group.visibility = View.GONE
                tvCancel.setOnClickListener {
                    pvTime?.dismiss()
                }
                close.setOnClickListener {
                    pvTime?.dismiss()
                }
                tvSure.setOnClickListener {
                    // returnData must run before dismiss so the callback receives the wheel's
                    // current date.
                    pvTime?.returnData()
                    pvTime?.dismiss()
                }
            }
            .build()
        pvTime?.show()
        // Runs after build, because constPopTime is only assigned inside the layout callback
        // during build.
        setNavigation()
    }

    /**
     * Pads the picker bottom by the navigation bar height minus 20dp converted to pixels; when the
     * bar is no taller than that, no padding is added.
     */
    private fun setNavigation() {
        if (constPopTime != null) {
            val h = NavigationBarInfo.getNavigationBarHeight(mActivity) - DisplayUtil.dip2px(mActivity, 20f)
            if (h > 0) {
                val params = constPopTime?.layoutParams
                constPopTime?.setPadding(0, 0, 0, h)
                constPopTime?.layoutParams = params
            }
        }
    }


    /**
     * Receives presenter results; each override calls super first and then updates this screen.
     */
    private val viewAdapter = object : MonthCardViewAdapter() {
        override fun getParkGroup(data: ParkGroupBean) {
            super.getParkGroup(data)
            // Shows "N个可停靠点" (N stop points) from the group's park count, and hides the label when
            // the list is empty.
            if (data.parkInfos.isNotEmpty()) {
                tvParkGroup.text = data.parkInfos.size.toString() + "个可停靠点"
                tvParkGroup.visibility = View.VISIBLE
            } else {
                tvParkGroup.visibility = View.GONE
            }
            // Assigning this enables the group row click in addListener.
            parkGroupBean = data
        }

        override fun getPayType(data: PayTypeBean?) {
            super.getPayType(data)
            // The wallet option is shown only when walletInfo is present; null data leaves the
            // popup unchanged.
            data?.let { popupWindow?.showWallet(it.walletInfo != null) }
        }

        override fun getNewPkg(data: ParkBagNewDataBean, isFirst: Boolean) {
            super.getNewPkg(data, isFirst)
            if (!isFirst) {
                val intValue = monthCardItemAdapter.selPosition
                monthCardItemAdapter.selPosition = intValue
            }
            monthItemList.clear()
            monthItemList.addAll(data.results)
            // More than six packages starts collapsed with the show-more button visible. Six or
            // fewer hides the button and shows everything, so 8 results show 6 and 4 results show
            // 4.
            if (data.results.size > 6) {
                isShowMore = false
            } else {
                showMore.visibility = View.GONE
                isShowMore = true
            }
            monthCardItemAdapter?.list = if (isShowMore) monthItemList else monthItemList.take(6) as ArrayList<ParkBagNewBean>
            monthCardItemAdapter.notifyDataSetChanged()
        }

        override fun getSubmitApplyData(applyMonthCardBean: ApplyMonthCardBean) {
            super.getSubmitApplyData(applyMonthCardBean)
            // Posts the refresh event (code 1) from a Timer thread 300 ms later, while the screen
            // finishes right away.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    EventBus.getDefault().post(MyMonthCardActivity.EventMyMonthCardInfo(1))
                }
            }, 300)
            finish()
        }

        override fun getNewBagPreOrder(data: BagOrderPreBean) {
            super.getNewBagPreOrder(data)
            // Saves the order number that checkOrderState polls with.
            biillNo = data.orderNo
            // Popup index 0 pays with Alipay: method 1 uses the SDK, and any other method opens
            // tradeParam as a URL. Index 1 pays with WeChat. Any other index has no external step,
            // so the status is queried at once.
            when (payType) {
                0 -> {
                    if (data.method == 1) {
                        payForAli(data.tradeParam)
                    }else{
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(data.tradeParam)//Url 就是你要打开的网址
                            mActivity.startActivity(intent)
                            showPayDialog = true
                        } catch (e: Exception) {
                        }
                    }
                }
                1 -> {
                    payByWx(data.tradeParam)
                }
                else -> {
                    checkOrderState()
                }
            }
        }

        override fun getBagNotice(bagNotice: BagNotice) {
            super.getBagNotice(bagNotice)
            // Opens the notice URL in the document viewer titled "月卡须知" (monthly card notice),
            // with sharing off.
            starActivity(ViewDocActivity::class.java, "title", "月卡须知", "url", bagNotice.url, "showShare", false)
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            // Shows the server message as a toast and also logs it.
            shortToast(displayMessage)
            LogUtils.e("message", displayMessage)
        }

        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun getBalanceInfo(balanceInfo: BalanceInfo) {
            super.getBalanceInfo(balanceInfo)
            // Only stores the balance; the popup sees it on the next pay click.
            userMoney = balanceInfo.balance
        }
    }


    /**
     * resultCode is not checked; a null data intent leaves both branches without effect.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // A returned plate updates the label, shows the audit row and sets the button to
            // "提交申请" (submit application) when needAudit is 1, or "立即支付" (pay now) otherwise, then
            // refreshes the map.
            data?.getSerializableExtra("plate")?.apply {
                val bean = data?.getSerializableExtra("plate") as BagPlatesBean
                tv_plate.text = bean.formatPlateNo
                plateBean = bean
                const_apply_info.visibility =
                    if (plateBean!!.needAudit == 1) View.VISIBLE
                    else View.GONE
                if (plateBean?.needAudit == 1)
                    submit.text = "提交申请"
                else
                    submit.text = "立即支付"

                setSubmitInfo()
            }
        }
        if (requestCode == REQUEST_TEMPLATE_CODE) {
            // The template result keeps applyDataBean for prefilling and replaces map with the
            // returned map; setSubmitInfo then writes the order fields over it.
            val informationMap = data?.getSerializableExtra("submitInfo")
            val applyDataBeanSer = data?.getSerializableExtra("applyDataBean")
            if (applyDataBeanSer != null)
                applyData = applyDataBeanSer as MonthCardApplyTemplateActivity.ApplyDataBean
            informationMap?.apply {
                map = (this as SerializableMap<Any?>).map
                setSubmitInfo()
            }

        }
    }

    /**
     * This writes every order field into map from the current plate, package and dates,
     * overwriting earlier values. It does nothing while map is null. It reads parkBag, so it
     * also does nothing until a package has been clicked.
     */
    private fun setSubmitInfo() {
        if (!::parkBag.isInitialized) return
        map?.apply {
            this.put("plateNo", plateBean?.plateNo)
            this.put("plateColor", plateBean?.plateColor)
            this.put("parkId", mParkId)
            this.put("ruleId", mRuleId)
            this.put("duration", parkBag.duration)
            this.put("startTime", startTime)
            this.put("endTime", endTime)
            this.put("oriEndTime", parkBag.oriEndTime)
            this.put("discountType", parkBag.discountType)
            this.put("discountValue", parkBag.discountValue)
            this.put("price", parkBag.price)
            this.put("scope",mScope)
            // groupId is added only in group mode.
            if (this@MonthCardParkApply.mGroupId != null)
                this.put("groupId", this@MonthCardParkApply.mGroupId!!)
        }
    }

    override fun getLayoutId() = R.layout.activity_monthly_card_apply

    /**
     * Records the index of the payment method picked in the popup.
     */
    override fun onSelect(index: Int) {
        payType = index
    }

    /**
     * Order number from the pre-order response; it is cleared to an empty string once polling
     * ends.
     */
    private var biillNo: String? = null
    /**
     * Maps the popup index to the server payType: 0 gives 2, 1 gives 3, 2 gives 6 (wallet), and
     * anything else gives 2. Because apply is inline, the return in the wallet branch leaves
     * goToPay itself. With price 3000 and balance 2500, it toasts "余额不足" (insufficient balance)
     * and sends no order.
     */
    override fun goToPay() {
        map?.apply {
            this@MonthCardParkApply.mGroupId?.let {
                this["groupId"] = it
            }
            this.put(
                "payType", when (payType) {
                    0 -> 2
                    1 -> 3
                    2 -> {
                        if (parkBag.price > userMoney) {
                            ToastUtil.getInstance().showToast("余额不足")
                            return
                        } else {
                            6
                        }
                    }
                    else -> 2
                }
            )
        }
        // The created order comes back in viewAdapter.getNewBagPreOrder.
        mPresenter.newBagOrderPrebean(map!!)
    }

    /**
     * Parses tradeParam as JSON into the WeChat request fields, with packageValue fixed to
     * "Sign=WXPay". Without the WeChat app installed it only shows a toast. A later
     * ACTION_PAY_SUCC broadcast makes onReceive query the status.
     */
    private fun payByWx(prepay: String) {
        val data = Gson().fromJson(prepay, WxOrderBean1::class.java)
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        api.registerApp("YOUR_WX_APP_ID")
        if (!api.isWXAppInstalled) {
            Toast.makeText(this, "未安装微信客户端，请先下载", Toast.LENGTH_LONG).show()
            return
        }
        val req = PayReq()
        req.appId = data.appid
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        req.packageValue = "Sign=WXPay"
        req.nonceStr = data.noncestr
        req.timeStamp = data.timestamp
        req.sign = data.sign
        api.sendReq(req)
    }

    private val SDK_PAY_FLAG = 2
    /**
     * payV2 blocks, so it runs on a new thread; the result map is posted to mHandler with
     * SDK_PAY_FLAG so it is handled on the thread that owns the handler.
     */
    private fun payForAli(params: String) {
        changeLoad("支付中...")
        val payRunnable = Runnable {
            val alipay = PayTask(mActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(params, true)
            LogUtils.i("msp", result.toString())
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    /**
     * Counts failed status checks: the first check plus four retries about one second apart make
     * five queries before polling stops. Nothing in the shown code resets it.
     */
    private var retryCount = 5;
    /**
     * Message 0 is a status retry scheduled by checkOrderState, and SDK_PAY_FLAG carries the
     * Alipay result.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    retryCount--
                    if (retryCount <= 0) {
                        // Drops pending retries and blanks the order number, so any later
                        // checkOrderState call returns at once.
                        removeMessages(0)
                        dismissload()
                        biillNo = ""

                    } else
                        checkOrderState()
                }
                SDK_PAY_FLAG -> {
                    dismissload()
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultInfo = payResult.result
                    val resultStatus = payResult.resultStatus
                    if ("9000" == resultStatus) {
                        shortToast("支付成功")
                        checkOrderState()
                    } else
                        shortToast("支付失败...")
                }
            }
        }
    }

    /**
     * Sends a GET to MonthPayStateApi with the order number. On success it cancels retries, opens
     * the result screen with the package end time and finishes. On failure it schedules message 0
     * after 1000 ms.
     */
    private fun checkOrderState() {
        // A null or blank order number skips the query. Success, or running out of retries,
        // resets it to an empty string.
        if (biillNo.isNullOrBlank()) return
        changeLoad("查询支付状态")
        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(MonthPayStateApi().setOrderNo(biillNo))
            .request(object : BusinessCallback<HttpData<MonthCardState>>(this) {
                override fun onBusinessSucceed(data: HttpData<MonthCardState>) {
                    super.onBusinessSucceed(data)
                    dismissload()
                    mHandler.removeMessages(0)
                    starActivity(ChargeResultlActivity::class.java, "bean", parkBag.endTime)
                    biillNo = ""
                    finish()
                }

                override fun onBusinessFailed(data: HttpData<MonthCardState>) {
                    super.onBusinessFailed(data)
                    mHandler.sendEmptyMessageDelayed(0, 1000)
                }


            })
    }

    /**
     * Lists the broadcast actions handed to onReceive: one closes the screen, the other starts a
     * status query.
     */
    override fun filterActions(): Array<String> {
        return arrayOf("ACTION_FINISH", "ACTION_PAY_SUCC")
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        if ("ACTION_FINISH" == intent?.action)
            finish()
        else if ("ACTION_PAY_SUCC" == intent?.action)
            checkOrderState()
    }

    /**
     * After returning from a browser payment, a dialog asks whether it was paid. A positive answer
     * broadcasts ACTION_PAY_SUCC locally and finishes; a negative one only clears the flag so the
     * dialog does not come back on the next resume.
     */
    override fun onResume() {
        super.onResume()

        if(showPayDialog){
            CallPhoneDialog.payDialog(mActivity,object : CallPhoneDialog.OnClickBottomListener{
                override fun onPositiveClick() {
                    showPayDialog = false
                    LocalBroadcastManager.getInstance(mActivity).sendBroadcast(Intent("ACTION_PAY_SUCC"))
                    finish()
                }

                override fun onNegtiveClick() {
                    showPayDialog = false
                }

            })
        }
    }
}
