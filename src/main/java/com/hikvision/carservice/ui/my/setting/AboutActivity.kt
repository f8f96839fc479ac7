/*
 * Shows the about screen: logo, name, version, phone number and website, filled in from presenter
 * results. The presenter reaches the screen only through mViewAdapter, so the binding in
 * bindViewAndModel has to be in place before initEveryOne asks for the phone number. Taps open the
 * terms of service, the privacy policy or the website in ViewDocActivity. A tap on the phone
 * number places a call straight away, after a CALL_PHONE permission check on Android 6.0 and
 * later.
 */
package com.hikvision.carservice.ui.my.setting

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.AboutInfoBean
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.presenter.AboutUsInfoPresenter
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.GlideUtil
import com.hikvision.carservice.viewadapter.AboutUsViewAdapter
import com.jakewharton.rxbinding4.view.clicks
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

@Suppress("NAME_SHADOWING")
class AboutActivity : BaseActivity<AboutUsInfoPresenter,BaseModel>() {
    /**
     * Receives presenter results and writes them into views; as an inner object it calls the
     * activity's findViewById.
     */
    private var mViewAdapter = object : AboutUsViewAdapter() {
        override fun getAboutUsInfoSuccess(aboutInfoBean: AboutInfoBean) {
            super.getAboutUsInfoSuccess(aboutInfoBean)
            GlideUtil.LoadImageFill(applicationContext, aboutInfoBean.logo, findViewById(R.id.img_logo))
            findViewById<TextView>(R.id.logo_tv).text = aboutInfoBean.name
            findViewById<TextView>(R.id.phone_value).text = aboutInfoBean.phone
            findViewById<TextView>(R.id.web_sit_value).text = aboutInfoBean.website
        }

        override fun getAboutTelSuccess(data: AboutInfoBean) {
            super.getAboutTelSuccess(data)
            // A null or blank phone falls back to HttpConstants.phoneName, so "" or "  " shows the
            // fallback text.
            findViewById<TextView>(R.id.phone_value).text = data.phone.takeIf { !it.isNullOrBlank() } ?: HttpConstants.phoneName
        }

    }



    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }
    override fun bindViewAndModel() {
        // Attaches the model and the view adapter; without this binding the presenter's results
        // never update the screen.
        mPresenter.bindModeAndView(mModel,mViewAdapter)
    }

    override fun addListener() {
        val back: ImageView = findViewById(R.id.back_iv)
        back.clicks()
            .subscribe {
                finish()
            }


        //服务条款
        val tips2: TextView = findViewById(R.id.tips2)
        tips2.clicks()
            .subscribe {
                starActivity(
                    ViewDocActivity::class.java,
                    "title","服务条款",
                    "url",HttpConstants.H5_URL_SERVICE
                )
            }

        //隐私政策
        val tips1: TextView = findViewById(R.id.tips1)
        tips1.clicks()
            .subscribe {
                starActivity(
                    ViewDocActivity::class.java,
                    "title","隐私政策",
                    "url",HttpConstants.H5_URL_PROT
                )
            }

        //官方网站
        findViewById<TextView>(R.id.web_sit_value).click {
            // Opens only when the shown text begins with "http", which also covers "https"; any
            // other text makes the tap do nothing.
            if (findViewById<TextView>(R.id.web_sit_value).text.toString().startsWith("http")){
                starActivity(
                    ViewDocActivity::class.java,
                    "title","官方网站",
                    "url",findViewById<TextView>(R.id.web_sit_value).text.toString()
                )

            }

        }

        findViewById<TextView>(R.id.phone_value).click {
            // Every call goes through the permission check first, because callPhone dials
            // directly.
            permissionCheck()
        }
    }


    /**
     * 权限检测
     */
    private fun permissionCheck() {
        // Runtime permissions apply only from API 23 on; older devices grant CALL_PHONE at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var permisssion = arrayOf<String>(Manifest.permission.CALL_PHONE)
            var allGranted = true
            // A single missing permission in the array clears allGranted.
            for (str in permisssion) {
                if (ContextCompat.checkSelfPermission(
                        mActivity,
                        str
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    allGranted = false
                }
            }
            if (!allGranted) {
                // Explains why the permission is needed before asking; declining leaves the screen
                // unchanged.
                DialogUtils.showCustomDialog(this,"温馨提示","为方便直接联系客服需要您授权拨打电话的权限","不同意","同意",false,object :
                    OnConfirmListener {
                    override fun onConfirm() {
                        // Asks the system for the permission with request code 100; the call
                        // itself is not placed in this branch.
                        ActivityCompat.requestPermissions(
                            mActivity,
                            permisssion,
                            100
                        )
                    }
                }, object :
                    OnCancelListener {
                    override fun onCancel() {
                    }
                })

            } else {
                callPhone()

            }
        } else {
            //低于23 不需要特殊处理
            callPhone()
        }
    }

    /**
     * 打电话
     */
    private fun callPhone() {
        // ACTION_CALL dials without opening the dialer, which is why CALL_PHONE is checked.
        val intent = Intent(Intent.ACTION_CALL)
        // Hyphens are removed from the shown number, so "12-34" becomes "tel: 1234".
        val data = Uri.parse("tel: ${findViewById<TextView>(R.id.phone_value).text.toString().replace("-", "")}")
        intent.data = data
        startActivity(intent)
    }



    override fun initEveryOne() {
        setDefaultBar()

        var curVersionName: String = ""
        // A BASE_URL on the development host checked here adds "-Debug" to the shown version name.
        if (HttpConstants.BASE_URL.contains("https://dev.parking.example")) {
            curVersionName = AppUtil.getVersionName(this) + "-Debug"
        } else {
            curVersionName = AppUtil.getVersionName(this)
        }
        // A version name X is shown as "版本：X", or as "版本：X-Debug" on the development host.
        findViewById<TextView>(R.id.version_tv).text = String.format("版本：%s", curVersionName)
        // The reply arrives through getAboutTelSuccess, which overwrites phone_value.
        mPresenter.getAboutGETTel()
    }
}
