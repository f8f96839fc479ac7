/*
 * Hosts a barcode-scanning screen by delegating to the ZXing Android Embedded CaptureManager.
 * onCreate builds the manager on the layout's DecoratedBarcodeView, reads scan options and saved
 * state from the intent, and starts decoding. Every lifecycle, state-saving and permission
 * callback then forwards to that same manager, which uses these calls to start and stop the camera
 * and to report the scan result to the caller.
 */
package com.hikvision.carservice.ui.home

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

class CustomCaptureActivity : BaseActivity<EmptyPresenter, BaseModel>() {
    /**
     * Null until onCreate creates it, so each forwarding callback uses ?..
     */
    private var capture: CaptureManager? = null

    override fun bindViewAndModel() {

    }

    override fun getLayoutId(): Int = R.layout.layout_custom_capture


    override fun initEveryOne() {
        setDefaultBar()
        findViewById<TextView>(R.id.title_name_view).text = "扫码领券"
    }

    override fun addListener() {

        findViewById<ConstraintLayout>(R.id.left_but_view).setOnClickListener {
            finish()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built after super.onCreate, so that the layout holding barcodeScannerView is already in
        // place for findViewById.
        capture =
            CaptureManager(this, findViewById<DecoratedBarcodeView>(R.id.barcodeScannerView));
        capture?.initializeFromIntent(intent, savedInstanceState);
        capture?.decode();
    }

    override fun onResume() {
        super.onResume()
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        capture?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
