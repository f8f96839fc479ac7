/*
 * Shows one parking location, passed in as a PoiItem extra, on an AMap map together with nearby
 * parking points fetched through PartPresenter, and lists those points in a bottom-sheet
 * RecyclerView. Control starts in initEveryOne, which sets up the list and then calls
 * permissionCheck. Once location permission is held, initMap configures the map, reads the
 * PoiItem, requests nearby parts and fills the header. Results come back through viewadapter,
 * which refills nearList, redraws the markers and updates the count. nearList, marks and curPart
 * are shared state: a marker click or a list click sets curPart, and isClickItem then opens
 * MapActivity with it.
 */
package com.hikvision.carservice.ui.map

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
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
import com.amap.api.services.core.PoiItem
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hikvision.baselib.base.BaseView
import com.hikvision.baselib.base.BaseViewAdapter
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.NearPartAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.PartListBean
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.PartPresenter
import com.hikvision.carservice.ui.ext.colorSpan
import com.hikvision.carservice.ui.ext.getResColor
import com.hikvision.carservice.ui.ext.empty.DefLoadingView
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.util.LngLat
import com.hikvision.carservice.util.MapDistanceUtil
import com.hikvision.carservice.viewadapter.PartViewAdapter
import com.hikvision.carservice.widget.MapPopView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnSelectListener

import java.text.DecimalFormat

/**
 * Each lifecycle callback is forwarded to the MapView so the map follows the activity. aMap stays
 * null until initMap runs, so every map call made before then does nothing because of the safe
 * calls.
 */
class MapDetailsActivity2 : BaseActivity<PartPresenter, BaseModel>(), View.OnClickListener {
    private var behavior1: BottomSheetBehavior<View>? = null
    private var nearAdapter: NearPartAdapter? = null
    /**
     * Nearby parking points. This list is given to NearPartAdapter and is also searched by the
     * marker click handler. It is refilled in place, so calling notifyDataSetChanged is enough to
     * refresh the list.
     */
    private var nearList = ArrayList<PartListBean>()
    private var aMap: AMap? = null
    private var poiItem: PoiItem? = null
    /**
     * Destination coordinates taken from the PoiItem. They stay 0.0 when the intent has no PoiItem
     * extra, and the circle, the navigation target, the ivMyLoc branch and the fallback query all
     * read them.
     */
    private var locLng = 0.0
    private var locLat = 0.0
    /**
     * Markers drawn for nearby points, kept so addPartMarker can remove them before it draws a new
     * batch. The destination marker added in initMap is not in this list, so it is never removed
     * here.
     */
    private var marks = ArrayList<Marker>()
    /**
     * The part picked last from a marker or a list row. getMarkerIconRes gives the matching marker
     * the larger icon and larger text.
     */
    private var curPart: PartListBean? = null
    private var circle: Circle? = null
    private val viewadapter = object : PartViewAdapter() {
        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun httpError(errMsg: String?) {
            super.httpError(errMsg)
        }

        // On a null or empty result the list is still cleared and the adapter notified, so the
        // rows disappear while the old markers and the count text stay as they were.
        override fun getPartNearByPartSucc(partListBeans: List<PartListBean>?) {
            super.getPartNearByPartSucc(partListBeans)
            nearList.clear()
            if (partListBeans != null && partListBeans.isNotEmpty()) {
                nearList.addAll(partListBeans)
                // addPartMarker walks nearList, so it must run after addAll.
                addPartMarker()
                findViewById<TextView>(R.id.tv_parkNum).text = getParkNum(nearList.size)
            }
            nearAdapter?.notifyDataSetChanged()
        }
    }

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewadapter)
    }

    override fun addListener() {
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivLayer).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivRoad).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivMyLoc1).setOnClickListener(this)
        findViewById<TextView>(R.id.tvGo).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCollect).setOnClickListener(this)
        findViewById<TextView>(R.id.tvShare).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRefresh).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivIcon).setOnClickListener(this)
    }

    /**
     * Both close buttons finish the activity. ivMyLoc1 centres on the device position, while the
     * ivMyLoc branch centres on the destination, and both use zoom 16.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.ivLeft -> this@MapDetailsActivity2.finish()
            com.hikvision.lc.mcmk.R.id.ivRoad -> this@MapDetailsActivity2.ivRoadChange()
            com.hikvision.lc.mcmk.R.id.ivLayer -> openDialog()
            com.hikvision.lc.mcmk.R.id.ivMyLoc1 -> aMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        FunUtils.latitude.toDouble(),
                        FunUtils.longitude.toDouble()
                    ), 16f
                )
            )
            com.hikvision.lc.mcmk.R.id.ivMyLoc -> aMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(locLat, locLng), 16f
                )
            )
            com.hikvision.lc.mcmk.R.id.ivClose -> this@MapDetailsActivity2.finish()
            // Opens AMap's route page for driving to the destination at locLat and locLng. No
            // start or via point is given, only the end point.
            com.hikvision.lc.mcmk.R.id.ivIcon -> {
                val poi = Poi("导航", LatLng(locLat, locLng), "")
                AmapNaviPage.getInstance().showRouteActivity(
                    applicationContext,
                    AmapNaviParams(null, null, poi, AmapNaviType.DRIVER, AmapPageType.NAVI),
                    null
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_details_map2
    }

    /**
     * The adapter is attached before permissionCheck, so results that arrive later already have an
     * adapter to notify.
     */
    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.transparent))
        findViewById<RecyclerView>(R.id.recyclerviewNear).layoutManager = LinearLayoutManager(mActivity)
        nearAdapter = NearPartAdapter(
            this@MapDetailsActivity2,
            nearList,
            object : IOnItemClick<PartListBean> {
                override fun onItemClick(viewType: Int, position: Int, data: PartListBean) {
                    curPart = data
                    isClickItem()
                }
            }
        )
        findViewById<RecyclerView>(R.id.recyclerviewNear).adapter = nearAdapter
        permissionCheck()
        //信息加载错误后再次执行加载
        findViewById<DefLoadingView>(R.id.container_load).registerRequest {
            // The retry reruns the whole permission check, so after permission has been granted
            // each retry calls initMap again.
            permissionCheck()
        }
        behavior1 = BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.behavior_sheet))
        behavior1?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only STATE_EXPANDED shows ic_up_down. Every other state, including dragging and
                // settling, shows ic_map_up.
                val state = newState == BottomSheetBehavior.STATE_EXPANDED
                findViewById<ImageView>(R.id.ivDown).setImageResource(if (state) R.mipmap.ic_up_down else R.mipmap.ic_map_up)
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    /**
     * Below API 23 permissions are granted at install, so initMap runs at once. Otherwise both
     * location permissions must be held. If either is missing, both are requested with code 100,
     * and initMap waits for onRequestPermissionsResult.
     */
    private fun permissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val perms = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            // The count of granted permissions must equal 2. One granted and one denied still
            // triggers the request.
            if (perms.count { ContextCompat.checkSelfPermission(mActivity, it) == PackageManager.PERMISSION_GRANTED } != perms.size) {
                ActivityCompat.requestPermissions(mActivity, perms, 100)
            } else {
                initMap()
            }
        } else {
            initMap()
        }
    }

    /**
     * This can run more than once, through the retry hook or the permission result. Each run adds
     * another destination marker, sets the click listener again and toggles traffic again through
     * ivRoadChange.
     */
    private fun initMap() {
        aMap = findViewById<MapView>(R.id.mapView).map
        val myLocationStyle =
            MyLocationStyle().myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car))// 设置小蓝点的图标
                .strokeWidth(2f)// 设置圆形的边框粗细
                .strokeColor(ColorUtil.getInstance().getColor(R.color.color_594477ee))// 设置圆形的边框颜色
                .radiusFillColor(ColorUtil.getInstance().getColor(R.color.color_594477ee))// 设置圆形的填充颜色
        myLocationStyle.myLocationType(5)
        // Sets 5000 milliseconds between location updates.
        myLocationStyle.interval(5000)
        aMap?.setMyLocationStyle(myLocationStyle)
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isMyLocationButtonEnabled = false // 设置默认定位按钮是否显示
        aMap?.isMyLocationEnabled = true // 设置为true表示启动显示定位蓝点
        // The map starts at zoom 17, and the zoom is capped at 18.
        aMap?.moveCamera(CameraUpdateFactory.zoomTo(17f))
        aMap?.maxZoomLevel = 18f
        aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker): Boolean {
                for (i in nearList.indices) {
                    // The match is on snippet because doAddMarker stores parkId there. The
                    // destination marker has an empty snippet, so when nothing matches, curPart
                    // keeps its earlier value and isClickItem acts on that.
                    if (nearList[i].parkId == marker.snippet) {
                        curPart = nearList[i]
                        break
                    }
                }
                isClickItem()
                // Returning true marks the click as handled by this listener.
                return true
            }
        })
        // Without this extra, no destination marker, query or header text is set, and locLat and
        // locLng stay 0.0.
        if (intent.hasExtra("PoiItem")) {
            poiItem = intent.getParcelableExtra("PoiItem")
            // The !! throws if the PoiItem carries no latLonPoint.
            locLat = poiItem?.latLonPoint?.latitude!!
            locLng = poiItem?.latLonPoint?.longitude!!
            val loc = LatLng(locLat, locLng)
            aMap?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    loc,
                    17f
                )
            )
            // zIndex 101 keeps the destination above the nearby markers, which doAddMarker adds at
            // zIndex 0.
            aMap?.addMarker(
                MarkerOptions().icon(
                    BitmapDescriptorFactory.fromResource(R.mipmap.icon_park_center)
                ).title("").snippet("").draggable(false)
                    .zIndex(101f).position(LatLng(locLat, locLng))
            )
            // This runs after locLat and locLng are set, because the query falls back to them
            // while curPart is null.
            loadNearPartByDetail()
            refeshAmapDetials()
        }
        // ivRoadChange toggles the state. The icon starts unselected, so this first call turns
        // traffic on.
        ivRoadChange()
        // The circle is drawn after the coordinates are read, so it centres on the destination, or
        // on 0.0,0.0 without the extra.
        addCustomCoverLayer()
    }


    /**
     * Builds the nearby-parts query around one point with an empty keyword. The presenter also
     * gets the DefLoadingView for the request.
     */
    private fun loadNearPartByDetail() {
        val param = HashMap<String, String>()
        // curPart is null on the first load from initMap, so the PoiItem coordinates in locLat and
        // locLng are used instead.
        param["destLng"] = (curPart?.longitude ?: locLng).toString()
        param["destLat"] = (curPart?.latitude ?: locLat).toString()
        param["keyword"] = ""
        mPresenter.getNearByPart(param, findViewById<DefLoadingView>(R.id.container_load))
    }

    /**
     * Fills the header from the PoiItem. The count shows 0 here until getPartNearByPartSucc
     * replaces it with the real size.
     */
    private fun refeshAmapDetials() {
        findViewById<TextView>(R.id.tvPartName).text = poiItem?.title
        findViewById<TextView>(R.id.tv_address).text = poiItem?.snippet
        findViewById<TextView>(R.id.tv_parkNum).text = getParkNum()
        val distance = MapDistanceUtil.calculateLineDistance(
            LngLat(locLng, locLat), LngLat(
                FunUtils.longitude.toDouble(), FunUtils.latitude.toDouble()
            )
        )
        // The distance is divided by 1000 and formatted to two decimals, so 1234.5 becomes
        // "1.23km".
        findViewById<TextView>(R.id.tvDistance).text =
            DecimalFormat("0.00").format(distance / 1000f) + "km"
    }

    /**
     * Builds the fixed label followed by the count in color 218ff0. For example, getParkNum(3)
     * puts " 3 " and the unit in that color after the label. With no argument the count is 0.
     */
    private fun getParkNum(count: Int? = 0): SpannableStringBuilder {
        val str = "周边停车点 "
        val value: Spannable = SpannableString(" $count 个")
        val valueAdjust: Spannable = value.colorSpan(
            applicationContext.getResColor(
                R.color.color_218ff0
            )
        )
        val ssb = SpannableStringBuilder(str)
        ssb.append(valueAdjust)
        return ssb
    }

    /**
     * Only request code 100 from permissionCheck is handled. Every entry must be granted for
     * initMap to run, and each denied permission is logged before the toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>,
        grantResults: IntArray
    ) { //再次执行逻辑代码
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            var perssionallow = true
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Log.e("权限错误》》》》", permissions[i].toString())
                    perssionallow = false
                }
            }
            if (perssionallow) {
                initMap()
            } else {
                shortToast("未授权,请先到应用设置授权位置信息!")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses findViewById right after super.onCreate, so the content view must already be in
        // place at that point.
        findViewById<MapView>(R.id.mapView).onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mapView).onDestroy()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the MapView store its own state in the same bundle that onCreate passes back to it.
        findViewById<MapView>(R.id.mapView).onSaveInstanceState(outState)
    }

    /**
     * The icon's selected flag is the traffic state. This flips the flag, swaps the icon to match
     * and copies the flag into isTrafficEnabled.
     */
    private fun ivRoadChange() {
        findViewById<ImageView>(R.id.ivRoad).isSelected = !findViewById<ImageView>(R.id.ivRoad).isSelected
        findViewById<ImageView>(R.id.ivRoad).setImageResource(
            if (findViewById<ImageView>(R.id.ivRoad).isSelected) R.mipmap.ic_lukuang_open else R.mipmap.ic_road
        )
        aMap?.isTrafficEnabled = findViewById<ImageView>(R.id.ivRoad).isSelected
    }

    private fun openDialog() {
        // Shows MapPopView sliding in from the right. A touch outside dismisses it, and dragging
        // is turned off.
        XPopup.Builder(this@MapDetailsActivity2)
            .popupAnimation(PopupAnimation.TranslateFromRight)
            .dismissOnTouchOutside(true)
            .enableDrag(false)
            .asCustom(MapPopView(this@MapDetailsActivity2, "1", OnSelectListener { position, text -> }))
            .show()
    }

    /**
     * Removes every earlier nearby marker from the map before drawing one marker per entry in
     * nearList, so repeated results don't stack markers.
     */
    private fun addPartMarker() {
        for (i in marks.indices) {
            marks[i].remove()
        }
        marks.clear()
        for (value in nearList) {
            doAddMarker(value, getMarkerIconRes(value), 0f)
        }
    }

    private fun addCustomCoverLayer() {
        // Removes the old circle so repeated initMap calls leave only one circle on the map.
        if (circle != null) {
            circle?.remove()
        }
        val centerLatLng = LatLng(locLat, locLng)
        circle = aMap?.addCircle(
            CircleOptions()
                .center(centerLatLng)
                .radius(200.0)
                .fillColor(Color.argb(50 * 72 / 100, 33, 143, 240))
                .strokeColor(Color.argb(50 * 72 / 100, 33, 143, 240))
                .strokeWidth(0.5f)
        )
    }

    /**
     * Renders the inflated view into the marker icon. title holds parkName and snippet holds
     * parkId, and the marker click handler matches on snippet. The !! throws if aMap is still
     * null, so this must only run after initMap.
     */
    private fun doAddMarker(bean: PartListBean, view: View, index: Float) {
        val marker = aMap?.addMarker(
            MarkerOptions().icon(BitmapDescriptorFactory.fromView(view))
                .title(bean.parkName).snippet(bean.parkId).draggable(false)
                .zIndex(index).position(
                    LatLng(
                        bean.latitude, bean.longitude
                    )
                )
        )
        marks.add(marker!!)
    }

    /**
     * Inflates a fresh marker view for each part and sets the background icon, the badge text and
     * its color from the part's status and from whether it is curPart.
     */
    private fun getMarkerIconRes(bean: PartListBean): View {
        val view = View.inflate(this@MapDetailsActivity2, R.layout.item_map_marker, null)
        var iconRes = R.mipmap.ic_part_full1
        var color = Color.parseColor("#e03131")
        // Each of the four status strings picks its own icon and text color. Any other status gets
        // the same red full icon as the last case. The current part always gets the _big variant.
        when (bean.status) {
            "充足" -> {
                iconRes =
                    if (curPart != null && bean.parkId == curPart!!.parkId) R.mipmap.ic_part_enough1_big else R.mipmap.ic_part_enough1
                color = Color.parseColor("#0ABF19")
            }
            "正常" -> {
                iconRes =
                    if (curPart != null && bean.parkId == curPart!!.parkId) R.mipmap.ic_part_normal1_big else R.mipmap.ic_part_normal1
                color = Color.parseColor("#218ff0")
            }
            "紧张" -> {
                iconRes =
                    if (curPart != null && bean.parkId == curPart!!.parkId) R.mipmap.ic_part_not_enough1_big else R.mipmap.ic_part_not_enough1
                color = Color.parseColor("#eba821")
            }
            "已满" -> {
                iconRes =
                    if (curPart != null && bean.parkId == curPart!!.parkId) R.mipmap.ic_part_full1_big else R.mipmap.ic_part_full1
                color = Color.parseColor("#e03131")
            }
            else -> {
                iconRes =
                    if (curPart != null && bean.parkId == curPart!!.parkId) R.mipmap.ic_part_full1_big else R.mipmap.ic_part_full1
                color = Color.parseColor("#e03131")
            }
        }
        // Caps the badge at 99: 150 shows "99", and 42 shows "42".
        val leftNumber = if (bean.leftParkSpaceNum < 99) bean.leftParkSpaceNum else 99
        view.findViewById<FrameLayout>(R.id.spaceNumLayout).background =
            resources.getDrawable(iconRes)
        view.findViewById<TextView>(R.id.spaceNumTv).text = leftNumber.toString()
        view.findViewById<TextView>(R.id.spaceNumTv).setTextColor(color)
        if (curPart != null && bean.parkId == curPart!!.parkId) {
            // The selected part's badge text is also enlarged to 16, which a float setTextSize
            // treats as sp.
            view.findViewById<TextView>(R.id.spaceNumTv).textSize = 16f
        }
        return view
    }

    /**
     * Copies the property into a local so the null check smart-casts. With no selection nothing
     * starts; otherwise MapActivity gets the part under the key "bean".
     */
    private fun isClickItem() {
        val curPart = curPart
        if (curPart != null) {
            starActivity(MapActivity::class.java, "bean", curPart)
        }
    }
}
