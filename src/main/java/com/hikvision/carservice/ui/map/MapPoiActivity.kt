/*
 * Runs a place search screen that looks up car parks through the presenter and points of interest
 * through AMap. Typed text goes through a 300 ms debounce into queryPoiDate, which shows saved
 * history when the trimmed keyword is blank, and otherwise starts both lookups and stores the
 * keyword in the Room history table. partList, mapPoiList and historyList are the same instances
 * the adapters hold, so they are changed in place and followed by notifyDataSetChanged. Startup
 * checks location permission, then doLocation starts the location client and runs the first query.
 * Item clicks with type 2 start driving navigation, and other types open MapActivity.
 */
package com.hikvision.carservice.ui.map

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.LogUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.PartAdapter
import com.hikvision.carservice.adapter.SearchHistoryAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.NearlyParkDataBean
import com.hikvision.carservice.ben.PartListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.inner.IOnItemStrDate
import com.hikvision.carservice.presenter.PartPresenter
import com.hikvision.carservice.room.SearchHisotortBean
import com.hikvision.carservice.room.SearchHistoryDataBase
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.my.adapter.MapPoiAdapter
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.PartViewAdapter
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_map_poi.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the POI search callback, the button click listener, the item click handler for both
 * result adapters and their keyword source through getStrKey.
 */
class MapPoiActivity :
    BaseActivity<PartPresenter, BaseModel>(),
    PoiSearch.OnPoiSearchListener,
    View.OnClickListener,IOnItemClick<Any>, IOnItemStrDate<String> {

    /**
     * Created in doLocation, stopped in onPause, and destroyed and set to null in onDestroy.
     */
    private var _amapLocationClient: AMapLocationClient? = null
    private var _amapLocationOption: AMapLocationClientOption? = null


    /**
     * 当前所在城市
     */
    private var _city: String? = null
    private var _startPoint: LatLonPoint? = null

    var historyAdapter:SearchHistoryAdapter?=null


    private var mapPoiAdapter:MapPoiAdapter?=null

    private var partAdapter:PartAdapter?=null
    /**
     * The adapter keeps this list instance, so results are cleared and added in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private var partList: java.util.ArrayList<PartListBean> = arrayListOf()

    /**
     * Trimmed search text saved by queryPoiDate; onPoiSearched filters with whatever value it
     * holds when the async result arrives.
     */
    var mKeyWord = ""

    /**
     * Each text edit emits here, and the debounce in addListener turns a burst of edits into one
     * query.
     */
    private val debounceSubject by lazy { PublishSubject.create<Any>() }

    /**
     * Shared with MapPoiAdapter, so it is changed in place like partList.
     */
    private var mapPoiList: java.util.ArrayList<PoiItem> = arrayListOf()

    var historyList: java.util.ArrayList<SearchHisotortBean> = arrayListOf()

    // 停车列表
    private var viewAdapter = object : PartViewAdapter(){
        // Each hook keeps the base behaviour and then updates this screen's loading indicator or
        // shows a toast.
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

        // 获取周边停车场返回结果
        override fun getNearByPartSucc(parkData: NearlyParkDataBean?) {
            // Clearing first means an empty or null response wipes old results, hides recyclerView
            // and shows empty_park instead of leaving stale parks.
            partList.clear()
            val results = parkData?.results
            if (!results.isNullOrEmpty()) {
                partList.addAll(results)
            }
            partAdapter?.notifyDataSetChanged()
            recyclerView.show(!results.isNullOrEmpty())
            empty_park.show(results.isNullOrEmpty())
        }

        override fun searchSucc(includeNull: List<PartListBean>?) {
            super.searchSucc(includeNull)
        }
    }


    override fun bindViewAndModel() {
        // Passes viewAdapter to the presenter with the model; viewAdapter's overrides are where
        // this screen handles the presenter's loading, error and park-list calls.
        mPresenter.bindModeAndView(mModel,viewAdapter)
    }

    override fun addListener() {
        searchBtn.setOnClickListener(this)
        backBtn.setOnClickListener(this)
        //精确度搜索部分
        tvSearch.addTextChangedListener(object : TextWatcher {
            // Fires for every change, including programmatic setText from a history tap, so that
            // tap also schedules a debounced query after its direct one.
            override fun afterTextChanged(p0: Editable?) {
                //执行查询请求
                debounceSubject.onNext("aaa")
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }

            override fun onTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
            }
        })

        tvSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            // Returning false does not consume the action, so the editor's default handling still
            // runs after the text is saved.
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {

                saveEditTextAndCloseIMM()

                return false
            }

        })

        // Only an emission followed by 300 ms of quiet passes, so typing three letters quickly
        // runs one query. observeOn moves it to the main thread because queryPoiDate updates
        // views.
        debounceSubject.debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Any> {
                override fun accept( it: Any) {
                    queryPoiDate()
                }
            })


        // Choosing either tab shows only the matching layout;
        // selectRadio(true) shows parks, false shows the other list.
        radio1.checkedChanges()
            .subscribe(object : io.reactivex.rxjava3.functions.Consumer<Boolean>{
                // Only a true value acts, because the tab being unchecked also emits, with false.
                override fun accept(it: Boolean) {
                    if (it) {
                        selectRadio(true)
                    }
                }
            })

        radio2.checkedChanges()
            .subscribe(object : io.reactivex.rxjava3.functions.Consumer<Boolean>{
                override fun accept(it: Boolean) {
                    if (it) {
                        selectRadio(false)
                    }
                }
            })

        // Deletes every stored history row one at a time, then empties the on-screen list and
        // hides this button.
        tv_clear_history.click {
            val db = SearchHistoryDataBase.getDatabase(this)
            val dao = db.searchHistoryDao()
            val allHistoryWords = dao.getAllHistoryWords()
            for (bean in allHistoryWords){
                dao.delete(bean)
            }
            historyList.clear()
            historyAdapter?.notifyDataSetChanged()

            tv_clear_history.visibility = View.GONE

        }

        // The screen opens on radio2, so mddLayout is visible and parkLayout is hidden.
        radio_group.clearCheck()
        radio2.isChecked = true
        selectRadio(false)


    }

    private fun selectRadio(b: Boolean){
        parkLayout.show(b)
        mddLayout.show(!b)
    }

    /**
     * 开始进行poi搜索
     */
    private fun doSearchQuery(keywords: String) {
        // A null type leaves categories open, and the city from MyApplication limits matches to
        // that city.
        val query = PoiSearch.Query(keywords, null, MyApplication.instances.curCity)
        // 设置每页最多返回多少条poiitem
        query.pageSize = 50

        // 设置查第一页
        query.pageNum = 1
        // Asks AMap for the extended result detail rather than the basic set.
        query.setExtensions("all")
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        // Each call builds its own PoiSearch and none is cancelled, so the list shows whichever
        // response arrives last, handled in onPoiSearched.
        poiSearch.searchPOIAsyn()
    }


    override fun initEveryOne() {

        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.transparent))

        val keyLat = "lat"
        val keyLng = "lng"
        // Missing extras fall back to 0.0 for both coordinates.
        val lat = intent.getDoubleExtra(keyLat, 0.0)
        val lng = intent.getDoubleExtra(keyLng, 0.0)
        _startPoint= LatLonPoint(lat,lng)

        recyclerView.layoutManager = LinearLayoutManager(this)
        partAdapter = PartAdapter(applicationContext,partList,
            this,this)
        recyclerView.adapter = partAdapter
        recyclerView.addItemDecoration(SpaceItemDecoration(DisplayUtil.dip2px(mActivity,10f)))


        poiRecyclerView.layoutManager = LinearLayoutManager(this)
        mapPoiAdapter = MapPoiAdapter(applicationContext,mapPoiList,
            this,this)
        // Stops a second decoration being added if this setup runs again on the same view.
        if (poiRecyclerView.itemDecorationCount == 0) {
            poiRecyclerView.addItemDecoration(SpaceItemDecoration(DisplayUtil.dip2px(mActivity,10f)))
        }

        poiRecyclerView.adapter = mapPoiAdapter

        //FlexboxLayoutManager设置相关属性
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        //  设置主轴排列方式
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START

        recyclerviewHistory.layoutManager = flexboxLayoutManager //设置给RecyclerView


        // Tapping a history chip puts its keyword in the box, moves the cursor to the end and runs
        // the query at once.
        historyAdapter = SearchHistoryAdapter(this,historyList, object : IOnItemClick<SearchHisotortBean>{
            override fun onItemClick(
                position: Int,
                type: Int,
                clickData: SearchHisotortBean?
            ) {
                tvSearch.setText(clickData!!.keyword)
                tvSearch.setSelection(clickData.keyword.length)
                tvSearch.requestFocus()
                queryPoiDate()
            }

        })

        recyclerviewHistory.adapter = historyAdapter


        permissionCheck()
    }

    /**
     * Below API 23 permissions are granted at install, so location starts directly. From API 23
     * both fine and coarse location must be granted; if either is missing, a dialog asks first.
     * Cancelling it does nothing, so neither location nor the first query runs.
     */
    private fun permissionCheck() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限
            val permissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            )
            var havePermission = true
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    havePermission = false
                }
            }

            if (!havePermission) {
                DialogUtils.showCustomDialog(this,"温馨提示", "为帮您查找周边停车场以及提供导航服务，需要您授权位置定位权限", "不同意", "同意", false, object : OnConfirmListener {
                    override fun onConfirm() {  //requestPermissions  需要在Activity中
                        // Request code 100 is the value onRequestPermissionsResult checks for.
                        ActivityCompat.requestPermissions(mActivity, permissions, 100)
                    }
                }, object : OnCancelListener {
                    override fun onCancel() {

                    }
                })

            } else {
                doLocation()
            }

        } else {
            doLocation()
        }
    }


    /**
     * Starts location and runs the first query straight away, without waiting for a fix.
     */
    protected fun doLocation() {
        //声明AMapLocationClient类对象
        _amapLocationClient = AMapLocationClient(applicationContext)

        //初始化AMapLocationClientOption对象
        _amapLocationOption = AMapLocationClientOption()
        //设置定位间隔为3s
        _amapLocationOption!!.setInterval(3000)
        //给定位客户端对象设置定位参数
        _amapLocationClient!!.setLocationOption(_amapLocationOption)
        //设置定位监听
        _amapLocationClient!!.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(aMapLocation: AMapLocation?) {
                aMapLocation?.let {
                    // An errorCode of 0 means AMap returned a valid fix; the fix is only logged
                    // here.
                    if (it.errorCode == 0) {
                        //定位成功回调信息，设置相关消息
                        LogUtils.e("Amap1", "location succ address = " + it.address)

                        LogUtils.e("Amap1", "city = " + it.city)
                        LogUtils.e("Amap1", "longtitude = " + it.longitude)
                        LogUtils.e("Amap1", "latitude = " + it.latitude)


                        _amapLocationClient?.stopLocation()
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息
                        LogUtils.e(
                            "Amap",
                            "location error, code = " + it.errorCode + ", info = "
                                    + it.errorInfo
                        )
                    }
                }

            }
        })


        //启动定位
        _amapLocationClient!!.startLocation()


        //加载附近停车场数据
        queryPoiDate()
    }

    /**
     * The error code is not checked, and a null result counts as an empty list. Titles containing
     * mKeyWord are kept, and if none match, every returned POI is shown instead. For example, with
     * keyword "Gate", the results "North Gate" and "Plaza" leave only "North Gate", while keyword
     * "Mall" keeps both.
     */
    override fun onPoiSearched(poiResults: PoiResult?, givenErrorCode: Int) {
        mapPoiList.clear()
        val poiList = poiResults?.getPois() ?: arrayListOf<PoiItem>()
        LogUtils.d("高德地图搜索结果", "onPoiSearched: $poiList")
        val results = poiList.filter {
            val title = it.title
            val distance = it.distance
            title.contains(mKeyWord)
        }
        results.map {
            mapPoiList.add(it)
        }


        if (mapPoiList.isEmpty()) mapPoiList.addAll(poiList)

        mapPoiAdapter?.notifyDataSetChanged()
        // The list and the empty view are always toggled together, so only one is visible.
        poiRecyclerView.show(!mapPoiList.isNullOrEmpty())
        empty_poi.show(mapPoiList.isNullOrEmpty())

    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Both result lists are emptied first so old results are not shown while the new ones
            // load.
            com.hikvision.lc.mcmk.R.id.searchBtn -> {//搜索

                mapPoiList.clear()
                mapPoiAdapter?.notifyDataSetChanged()

                partList.clear()
                partAdapter?.notifyDataSetChanged()

                queryPoiDate()

                saveEditTextAndCloseIMM()

            }
            com.hikvision.lc.mcmk.R.id.backBtn -> finish()//返回
        }
    }

    /**
     * A blank or whitespace-only keyword shows history and hides the result layout. Any other
     * keyword runs the park lookup and the POI search, then stores the keyword.
     */
    private fun queryPoiDate() {

        // 获取 EditText 输入的文本
        val keyword = tvSearch.text.toString()
        mKeyWord = keyword.trim()

        val empty = mKeyWord== ""

        clHistory.show(empty)
        poiLayout.show(!empty)


        // 切换历史记录展示
        // 查询数据库操作需要在后台线程执行，不能直接操作主线程，因为这会阻塞 UI 并可能导致 ANR（应用程序无响应）错误。

        val searchHistoryDao = SearchHistoryDataBase.getDatabase(this).searchHistoryDao()

        if (empty) {

            lifecycleScope.launch(Dispatchers.Main) {
                //withContext 是一个挂起函数，它允许你在协程内部执行一段代码块，而不会阻塞主线程。
                //Dispatchers.IO 是一个用于 I/O 操作的线程池，它被设计用于执行与磁盘、网络或其他输入/输出操作相关的阻塞操作。
                val values_reversed = withContext(Dispatchers.IO) {

                    // Room access runs on the IO dispatcher, and the list is reversed from the
                    // DAO's order before display.
                    searchHistoryDao.getAllHistoryWords().reversed()
                }

                // Caps the list at 15 entries, so 20 stored rows show the first 15 after reversal,
                // and 4 rows show all 4.
                val historyDataBean_Count = if ((values_reversed.size) <= 15) (values_reversed.size) else 15

                // With no stored rows, historyList keeps its old contents and the clear button
                // stays as it was.
                if (!values_reversed.isNullOrEmpty()){
                    historyList.clear()
                    historyList.addAll(values_reversed.take(historyDataBean_Count))//截取15条数据
                    historyAdapter?.notifyDataSetChanged()
                    tv_clear_history.visibility = View.VISIBLE
                }

            }
        } else{


            // Park results come back through viewAdapter.getNearByPartSucc, not through this
            // method.
            loadNearPart()//重新搜索

            if (!mKeyWord.isNullOrEmpty()) {
                doSearchQuery(mKeyWord)
            } else {

                if (mapPoiAdapter != null) {
                    mapPoiList.clear()
                    mapPoiAdapter?.notifyDataSetChanged()
                }

                poiRecyclerView.show(false)
                empty_poi.show(true)
            }

            // 搜索重新保存
            lifecycleScope.launch(Dispatchers.Main) {
                // Deletes any rows with the same keyword before inserting, so repeating a search
                // leaves one fresh row for it.
                withContext(Dispatchers.IO) {
                    val searchHistory = searchHistoryDao.getSearchHistory(mKeyWord)
                    if (!searchHistory.isNullOrEmpty()){
                        searchHistory.forEach {
                            searchHistoryDao.delete(it)
                        }
                    }

                    searchHistoryDao.insert(SearchHisotortBean(phone = FunUtils.getPhoneNum(),keyword = mKeyWord))
                }
            }
        }
    }

    /**
     * Sends the untrimmed text, unlike the POI search, and asks for page 1 with 10 items.
     */
    private fun loadNearPart() {
        val keyword = tvSearch.text.toString()
        mPresenter.getParksByName(keyword,1,10)
    }

    /**
     * Returns the current keyword whatever argument the adapter passes.
     */
    override fun getStrKey(bean: String?): String {
        return mKeyWord
    }

    /**
     * 去导航
     */
    private fun goRouteActivity(clickData: PartListBean) {

        //保存当前选择停车场id
        FunUtils.saveMapParkId(clickData.parkId)

        val end = Poi(clickData.parkName, LatLng(clickData.latitude, clickData.longitude), "")
        //构建导航组件配置类
        val naviParams = AmapNaviParams(null, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI)

        //调起导航页面
        AmapNaviPage.getInstance().showRouteActivity(
            applicationContext,
            naviParams,
            null,
            NaviCustomActivity::class.java
        )
    }

    /**
     * For either data type, type 2 starts navigation and any other type opens MapActivity. A park
     * is passed as Serializable under "bean", and a POI as Parcelable under "PoiItem". Any other
     * data type is ignored.
     */
    override fun onItemClick(position: Int, type: Int, clickData: Any?) {
        if (clickData is PartListBean){
            if (type == 2) {
                goRouteActivity(clickData)
            }else{
                //停车场跳转
                starActivity(MapActivity::class.java,"bean",clickData as Serializable)
            }

        }else if(clickData is PoiItem){
            if (type == 2) {
                //构建 Poi对象
                val end = Poi(
                    "导航",
                    LatLng(clickData.latLonPoint.latitude, clickData.latLonPoint.longitude),
                    ""
                )
                //构建导航组件配置类
                val naviParams = AmapNaviParams(null, null, end,
                    AmapNaviType.DRIVER, AmapPageType.NAVI)

                //调起高德地图导航页面
                AmapNaviPage.getInstance().showRouteActivity(
                    applicationContext, naviParams, null
                )
            }
            else{
                val intent = Intent(this, MapActivity::class.java)

                val bundle = Bundle()
                bundle.putParcelable("PoiItem",clickData)
                intent.putExtras(bundle)

                starActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_map_poi
    }

    override fun onPause() {
        super.onPause()
        // Location only starts again through doLocation, which runs at startup and after
        // permission is granted.
        _amapLocationClient?.stopLocation()
    }

    override fun onDestroy() {
        // The client is released before super.onDestroy, and the field is set to null so later
        // calls through ?. do nothing.
        _amapLocationClient?.onDestroy()
        _amapLocationClient = null
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        // If any requested permission is denied, a toast is shown and location does not start.
        // Only when all are granted does doLocation run.
        if (requestCode == 100) {
            // 判断定位权限是否被允许
            var bHas = true
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // 记录未被授予的权限
                    LogUtils.e("权限错误》》》》", permissions[i])
                    bHas = false
                }
            }
            if (!bHas) {
                shortToast("未授权,请先到应用设置授权位置信息!")
            } else {
                doLocation()
            }

        }
    }

    /**
     * Single-item lookups are never requested here, so this interface method does nothing.
     */
    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {

    }
}
