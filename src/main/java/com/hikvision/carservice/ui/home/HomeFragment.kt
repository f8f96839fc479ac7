/*
 * Builds and runs the home screen: a paged ad banner, two service grids, a pager of cars and
 * parking bills, an order-count ticker and a short article list. initEveryOne wires the views and
 * adapters, then refresh() asks the presenter for data, and the results come back through the
 * anonymous HomeViewAdapter bound in bindViewAndModel. A plate result leads to a parking-bill
 * request, and each bill that has a uniqueId then gets its own order-detail request that updates
 * carList in place. One Handler, keyed by message code, drives banner auto-advance, the order
 * ticker, car paging and delayed reloads; onPause and onDestroy remove its messages. The title
 * bar's background alpha follows scroll position through mAlpha, and EventBus events and local
 * broadcasts trigger plate reloads.
 */
package com.hikvision.carservice.ui.home

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.LogUtils
import com.google.zxing.integration.android.IntentIntegrator
import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.baselib.bean.AppAdBean
import com.hikvision.baselib.bean.Materia
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.ArticleAdapter
import com.hikvision.carservice.adapter.AutoScrollPagerAdapter1
import com.hikvision.carservice.adapter.BannerPagerAdapter
import com.hikvision.carservice.adapter.HomeCarPagerAdapter
import com.hikvision.carservice.adapter.ServiceTopAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseFragment
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.base.BasePresenter
import com.hikvision.carservice.ben.ArticleDetailBean
import com.hikvision.carservice.ben.HomeArticleBean
import com.hikvision.carservice.ben.HomeArticleListBean
import com.hikvision.carservice.ben.LinkData
import com.hikvision.carservice.ben.ServiceListBean
import com.hikvision.carservice.ben.VerticalBannerListBean
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.module.ServiceModule
import com.hikvision.carservice.presenter.HomePresenter
import com.hikvision.carservice.ui.EventMessageNum
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.redirectAPPPage
import com.hikvision.carservice.ui.ext.redirectClickPage
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.ext.empty.clickAdNum
import com.hikvision.carservice.ui.map.MapActivity
import com.hikvision.carservice.ui.map.MapPoiActivity
import com.hikvision.carservice.ui.my.api.ParckingOrderListApi
import com.hikvision.carservice.ui.my.car.showMyCarCancelDialog
import com.hikvision.carservice.ui.my.car.MyCarActivity
import com.hikvision.carservice.ui.my.car.PayServiceActivity
import com.hikvision.carservice.ui.my.coupon.CouponActivity
import com.hikvision.carservice.ui.my.event.EventAddCar
import com.hikvision.carservice.ui.my.event.EventHomeRefresh
import com.hikvision.carservice.ui.my.event.EventLogin
import com.hikvision.carservice.ui.my.login.LoginActivity
import com.hikvision.carservice.ui.my.model.usermodel.CarsListBean
import com.hikvision.carservice.ui.my.model.usermodel.OrderBean
import com.hikvision.carservice.ui.my.model.usermodel.PartOrderDetailBean
import com.hikvision.carservice.ui.my.model.usermodel.ResultOrder
import com.hikvision.carservice.ui.my.order.OrderManagerActivity
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.util.PreferenceUtil
import com.hikvision.carservice.viewadapter.HomeViewAdapter
import com.hikvision.carservice.widget.CouponDialog
import com.hikvision.carservice.widget.PushDialog
import com.hikvision.carservice.widget.ScanCouponDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.jakewharton.rxbinding4.view.clicks
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment<HomePresenter, BaseModel>(), IOnItemClick<HomeArticleBean>,
    View.OnClickListener {

    /**
     * Set from inside the RecyclerView setup in initEveryOne, so getHomeArticleList can notify it
     * after mList changes.
     */
    private var adapter: ArticleAdapter? = null
    private var bannerAdapter: BannerPagerAdapter? = null
    private var carPagerAdapter: HomeCarPagerAdapter? = null
    /**
     * Index of the selected car page. It picks the highlighted dot in pointsCar and tells handler
     * message 3 when to wrap back to page 0.
     */
    private var curCarIndex: Int = 0
    /**
     * Banner dot views, rebuilt by initIndexView and indexed by mBannerIndex.
     */
    private var points = ArrayList<ImageView>()
    /**
     * Car dot views, rebuilt by initCarIndexView and indexed by curCarIndex.
     */
    private var pointsCar = ArrayList<ImageView>()
    /**
     * Backing list shared with ArticleAdapter; getHomeArticleList keeps it to at most three items.
     */
    private var mList = ArrayList<HomeArticleBean>()
    /**
     * When true, getHomeArticleList clears mList before adding. It stays true in this class, so
     * every load replaces the list.
     */
    private var clean = true
    /**
     * Shared with HomeCarPagerAdapter. It holds either placeholder entries built from plates or
     * the parking bills themselves.
     */
    private var carList = ArrayList<ResultOrder>()
    /**
     * Shared with BannerPagerAdapter; only setBannerData replaces its contents.
     */
    private var bannerList = ArrayList<Materia>()
    /**
     * Filled by setVerticalBanner with at most one entry, which carries the order-count label.
     */
    private val verticalBannerList = ArrayList<VerticalBannerListBean>()

    /**
     * Receives every presenter result. Each override calls super first and then updates this
     * fragment's lists and views.
     */
    private val viewadapter = object : HomeViewAdapter() {
        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
            // Ending the refresh here stops the pull-to-refresh header whenever loading ends,
            // including the direct call at the end of getALlPlates.
            smartRefreshLayout.finishRefresh()
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            shortToast(displayMessage)
            // An error also ends the refresh, so a failed request does not leave the header
            // spinning.
            smartRefreshLayout.finishRefresh()
        }

        override fun reportSucc() {
            super.reportSucc()
            // Stores the current city under "city" and broadcasts ACTION_REPORT_CITY. This
            // fragment lists that action in filterActions, but its onReceive handles only
            // ACTION_PAY_SUCC.
            PreferenceUtil.saveString("city", MyApplication.instances.curCity)
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(Intent("ACTION_REPORT_CITY"))
        }

        override fun getHomeArticleList(homeArticleListBean: HomeArticleListBean) {
            super.getHomeArticleList(homeArticleListBean)
            // Example: with 5 results, only the first 3 are added; with 2 results, both are added;
            // with none, the list stays cleared.
            if (clean) {
                mList.clear()
            }
            homeArticleListBean.results.run {
                if (isNotEmpty()) {
                    if (this.size > 3) {
                        mList.addAll(this.subList(0, 3))
                    } else {
                        mList.addAll(this)
                    }
                }
            }
            adapter?.notifyDataSetChanged()
        }

        override fun getArticalListPath(articleDetailBean: ArticleDetailBean) {
            super.getArticalListPath(articleDetailBean)
            // With agreement given, the link opens in ViewDocActivity; without it, the URL goes to
            // the external browser through AppUtil.
            if (FunUtils.isAgree) {
                starNexActivty(ViewDocActivity::class.java, "title", "资讯", "url", articleDetailBean.url)
            } else {
                AppUtil.goToBrowser(articleDetailBean.url, mActivity)
            }
        }

        override fun getArticalDetailPath(articleDetailBean: ArticleDetailBean) {
            super.getArticalDetailPath(articleDetailBean)
            if (FunUtils.isAgree) {
                starNexActivty(ViewDocActivity::class.java, "title", "资讯详情", "url", articleDetailBean.url)
            } else {
                AppUtil.goToBrowser(articleDetailBean.url, mActivity)
            }
        }

        override fun getCouponSucc() {
            super.getCouponSucc()
            // onMessageEvent(EventAddCar) in this same fragment handles this event by reloading
            // plates, so a successful coupon also refreshes the car pager.
            EventBus.getDefault().post(EventAddCar(""))
        }


        override fun getRegCoupon(amount: Int) {
            super.getRegCoupon(amount)
            // The dialog appears only for a positive amount. Its check-coupon button does nothing,
            // so only the delete button closes it.
            if (amount > 0) {
                val dialog = CouponDialog(mActivity)
                dialog.setAmount(amount)
                dialog
                    .setOnClickBottomListener(object : CouponDialog.OnClickBottomListener {
                        override fun onCheckCouponClick() {
                        }

                        override fun onDeleteClick() {
                            dialog.dismiss()
                        }
                    })
                dialog.show()
            }
        }

        override fun getCouponFails() {
            super.getCouponFails()
        }

        override fun getServiceListSucc(list: List<ServiceListBean>?, location: String) {
            super.getServiceListSucc(list, location)
            // Location "1" feeds ServiceModule and location "6" feeds the top grid. A non-empty
            // list returns early, so the later empty-list branches run only when the list is null
            // or empty. Example: location "6" with an empty list clears serviceList and refills it
            // with the four defaults.
            if (location == "1") {
                if (!list.isNullOrEmpty()) {
                    serviceModule?.serviceList?.clear()
                    serviceModule?.serviceList?.addAll(list)
                    serviceModule?.setData()
                    layout_service.visibility = View.VISIBLE
                    return
                }
            }
            if (location == "6") {
                if (!list.isNullOrEmpty()) {
                    serviceList.clear()
                    serviceList.addAll(list)
                    serviceAdapter?.notifyDataSetChanged()
                    top_service.visibility = View.VISIBLE
                    return
                }
            }
            if (location == "1") {
                if (list.isNullOrEmpty()) {
                    layout_service.visibility = View.GONE
                }
            }
            if (location == "6") {
                if (list.isNullOrEmpty()) {
                    serviceList.clear()
                    setDefaultTopService()
                }
            }
        }

        override fun getLinkData(linkData: LinkData) {
            super.getLinkData(linkData)
            starNexActivty(ViewDocActivity::class.java, "title", "", "url", linkData.link)
        }

        // Position 10 is the banner slot. Empty data there gives one placeholder Materia, so the
        // banner still shows a single page. Any other position with materials opens the push
        // dialog, and any other position without materials does nothing.
        override fun getAddSuccess(data: AppAdBean?, position: Int) {
            super.getAddSuccess(data, position)
            if (data == null || data.materias.isNullOrEmpty()) {
                if (position == 10) {
                    val materia = Materia(
                        "",
                        null,
                        "#00d83331",
                        0,
                        1,
                        "0",
                        "0",
                        "",
                        1
                    )
                    val list = arrayListOf<Materia>(materia)
                    setBannerData(list)
                }
            } else {
                if (position == 10) {
                    setBannerData(data.materias)
                } else {
                    showPushDialog(data)
                }
            }
        }

        override fun getALlPlates(carsListBean: CarsListBean) {
            super.getALlPlates(carsListBean)
            // carList is cleared before branching. With no plates, the adapter is notified so the
            // pager empties; otherwise the same CarsListBean is passed on to the parking-bill
            // request, and its result is merged in getParkingBills.
            carList.clear()
            if (carsListBean.results.isNullOrEmpty()) {
                carPagerAdapter?.notifyDataSetChanged()
            } else {
                viewpagerCar.visibility = View.VISIBLE
                mPresenter.getParkingBills(carsListBean)
            }
            groupCar.show(carsListBean.results.isNullOrEmpty())
            // Calling dismissLoading here also runs finishRefresh, which ends a pull-to-refresh
            // started by refresh().
            dismissLoading()
        }

        override fun getParkingBills(
            parkingBillBean: OrderBean,
            carsListBean: CarsListBean,
        ) {
            super.getParkingBills(parkingBillBean, carsListBean)
            // With no bills, each plate becomes a placeholder ResultOrder holding only plate
            // fields. The loop and addAll below then add nothing, so the pager shows one page per
            // plate.
            if (parkingBillBean.results.isNullOrEmpty()) {
                for (car in carsListBean.results) {
                    carList.add(
                        ResultOrder().also {
                            it.formatPlateNo = car.plateNo
                            it.plateColor = car.plateColor
                            it.plateNo = car.plateNo
                            it.reviewState = car.reviewState
                        }
                    )
                }
                carPagerAdapter?.notifyDataSetChanged()
            }
            // A bill matches a plate when its formatPlateNo with "·" removed equals plateNo; for
            // example "A·12345" matches plate "A12345". Matching bills take the plate's color,
            // review state and id, and the id is stored as a string.
            for (bean in parkingBillBean.results) {
                for (car in carsListBean.results) {
                    if (bean.formatPlateNo.replace("·", "") == car.plateNo) {
                        bean.plateColor = car.plateColor
                        bean.plateNo = car.plateNo
                        bean.reviewState = car.reviewState
                        bean.plateId = "${car.plateId}"
                    }
                }
            }

            // The pager resets to page 0 and the dots are rebuilt for the new carList size.
            viewpagerCar.visibility = View.VISIBLE
            carList.addAll(parkingBillBean.results)
            carPagerAdapter?.notifyDataSetChanged()
            viewpagerCar.currentItem = 0
            groupCar.show(carsListBean.results.isNullOrEmpty())
            initCarIndexView()
            //更新待支付金额
            val orderBeans = parkingBillBean.results.filter { it.uniqueId != null }
            for (orderBean in orderBeans) {
                getHomeOrderDetails(orderBean)
            }
        }

        // The detail is written into the same ResultOrder object that sits in carList, so the
        // pager page updates in place without a lookup.
        override fun getOrderDetails(detail: PartOrderDetailBean, parkingBill: ResultOrder) {
            super.getOrderDetails(detail, parkingBill)
            parkingBill.shouldPayTotal = detail.shouldPayTotal
            parkingBill.parkTimeText = detail.parkTimeText

            carList.also {
                if (it.size > 1) {
                    // Sorts by uniqueId in descending order, and compareValues puts null below any
                    // value, so entries without a uniqueId go last. Example: ids "3", null, "1"
                    // become "3", "1", null. The comparison is on strings, and the sort repeats
                    // after every detail response.
                    it.sortWith(object : Comparator<ResultOrder> {
                        override fun compare(o: ResultOrder, o1: ResultOrder): Int {
                            return compareValues(o1.uniqueId, o.uniqueId)
                        }
                    })
                }
            }
            carPagerAdapter?.notifyDataSetChanged()

        }

        override fun getQrCodeScanContent() {
            super.getQrCodeScanContent()
            // Called after a scanned coupon code is accepted: a toast, then the ScanCouponDialog.
            shortToast("领取成功")
            showCouponDialog()
        }

    }

    /**
     * Banner page recorded when a drag starts or the pager comes to rest; onPageScrolled compares
     * against it.
     */
    private var pagerScrollIndex = 0

    /**
     * 当前Banner位置
     */
    private var mBannerIndex = 0

    /**
     * The no-argument Handler attaches to the looper of the thread that builds the fragment.
     * Message codes: 0 advances the banner every 3 s, 1 triggers autoRefresh, 2 advances the order
     * ticker every 3 s, 3 advances the car pager every 6 s, and 11 reloads plates. Each repeating
     * case removes its own pending copies before posting again, so only one of each is queued.
     */
    private var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                //轮播顶部图
                0 -> {
                    viewpager.run {
                        // There is no wrap here; onPageSelected takes the position modulo
                        // bannerList.size, so pages beyond the list length map back onto the dots.
                        this.setCurrentItem(this.currentItem + 1)
                    }
                    this.removeMessages(0)
                    this.sendEmptyMessageDelayed(0, 3000)
                }
                1 -> {
                    smartRefreshLayout.autoRefresh()
                }
                //垂直轮播
                2 -> {
                    verticalViewPager.run {
                        this.setCurrentItem(this.currentItem + 1)
                    }
                    this.removeMessages(2)
                    this.sendEmptyMessageDelayed(2, 3000)
                }
                //车辆轮播
                3 -> {
                    // Wraps to the first car after the last. Example: with 3 cars and curCarIndex
                    // 2, the pager goes to page 0.
                    if (curCarIndex == carList.size - 1) {
                        viewpagerCar.setCurrentItem(0)
                    } else {
                        viewpagerCar.setCurrentItem(viewpagerCar.currentItem + 1)
                    }
                    this.removeMessages(3)
                    this.sendEmptyMessageDelayed(3, 6000)
                }
                11 -> {
                    mPresenter.getALlPlates()
                }
            }
        }
    }

    private var verticalBannerAdapter: AutoScrollPagerAdapter1? = null

    override fun bindViewAndModel() {

        // The binding must come before any presenter call, because initEveryOne's refresh()
        // depends on viewadapter receiving results.
        mPresenter.bindModeAndView(mModel, viewadapter)
    }

    var titleHeight = 0
    override fun initEveryOne() {
        super.initEveryOne()
        setImmersiveStatusBar(false, ColorUtil.getInstance().getColor(R.color.transparent))
        // Measuring with UNSPECIFIED gives clTop's natural height before layout. titleHeight is
        // the scroll distance for full bar opacity and is also part of topView's height in
        // setBannerData.
        clTop.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        titleHeight = clTop.measuredHeight
        tvMoreArticle.setOnClickListener(this)
        tvBindCar.setOnClickListener(this)
        tvCity.setOnClickListener(this)
        ivAdd.setOnClickListener(this)
        tvSearch.setOnClickListener(this)

        // The isAgree gate used throughout: without agreement, every entry point opens
        // EmptyActivity instead of its target.
        signRewardLayout.clicks().subscribe {
            if (FunUtils.isAgree)
                starNexActivty(PayServiceActivity::class.java)
            else starNexActivty(EmptyActivity::class.java)
        }

        carCertificationLayout.clicks().subscribe {
            if (FunUtils.isAgree)
                starNexActivty(MyCarActivity::class.java)
            else
                starNexActivty(EmptyActivity::class.java)
        }

        //处理滑动导航栏背景变化
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val cf = scrollY / titleHeight.toFloat()
            // Alpha is scrollY / titleHeight × 255, clamped to 0..255. Example: with titleHeight
            // 100, scrollY 40 gives 102 and scrollY 150 gives 382, which is clamped to 255.
            var ab = (cf * 255).toInt()
            if (ab >= 255) {
                ab = 255
            } else if (ab <= 0) {
                ab = 0
            }
            mAlpha = ab
            val bg = clTop.background
            // mutate() gives this view its own drawable state, so changing alpha does not affect
            // other users of the same background resource.
            bg.mutate()
            bg.alpha = mAlpha
            // ab is an Int compared with 0.6, so any alpha of 1 or more switches to the dark tints
            // and dark status bar; only alpha 0 keeps the white tints.
            if (ab >= 0.6) {
                tvCity.setTextColor(resources.getColor(R.color.color_FF2F2F2F, null))
                tvCity.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.color_FF2F2F2F, null))
                tvSearch.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_f5f6fa, null))
                ivAdd.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.color_FF2F2F2F, null))
                setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.transparent))
            } else {
                tvCity.setTextColor(resources.getColor(R.color.color_ffffff, null))
                tvCity.compoundDrawableTintList = ColorStateList.valueOf(resources.getColor(R.color.color_ffffff, null))
                tvSearch.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_ffffff, null))
                ivAdd.imageTintList = ColorStateList.valueOf(resources.getColor(R.color.color_ffffff, null))
                setImmersiveStatusBar(false, ColorUtil.getInstance().getColor(R.color.transparent))
            }
        })
        // ServiceModule receives serviceListTop, and getServiceListSucc for location "1" fills its
        // own serviceList and calls setData.
        serviceModule = ServiceModule(
            mActivity as AppCompatActivity, serviceListTop,
            viewpager_service, ll_service_index, this,
        )
        // Top grid click: type 1 opens the address in the web view with sharing off, while other
        // types route a non-blank address through redirectAPPPage.
        serviceAdapter = ServiceTopAdapter(mActivity as AppCompatActivity, serviceList, object :
            IOnItemClick<ServiceListBean> {
            override fun onItemClick(position: Int, viewType: Int, bean: ServiceListBean) {
                if (!FunUtils.isAgree) {
                    starNexActivty(EmptyActivity::class.java)
                    return
                }
                if (bean.type == 1) {
                    starNexActivty(
                        ViewDocActivity::class.java,
                        "title", bean.name,
                        "url", bean.address,
                        "showShare", false
                    )
                } else {
                    val address = bean.address
                    if (!address.isNullOrBlank()) {
                        mActivity.redirectAPPPage(address)
                    }
                }
            }
        })
        top_service.run {
            // Four columns, which matches the four default entries from setDefaultTopService.
            layoutManager = GridLayoutManager(mActivity, 4)
            adapter = serviceAdapter
        }
        // A disType 2 banner opens clickUrl in the web view and returns early when the URL is
        // blank, so the click is not counted. Other types route the URL in-app. bannerClick
        // records the click on every path that does not return early.
        bannerAdapter = BannerPagerAdapter(mActivity as AppCompatActivity, bannerList, object : IOnItemClick<Materia> {
            override fun onItemClick(position: Int, viewType: Int, t: Materia) {
                if (t.disType == 2) {
                    if (t.clickUrl.isNullOrBlank()) return
                    starNexActivty(
                        ViewDocActivity::class.java,
                        "title", "",
                        "url", t.clickUrl,
                        "showShare", false
                    )
                } else {
                    t.clickUrl?.let { url ->
                        context?.let { it.redirectAPPPage(url) }
                    }
                }
                bannerClick(t)
            }
        })
        viewpager.adapter = bannerAdapter
        verticalBannerAdapter =
            AutoScrollPagerAdapter1(mActivity, verticalBannerList, object : IOnItemClick<VerticalBannerListBean> {
                override fun onItemClick(position: Int, viewType: Int, t: VerticalBannerListBean) {
                    starNexActivty(OrderManagerActivity::class.java, "index", 1)
                }
            })
        verticalViewPager.adapter = verticalBannerAdapter
        // Every scroll callback removes pending messages 0 and 2 and posts 0 again after 3 s, so
        // auto-advance restarts 3 s after the last movement. Message 2 is not posted again here.
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mHandler.removeMessages(0)
                mHandler.removeMessages(2)
                if (positionOffsetPixels == 0 || positionOffset <= 0) {
                    val bg = clTop.background
                    bg.mutate()
                    bg.alpha = mAlpha
                } else if (position == pagerScrollIndex) {
                    val bg = clTop.background
                    bg.mutate()
                    bg.alpha = mAlpha
                } else if (position < pagerScrollIndex) {
                    val bg = clTop.background
                    bg.mutate()
                    bg.alpha = mAlpha
                }
                mHandler.sendEmptyMessageDelayed(0, 3000)
            }

            override fun onPageSelected(position: Int) {
                // Unhighlights the old dot and highlights the new one. Example: with 3 banners,
                // position 4 maps to dot 1.
                doAnimation(points[mBannerIndex], false)
                mBannerIndex = position % bannerList.size
                doAnimation(points[mBannerIndex], true)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // States 1 and 0 are ViewPager's dragging and idle states, so the page is recorded
                // at drag start and at rest.
                if (state == 1 || state == 0) {
                    pagerScrollIndex = viewpager.currentItem
                }
            }
        })
        carPagerAdapter = HomeCarPagerAdapter(mActivity as AppCompatActivity, carList, object : IOnItemClick<ResultOrder> {
            override fun onItemClick(position: Int, viewType: Int, parkingBill: ResultOrder?) {
                // viewType 0 opens payment with the bill, 1 opens the map, and 2 shows the cancel
                // dialog, using reviewState 0 and empty strings when the bill or its fields are
                // null.
                when (viewType) {
                    0 -> {
                        starNexActivty(PartPayActivity::class.java, "bean", parkingBill)
                    }
                    1 -> {
                        starNexActivty(MapActivity::class.java)
                    }
                    2 -> {
                        activity?.let {
                            showMyCarCancelDialog(
                                it,
                                parkingBill?.reviewState ?: 0,
                                "",
                                parkingBill?.plateNo ?: "",
                                parkingBill?.plateId ?: ""
                            )
                        }
                    }
                }
            }
        })
        viewpagerCar.adapter = carPagerAdapter
        viewpagerCar.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // pointsCar must already hold a dot for this position; initCarIndexView builds one
                // dot per carList entry.
                doAnimation2(pointsCar[curCarIndex], false)
                curCarIndex = position
                doAnimation2(pointsCar[curCarIndex], true)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        //文章
        recyclerview.run {
            layoutManager = LinearLayoutManager(mActivity)
            // The adapter is also stored in the fragment field so getHomeArticleList can notify
            // it.
            adapter = ArticleAdapter(mActivity as AppCompatActivity, mList, this@HomeFragment).also {
                this@HomeFragment.adapter = it
            }
        }
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The article list is not paged, so load-more finishes at once with no more data.
                smartRefreshLayout.finishLoadMoreWithNoMoreData()
            }

        })
        smartRefreshLayout.setOnMultiPurposeListener(object : OnMultiPurposeListener {
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int,
            ) {
                // While the header is pulled, the title bar fades as 1 − percent and is hidden
                // past 40%. Example: percent 0.3 gives alpha 0.7 and stays visible; 0.5 hides it.
                clTop.visibility = if (percent <= 0.4f) View.VISIBLE else View.GONE
                clTop.alpha = 1 - percent
            }

            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
            }

            override fun onFooterStartAnimator(footer: RefreshFooter, headerHeight: Int, maxDragHeight: Int) {}
            override fun onFooterMoving(
                footer: RefreshFooter,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int,
            ) {
            }

            override fun onFooterReleased(footer: RefreshFooter, headerHeight: Int, maxDragHeight: Int) {}
            override fun onLoadMore(refreshLayout: RefreshLayout) {}
            override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {}
            override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {}

            override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {}
            override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {}
            override fun onRefresh(refreshLayout: RefreshLayout) {}
        })
        // After the first load, a placeholder banner gives the banner area one page before any ad
        // response arrives, and the default top services fill the grid.
        refresh()
        setBannerData(
            arrayListOf(
                Materia(
                    "",
                    null,
                    "#00d83331",
                    0,
                    1,
                    "0",
                    "0",
                    "",
                    1
                )
            )
        )
        setDefaultTopService()
    }

    /**
     * Articles always load. Plates and order count load only when logged in; groupCar is hidden
     * until getALlPlates sets it from the plate list.
     */
    private fun refresh() {
        getArticalList()
        if (FunUtils.isLogin()) {
            groupCar.visibility = View.GONE
            mPresenter.getALlPlates()
            getOrderNum()
        } else {
            groupCar.visibility = View.VISIBLE
        }

    }

    private fun bannerClick(t: Materia?) {
        // A missing rulePositionId is sent as an empty string, and the host activity must be a
        // BaseActivity for the cast to succeed.
        clickAdNum(t?.rulePositionId ?: "", mActivity as BaseActivity<BasePresenter<BaseViewAdapter>, BaseModel>)
    }

    /**
     * On API 23 and up, a missing camera permission first shows a consent dialog; its agree button
     * requests the permission with code 200, and the answer arrives in onRequestPermissionsResult.
     * Below API 23, or when the permission is already granted, scanning starts at once.
     */
    fun permissionCheck2() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(
                Manifest.permission.CAMERA,
            )

            val permissionAll = permissions.all {
                if (ContextCompat.checkSelfPermission(mActivity, it)
                    != PackageManager.PERMISSION_GRANTED
                ) {
                    return@all false
                }
                return@all true
            }
            if (!permissionAll) {
                DialogUtils.showCustomDialog(
                    mActivity,
                    "温馨提示",
                    "扫描二维码需要您授权开启相机权限才能进行下一步操作",
                    "不同意",
                    "同意",
                    false,
                    {
                        this@HomeFragment.requestPermissions(permissions, 200)
                    }, {
                    }
                )
            } else {
                startScan()
            }
        } else {
            startScan()
        }
    }

    /**
     * 扫码: the result comes back to onActivityResult.
     */
    private fun startScan() {
        // Scans through a custom capture activity; the contents come back in onActivityResult.
        IntentIntegrator.forSupportFragment(this)
            .setCaptureActivity(CustomCaptureActivity::class.java)
            .initiateScan()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any denied permission logs its name and shows a toast instead of starting the scan. The
        // request code is not inspected.
        var allow = true
        permissions.forEachIndexed { index, s ->
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                Log.e("权限错误》》》》", s)
                allow = false
            }
        }
        if (allow) {
            startScan()
        } else {
            shortToast("请同意权限再使用")
        }
    }

    private fun getArticalList() {
        mPresenter.getHomeArticalList()
    }

    /**
     * banner index指示器设置
     */
    private fun initIndexView() {
        // Rebuilds one dot per banner and highlights the first. The row is hidden when there is
        // one banner or none.
        llPoint.removeAllViews()
        points.clear()
        val view_size = bannerList.size
        if (view_size > 0) {
            for (i in 0 until bannerList.size) {
                val view = LayoutInflater.from(mActivity).inflate(R.layout.item_index, null, false)
                val ivPoint: ImageView = view.findViewById(R.id.ivPoint)
                points.add(ivPoint)
                llPoint.addView(view)
            }
            // 默认显示第一页
            doAnimation(points[0], true)
        }
        llPoint.visibility = if (bannerList.size > 1) View.VISIBLE else View.GONE
    }

    private fun initCarIndexView() {
        // Rebuilds one dot per car and highlights curCarIndex, which is not reset here.
        llCarIndex.removeAllViews()
        pointsCar.clear()
        val view_size = carList.size
        if (view_size > 0) {
            for (i in 0 until carList.size) {
                val view = LayoutInflater.from(mActivity).inflate(R.layout.item_index2, null, false)
                val ivPoint: ImageView = view.findViewById(R.id.ivPoint)
                pointsCar.add(ivPoint)
                llCarIndex.addView(view)
            }
            doAnimation2(pointsCar[curCarIndex], true)
        }
        llCarIndex.visibility = if (carList.size > 1) View.VISIBLE else View.GONE
    }

    /**
     * Shared by the scroll listener, the banner scroll listener and setBannerData, so each place
     * that touches clTop's background applies the same opacity.
     */
    var mAlpha = 0

    // 指示器的动画效果设置
    fun doAnimation(target: ImageView, isToogle: Boolean) {
        // Runs 200 ms between 5 and 15 dp, reversed when deselecting. Each update only sets the
        // selected or unselected image, so the visible effect is the image swap.
        val valueAnimator = ValueAnimator.ofInt(
            if (isToogle)
                DisplayUtil.dip2px(mActivity, 5F)
            else
                DisplayUtil.dip2px(mActivity, 15F),
            if (isToogle)
                DisplayUtil.dip2px(mActivity, 15F)
            else
                DisplayUtil.dip2px(mActivity, 5F)
        )
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener { animation1 ->
            target.setImageResource(
                if (isToogle) R.mipmap.ic_banner_selected
                else R.mipmap.ic_banner_unselected
            )
        }
        valueAnimator.start()
    }

    fun doAnimation2(target: ImageView, isToogle: Boolean) {
        // Same as doAnimation, but for the car dots, with 4 and 6.5 dp bounds and its own images.
        val valueAnimator = ValueAnimator.ofInt(
            if (isToogle)
                DisplayUtil.dip2px(mActivity, 4F)
            else
                DisplayUtil.dip2px(mActivity, 6.5F),
            if (isToogle)
                DisplayUtil.dip2px(mActivity, 6.5F)
            else
                DisplayUtil.dip2px(mActivity, 4F)
        )
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener { animation1 ->
            target.setImageResource(
                if (isToogle) R.mipmap.ic_selected
                else R.mipmap.ic_unselected
            )
        }
        valueAnimator.start()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reapplies the light, transparent status bar when the fragment is shown again, because
        // the scroll listener may have switched it.
        if (!hidden) {
            setImmersiveStatusBar(false, ColorUtil.getInstance().getColor(R.color.transparent))
        }
    }

    override fun onItemClick(position: Int, type: Int, t: HomeArticleBean) {
        // Asks for the article's detail path; getArticalDetailPath then opens it.
        mPresenter.getHomeArticalDetailPath(t.newsId)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // These view ids come from another package's R class, not this module's.
            com.hikvision.lc.mcmk.R.id.tvMoreArticle -> {
                mPresenter.getHomeArticalListPath()
            }

            com.hikvision.lc.mcmk.R.id.tvBindCar -> {
                if (!FunUtils.isAgree) {
                    starNexActivty(EmptyActivity::class.java)
                } else if (FunUtils.isLogin()) {
                    starNexActivty(AddCarActivity::class.java)

                } else {
                    starNexActivty(LoginActivity::class.java)
                }
            }

            com.hikvision.lc.mcmk.R.id.ivAdd -> {
                if (!FunUtils.isAgree) {
                    starNexActivty(EmptyActivity::class.java)
                } else permissionCheck2()
            }

            com.hikvision.lc.mcmk.R.id.tvSearch -> {
                //请求地址(带上中心点)
                val lgt = FunUtils.longitude.toDouble()
                val lgtte = FunUtils.latitude.toDouble()
                if (!FunUtils.isAgree) {
                    starNexActivty(EmptyActivity::class.java)
                    return
                }
                starNexActivty(MapPoiActivity::class.java, "lat", lgtte, "lng", lgt)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for other request codes, which then go to super.
        // Contents that contain "cqscan" and do not end in ".html" are coupon codes, and only the
        // last path segment is sent, so "…/cqscan/ABC" sends "ABC". Other contents open in the web
        // view, and a cancelled scan with null contents does nothing.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        if (result != null) {
            if (result.contents != null) {
                LogUtils.e("Coupon", result.contents)
                if (!result.contents.endsWith(".html") && result.contents.contains("cqscan")) {
                    mPresenter.getScanQrCode(result.contents.split("/").last())
                } else {
                    starNexActivty(ViewDocActivity::class.java, "title", "", "url", result.contents, "showShare", false)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes every pending message so no banner, ticker or reload runs after destroy.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Requests the first page of 10 orders with request type 2, and the result drives
     * setVerticalBanner. mActivity must implement OnHttpListener for the cast to succeed.
     */
    fun getOrderNum() {
        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(ParckingOrderListApi().setPageSize(10).setPageNum(1).setRequestType(2))
            .request(object : BusinessCallback<HttpData<OrderBean>>(mActivity as OnHttpListener<*>) {
                override fun onBusinessSucceed(data: HttpData<OrderBean>) {
                    super.onBusinessSucceed(data)
                    setVerticalBanner(data.data as OrderBean)
                }
            })
    }

    private fun setVerticalBanner(orderBean: OrderBean) {
        verticalBannerList.clear()
        // The label is "10+" when there is more than one page, otherwise the count of results.
        // Example: 7 results on one page gives "7", and totalPage 3 gives "10+".
        val string = if (orderBean.totalPage > 1) "10+" else orderBean.results.size.toString() + ""
        val isServiceOn = orderBean.results.isNotEmpty()
        if (isServiceOn) {
            this.verticalBannerList.addAll(listOf(VerticalBannerListBean(string,"", 0)))
        }
        verticalBannerAdapter?.notifyDataSetChanged()
        // Removing message 2 stops the ticker; only onResume after a pause posts it again.
        mHandler.removeMessages(2)
        view1.show(!orderBean.results.isNullOrEmpty())
        verticalViewPager.show(!orderBean.results.isNullOrEmpty())
    }

    /**
     * A missing uniqueId is sent as "", and isUseCoupon is always 1. couponCodes is added as a
     * one-element list only when given. The response comes back through getOrderDetails with the
     * same bill object.
     */
    fun getHomeOrderDetails(parkingBill: ResultOrder, couponCodes: String? = null) {
        val map = hashMapOf<String, Any?>()
        map["uniqueId"] = parkingBill.uniqueId ?: ""
        map["parkId"] = parkingBill.parkId
        map["isUseCoupon"] = 1
        if (couponCodes != null)
            map["couponCodes"] = arrayListOf(couponCodes)
        mPresenter.getOrderDetails(map, smartRefreshLayout, parkingBill)
    }

    private val serviceListTop = ArrayList<ServiceListBean>()
    var serviceModule: ServiceModule? = null
    private var serviceAdapter: ServiceTopAdapter? = null
    private var serviceList = ArrayList<ServiceListBean>()

    /**
     * Appends four fixed entries without clearing, so a caller that wants a replacement clears
     * serviceList first, as getServiceListSucc does.
     */
    private fun setDefaultTopService() {
        serviceList.add(ServiceListBean("缴费", "", 0, "", "temporaryPay", "79", "Lintingjiaofei"))
        serviceList.add(ServiceListBean("账单", "", 0, "", "myParkingOrder", "79", "Tingchezhangdan"))
        serviceList.add(ServiceListBean("月卡", "", 0, "", "myBag", "79", "Yueka"))
        serviceList.add(ServiceListBean("充值", "", 0, "", "wallet", "79", "Qianbaochongzhi"))
        serviceAdapter?.notifyDataSetChanged()
    }

    /**
     * A non-empty list shows the banner group, resets the dot index, restarts auto-advance,
     * rebuilds the dots and colors the status bar from the first material. parseColor throws
     * IllegalArgumentException on an unparsable color. An empty list sizes topView to status bar
     * plus title height and hides the banner and service areas.
     */
    private fun setBannerData(materias: List<Materia>?) {
        bannerList.clear()
        if (!materias.isNullOrEmpty()) {
            bannerList.addAll(materias)
            group_banner.visibility = View.VISIBLE
            topView.visibility = View.GONE
            mBannerIndex = 0
            val bg = clTop.background
            bg.mutate()
            bg.alpha = mAlpha
            bannerAdapter?.notifyDataSetChanged()
            mHandler.removeMessages(0)
            mHandler.sendEmptyMessageDelayed(0, 3000)
            initIndexView()
            setImmersiveStatusBar(
                false, Color.parseColor(
                    bannerList[mBannerIndex].color
                )
            )
        } else {
            layout_service.visibility = View.GONE
            val topViewPrm = topView.layoutParams
            topViewPrm.height = BaseFragment.getStatusBarHeight(mActivity) + titleHeight
            topView.layoutParams = topViewPrm
            bannerAdapter?.notifyDataSetChanged()
            llPoint.removeAllViews()
            group_banner.visibility = View.GONE
        }
    }

    /**
     * Coupon buttons open coupons or payment and then close; delete only closes.
     */
    private fun showCouponDialog() {
        val dialog = ScanCouponDialog(context)
        dialog
            .setData()
            .setOnClickBottomListener_2(object : ScanCouponDialog.OnClickBottomListener {
                override fun onCheckCouponClick() {
                    starNexActivty(CouponActivity::class.java)
                    dialog.dismiss()
                }

                override fun onGoParkClick() {
                    starNexActivty(ConditionalPayActivity::class.java)
                    dialog.dismiss()
                }

                override fun onDeleteClick() {
                    dialog.dismiss()
                }
            })
            .show()
    }

    /**
     * A car added, or a coupon success that posts this same event, reloads plates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: EventAddCar) {
        mPresenter.getALlPlates()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: EventLogin) {
        // A login reloads plates, which also refreshes the car pager for the new account.
        mPresenter.getALlPlates()
    }

    override fun filterActions(): Array<out String> {
        // Three actions are registered, but onReceive acts only on ACTION_PAY_SUCC, reloading
        // plates after a payment.
        return arrayOf("ACTION_CHANGE_CITY", "ACTION_REPORT_CITY", "ACTION_PAY_SUCC")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        when (intent?.action) {
            "ACTION_PAY_SUCC" -> {
                mPresenter.getALlPlates()
            }
        }
    }

    /**
     * Set in onPause so onResume posts the banner and ticker messages only after a real pause, not
     * on the first resume.
     */
    private var isPause = false

    private fun showPushDialog(data: AppAdBean?) {
        val dialog = PushDialog(context)
        // getAddSuccess calls this only with non-empty materias, so get(0) finds an element. The
        // dialog shows the first material's image when it has a url.
        val bean = data?.materias?.get(0)
        bean?.let {
            it.url?.let { it1 ->
                dialog.setImgBg(it1)
            }
        }
        dialog
            .setOnClickBottomListener_2(object : PushDialog.OnClickBottomListener {
                override fun onCheckCouponClick() {
                    val clickUrl = bean?.clickUrl
                    // Without a clickUrl, tapping does nothing and the dialog stays open. A
                    // disType 2 material opens in the web view; other types go through
                    // redirectClickPage.
                    if (bean != null && clickUrl != null) {
                        if (bean.disType == 2) {
                            starNexActivty(
                                ViewDocActivity::class.java,
                                "title", "详情",
                                "url", bean.clickUrl
                            )
                        } else {
                            context?.let { it1 -> it1.redirectClickPage(clickUrl) }
                        }
                        // A missing rulePositionId is recorded as an empty string.
                        clickHomeDialog(bean.rulePositionId ?: "")
                        dialog.dismiss()
                    }
                }

                override fun onDeleteClick() {
                    dialog.dismiss()
                }
            })
            .show()
    }

    private fun clickHomeDialog(rulePositionId: String) {
        // Counts a push-dialog click the same way bannerClick counts a banner click.
        clickAdNum(rulePositionId, mActivity as BaseActivity<BasePresenter<BaseViewAdapter>, BaseModel>)
    }

    fun getLinkData(url: String, phone: String) {
        // The presenter's result arrives in viewadapter.getLinkData, which opens the link in
        // ViewDocActivity.
        mPresenter.getLinkData(url, phone)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: EventHomeRefresh?) {
        // Refreshes only the order-count ticker; plates and articles are not reloaded.
        getOrderNum()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRefreshMessageNum(event: EventMessageNum) {
    }

    override fun onPause() {
        super.onPause()
        // Stops banner auto-advance and the ticker while the fragment is not visible.
        mHandler.removeMessages(0)
        mHandler.removeMessages(2)
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        if (isPause) {
            // Both loops restart 3 s after returning; the remove-then-send in each handler case
            // keeps them from stacking.
            mHandler.sendEmptyMessageDelayed(0, 3000)
            mHandler.sendEmptyMessageDelayed(2, 3000)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home
}
