/*
 * Drives the service tab: a car carousel with dot indicators, a five-column service grid, a reward
 * grid filtered by category tabs, and a coupon-grab section with a countdown on each item. Car,
 * service, reward-type and reward data are requested through the presenter and come back through
 * the viewadapter callbacks. Those callbacks refill the lists already handed to the adapters, then
 * notify the adapters. Coupon dates and their items are fetched directly with EasyHttp, and
 * choosing a date tab fetches that date's items and rebuilds their views. A pull-to-refresh, a
 * city broadcast, or an add-car or login event reloads all four sources. Countdown subscriptions
 * are collected so that each rebuild and onDestroy can cancel them.
 */
package com.hikvision.carservice.ui.service

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.facebook.drawee.view.SimpleDraweeView
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.CarPagerAdapter
import com.hikvision.carservice.adapter.RewordListAdapter
import com.hikvision.carservice.adapter.ServiceListAdapter
import com.hikvision.carservice.base.BaseFragment
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.RewordListBean
import com.hikvision.carservice.ben.ServiceCarListBean
import com.hikvision.carservice.ben.ServiceListBean
import com.hikvision.carservice.ben.ToSnapUpBean
import com.hikvision.carservice.ben.ToSnapUpListBean
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.http.model.HttpListData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.ServicePresenter
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.getResColor
import com.hikvision.carservice.ui.ext.redirectClickPage
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.home.AddCarActivity
import com.hikvision.carservice.ui.home.ConditionalPayActivity
import com.hikvision.carservice.ui.my.api.ToSnapUpApi
import com.hikvision.carservice.ui.my.api.ToSnapUpClickApi
import com.hikvision.carservice.ui.my.api.ToSnapUpListApi
import com.hikvision.carservice.ui.my.car.CarCheckActivity
import com.hikvision.carservice.ui.my.car.MyCarActivity
import com.hikvision.carservice.ui.my.coupon.CouponActivity
import com.hikvision.carservice.ui.my.event.EventAddCar
import com.hikvision.carservice.ui.my.event.EventLogin
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.ImagePipelineConfigUtils
import com.hikvision.carservice.viewadapter.ServiceViewAdapter
import com.hikvision.carservice.widget.BoldTransitionPagerTitleView
import com.hikvision.carservice.widget.ScanCouponDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.sxu.shadowdrawable.ShadowDrawable

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.text.DecimalFormat
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_service.*

import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

import okhttp3.Call

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class ServiceFragment : BaseFragment<ServicePresenter, BaseModel>(), ViewPager.OnPageChangeListener,
    IOnItemClick<ServiceCarListBean> {

    /**
     * Built over carList itself, so clearing or refilling carList and then calling
     * notifyDataSetChanged is how the carousel updates.
     */
    private var carPagerAdapter: CarPagerAdapter? = null//车辆轮播ViewPager适配器
    private var carList = ArrayList<ServiceCarListBean>()//车辆列表
    /**
     * Must stay a valid index into points, because onPageSelected and initIndexView read points at
     * this index.
     */
    private var curBannerIndex = 0    //当前ViewPager选中位置
    /**
     * One dot per car, in page order, so a page position maps directly to its dot.
     */
    private var points = ArrayList<ImageView>()//ViewPager指示点

    //车辆轮播ViewPager定时
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    if (curBannerIndex == carList.size - 1) {
                        viewpager.currentItem = 0
                    } else {
                        viewpager.currentItem = viewpager.currentItem + 1
                    }
                    // Clearing any queued message 0 first keeps a single pending tick, so the
                    // carousel speed cannot stack up.
                    removeMessages(0)
                    sendEmptyMessageDelayed(0, 3000)
                }
            }
        }
    }

    //服务管家相关
    private var serviceAdapter: ServiceListAdapter? = null//功能列表适配器
    /**
     * The same list instance is passed to ServiceListAdapter; getServiceListSucc mutates it in
     * place rather than replacing it.
     */
    private var serviceList = ArrayList<ServiceListBean>()//功能列表

    //积分商城相关
    private var rewordAdapter: RewordListAdapter? = null//积分兑换适配器
    /**
     * Index 0 is always the "全部" tab; curRewordIndex indexes this list, and the indicator adapter
     * reads its size and titles.
     */
    internal var rewordsTitle = ArrayList<String>()
    private var rewordList = ArrayList<RewordListBean>()//积分兑换项列表

    //抢券中心相关
    private var activityViewList = ArrayList<View>()
    /**
     * Remaining seconds for the countdown that ticked most recently; every running timer writes
     * this single field right before it renders.
     */
    private var countLeft = 0L
    /**
     * Every active countdown's subscription, held so cancelCountDowns can stop all of them at
     * once.
     */
    private val countDownSubscriptions = ArrayList<Subscription>()

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Switches the old dot to unselected before updating curBannerIndex, then selects the new dot;
     * this requires points to contain both indexes.
     */
    override fun onPageSelected(position: Int) {
        doAnimation(points.get(curBannerIndex),false)
        curBannerIndex = position
        doAnimation(points.get(position),true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_service
    }

    /**
     * The presenter reports its results to viewadapter, so the callbacks defined below are where
     * presenter data reaches this screen.
     */
    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewadapter)
    }

    /**
     * Adapters must be attached to the shared lists before the presenter calls at the end, because
     * the callbacks notify those adapters.
     */
    override fun initEveryOne() {
        super.initEveryOne()
        //车辆管家
        carPagerAdapter = CarPagerAdapter(
            mActivity as AppCompatActivity,
            carList, this@ServiceFragment
        )
        viewpager.adapter = carPagerAdapter
        viewpager.addOnPageChangeListener(this@ServiceFragment)

        //服务管家
        recyclerviewService.layoutManager = GridLayoutManager(mActivity, 5)
        serviceAdapter = ServiceListAdapter(
            mActivity as AppCompatActivity,
            serviceList,
            object : IOnItemClick<ServiceListBean> {
                override fun onItemClick(position: Int, type: Int, t: ServiceListBean?) {
                    // Type 1 opens the address in the document page with share hidden. Otherwise,
                    // a blank address shows a "coming soon" toast, and any other address is routed
                    // through redirectClickPage. Both t and, outside type 1, t.address must be
                    // non-null.
                    if (t!!.type != null && t.type == 1) {
                        starNexActivty(ViewDocActivity::class.java,
                            "title", t.name,
                            "url", t.address,
                            "showShare", false
                        )
                    } else if (t.address!!.isBlank()) {
                        shortToast("服务即将上线   敬请期待")
                    } else {
                        context?.let { it.redirectClickPage(t.address, null) }
                    }
                }
            })
        recyclerviewService.adapter = serviceAdapter

        //车辆数量为0时
        tvAddCar.setOnClickListener {
            starNexActivty(AddCarActivity::class.java)
        }
        // Draws clNoCar as a rounded white card with an 8 dp corner, an 8 dp shadow radius and the
        // shadow shifted 3 dp down.
        ShadowDrawable.setShadowDrawable(
            clNoCar,
            Color.parseColor("#FFFFFF"),
            DisplayUtil.dip2px(mActivity, 8F),
            Color.parseColor("#26218FF0"),
            DisplayUtil.dip2px(mActivity, 8F),
            0,
            DisplayUtil.dip2px(mActivity, 3F)
        )

        //积分商城
        recyclerview.layoutManager = GridLayoutManager(mActivity, 2)
        rewordAdapter = RewordListAdapter(
            rewordList,
            NoopRewordItemClick
        )
        recyclerview.adapter = rewordAdapter
        // Seeds the "全部" tab before initMagicIndicator, so the navigator starts with one tab until
        // the type list arrives.
        rewordsTitle.add("全部")
        initMagicIndicator()

        //刷新
        smartRefreshLayout.setOnRefreshListener {
            // Only the car request receives the refresh layout, presumably so that request can end
            // the refresh state; the other three loads run independently.
            mPresenter.getServiceCarList(smartRefreshLayout)
            mPresenter.getServiceList()
            mPresenter.getRewordTypeList()
            getRabCouponsData()
        }
        // Each section loads as one full set, so pull-up loading is turned off.
        smartRefreshLayout.setEnableLoadMore(false)

        //初始化数据
        mPresenter.getServiceCarList(smartRefreshLayout)
        mPresenter.getServiceList()
        mPresenter.getRewordTypeList()
        getRabCouponsData()
    }

    private fun getRabCouponsData() {
    // Falls back to a fixed city name when the app has no current city; newDrawCouponsListData
    // applies the same rule.
    val city= if(MyApplication.instances.curCity.isNullOrEmpty()){ "南雄"} else{MyApplication.instances.curCity}
        EasyHttp.get(this)
            .api(ToSnapUpApi()
                .setCity(city))
            .request(object :
                BusinessCallback<HttpListData<ToSnapUpBean>>(mActivity as OnHttpListener<*>) {
                // An empty list and a failed request both end in the same placeholder view, so the
                // section never stays on stale date tabs.
                override fun onBusinessListSucceed(data: HttpListData<*>) {
                    val toSnapUpList = data.items as List<ToSnapUpBean>
                    if (toSnapUpList.isEmpty()) {
                        emptyActivityShow()
                    } else {
                        newDrawCouponsLayout(toSnapUpList)
                    }
                }

                override fun onBusinessListFailed(data: HttpListData<*>) {
                    super.onBusinessListFailed(data)
                    emptyActivityShow()
                }
            })
    }
    /**
     * Rebuilds the date tabs from scratch; clearing activityViewList first keeps the highlight
     * loop limited to the current tabs.
     */
    private fun newDrawCouponsLayout(toSnapUpList: List<ToSnapUpBean>) {
        activityViewList.clear()
        toSnapUpLayout.removeAllViews()
        toSnapUpList.forEachIndexed { index, toSnapUpBean ->
            val couponsView = View.inflate(context, R.layout.item_coupons_time, null)
            // Takes characters 5 through 9 of startDate, which is the MM-dd part of a yyyy-MM-dd
            // value; the dash becomes 月 and 日 is appended. startDate must be non-null and at least
            // 10 characters long.
            val stringMM = toSnapUpBean.startDate!!.substring(5,10)
            val startMM = "${stringMM.replace("-","月")}日"
            couponsView.findViewById<TextView>(R.id.couponsNum).text = startMM
            // isStart 0, 1 and 2 map to not started, grabbing and ended; any other value shows "no
            // activity".
            val timeState = when (toSnapUpBean.isStart) {
                0 -> "未开始"
                1 -> "开抢中"
                2 -> "已结束"
                else -> "暂无活动"
            }
            couponsView.findViewById<TextView>(R.id.couponsDate).text = timeState
            toSnapUpLayout.addView(couponsView)
            activityViewList.add(couponsView)
            couponsView.setOnClickListener {
                newDrawCouponsListData(toSnapUpBean.startDate,it)
            }
            //默认加载第一个日期的活动列表
            if(index == 0){
                newDrawCouponsListData(toSnapUpBean.startDate,couponsView)
            }
        }
    }

    /**
     * Compares views by identity: the tapped tab gets a blue number and a white date on a blue
     * background, and every other tab gets the plain color with no background.
     */
    private fun changeActivityState(v: View) {
        activityViewList.forEach {
            val chose = it == v
            it.findViewById<TextView>(R.id.couponsNum)?.setTextColor(
                it.context.getResColor(if (chose) R.color.color_218ff0 else R.color.color_070d38))
            it.findViewById<TextView>(R.id.couponsDate)?.setBackgroundResource(if (chose) R.drawable.shape_so_218ff0_cor_10 else 0)
            it.findViewById<TextView>(R.id.couponsDate)?.setTextColor(it.context.getResColor(if(chose)R.color.white else R.color.color_070d38))
        }
    }

    /**
     * Stops the running countdowns, then shows one tab styled as selected and one item view with
     * isHaveActivityLayout hidden.
     */
    private fun emptyActivityShow() {
        cancelCountDowns()
        toSnapUpLayout.removeAllViews()
        val couponsView = View.inflate(context, R.layout.item_coupons_time, null)
        context?.let { couponsView.findViewById<TextView>(R.id.couponsNum).setTextColor( it.getResColor(R.color.color_218ff0)) }
        context?.let { couponsView.findViewById<TextView>(R.id.couponsDate).setTextColor( it.getResColor(R.color.white)) }
        couponsView.findViewById<TextView>(R.id.couponsDate).setBackgroundResource(R.drawable.shape_so_218ff0_cor_10)
        toSnapUpLayout.addView(couponsView)
        activityRecyclerView.removeAllViews()
        val activityView = View.inflate(context, R.layout.item_service_tosnapup, null)
        activityView.findViewById<ConstraintLayout>(R.id.isHaveActivityLayout).show(false)
        activityRecyclerView.addView(activityView)
    }

    /**
     * Highlights the tapped tab before the request finishes, so the selection changes even when
     * the request fails.
     */
    internal fun newDrawCouponsListData(startDate: String?, v: View) {
        changeActivityState(v)
         val city = if(MyApplication.instances.curCity.isNullOrEmpty()){"南雄"}else{ MyApplication.instances.curCity }
        EasyHttp.get(this)
            .api(ToSnapUpListApi().setCity(city).setStartDate(startDate))
            .request(object :
                BusinessCallback<HttpListData<ToSnapUpListBean>>(mActivity as OnHttpListener<*>) {
                // This empty override without a super call leaves out the base callback's start
                // handling for this request.
                override fun onStart(call: Call?) {
                }

                override fun onBusinessListSucceed(data: HttpListData<*>) {
                    val toSnapUpList = data.items as List<ToSnapUpListBean>
                    newDrawCouponsListLayout(toSnapUpList)
                }

                // On failure the previously drawn items stay on screen.
                override fun onBusinessListFailed(data: HttpListData<*>) {
                    super.onBusinessListFailed(data)
                }
            })
    }

    /**
     * The old countdowns are cancelled before their views are removed; otherwise they would keep
     * ticking into views that are no longer shown.
     */
    private fun newDrawCouponsListLayout(toSnapUpList: List<ToSnapUpListBean>) {
        cancelCountDowns()
        activityRecyclerView.removeAllViews()
        toSnapUpList.forEach {
            val activityView = View.inflate(context, R.layout.item_service_tosnapup, null)
            ImagePipelineConfigUtils.setImgForWh(
                activityView.findViewById<SimpleDraweeView>(R.id.ivCoverKill),
                it.image,
                512,
                512
            )
            activityView.findViewById<TextView>(R.id.tvKillTitle).text = it.name
            activityView.findViewById<TextView>(R.id.tvKillDes).text = it.content
            // fee and listFee are read as hundredths and shown with two decimals; for example, a
            // fee of 1990 becomes 19.90.
            activityView.findViewById<TextView>(R.id.rmbValueTv).text =
                DecimalFormat("0.00").format((it.fee/100.0f))
            activityView.findViewById<TextView>(R.id.invalidFee).text =
                "¥"+DecimalFormat("0.00").format((it.listFee/100.0f))
            // A null remaining time becomes 0, and take(0) emits nothing, so the time fields stay
            // as inflated.
            val countTime = it.remainingEndTime ?: 0L
            countDownTimer(countTime, activityView)
            // Only isStart 1 gets "马上抢", a blue background and an enabled button. A value of 2
            // shows "已结束", and any other value hides the time row and shows "等待开始", both on a grey
            // disabled button.
            val activityState = when (it.isStart) {
                1 -> "马上抢"
                2 -> "已结束"
                else -> {
                    activityView.findViewById<LinearLayout>(R.id.timeLayout).show(false)
                    "等待开始"
                }
            }
            activityView.findViewById<TextView>(R.id.tvGetKill).setBackgroundResource(if(it.isStart == 1) R.drawable.shape_so_218ff0_cor_10 else R.drawable.shape_so_babcc5_cor_10)
            activityView.findViewById<TextView>(R.id.tvGetKill).text = activityState
            activityView.findViewById<TextView>(R.id.tvGetKill).isEnabled = (it.isStart == 1)
            activityView.findViewById<TextView>(R.id.tvGetKill).setOnClickListener { _ ->
              goActivityShop(it.clickUrl,it.id)
            }
            activityRecyclerView.addView(activityView)
        }
    }

    /**
     * Opens the item's page with extra query parameters appended to clickUrl, then reports the
     * click by id; the report's result does not change the screen.
     */
    internal fun goActivityShop(clickUrl: String?, id: Int) {
        starNexActivty(ViewDocActivity::class.java,
            "title", "商品详情",
            "url", clickUrl+"&pid=YOUR_PID&sid=YOUR_SID&token={token}",
            "showShare", false
        )

        EasyHttp.get(this)
            .api(ToSnapUpClickApi().setId(id.toString()))
            .request(object : BusinessCallback<HttpData<Any>>(mActivity as OnHttpListener<*>) {
                override fun onBusinessSucceed(data: HttpData<Any>) {
                    super.onBusinessSucceed(data)
                }
            })
    }


    /**
     * Builds one dot per car, then selects the dot at curBannerIndex. This is called only when
     * carList is non-empty and the index has been reset to 0.
     */
    private fun initIndexView() {
        llIndex.removeAllViews()
        points.clear()

        for (i in 0 until carList.size) {
            val view = LayoutInflater.from(mActivity).inflate(
                R.layout.item_index2,
                null,
                false
            )
            val point = view.findViewById<ImageView>(R.id.ivPoint)
            points.add(point)
            llIndex.addView(view)
        }
        doAnimation(points.get(curBannerIndex),true)
    }

    /**
     * The animator counts between 5 dp and 15 dp over 200 ms, but its value is never read; each
     * frame only sets the selected or unselected image, based on isToogle.
     */
    private fun doAnimation(target: ImageView, isToogle: Boolean) {
        val animator = ValueAnimator.ofInt(
            if (isToogle) DisplayUtil.dip2px(
                mActivity,
                5F
            ) else DisplayUtil.dip2px(
                mActivity,
                15F
            ),
            if (isToogle) DisplayUtil.dip2px(mActivity, 15F) else DisplayUtil.dip2px(
                mActivity,
                5F
            )
        )
        animator.setDuration(200)
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
            if (isToogle){
                target.setImageResource(R.mipmap.ic_selected)
            }else{
                target.setImageResource(R.mipmap.ic_unselected)
            }
        })
        animator.start()
    }

    var viewadapter: ServiceViewAdapter = object : ServiceViewAdapter() {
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

        override fun getServiceListSucc(includeNull: List<ServiceListBean>?) {
            super.getServiceListSucc(includeNull)
            serviceList.clear()
            if (!includeNull.isNullOrEmpty()) {
                serviceList.addAll(includeNull)
            }
            serviceAdapter?.notifyDataSetChanged()
        }

        // Resets the page and curBannerIndex to 0 before initIndexView, so the dot lookup stays in
        // range for the new list. An empty list clears the dots and shows the no-car card instead
        // of the pager.
        override fun getCarListSucc(includeNull: List<ServiceCarListBean>?) {
            super.getCarListSucc(includeNull)
            carList.clear()
            if (!includeNull.isNullOrEmpty()) {
                carList.addAll(includeNull)
                carPagerAdapter?.notifyDataSetChanged()
                viewpager.currentItem = 0
                curBannerIndex = 0
                initIndexView()
            } else {
                carPagerAdapter?.notifyDataSetChanged()
                llIndex.removeAllViews()
                points.clear()
            }
            clNoCar.show(includeNull.isNullOrEmpty())
            viewpager.show(!includeNull.isNullOrEmpty())
        }

        override fun getAllRewordListSucc(includeNull: List<RewordListBean>?) {
            // An empty or null result clears the reward list on screen.
            rewordList.clear()
            if (!includeNull.isNullOrEmpty()) {
                rewordList.addAll(includeNull)
            }
            rewordAdapter?.notifyDataSetChanged()
        }

        // Hides the carousel and shows the error message as a toast.
        override fun getServiceError(displayMessage: String?) {
            super.getServiceError(displayMessage)
            shortToast(displayMessage)
            viewpager.visibility = View.GONE
        }

        // A non-empty type list rebuilds the tabs with "全部" first, returns to tab 0 and loads its
        // rewords. A null or empty list keeps the current tabs and does not trigger a load.
        override fun getRewordTypeSucc(includeNull: List<String>?) {
            super.getRewordTypeSucc(includeNull)
            if (!includeNull.isNullOrEmpty()) {
                rewordsTitle.clear()
                rewordsTitle.add("全部")
                rewordsTitle.addAll(includeNull)
                indicatorAdapter?.notifyDataSetChanged()
                curRewordIndex = 0
                loadRewordList()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * Type 0 opens the car list. Type 1 opens the check page for the tapped car, and t and t.car
     * must both be non-null. Other types are ignored.
     */
    override fun onItemClick(position: Int, type: Int, t: ServiceCarListBean?) {
        when (type) {
            0 -> {//添加车辆卡片点击
                starNexActivty(MyCarActivity::class.java)
            }
            1 -> {//车辆卡片点击
                starNexActivty(
                    CarCheckActivity::class.java,
                    "plate", t!!.car!!.plate,
                    "id", t.car!!.id
                )
            }
        }
    }

    private var indicatorAdapter: CommonNavigatorAdapter? = null
    internal var curRewordIndex = 0

    /**
     * No ViewPager is attached, so a tap on a tab moves the indicator itself through
     * onPageSelected and onPageScrolled and then reloads the rewords. A tap on the tab that is
     * already selected does nothing.
     */
    private fun initMagicIndicator() {
        val navigator = CommonNavigator(mActivity)
        navigator.setLeftPadding(UIUtil.dip2px(mActivity, 0.0))
        indicatorAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return rewordsTitle.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simpleTitleView = BoldTransitionPagerTitleView(context)
                simpleTitleView.text = rewordsTitle[index]
                simpleTitleView.textSize = 14f
                simpleTitleView.setPadding(
                    DisplayUtil.dip2px(mActivity,15F), 0,
                    DisplayUtil.dip2px(mActivity,15F), 0
                )
                simpleTitleView.setmNormalColor(ContextCompat.getColor(mActivity, R.color.color_070d38))
                simpleTitleView.setmSelectedColor(ContextCompat.getColor(mActivity, R.color.color_218ff0))
                simpleTitleView.setOnClickListener {
                    if (index != curRewordIndex) {
                        curRewordIndex = index
                        magicIndicator.onPageSelected(index)
                        magicIndicator.onPageScrolled(index, 0F, 0)
                        loadRewordList()
                    }
                }
                return simpleTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY keeps the line at a fixed 28 dp width under each tab, whatever the
                // title length.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 28.0).toFloat()
                indicator.setStartInterpolator(AccelerateInterpolator())
                indicator.setEndInterpolator(DecelerateInterpolator(1.6f))
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.setColors(ContextCompat.getColor(mActivity, R.color.color_218ff0))
                return indicator
            }
        }
        navigator.isAdjustMode = false
        navigator.adapter = indicatorAdapter
        magicIndicator!!.navigator = navigator
    }

    /**
     * Tab 0 sends no type, which requests every type. The list is fetched as a single page of up
     * to 1000 items, with no paging.
     */
    internal fun loadRewordList() {
        val map = HashMap<String, String>()
        if (curRewordIndex != 0) map["type"] = rewordsTitle[curRewordIndex]
        map["pageNo"] = "1"
        map["pageSize"] = "1000"
        mPresenter.getAllRewordList(map)

    }

    /**
     * Registers for the city-report action handled by onReceive.
     */
    override fun filterActions(): Array<String>? {
        return arrayOf("ACTION_REPORT_CITY")
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // A city change triggers autoRefresh, which runs the refresh listener and reloads all four
        // sources for the new city.
        if("ACTION_REPORT_CITY" == intent?.action.toString()){
            smartRefreshLayout.autoRefresh()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventAddCar?) {
        smartRefreshLayout.autoRefresh()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventLogin?) {
        smartRefreshLayout.autoRefresh()
    }


    /**
     * b selects the dialog's success state. Each button dismisses the dialog, and the two action
     * buttons first open the coupon page or the payment page.
     */
    private fun showCouponDialog(b: Boolean) {
        val  dialog = ScanCouponDialog(context)
        dialog.setSuccessState(b).setOnClickBottomListener_2(object :
            ScanCouponDialog.OnClickBottomListener {
            override fun onCheckCouponClick() {
                //查看优惠券
               starNexActivty(CouponActivity::class.java)
                dialog.dismiss()
            }

            override fun onGoParkClick() {
                //去缴费
                starNexActivty(ConditionalPayActivity::class.java)
                dialog.dismiss()
            }

            override fun onDeleteClick() {
                dialog.dismiss()
            }
        }).show()

    }

    /**
     * Ticks on the main thread, starting immediately and then once a second, for count ticks
     * numbered 0 to count-1. countLeft = count-1-t, so a count of 3 shows 2, 1 and then 0. The
     * subscription is stored for cancelling, and demand is unbounded.
     */
    private fun countDownTimer(count: Long, activityView: View) {
        Flowable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(count)
            .subscribe(object : Subscriber<Long?> {
                override fun onSubscribe(s: Subscription?) {
                    s?.let { countDownSubscriptions.add(it) }
                    s?.request(Long.MAX_VALUE)
                }

                override fun onNext(t: Long?) {
                    countLeft = count - 1L - t!!
                    // Ticks that arrive before the fragment reaches STARTED still update countLeft
                    // but skip drawing.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        getCountLeftString(activityView)
                    }
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }

                override fun onComplete() {

                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeMessages(0)
        cancelCountDowns()
    }

    /**
     * Called before each item rebuild, from the placeholder view and from onDestroy, so at most
     * one set of timers is running.
     */
    private fun cancelCountDowns() {
        countDownSubscriptions.forEach { it.cancel() }
        countDownSubscriptions.clear()
    }

    //把剩余秒数以两位的时、分、秒显示到活动项上
    fun getCountLeftString(v: View): String {
        val leftHour: Any = if (countLeft / 3600 < 10) {
            "0" + countLeft / 3600
        } else {
            countLeft / 3600
        }
        val leftMinute: Any = if ((countLeft % 3600) / 60 < 10) {
            "0" + (countLeft % 3600) / 60
        } else {
            (countLeft % 3600) / 60
        }
        val leftSecond: Any = if ((countLeft % 3600) % 60 < 10) {
            "0" + (countLeft % 3600) % 60
        } else {
            (countLeft % 3600) % 60
        }
        v.findViewById<TextView>(R.id.activityHH).text = leftHour.toString()
        v.findViewById<TextView>(R.id.activityMM).text = leftMinute.toString()
        v.findViewById<TextView>(R.id.activitySS).text = leftSecond.toString()
        return ""
    }
}
