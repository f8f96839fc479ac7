/*
 * Shows the user's points balance, a seven-day sign-in strip, two task tabs, and a grid of goods
 * bought with points, grouped by category tabs. The presenter fetches the balance, the category
 * titles and the goods list, and reports back through the viewAdapter callbacks. Sign-in status,
 * the sign-in itself and exchanges go straight through EasyHttp with BusinessCallback. Mutable
 * fields such as integralValue, isSign, signDate, curTimes, signReward and curShopIndex carry
 * state between those callbacks and the views. initEveryOne wires everything up, and
 * pull-to-refresh repeats the fetches; a successful sign-in or exchange triggers a partial
 * re-fetch.
 */
package com.hikvision.carservice.ui.my.integral

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.IntegralShopListAdapter
import com.hikvision.carservice.adapter.TabFragmentPagesAdapter1
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.IntegralShopBean
import com.hikvision.carservice.ben.IntegralShopTitleBean
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.IntegralPresenter
import com.hikvision.carservice.ui.ext.colorSpan
import com.hikvision.carservice.ui.ext.getDateStr
import com.hikvision.carservice.ui.ext.getResColor
import com.hikvision.carservice.ui.ext.getWeek
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.my.api.IntegralExchangeApi
import com.hikvision.carservice.ui.my.api.IntegralNumApi
import com.hikvision.carservice.ui.my.api.IntegralSignApi
import com.hikvision.carservice.ui.my.coupon.CouponActivity
import com.hikvision.carservice.ui.my.login.LoginActivity
import com.hikvision.carservice.ui.my.model.IntegralNumBean
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.IntegralViewAdapter
import com.hikvision.carservice.widget.BoldTransitionPagerTitleView
import com.hikvision.carservice.widget.CallPhoneDialog
import com.hikvision.carservice.widget.ExchangeSuccessDialog
import com.hikvision.carservice.widget.ExchangeTextView
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import org.greenrobot.eventbus.EventBus

class IntegralActivity : BaseActivity<IntegralPresenter, BaseModel>() {

    /**
     * Created in initMagicIndicator; until then it is null, so a title response that arrives
     * earlier skips the notify call through the safe call.
     */
    private var indicatorAdapter: CommonNavigatorAdapter? = null
    private var shopAdapter: IntegralShopListAdapter? = null

    /**
     * Points the next sign-in will earn; getIntegralNum stores it only while today is unsigned,
     * and siginInDialog displays it.
     */
    private var signReward = 0
    /**
     * Consecutive sign-in days reported by the server; drawSignView adds one to it while today is
     * still unsigned.
     */
    private var signDate = 1
    private var isSign = false

    /**
     * Starts as the device clock and is replaced by the server's nowDate on each status response;
     * getWeek uses it as the anchor for the seven dates.
     */
    private var curTimes = System.currentTimeMillis()

    /**
     * Index into shopTitle of the selected category tab; it survives refreshes.
     */
    var curShopIndex = 0
    var shopTitle = ArrayList<IntegralShopTitleBean>()
    private var shopList = ArrayList<IntegralShopBean>()
    /**
     * Last balance from getIntegral; the item click compares each good's pointFee against it.
     */
    var integralValue = 0

    /**
     * Bottom detail popup of the last tapped good, kept so the success dialog can close it.
     */
    var popView: BasePopupView? = null

    /**
     * Receives presenter results once bindViewAndModel has bound it; showLoading and
     * dismissLoading deliberately do nothing.
     */
    private var viewAdapter: IntegralViewAdapter = object : IntegralViewAdapter() {

        override fun httpError(displayMessage: String?) {
            shortToast(displayMessage)
        }

        @SuppressLint("SetTextI18n")
        override fun getIntegral(value: Int) {
            super.getIntegral(value)
            integralValue = value
            val integralName = findViewById<TextView>(R.id.integral_Value)
            integralName.text = value.toString() + ""
        }

        override fun getIntegralShopTitle(titles: List<IntegralShopTitleBean>?) {
            super.getIntegralShopTitle(titles)
            if (!titles.isNullOrEmpty()) {
                shopTitle.clear()
                // Sorting by typeId gives a stable tab order whatever order the server sends.
                shopTitle.addAll(titles!!.sortedBy { it.typeId })
                indicatorAdapter?.notifyDataSetChanged()
                // curShopIndex is kept across refreshes. If a refresh returns fewer titles, it
                // goes back to the first tab.
                if (curShopIndex >= shopTitle.size) {
                    curShopIndex = 0
                    findViewById<MagicIndicator>(R.id.magicIndicator).onPageSelected(0)
                    findViewById<MagicIndicator>(R.id.magicIndicator).onPageScrolled(0, 0F, 0)
                }
                // Every title response reloads the goods of the current tab, so refreshData and a
                // successful exchange both refresh the visible grid through this path.
                loadRewordList(shopTitle[curShopIndex])
            }
        }

        override fun getIntegralShopList(list: List<IntegralShopBean>) {
            super.getIntegralShopList(list)
            Log.d("getIntegralShopList", "getIntegralShopList: $list")
            // The list is replaced, not appended, so the grid only ever shows one category; an
            // empty list shows the empty view set in initEveryOne.
            shopAdapter?.data?.clear()
            shopAdapter?.addData(list)
            shopAdapter?.notifyDataSetChanged()
        }

        override fun showLoading(content: String?) {

        }

        override fun dismissLoading() {

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_integral
    }

    override fun bindViewAndModel() {
        // Links the presenter to the model and to viewAdapter, so every mPresenter request below
        // answers through the overrides above.
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    override fun addListener() {
        findViewById<ImageView>(R.id.back_iv).clicks().subscribe {
            finish()
        }
        findViewById<TextView>(R.id.integral_rule).clicks().subscribe {
            starActivity(IntegralRuleActivity::class.java)
        }
        findViewById<TextView>(R.id.integral_Value).clicks().subscribe {
            starActivity(IntegralActivity1::class.java)
        }
        findViewById<TextView>(R.id.integral_detail).clicks().subscribe {
            starActivity(IntegralActivity1::class.java)
        }

        // The tap only acts while isSign is false; isSign comes from getIntegralNum, so a tap
        // before the first status response still sends a sign-in request.
        findViewById<ExchangeTextView>(R.id.openBag).clicks().subscribe {
            if (!isSign)
                integralSign()

        }


    }

    override fun initEveryOne() {
        setDefaultBar()
        // The balance and sign status are requested here and again in refreshData below, and
        // titles are requested in refreshData and again at the end, so opening the screen sends
        // each of these twice.
        mPresenter.getIntegral(this.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        getIntegralNum()
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            refreshData()
        }

        // Only pull-to-refresh is used; the goods list is not paged.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)
        // Runs before setItem, because TabLayoutMediator.attach throws if the ViewPager2 has no
        // adapter yet.
        refreshData()
        setTab()
        setItem()

        // Two-column grid; the left padding matches the item spacing so both columns sit inset
        // from the edge.
        findViewById<RecyclerView>(R.id.shopListView).layoutManager = GridLayoutManager(mActivity, 2)
        val spaceItemDeco = DisplayUtil.dip2px(mActivity, 10f)
        findViewById<RecyclerView>(R.id.shopListView).addItemDecoration(SpaceItemDecoration(spaceItemDeco))
        findViewById<RecyclerView>(R.id.shopListView).setPadding(spaceItemDeco, 0, 0, 0)

        shopAdapter = IntegralShopListAdapter(shopList, object : IOnItemClick<IntegralShopBean> {
            override fun onItemClick(position: Int, subPosition: Int, bean: IntegralShopBean) {
                // Exchange is offered only when the balance covers the price and stock remains,
                // e.g. balance 500 and pointFee 600 gives false. The popup's select callback opens
                // the confirm dialog.
                val canDuiHuan = integralValue >= bean.pointFee && bean.stock > 0
                popView = DialogUtils.showBottomIntegralShopDialog(
                    this@IntegralActivity,
                    bean
                    , canDuiHuan,
                    object : OnSelectListener {
                        override fun onSelect(position: Int, text: String?) {
                            isExchangeDialog(bean)
                        }

                    })

            }

        })
        val view1 = layoutInflater.inflate(R.layout.item_list_empty, null)
        shopAdapter?.setEmptyView(view1)
        findViewById<RecyclerView>(R.id.shopListView).adapter = shopAdapter
        initMagicIndicator()
        mPresenter.getIntegralShopTitle()

    }

    /**
     * Reloads the balance and the sign status, tells the task fragments to refresh through
     * EventBus, and reloads the titles, which in turn reloads the current goods.
     */
    private fun refreshData() {
        mPresenter.getIntegral(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
        getIntegralNum()

        // 刷新任务列表
        EventBus.getDefault().post(EventTaskItem(""))
        mPresenter.getIntegralShopTitle()
    }

    /**
     * Shown after a successful exchange. The positive button opens the coupon list if the user is
     * logged in and the login screen otherwise. Both buttons close this dialog and the goods
     * popup.
     */
    private fun exchangeSuccessDialog() {
        val dialog = ExchangeSuccessDialog(this@IntegralActivity)
        dialog.setOnClickBottomListener(object : ExchangeSuccessDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                if (FunUtils.isLogin()) {
                    starActivity(CouponActivity::class.java)
                } else {
                    starActivity(LoginActivity::class.java)
                }
                dialog.dismiss()
                popView?.dismiss()
            }

            override fun onNegtiveClick() {
                dialog.dismiss()
                popView?.dismiss()
            }

        }).show()

        // Sent right away, not on dismissal, so the goods and stock in the grid are refreshed
        // while the dialog is still open.
        mPresenter.getIntegralShopTitle()
    }

    /**
     * Asks for confirmation with a colored "使用 N 积分兑换 name" message. Confirming sends the exchange
     * and closes only this dialog; the goods popup stays until the success dialog closes it.
     */
    fun isExchangeDialog(bean: IntegralShopBean) {
        val exchangeDialog = CallPhoneDialog(this)
        exchangeDialog.setMessage(exchangeContent(bean.pointFee.toString(), bean.name))
            .setOk("兑换").setOnClickBottomListener(object : CallPhoneDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    exchangeHttpData(bean.id)
                    exchangeDialog.dismiss()

                }

                override fun onNegtiveClick() {
                    exchangeDialog.dismiss()
                }
            }).show()


    }

    private fun exchangeHttpData(id: Int) {
        // Sends the good's id as the goods rule id, with fixed client and type values. Success
        // opens the success dialog; on a business failure the base handling runs first and then
        // the server message is shown as a toast.
        EasyHttp.post(this@IntegralActivity)
            .api(IntegralExchangeApi().setClient("0").setType("1").setGoodsRuleId(id))
            .request(object : BusinessCallback<HttpData<Any>>(this@IntegralActivity) {
                override fun onBusinessSucceed(data: HttpData<Any>) {
                    exchangeSuccessDialog()
                }

                override fun onBusinessFailed(data: HttpData<Any>) {
                    super.onBusinessFailed(data)
                    ToastUtils.showShort(data.message.toString())
                }
            })
    }

    /**
     * Builds the confirm text with the points and the name in blue and the joining words in dark.
     */
    private fun exchangeContent(point: String?, name: String?): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        builder.append("使用 ")
        var span = SpannableString(point)
        builder.append(span.colorSpan(applicationContext.getResColor(R.color.color_218ff0)))
        span = SpannableString(" 积分兑换 ")
        builder.append(span.colorSpan(applicationContext.getResColor(R.color.color_070d38)))
        span = SpannableString(name)
        return builder.append(span.colorSpan(applicationContext.getResColor(R.color.color_218ff0)))
    }

    /**
     * Builds the category tab strip from shopTitle. No pager is attached to it, so the selected
     * tab and indicator line are moved by hand in the click handler and after a title refresh.
     */
    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(mActivity)
        commonNavigator.leftPadding = UIUtil.dip2px(mActivity, 0.0)
        indicatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // Reads shopTitle live, so notifyDataSetChanged after the list is replaced redraws
                // the tabs.
                return shopTitle.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = BoldTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.text = shopTitle[index].type

                colorTransitionPagerTitleView.textSize = 16f
                colorTransitionPagerTitleView.typeface = Typeface.DEFAULT_BOLD

                colorTransitionPagerTitleView.findViewById<MagicIndicator>(R.id.magicIndicator)
                colorTransitionPagerTitleView.setPadding(
                    DisplayUtil.dip2px(
                        mActivity,
                        15f
                    ), 0, DisplayUtil.dip2px(mActivity, 15f), 0
                )
                colorTransitionPagerTitleView.setmNormalColor(
                    ContextCompat.getColor(
                        mActivity, R.color
                            .color_FF9C9C9C
                    )
                )
                colorTransitionPagerTitleView.setmSelectedColor(
                    ContextCompat.getColor(
                        mActivity, R.color
                            .color_218ff0
                    )
                )
                colorTransitionPagerTitleView.setOnClickListener {
                    // Tapping the tab that is already selected does not reload its goods.
                    if (index == curShopIndex)
                        return@setOnClickListener

                    curShopIndex = index
                    // Without a bound pager, onPageSelected followed by onPageScrolled with offset
                    // 0 moves the highlight and the line onto the tapped tab.
                    findViewById<MagicIndicator>(R.id.magicIndicator).onPageSelected(index)
                    findViewById<MagicIndicator>(R.id.magicIndicator).onPageScrolled(index, 0F, 0)

                    loadRewordList(shopTitle[curShopIndex])
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 24.0).toFloat()
                indicator.setStartInterpolator(AccelerateInterpolator())
                indicator.setEndInterpolator(DecelerateInterpolator(1.6f))
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.color_FFF12D39))
                return indicator
            }
        }
        // With adjust mode off, tabs keep their own width and scroll instead of being stretched to
        // share the width.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = indicatorAdapter
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = commonNavigator
    }

    fun loadRewordList(bean: IntegralShopTitleBean) {
        // Results arrive in viewAdapter.getIntegralShopList.
        mPresenter.getIntegralShopList(bean.typeId)
    }

    private fun integralSign() {
        EasyHttp.get(this@IntegralActivity)
            .api(IntegralSignApi())
            .request(object : BusinessCallback<HttpData<Boolean>>(this@IntegralActivity) {
                // Only a true result counts as signed: it shows the reward dialog, then refreshes
                // the sign status and the balance. A false result does nothing.
                override fun onBusinessSucceed(data: HttpData<Boolean>) {
                    super.onBusinessSucceed(data)
                    if (data.data!!) {
                        siginInDialog()
                        getIntegralNum()
                        mPresenter.getIntegral(findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout))
                    }
                }

                override fun onBusinessFailed(data: HttpData<Boolean>) {
                    super.onBusinessFailed(data)
                }
            })
    }

    private fun getIntegralNum() {
        EasyHttp.get(this@IntegralActivity).api(IntegralNumApi())
            .request(object : BusinessCallback<HttpData<IntegralNumBean>>(this@IntegralActivity) {
                @SuppressLint("SetTextI18n")
                override fun onBusinessSucceed(data: HttpData<IntegralNumBean>) {
                    super.onBusinessSucceed(data)
                    // A response without data leaves all fields and views unchanged.
                    val signBean = data.data ?: return

                    signDate = signBean.continueSign
                    isSign = signBean.attend
                    curTimes = signBean.nowDate

                    // The next reward is the streak plus one, capped at 7: a streak of 3 gives 4,
                    // 6 gives 7, and 10 gives 7.
                    val signReward = if (signBean.continueSign <= 6) signBean.continueSign + 1 else 7
                    // remarkContent reads isSign, set just above, so the text says 明天 once signed
                    // and 今天 otherwise.
                    findViewById<TextView>(R.id.signRemark).text = remarkContent(signBean.continueSign, signReward)
                    findViewById<ExchangeTextView>(R.id.openBag).text = if (signBean.attend) "已签到" else "签到"
                    findViewById<ExchangeTextView>(R.id.openBag).setTvBackground(!signBean.attend)

                    // After a successful sign-in, siginInDialog runs before this status is fetched
                    // again, so the dialog shows the value stored here on the previous response.
                    if (!signBean.attend)
                        this@IntegralActivity.signReward = signReward

                    drawSignView()
                }
            })
    }

    private fun remarkContent(signDate: Int, signReward: Int): SpannableStringBuilder {
        // The signDate and signReward parameters shadow the fields, so the passed values are used.
        // The result reads "已连续签到 N 天, 今天/明天签到可得 M 积分".
        val builder = if (isSign) "明天" else "今天"
        val job = SpannableStringBuilder()
        job.append("已连续签到 ")

        var span = SpannableString(signDate.toString())
        job.append(span.colorSpan(applicationContext.getResColor(R.color.color_218ff0)))
        span = SpannableString(" 天, ${builder}签到可得 ")
        job.append(span)

        span = SpannableString(signReward.toString())

        job.append(span.colorSpan(applicationContext.getResColor(R.color.color_218ff0)))

        span = SpannableString(" 积分")
        job.append(span)

        return job
    }

    private fun drawSignView() {

        // signDate becomes today's 1-based position in the strip: unsigned with a streak of 2
        // gives 3, and signed with a streak of 3 stays 3.
        val signDate = if (!isSign) signDate + 1 else signDate

        val dates = getWeek(signDate, curTimes)
        val display = windowManager.defaultDisplay
        // Each cell gets a seventh of the display width and weight 1.
        val width = display.width / 7
        val params = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, 1F)

        // Old cells are cleared so repeated status responses do not stack rows.
        findViewById<LinearLayout>(R.id.signLayout).removeAllViews()

        for (i in 0..6) {
            val index = i + 1
            val view = View.inflate(this, R.layout.custom_self_sign, null)
            view.layoutParams = params
            var lineDrawable = getResColor(R.color.color_4dcadef0)
            var imgResId: Int

            val isHide = i != 0
            // The first cell gets false for its left connector and the last cell gets false for
            // its right one.
            view.findViewById<View>(R.id.custom_self_left_img).show(isHide)

            val isHideRight = i != 6
            view.findViewById<View>(R.id.custom_self_right_img).show(isHideRight)

            var title = getDateStr(dates[i], "MM.dd")
            // There are three cases: today's cell (index equals signDate), future cells (index
            // above signDate), and past cells (index below signDate). Once signDate exceeds 7, no
            // cell is today's and all seven fall to the past branch.
            when {
                signDate == index -> {
                    imgResId = R.mipmap.ic_sign_dagou_n
                    // When today is signed, the cell turns orange and shows +signDate; otherwise
                    // it keeps the plain icon and only the title changes to 今天.
                    if (isSign) {
                        lineDrawable = getResColor(R.color.color_FFFCA144)
                        view.findViewById<TextView>(R.id.custom_self_img).text = "+$signDate"
                        imgResId = R.drawable.shape_sign_item_bg
                    }
                    title = "今天"
                }
                signDate <= i -> {
                    imgResId = R.mipmap.ic_sign_dagou_n
                }
                else -> {
                    // Worked reward text: signDate 3 and i 1 show +2 (index); signDate 9 and i 2
                    // show +5; the last cell always shows +7.
                    lineDrawable = getResColor(R.color.color_FFFCA144)
                    // from the seventh day on, the past days show the rolling reward, capped at 7
                    view.findViewById<TextView>(R.id.custom_self_img).text =
                        "+${if (i >= 6) 7 else if (signDate >= 7) (if (signDate - 7 + i >= 7) 7 else signDate - 6 + i) else index}"
                    imgResId = R.drawable.shape_sign_item_bg
                    title = "已签到"
                    // With an unsigned streak of 7 or more, signDate is 8 or more, so cell 7 lands
                    // here and is turned back into an unsigned today cell. A signed streak of 9
                    // instead leaves it as past, showing +7 and 已签到.
                    if (index == 7 && !isSign) {
                        lineDrawable = getResColor(R.color.color_4dcadef0)
                        view.findViewById<TextView>(R.id.custom_self_img).text = ""
                        imgResId = R.mipmap.ic_sign_dagou_n
                        title = "今天"
                    }
                }
            }

            view.findViewById<View>(R.id.custom_self_left_img).setBackgroundColor(lineDrawable)
            view.findViewById<View>(R.id.custom_self_right_img).setBackgroundColor(lineDrawable)

            view.findViewById<TextView>(R.id.custom_self_img).setBackgroundResource(imgResId)

            view.findViewById<TextView>(R.id.custom_self_title).text = title

            findViewById<LinearLayout>(R.id.signLayout).addView(view)
        }
    }

    /**
     * Two TaskItemFragment pages, with taskId 2 first and 3 second; setItem's labels follow the
     * same order.
     */
    private fun setTab() {

        val fragmentList = listOf(
            TaskItemFragment().apply {
                arguments = bundleOf("taskId" to 2)
            },
            TaskItemFragment().apply {
                arguments = bundleOf("taskId" to 3)
            })

        findViewById<ViewPager2>(R.id.sign_viewpage).adapter = TabFragmentPagesAdapter1(fragmentList, this)
    }

    fun setItem() {
        // Labels are taken by page position, so this list must match the fragment order and count
        // in setTab.
        val items = listOf("日常任务", "限时任务")
        val mediatorEd = findViewById<ViewPager2>(R.id.sign_viewpage)
        if (mediatorEd != null) {
            TabLayoutMediator(
                findViewById<TabLayout>(R.id.sign_tab_layout),
                mediatorEd,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    tab.text = items[position]
                }).attach()
        }
    }

    private fun siginInDialog() {
        // Shows a centered, wrap-content dialog with the reward from signReward.
        val dialog = Dialog(this@IntegralActivity, R.style.CustomDialog)
        val view = View.inflate(this@IntegralActivity, R.layout.dialog_interagl_singin, null)

        dialog.setContentView(view)
        val window: Window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        window.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT
        )
        dialog.show()

        view.findViewById<TextView>(R.id.contentTv).text = "+$signReward" + "积分"
        // intervalRange emits at 0, 1 and 2 seconds and then completes, so the dialog closes about
        // two seconds after it appears.
        Flowable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
            }
            .doOnComplete {
                dialog.dismiss()
            }
            .subscribe()
    }
}
