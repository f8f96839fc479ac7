/*
 * Shows the parking lots that offer monthly cards, searched by the typed name and a start
 * position. initEveryOne takes the start point from the intent, sets up the list, checks location
 * permission and starts a refresh. Pull-to-refresh, the search button, the keyboard action and
 * debounced typing all call loadNearPart, which sends the query to the presenter. The presenter
 * answers through viewAdapter, which fills the list or shows the empty view. A location fix, once
 * it arrives, replaces _startPoint for later searches.
 */
package com.hikvision.carservice.ui.my.monthly_card

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.blankj.utilcode.util.LogUtils
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.ParkMonthCardAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.BagModelBean
import com.hikvision.carservice.ben.ParkMontListBean
import com.hikvision.carservice.ben.ParkMonthBean
import com.hikvision.carservice.presenter.MonthCardPresenter
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.viewadapter.MonthCardViewAdapter
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_search_parkmonthcard.*
import java.util.concurrent.TimeUnit

/**
 *  月卡模块  搜索可包月的停车场列表
 * */
class SearchParkMonthCardActivity : BaseActivity<MonthCardPresenter, BaseModel>(),
    View.OnClickListener {
    /**
     * Backing list handed to the adapter; each successful response replaces its whole contents
     * instead of appending.
     */
    private var partList = arrayListOf<ParkMontListBean>()

    private var partAdapter: ParkMonthCardAdapter? = null
    /**
     * Set when a row is tapped and read in getBagModel, which passes it on as the "parkMonthBean"
     * extra.
     */
    private  lateinit var parkMonthBean:ParkMontListBean
    /**
     * Created in doLocation and stopped after its first callback or in onPause.
     */
    private var _amapLocationClient: AMapLocationClient? = null
    private var _amapLocationOption: AMapLocationClientOption? = null

    //起点位置
    private var _startPoint: LatLonPoint? = null
    private var mKeyWord = ""          //搜索关键词
    /**
     * Each text edit emits into this subject; the 300 ms debounce lets only the last edit in a
     * burst reach loadNearPart. For example, three keystrokes 100 ms apart give one request, 300
     * ms after the last keystroke.
     */
    private val debounceSubject: PublishSubject<Any> by lazy { PublishSubject.create<Any>() }

    /**
     * Callbacks the presenter invokes; each override calls super first, then updates this screen.
     */
    private val viewAdapter = object : MonthCardViewAdapter() {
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
            LogUtils.e(displayMessage)
            // Stops the refresh spinner started by autoRefresh or a pull, so an error does not
            // leave it running.
            smartRefreshLayout.finishRefresh()

        }

        /** 获取月卡 停车场*/
        override fun getParkMonthCard(data: ParkMonthBean) {
            super.getParkMonthCard(data)
            smartRefreshLayout.finishRefresh()
            // Clear then addAll replaces the old results; for five results the header reads
            // "已为您推荐5个可包月的车场".
            partList.clear()
            partList.addAll(data.results)
            header_title.text = "已为您推荐${partList.size}个可包月的车场"
            header_title.visibility = View.VISIBLE
            partAdapter?.setList(partList)
            partAdapter?.notifyDataSetChanged()

            // The list and the empty view are toggled opposite ways: null or empty results hide
            // the list and show empty_park.
            recyclerView.show(data.results.isNullOrEmpty().not())
            empty_park.show(data?.results.isNullOrEmpty())
        }

        override fun getParkMonthCardFail() {
            super.getParkMonthCardFail()
            // On failure the empty view replaces the list whatever was shown before.
            recyclerView.show(false)
            empty_park.show(true)
        }

        /** 背包数据*/
        override fun getBagModel(data: BagModelBean) {
            super.getBagModel(data)
            // A bagModel of 1 leads to the application screen; any other value leads to the rules
            // screen.
            if (data.bagModel==1){
                // 1 开
                var intent=Intent(mActivity,MonthCardParkApply::class.java)
                intent.putExtra("parkMonthBean",parkMonthBean)
                starActivity(intent)


            }else{
                var intent=Intent(this@SearchParkMonthCardActivity,MonthCardParkRulesActivity::class.java)
                if (parkMonthBean!=null){
                    intent.putExtra("parkMonthBean",parkMonthBean)
                    starActivity(intent)

                }
            }
        }
    }

    override fun bindViewAndModel() {
        // Must run before any getParkMonthCardList call, so that responses reach viewAdapter.
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }


    override fun addListener() {
        searchBtn.setOnClickListener(this)
        backBtn.setOnClickListener(this)
        // Only afterTextChanged is used, and it just feeds the debounce subject.
        tvSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                debounceSubject.onNext("")
            }
        })

        // The keyboard action searches at once, without the debounce; returning false leaves the
        // action to the default handling as well.
        tvSearch.setOnEditorActionListener { v, actionId, event ->
            loadNearPart()
            saveEditTextAndCloseIMM()
            false
        }


        debounceSubject.debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadNearPart()
            })

        // A pull re-sends the query built from the current text and start point.
        smartRefreshLayout.setOnRefreshListener {
            loadNearPart()
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_parkmonthcard
    }

    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.transparent))
        // The start point comes from the "lat" and "lng" extras, each 0.0 when absent, and is used
        // until a location fix replaces it.
        _startPoint = LatLonPoint(
            intent.getDoubleExtra("lat", 0.0),
            intent.getDoubleExtra("lng", 0.0)
        )

        recyclerView.layoutManager = LinearLayoutManager(this)
        partAdapter = ParkMonthCardAdapter()
        partAdapter?.addChildClickViewIds(R.id.const_park)
        // Tapping const_park inside a row stores that row's bean and opens MonthCardParkApply with
        // it directly.
        partAdapter?.setOnItemChildClickListener { _, _, position ->
            var partMoth = partAdapter?.data?.get(position)
            parkMonthBean = partMoth!!
            var intent=Intent(mActivity,MonthCardParkApply::class.java)
            intent.putExtra("parkMonthBean",parkMonthBean)
            starActivity(intent)

        }

        recyclerView.adapter = partAdapter
        recyclerView.addItemDecoration(SpaceItemDecoration(DisplayUtil.dip2px(mActivity, 10f), false))
        // Location starts before the first refresh, but its result comes back asynchronously, so
        // the first query normally uses the intent coordinates.
        permissionCheck()
        // autoRefresh fires the refresh listener, which calls loadNearPart.
        smartRefreshLayout.autoRefresh()
        //初始化刷新控件的状态
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.finishLoadMoreWithNoMoreData()

    }

    /**
     * From Android M on, both location permissions are checked, and any one missing brings up the
     * explanation dialog. Confirming requests them with code 100, which is answered in
     * onRequestPermissionsResult; cancelling starts no location. Below M, location starts
     * directly.
     */
    private fun permissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val LOCATION_PERMISSION = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            var isOk = true
            for (action in LOCATION_PERMISSION) {
                if (ContextCompat.checkSelfPermission(
                        mActivity,
                        action
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    isOk = false
                }
            }
            if (!isOk) {
                DialogUtils.showCustomDialog(
                    this,
                    "温馨提示",
                    "为帮您查找周边停车场以及提供导航服务，需要您授权位置定位权限",
                    "不同意",
                    "同意",
                    false,
                    OnConfirmListener {
                        ActivityCompat.requestPermissions(
                            mActivity,
                            LOCATION_PERMISSION,
                            100
                        ) //通过请求码设置接口回调
                    },
                    OnCancelListener {

                    }
                )
            } else {
                doLocation()
            }
        } else {
            doLocation()
        }
    }


    /**
     * Builds a new client on every call. The interval is 3000 ms, but the listener stops the
     * client after its first non-null callback, success or error, so at most one fix updates
     * _startPoint.
     */
    fun doLocation() {
        this.apply {
            _amapLocationClient = AMapLocationClient(applicationContext)
            _amapLocationOption = AMapLocationClientOption()

            // 设置定位监听
            _amapLocationClient!!.setLocationListener(object : AMapLocationListener {
                override fun onLocationChanged(amapLocation: AMapLocation?) {
                    if (amapLocation != null) {
                        if (amapLocation.errorCode == 0) {
                            //定位成功回调信息 设置相关消息

                            LogUtils.e("Amap1", "location succ address = ${amapLocation.address}")
                            LogUtils.e("Amap1", "city = ${amapLocation.city}")
                            LogUtils.e("Amap1", "longtitude = ${amapLocation.longitude}")
                            LogUtils.e("Amap1", "latitude = ${amapLocation.latitude}")
                            // LatLonPoint takes latitude first, then longitude.
                            _startPoint = LatLonPoint(amapLocation.latitude, amapLocation.longitude)

                            _amapLocationClient?.stopLocation()
                        } else {
                            //显示错误信息ErrCode是错误码，errInfo是错误信息
                            LogUtils.e(
                                "Amap",
                                "location error, code = ${amapLocation.errorCode}, info = ${amapLocation.errorInfo}"
                            )
                            _amapLocationClient?.stopLocation()
                        }
                    }
                }
            });

            //设置定位间隔,单位毫秒
            _amapLocationOption!!.interval = 3000

            //给定位客户端对象设置定位参数
            _amapLocationClient!!.setLocationOption(_amapLocationOption)
            // 启动定位
            _amapLocationClient!!.startLocation()
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // These ids are resolved through com.hikvision.lc.mcmk.R, not this module's R.
            com.hikvision.lc.mcmk.R.id.searchBtn -> {
                // Clears the shown rows before the request, so old results vanish while the new
                // query is pending.
                partList.clear()
                partAdapter?.notifyDataSetChanged()
                loadNearPart()
                saveEditTextAndCloseIMM()
            }
            com.hikvision.lc.mcmk.R.id.backBtn -> {
                finish()
            }
        }
    }

    /**
     * destLng and destLat are sent only when _startPoint is set, and parkName only when the
     * trimmed text is not blank. For example, "  abc " is sent as "abc", and text of only spaces
     * sends no name.
     */
    private fun loadNearPart() {
        mKeyWord = tvSearch.text.toString().trim()
        val params = HashMap<String, String>()
        _startPoint?.let {
            params["destLng"] = _startPoint!!.longitude.toString()
            params["destLat"] = _startPoint!!.latitude.toString()
        }
        if (!mKeyWord.isBlank()) {
            params["parkName"] = mKeyWord
        }
        mPresenter.getParkMonthCardList(params)
    }

    /**
     * Stops location updates while the screen is paused; nothing here restarts them on resume.
     */
    override fun onPause() {
        super.onPause()
        //停止定位
        _amapLocationClient?.stopLocation()
    }

    /**
     * Code 100 matches the request made in permissionCheck; a single denied entry gives the toast
     * and no location, and only full approval calls doLocation.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //系统权限授权回调
        when (requestCode) {
            100 -> {
                var isOk = true
                for (index in permissions.indices) {
                    if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                        LogUtils.e("权限错误》》》》", permissions[index])
                        isOk = false
                    }
                }
                if (!isOk) {
                    shortToast("未授权,请先到应用设置授权位置信息!")
                } else {
                    doLocation()
                }
            }
        }
    }
}
