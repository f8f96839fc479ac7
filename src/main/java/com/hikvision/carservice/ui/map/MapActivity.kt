/*
 * Shows a map for finding car parks near the user or near a place passed in, with a bottom sheet
 * that switches between a list of nearby parks and the detail of one park. Startup runs
 * permissionCheck and then initMap. The first location fix starts reverse geocoding and the first
 * nearby-park request through the presenter. Replies come back through viewadapter, which fills
 * mList and draws the markers. Picking a park from the list, a marker or the nearby list sets
 * curPart, which drives the detail request, marker highlighting, the coverage circle, collecting,
 * sharing and navigation. The intent extras "PoiItem" and "bean" change how the screen starts, and
 * make close and back finish the screen instead of returning to the list.
 */
package com.hikvision.carservice.ui.map

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.Circle
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.baselib.util.SpaceItemDecoration
import com.hikvision.baselib.widget.pop.SharePopWindow
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.NearPartAdapter
import com.hikvision.carservice.adapter.PartAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.MapPioBean
import com.hikvision.carservice.ben.NearlyParkDataBean
import com.hikvision.carservice.ben.PartDetailBean
import com.hikvision.carservice.ben.PartListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.inner.IOnItemStrDate
import com.hikvision.carservice.presenter.PartPresenter
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.my.api.ParkAmapPoiListApi
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.DisplayUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.util.GlideUtil
import com.hikvision.baselib.util.SpannerableTextUtil
import com.hikvision.baselib.util.WxShareUtil
import com.hikvision.carservice.viewadapter.PartViewAdapter
import com.hikvision.carservice.widget.MapPopView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.jakewharton.rxbinding4.view.clicks
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnSelectListener

import kotlinx.android.synthetic.main.activity_map1.*

class MapActivity : BaseActivity<PartPresenter, BaseModel>(), View.OnClickListener,
        IOnItemClick<PartListBean>, IOnItemStrDate<String>, SharePopWindow.OnPlatformSelectListener {
    private var aMap: AMap? = null
    private var adapter: PartAdapter? = null
    // Parks from the first nearby reply; it backs the main list adapter and the markers, and
    // marker clicks look parks up in it by parkId.
    private var mList = ArrayList<PartListBean>()
    private var behavior1: BottomSheetBehavior<View>? = null
    // Set only when reverse geocoding succeeds; when false and results exist, the first camera
    // centers on the first result instead of the user's location.
    private var isSameCity = true
    // Center for searches, markers and the "my location" button; it starts at fixed defaults and
    // is replaced by a passed PoiItem's point, or by location fixes when no PoiItem was passed.
    private var locLat = 21.662728
    private var locLng = 110.925533
    // Camera center for list mode, chosen once on the first nearby reply; closeDetail animates
    // back to it.
    private var curLat = 0.0
    private var curLng = 0.0
    // True until the first nearby reply arrives; that reply alone fills mList, picks curLat/curLng
    // and sets up the starting view.
    private var firstLoc = true
    // Markers currently on the map, kept so addPartMarker can remove them all before redrawing.
    private var marks = ArrayList<Marker>()
    // At most one highlight circle exists; both cover-layer methods remove the old one before
    // adding a new one.
    private var circle: Circle? = null
    // The selected park; null means list mode. getParkDetail and goRouteActivity dereference it
    // with !!, so they must only run after it is set.
    private var curPart: PartListBean? = null

    // Returned by getStrKey; nothing in this class assigns it, so it stays empty.
    private var mKeyWord = ""
    // Filled from the last detail reply and used by onSelect; it is empty until a detail has
    // loaded.
    private var shareUrl = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_map1
    }

    override fun bindViewAndModel() {
        // viewadapter is handed to the presenter here, so every network reply below arrives
        // through its overrides.
        mPresenter!!.bindModeAndView(mModel, viewadapter)
    }

    override fun addListener() {
        ivLeft.setOnClickListener(this)
        clList.setOnClickListener(this)
        ivLayer.setOnClickListener(this)
        ivRoad.setOnClickListener(this)
        ivMyLoc.setOnClickListener(this)
        ivClose.setOnClickListener(this)
        tvCollect.setOnClickListener(this)
        tvRefresh.setOnClickListener(this)
        tvGo.setOnClickListener(this)
        ivDown.setOnClickListener(this)
        tvShare.setOnClickListener(this)
        // Tapping the search field opens a separate search screen with the current center, instead
        // of typing here.
        etSearch.clicks().subscribe {
            starActivity(MapPoiActivity::class.java, "lat", locLat, "lng", locLng)
        }
        // Navigates to the passed PoiItem when there is one, otherwise to curPart; a missing
        // coordinate falls back to 0.0. The POI title is used as the name even when curPart
        // supplies the point.
        click(ivIcon) {
            var mDestLat = 0.0
            var mDestLng = 0.0
            if (poiItem != null) {
                mDestLat = poiItem?.latLonPoint?.latitude ?: 0.0
                mDestLng = poiItem?.latLonPoint?.longitude ?: 0.0
            } else {
                mDestLat = curPart?.latitude ?: 0.0
                mDestLng = curPart?.longitude ?: 0.0
            }
            val poi = Poi(poiItem?.title, LatLng(mDestLat, mDestLng), "")
            val params = AmapNaviParams(null, null, poi, AmapNaviType.DRIVER, AmapPageType.NAVI)
            AmapNaviPage.getInstance().showRouteActivity(applicationContext, params, null, NaviCustomActivity::class.java)
        }
    }


    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.transparent))
        recyclerview.layoutManager = LinearLayoutManager(this)
        val space = SpaceItemDecoration(
                DisplayUtil.dip2px(mActivity, 10F)
        )
        recyclerview.addItemDecoration(space)
        // The activity is passed as both listeners: onItemClick for taps and getStrKey for the
        // keyword.
        adapter = PartAdapter(applicationContext, mList, this, this)
        recyclerview.adapter = adapter
        // A passed PoiItem replaces the default center before the map starts, and the location
        // listener then leaves locLat/locLng alone.
        if (intent.hasExtra("PoiItem")) {
            poiItem = intent.getParcelableExtra("PoiItem")
            locLat = poiItem?.latLonPoint?.latitude ?: 0.0
            locLng = poiItem?.latLonPoint?.longitude ?: 0.0
            ivIcon.visibility = View.VISIBLE
        }
        permissionCheck()
        behavior1 = BottomSheetBehavior.from(behavior_sheet)
        behavior1?.let {
            it.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                // Only the arrow icon follows the sheet state; every state other than expanded
                // shows the "up" icon.
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    val isOpen = newState == BottomSheetBehavior.STATE_EXPANDED
                    ivDown.setImageResource(if (isOpen) R.mipmap.ic_up_down else R.mipmap.ic_map_up)
                }
            })
        }
    }

    // The map is only set up once both location permissions are granted; below Android M it is set
    // up at once.
    private fun permissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val mPermissionList = arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            var isPermissionOk = true;
            // Checks both entries of mPermissionList; one missing permission is enough to show the
            // dialog.
            for (i in 0..1) {
                if (ContextCompat.checkSelfPermission(mActivity, (mPermissionList[i])) != PackageManager.PERMISSION_GRANTED) {
                    isPermissionOk = false;
                }
            }
            if (!isPermissionOk) {
                DialogUtils.showCustomDialog(this, "温馨提示", "为帮您查找周边停车场以及提供导航服务，需要您授权位置定位权限",
                        "不同意", "同意", false, {
                    // Request code 100 is what onRequestPermissionsResult matches. The refuse
                    // button's lambda is empty, so refusing leaves the map uninitialized.
                    ActivityCompat.requestPermissions(mActivity, mPermissionList, 100);
                }, {})
            } else {
                initMap()
            }
        } else {
            initMap()
        }
    }

    private fun initMap() {
        aMap = mapView.map
        val myLocationStyle = MyLocationStyle().myLocationIcon(
                BitmapDescriptorFactory.fromResource(R.mipmap.ic_car)
            ).strokeWidth(2f).strokeColor(ColorUtil.getInstance().getColor(R.color.color_594477ee))
                .radiusFillColor(ColorUtil.getInstance().getColor(R.color.color_594477ee))
        myLocationStyle.myLocationType(5)
        myLocationStyle.interval(5000)
        aMap?.setMyLocationStyle(myLocationStyle)
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isMyLocationButtonEnabled = false
        // Turning on my-location starts the periodic fixes handled by the listener below.
        aMap?.isMyLocationEnabled = true
        changeLoad("正在加载")
        aMap?.addOnMyLocationChangeListener {
            if (poiItem == null) {
                locLat = it.latitude
                locLng = it.longitude
            }
            // Location updates arrive every 5 seconds, but the city lookup and first list load run
            // only until the first nearby response clears firstLoc; later fixes just update locLat
            // and locLng when no place was passed in.
            if (firstLoc) {
                getLocationCity()
            }
        }
        // Runs once during setup, so it saves the defaults or the passed PoiItem's point, not a
        // later location fix.
        FunUtils.saveLongitude(locLng.toString())
        FunUtils.saveLatitude(locLat.toString())
        // Markers carry their parkId in the snippet (see doAddMarker), which is how a tap is
        // matched back to a park in mList.
        aMap?.setOnMarkerClickListener { maker ->
            if (mList.isNotEmpty()) {
                for (i in mList.indices) {
                    if (mList[i].parkId == maker.snippet) {
                        curPart = mList[i]
                        break
                    }
                }
                if (curPart != null) {
                    isClickItem()
                }
            }
            // Returning true consumes the tap, so the map does not apply its own default
            // marker-click behaviour.
            true
        }
        aMap?.maxZoomLevel = 18f
        // Flips the traffic toggle; when the view starts unselected, this turns traffic on.
        ivRoadChange()
    }

    private fun getLocationCity() {
        val geocoderSearch = GeocodeSearch(this)
        geocoderSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                if (rCode == 1000) {
                    LogUtils.e("wt", result?.regeocodeAddress?.city + "")
                    LogUtils.e("wt", MyApplication.getInstances().curCity)
                    // Every occurrence of that character is stripped from the geocoded city before
                    // comparing with the app's stored city, so a city name with the suffix matches
                    // the same name without it. result!! assumes a non-null result when the code
                    // is 1000.
                    isSameCity =
                            MyApplication.getInstances().curCity == result?.regeocodeAddress?.city!!.replace(
                                "市",
                                ""
                            )
                }
                // Called for every reply, successful or not, so the list still loads when
                // geocoding fails.
                loadNearPart()
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

            }

        })
        // Reverse-geocodes the current point within a 200 m radius; only result code 1000 sets
        // isSameCity, and the first list load follows whatever the code.
        val query = RegeocodeQuery(LatLonPoint(locLat, locLng), 200f, GeocodeSearch.AMAP)
        geocoderSearch.getFromLocationAsyn(query)
    }

    // Loads parks around the current center for the main list; the reply lands in
    // getNearByPartSucc.
    private fun loadNearPart() {
        val map = HashMap<String, String>()
        // A coordinate of exactly 0.0 is left out of the request rather than sent.
        if (locLng != 0.0) {
            map["destLng"] = locLng.toString()
        }
        if (locLat != 0.0) {
            map["destLat"] = locLat.toString()
        }
        // The keyword comes from the search field's text, which is empty unless something filled
        // it.
        map["keyword"] = etSearch.text.toString()
        mPresenter!!.getNearByPart(map, container_load)
    }

    // Loads parks around the selected park, falling back to the current center, with no keyword;
    // in detail mode the reply fills the nearby list.
    private fun loadNearPartByDetail() {
        val map = HashMap<String, String>()
        map["destLng"] = (curPart?.longitude ?: locLng).toString()
        map["destLat"] = (curPart?.latitude ?: locLat).toString()
        map["keyword"] = ""
        mPresenter!!.getNearByPart(map, container_load)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single denied permission blocks the map; permissions and grantResults are read by the
        // same index.
        if (requestCode == 100) {
            var isAllGranted = true
            // 判断是否所有的权限都已经授予了
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false
                    LogUtils.e("权限错误》》》》", permissions[i])
                }
            }
            if (isAllGranted) {
                initMap()
            } else {
                dismissload()
                shortToast("未授权,请先到应用设置授权位置信息!")
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view must get each lifecycle call of the activity, or it will not create,
        // render, pause or free itself correctly.
        mapView.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivLeft -> {
                starActivity(MainActivity::class.java)
            }
            R.id.ivRoad -> ivRoadChange()
            R.id.ivLayer -> openDialog()
            R.id.ivMyLoc -> {
                // Recenters on the search center at zoom 16 and redraws the markers.
                aMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(locLat, locLng), 16f))
                addPartMarker()
            }
            R.id.ivClose -> {
                // When opened for one park or place, close leaves the screen; otherwise it returns
                // from detail to the list.
                if (intent.hasExtra("bean") || intent.hasExtra("PoiItem")) {
                    finish()
                } else {
                    closeDetail()
                }
            }
            R.id.tvGo -> {
                goRouteActivity()
            }
            R.id.tvCollect -> {
                val map = HashMap<String, String>()
                // An empty parkId is sent when no park is selected.
                map["parkId"] = curPart?.parkId ?: ""
                // favorite is set from the detail response; before any detail has loaded it is
                // treated as not collected.
                if (curPart?.favorite == true) {
                    mPresenter!!.removeCollect(curPart?.parkId)
                } else {
                    mPresenter!!.collectPart(map)
                }

            }
            R.id.tvRefresh -> {
                getParkDetail()
            }
            R.id.ivDown -> {
                behavior1?.apply {
                    // Toggles only between expanded and collapsed; any other state expands.
                    if (state == BottomSheetBehavior.STATE_EXPANDED) {
                        state = BottomSheetBehavior.STATE_COLLAPSED
                    } else {
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

            }
            R.id.tvShare -> {
                // The chosen platform comes back through onSelect.
                val sharePopWindow = SharePopWindow(mActivity, this)
                sharePopWindow.show()
            }
        }
    }

    // Undoes isClickItem: the list is shown, the top padding drops from 100 dp to 40 dp, and list
    // scrolling comes back. Clearing curPart before addPartMarker draws every list marker again at
    // normal size.
    private fun closeDetail() {
        detailLayout.visibility = View.GONE
        clList.visibility = View.VISIBLE
        clBottom.visibility = View.GONE
        behavior_sheet.setPadding(0, DisplayUtil.dip2px(mActivity, 40f), 0, 0)
        recyclerview.isNestedScrollingEnabled = true
        behavior1?.state = BottomSheetBehavior.STATE_COLLAPSED
        // Zoom is set at once, then the camera animates back to the center chosen on the first
        // reply.
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(16f))
        aMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(curLat, curLng)))
        curPart = null
        circle?.remove()
        addPartMarker()
    }

    // The view's selected flag is the only record of whether traffic is on.
    private fun ivRoadChange() {
        ivRoad.isSelected = !ivRoad.isSelected
        ivRoad.setImageResource(
            if (ivRoad.isSelected) {
                R.mipmap.ic_lukuang_open
            } else {
                R.mipmap.ic_road
            }
        )
        aMap?.isTrafficEnabled = ivRoad.isSelected
    }


    // Adapter for the nearby list in detail mode, built lazily by initNearPartAdapter.
    private var nearAdapter: NearPartAdapter? = null

    //点击了某个item
    private fun isClickItem() {
        // Switches the sheet to detail mode for curPart, which must already be set because
        // getParkDetail dereferences it. The detail reply then fills the views and reloads the
        // nearby list.
        detailLayout.visibility = View.VISIBLE
        clList.visibility = View.GONE
        behavior_sheet.setPadding(0, DisplayUtil.dip2px(mActivity, 100f), 0, 0)
        recyclerview.isNestedScrollingEnabled = false
        behavior1?.state = BottomSheetBehavior.STATE_COLLAPSED
        initNearPartAdapter()
        getParkDetail()
        clBottom.visibility = View.VISIBLE
    }

    // Nearby parks shown in detail mode, refilled from each nearby reply while the detail layout
    // is visible.
    private var nearList = ArrayList<PartListBean>()
    private fun initNearPartAdapter() {
        // Built only once, so repeated detail openings reuse the same adapter and decoration.
        if (nearAdapter == null) {
            recyclerviewNear.layoutManager = LinearLayoutManager(mActivity)
            nearAdapter = NearPartAdapter(this, nearList, object : IOnItemClick<PartListBean> {
                override fun onItemClick(position: Int, type: Int, bean: PartListBean) {
                    // Type 0 switches the detail to the tapped nearby park; any other type
                    // navigates to the current park.
                    if (type == 0) {
                        curPart = bean
                        addPartMarker()
                        getParkDetail()
                        addCustomCoverLayer()
                        behavior1?.state = BottomSheetBehavior.STATE_COLLAPSED
                        clBottom.visibility = View.VISIBLE
                    } else {
                        goRouteActivity()
                    }
                }
            })
            recyclerviewNear.addItemDecoration(SpaceItemDecoration(DisplayUtil.dip2px(mActivity, 10f)))
            recyclerviewNear.adapter = nearAdapter
        }
    }

    // Draws a 160 m translucent circle around the selected park, or around 0,0 if it has no
    // coordinates.
    private fun addCustomCoverLayer() {
        circle?.remove()
        circle = aMap?.addCircle(
            CircleOptions()
                .center(LatLng(curPart?.latitude ?: 0.0, curPart?.longitude ?: 0.0))
                .radius(160.0)
                .fillColor(Color.argb(36, 33, 143, 240))
                .strokeColor(Color.argb(36, 33, 143, 240))
                .strokeWidth(.5F)
        );
    }

    // Same style of circle, 200 m around the search center; it is used when a passed place is
    // shown instead of a park.
    private fun addEmptyCustomCoverLayer() {
        circle?.remove()
        circle = aMap?.addCircle(
            CircleOptions()
                .center(LatLng(locLat, locLng))
                .radius(200.0)
                .fillColor(Color.argb(36, 33, 143, 240))
                .strokeColor(Color.argb(36, 33, 143, 240))
                .strokeWidth(.5F)
        )
    }

    // Requests the detail for curPart; the !! throws if no park is selected.
    private fun getParkDetail() {
        val map = HashMap<String, String>()
        map["parkId"] = curPart?.parkId!!
        map["driverId"] = FunUtils.getDriverId()
        mPresenter!!.getPartDetail(map)
    }


    // Opens the layer panel from the right; the selection callback does nothing.
    private fun openDialog() {
        XPopup.Builder(this)
            .popupAnimation(PopupAnimation.TranslateFromRight)
            .dismissOnTouchOutside(true)
            .enableDrag(false)
            .asCustom(MapPopView(this, "1", object : OnSelectListener {
                override fun onSelect(position: Int, text: String?) {

                }

            }))
            .show()
    }

    // Type 0 opens the detail and type 2 starts navigation; any other type only changes curPart.
    override fun onItemClick(position: Int, type: Int, t: PartListBean?) {
        curPart = t
        if (type == 0) {
            isClickItem()
        } else if (type == 2) {
            goRouteActivity()
        }
    }

    // The park id is saved before navigation starts; the destination is curPart's coordinates and
    // name.
    private fun goRouteActivity() {
        FunUtils.saveMapParkId(curPart?.parkId)
        val poi = Poi(
            curPart?.parkName, LatLng(
                curPart!!.latitude,
                curPart!!.longitude
            ), ""
        )
        val params = AmapNaviParams(null, null, poi, AmapNaviType.DRIVER, AmapPageType.NAVI)
        AmapNaviPage.getInstance()
            .showRouteActivity(applicationContext, params, null, NaviCustomActivity::class.java)
    }

    // Set from the "PoiItem" extra; when non-null, the screen shows that place instead of a park,
    // and ivIcon navigates to it.
    var poiItem: PoiItem? = null

    // Detail view for a passed place: a center marker, zoom 17, and the place's title and address.
    private fun setEmptyData() {
        // zIndex 101 keeps this marker above the selected park marker (100). Its empty snippet
        // never matches a real parkId when tapped.
        aMap?.addMarker(
            MarkerOptions().icon(
                BitmapDescriptorFactory.fromResource(
                    R.mipmap.icon_park_center
                )
            ).title("").snippet("").draggable(false).zIndex(101f).position(
                LatLng(locLat, locLng)
            )
        )
        aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(locLat, locLng), 17f))
        tvPartName.text = poiItem?.title
        tvAddress1.text = poiItem?.snippet
        detailLayout.visibility = View.VISIBLE
        clList.visibility = View.GONE
        behavior_sheet.setPadding(0, DisplayUtil.dip2px(mActivity, 100f), 0, 0)
        recyclerview.isNestedScrollingEnabled = false
        behavior1?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    // Receives the presenter's replies; loading, errors and toasts are routed to this activity.
    private val viewadapter = object : PartViewAdapter() {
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
            LogUtils.e("map", displayMessage)
        }

        // An empty or null result keeps the previous list rather than clearing it.
        override fun searchSucc(list: List<PartListBean>?) {
            super.searchSucc(list)
            if (!list.isNullOrEmpty()) {
                mList.clear()
                mList.addAll(list)
            }
        }

        //停车场首页数据
        override fun getNearByPartSucc(data: NearlyParkDataBean?) {
            // Drives the startup flow on the first reply and refreshes the lists on later ones.
            if (data != null) {
                // The first reply alone replaces mList and draws markers; later replies do not
                // change mList.
                if (firstLoc) {
                    firstLoc = false
                    mList.clear()
                    if (data.results.isNotEmpty()) {
                        mList.addAll(data.results)
                    }
                    addPartMarker()
                    // When a place was passed in, the detail view for that place is built and the
                    // nearby list is requested around it. The early return skips the list refresh
                    // and initRoadData for this first reply.
                    if (poiItem != null) {
                        clList.visibility = View.GONE
                        detailLayout.visibility = View.VISIBLE
                        curLat = locLat
                        curLng = locLng
                        setEmptyData()
                        addEmptyCustomCoverLayer()
                        initNearPartAdapter()
                        loadNearPartByDetail()
                        mapView.visibility = View.VISIBLE
                        return
                    }
                    // Example: the user is in another city and 5 parks come back, so the camera
                    // centers on the first park; with no parks it stays on the user's location.
                    if (!isSameCity && mList.isNotEmpty()) {
                        curLat = mList[0].latitude
                        curLng = mList[0].longitude
                    } else {
                        curLat = locLat
                        curLng = locLng
                    }
                    // A passed "bean" opens that park's detail at once, on top of the list set up
                    // above.
                    if (intent.hasExtra("bean")) {
                        curPart = intent.getSerializableExtra("bean") as PartListBean
                        isClickItem()
                    }
                    aMap?.moveCamera(
                        CameraUpdateFactory.newLatLngZoom(
                            LatLng(
                                curLat,
                                curLng
                            ),
                            if (poiItem == null) 15f else 17f
                        )
                    )
                    mapView.visibility = View.VISIBLE
                }
                // Later replies go to the nearby list while detail is showing, and otherwise only
                // refresh the main list adapter.
                if (detailLayout.visibility == View.VISIBLE) {
                    nearList.clear()
                    if (!data.results.isNullOrEmpty()) {
                        nearList.addAll(data.results)
                        // The first entry is dropped, so 4 results show 3 nearby parks; a single
                        // result leaves the list empty while still showing tv_around.
                        nearList.removeAt(0)
                        tv_around.visibility = View.VISIBLE
                    } else {
                        tv_around.visibility = View.GONE
                    }
                    nearAdapter?.notifyDataSetChanged()
                } else {
                    adapter?.notifyDataSetChanged()
                }
                // Every reply that reaches this point also hands its results and the map to
                // initRoadData.
                initRoadData(aMap, data.results)
            }
        }

        // Fills the detail views, then copies coordinates and collected state into curPart before
        // setPartSimpleData, which reads favorite with !!.
        override fun getPartDetailSucc(data: PartDetailBean?) {
            super.getPartDetailSucc(data)
            if (data != null) {
                if (!data.picUrls.isNullOrEmpty()) {
                    GlideUtil.LoadCornersImage(
                        mActivity,
                        data.picUrls[0],
                        R.mipmap.ic_default_car,
                        ivCover,
                        6
                    )
                    ivCover.visibility = View.VISIBLE
                } else {
                    ivCover.visibility = View.GONE
                }
                tvDes.text = ""
                tvDes.text = data.chargingRule
                // Colors the number after the label: with 12 free spaces the text is "余位: 12/50",
                // and the span runs from 3 to 3 + length(" 12") = 6, covering " 12".
                tvLeftNum.text = SpannerableTextUtil.getInstance().getColorSpan(
                    R.color.color_yuan_218ff0,
                    "余位: ${data.leftParkSpaceNum}/${data.totalParkSpaceNum}",
                    3,
                    (" ${data.leftParkSpaceNum}").length + 3
                )
                tvAddress1.text = data.parkAddr
                curPart?.latitude = data.latitude
                curPart?.longitude = data.longitude
                curPart?.favorite = data.isCollected == 1
                shareUrl = data.shareUrl
                setPartSimpleData()
                // Each detail reply also reloads the nearby list around the park's new
                // coordinates.
                loadNearPartByDetail()
                // A null businessHours hides the row; any other value, even empty, shows it.
                if (data.businessHours == null) {
                    park_time.visibility = View.GONE
                } else {
                    park_time.visibility = View.VISIBLE
                    park_time.text = "收费时间${data.businessHours}"
                }
            }
        }

        // Keeps curPart.favorite in step with the button so the next tap on tvCollect picks the
        // opposite action.
        override fun removeSucc() {
            super.removeSucc()
            curPart?.favorite = false
            tvCollect.isSelected = false
            tvCollect.text = "收藏"
            shortToast("取消收藏")
        }

        override fun collectSucc() {
            super.collectSucc()
            curPart?.favorite = true
            tvCollect.isSelected = true
            tvCollect.text = "已收藏"
            shortToast("收藏成功")
        }
    }

    //添加车位markers
    private fun addPartMarker() {
        // Removes every drawn marker first so redraws never leave duplicates.
        marks.forEach {
            it.remove()
        }
        marks.clear()
        var isSelected = false
        for (i in mList.indices) {
            if (curPart != null && mList[i].parkId == curPart?.parkId) {
                isSelected = true
            }
        }
        // If the selected park is not in mList (for example, one picked from the nearby list),
        // only its marker is drawn and the list markers stay hidden.
        if (!isSelected && curPart != null) {
            doAddMarker(curPart!!, getMarkerIconRes(curPart!!), 0f)
        } else {
            // Otherwise all list markers are drawn, and the selected one gets zIndex 100 so it
            // sits above the rest at 0.
            mList.forEach {
                doAddMarker(
                    it,
                    getMarkerIconRes(it),
                    if (curPart != null && it.parkId == curPart?.parkId) {
                        100f
                    } else {
                        0f
                    }
                )
            }
        }
    }

    // Renders the view into the marker icon and stores the parkId in the snippet for tap lookup;
    // marker!! assumes the map exists.
    private fun doAddMarker(part: PartListBean, v: View, index: Float) {
        val marker =
            aMap?.addMarker(
                MarkerOptions().icon(BitmapDescriptorFactory.fromView(v))
                    .title(part.parkName)
                    .snippet(part.parkId)
                    .draggable(false).zIndex(index).position(
                        LatLng(
                            part.latitude,
                            part.longitude
                        )
                    )
            )
        marks.add(marker!!)
    }

    // Lays out the detail for curPart: markers, circle, zoom 17 on the park, and the map's bottom
    // margin raised to 100 dp with llState moved above the detail panel.
    private fun setPartSimpleData() {
        addPartMarker()
        addCustomCoverLayer()
        aMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(
                    curPart!!.latitude,
                    curPart!!.longitude
                ), 17f
            )
        )
        val mapParams = mapView.layoutParams as ConstraintLayout.LayoutParams
        mapParams.bottomMargin = DisplayUtil.dip2px(mActivity, 100F)
        mapView.layoutParams = mapParams
        val lp = llState.layoutParams as ConstraintLayout.LayoutParams
        lp.bottomToTop = R.id.clPartDetail
        llState.layoutParams = lp
        // favorite must already be set, which getPartDetailSucc does just before calling here.
        val isCollect = curPart!!.favorite!!
        tvCollect.isSelected = isCollect
        tvCollect.text = if (isCollect) "已收藏" else "收藏"
        tvPartName.text = curPart?.parkName
        group2.visibility = View.VISIBLE
        // Distance is shown in metres only when present; otherwise the previous text stays.
        if (curPart?.distance != null) {
            tvDistanceSimple.text = "${curPart?.distance}m丨"
        }
        tvAddress1.text = curPart?.parkAddr
        tvPartStateSimple.text = getPartStateStr()
        tv_roadB1.text = curPart?.roadType
        tv_roadB1.visibility = if (curPart?.roadType?.isNotEmpty() == true) View.VISIBLE else View.GONE
        curPart?.let {
            tv_roadB2.show(it.isHindBerth)
        }
        // Hides the place-navigation button once a park's detail is shown.
        ivIcon.visibility = View.GONE
    }

    private fun getPartStateStr(): SpannableStringBuilder {
        // An empty or null status is shown as the full state and colored red, the same as any
        // unknown status.
        val state = if (curPart?.status.isNullOrEmpty()) "已满" else curPart?.status
        val str =
            "车位${state} (${curPart?.leftParkSpaceNum}/${curPart?.totalParkSpaceNum})"
        val builder = SpannableStringBuilder(str)
        // Colors characters 0 to 5: for a two-character status such as "车位已满 (" that covers the
        // label and the status up to the space.
        builder.setSpan(
            ForegroundColorSpan(
                ColorUtil.getInstance().getColor(
                    if (curPart?.status.isNullOrEmpty()) R.color.color_e03131
                    else when (curPart?.status) {
                        "充足" -> R.color.color_0A8F19
                        "紧张" -> R.color.color_eba821
                        "正常" -> R.color.color_yuan_218ff0
                        else -> R.color.color_e03131
                    }
                )
            ), 0, 5,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return builder
    }

    // Builds the marker view: status picks the background and text color, and the selected park
    // gets the "_big" background and 16 sp text. Any unknown status uses the full style.
    private fun getMarkerIconRes(part: PartListBean): View {
        val view = View.inflate(this, R.layout.item_map_marker, null)
        var drawable: Drawable? = null
        var textColor = 0
        when (part.status) {
            "充足" -> {
                drawable =
                    resources.getDrawable(if (curPart != null && part.parkId == curPart?.parkId) R.mipmap.ic_part_enough1_big else R.mipmap.ic_part_enough1)
                textColor = Color.parseColor("#0ABF19")
            }

            "正常" -> {
                drawable =
                    resources.getDrawable(if (curPart != null && part.parkId == curPart?.parkId) R.mipmap.ic_part_normal1_big else R.mipmap.ic_part_normal1)
                textColor = Color.parseColor("#218ff0")
            }

            "紧张" -> {
                drawable =
                    resources.getDrawable(if (curPart != null && part.parkId == curPart?.parkId) R.mipmap.ic_part_not_enough1_big else R.mipmap.ic_part_not_enough1)
                textColor = Color.parseColor("#eba821")
            }

            else -> {
                drawable =
                    resources.getDrawable(if (curPart != null && part.parkId == curPart?.parkId) R.mipmap.ic_part_full1_big else R.mipmap.ic_part_full1)
                textColor = Color.parseColor("#e03131")
            }
        }
        // The count is capped at 99, so 150 free spaces show "99"; values below 99 are shown as
        // they are.
        val spaceNum = if (part.leftParkSpaceNum < 99) {
            part.leftParkSpaceNum
        } else {
            99
        }
        view.findViewById<FrameLayout>(R.id.spaceNumLayout).background = drawable
        view.findViewById<TextView>(R.id.spaceNumTv).text = spaceNum.toString()
        view.findViewById<TextView>(R.id.spaceNumTv).setTextColor(textColor)
        if (curPart != null && part.parkId == curPart?.parkId) {
            view.findViewById<TextView>(R.id.spaceNumTv).textSize = 16F
        }
        return view
    }

    // Returns mKeyWord whatever key is asked for.
    override fun getStrKey(t: String): String {
        return mKeyWord
    }

    private fun getMapPoiData() {
        EasyHttp.get(this)
            .server("https://restapi.amap.com/v3/place/text" + "?key=YOUR_AMAP_WEB_API_KEY&types=停车&children=1&extensions=all")
            .api(
                ParkAmapPoiListApi()
                    .setKeywords("停车场")
                    .setCity(MyApplication.instances.curCity)
                    .setOffset("20")
                    .setPage("1")
            )
            .request(object : HttpCallback<MapPioBean>(this) {
                override fun onSucceed(result: MapPioBean?) {
                    super.onSucceed(result)
                    if (result?.info == "OK") {
                        val poiList = result.pois as ArrayList<com.hikvision.carservice.ben.Poi>
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    shortToast(e.toString())
                }
            })
    }

    // Back closes the detail first when the screen was not opened for one park or place; otherwise
    // it behaves normally.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (intent.hasExtra("bean") || intent.hasExtra("PoiItem")) {
            return super.onKeyDown(keyCode, event)
        } else {
            if (detailLayout.visibility == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
                closeDetail()
                return true
            }
            return super.onKeyDown(keyCode, event)
        }
    }

    override fun onSelect(index: Int) {
        // Index 0 gives false, 1 gives true, and any other index, for example 2, gives false; the
        // URL shared is the last detail's shareUrl.
        val type = if (index == 0) false else index == 1
        WxShareUtil.startShare(
            this,
            type,
            shareUrl,
            resources.getString(R.string.app_name),
            "车场信息分享，${resources.getString(R.string.app_name)}智慧停车，停车出行更舒心",
            null
        )
    }
}
