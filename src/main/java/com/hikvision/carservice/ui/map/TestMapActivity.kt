/*
 * Test screen that shows a map with the user's location and one fixed line. initEveryOne colours
 * the status bar and checks location permissions. When both are granted, or on devices below
 * Android M, initMap runs at once; otherwise a request with code 100 is made, and
 * onRequestPermissionsResult either closes the screen or calls initMap. Each lifecycle callback is
 * forwarded to mapView, which the map SDK needs to keep its view in step.
 */
package com.hikvision.carservice.ui.map

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolylineOptions
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.baselib.base.BaseBen
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.util.ColorUtil
import kotlinx.android.synthetic.main.activity_test_map.*

class TestMapActivity : BaseActivity<EmptyPresenter, BaseModel>(), View.OnClickListener, IOnItemClick<BaseBen> {
    override fun bindViewAndModel() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_test_map
    }

    override fun addListener() {
        ivLeft.setOnClickListener(this)
    }

    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.white))
        permissionCheck()
    }

    /**
     * 权限控制
     */
    fun permissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION)
            // A single missing permission is enough to request the whole set again.
            var check = true
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    check = false
                }
            }
            if (check == false) {
                ActivityCompat.requestPermissions(mActivity, permissions, 100)
            } else {
                initMap()
            }
        } else {
            initMap()
        }
    }

    private var aMap: AMap? = null
    private fun initMap() {
        // aMap is set only here, after permissions are settled; before that it is null.
        aMap = mapView.map
        // Styles the location marker with the car icon and gives the accuracy circle's edge and
        // fill the same colour, refreshed every 2 s.
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_car))
        myLocationStyle.strokeWidth(2.0f)
        myLocationStyle.strokeColor(ColorUtil.getInstance().getColor(R.color.color_594477ee))
        myLocationStyle.radiusFillColor(ColorUtil.getInstance().getColor(R.color.color_594477ee))
        myLocationStyle.myLocationType(4)
        myLocationStyle.interval(2 * 1000)
        aMap?.setMyLocationStyle(myLocationStyle)

        // Hides the built-in zoom and locate buttons while still showing the location layer.
        aMap?.uiSettings?.isZoomControlsEnabled = false
        aMap?.uiSettings?.isMyLocationButtonEnabled = false
        aMap?.isMyLocationEnabled = true

        aMap?.moveCamera(CameraUpdateFactory.zoomTo(15f))
        // Two fixed points, given latitude first, are drawn as one solid red line of width 18.
        var list=ArrayList<LatLng>()
        list.add(LatLng(22.5309391,113.955972))
        list.add(LatLng(22.5308323,113.957694))
        aMap?.addPolyline(PolylineOptions().addAll(list)
            .width(18f)
            .color(Color.argb(255, 220, 20, 60))
            .setDottedLine(false))
    }

    /**
     * 权限回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request made by permissionCheck is handled; other codes go to the superclass
        // alone.
        if (requestCode == 100) {
            var check = true
            for (index in permissions.indices) {
                // 0 is PackageManager.PERMISSION_GRANTED; each denied permission is logged.
                if (grantResults[index] != 0) {
                    check = false
                    Log.e("权限错误》》》》", permissions[index])
                }
            }
            if (!check) {
                // Without location access the screen is closed instead of showing a map.
                finish()
            } else {
                initMap()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the saved state to mapView so it can restore itself; onSaveInstanceState below
        // writes into the same bundle.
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

    override fun onItemClick(layoutId: Int, position: Int, data: BaseBen?) {
    }

    override fun onClick(v: View?) {
        // Only a click whose id equals ivLeft from com.hikvision.lc.mcmk.R closes the screen.
        if(v?.id== com.hikvision.lc.mcmk.R.id.ivLeft){
            finish()
        }
    }

}
