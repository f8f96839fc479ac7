/*
 * Shows the details of an appeal passed in through the intent and lets the user phone customer
 * service about it. initEveryOne reads the serialized bean and fills the screen once. The
 * presenter is bound through mViewAdapter and may deliver a service number, which is kept in
 * appealPhone and used instead of HttpConstants.phoneName. Tapping the call button opens a
 * confirmation dialog whose positive button runs the permission check: it either places the call
 * at once or asks for CALL_PHONE and places it from onRequestPermissionsResult once granted.
 * Tapping a picture collects the on-screen bounds of every thumbnail and opens the image browser
 * at that position.
 */
package com.hikvision.carservice.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.AboutInfoBean
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.AboutUsInfoPresenter
import com.hikvision.carservice.ui.my.feedback.FeedbackDetailActivity
import com.hikvision.carservice.ui.my.model.AppealDetailsBean
import com.hikvision.carservice.ui.photobrowser.JBrowseImgActivity
import com.hikvision.carservice.ui.photobrowser.util.JMatrixUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.viewadapter.AboutUsViewAdapter
import com.hikvision.carservice.widget.CallPhoneDialog
import com.jakewharton.rxbinding4.view.clicks
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener

class AppealResultActivity : BaseActivity<AboutUsInfoPresenter, BaseModel>() {
    /**
     * Null when the intent has no "bean" extra. Every field read below is null-safe, so the screen
     * then shows empty values.
     */
    private var appealBean: AppealDetailsBean? = null
    /**
     * Stays null until getAboutTelSuccess arrives. While it is null, both the dialog text and the
     * dialed number fall back to HttpConstants.phoneName.
     */
    private var appealPhone: String?=null
    private val mViewAdapter: AboutUsViewAdapter = object : AboutUsViewAdapter() {
        override fun getAboutTelSuccess(data: AboutInfoBean) {
            super.getAboutTelSuccess(data)
            appealPhone = data.phone
        }
    }


    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, mViewAdapter)

    }

    override fun addListener() {
        findViewById<TextView>(R.id.appeal_call).clicks().subscribe {

            appealDialog()
        }
        findViewById<ImageView>(R.id.back_iv).clicks().subscribe {
            finish()
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        appealBean = intent.getSerializableExtra("bean") as AppealDetailsBean?
        setParkOrderAppealDetail(appealBean)
    }


    private fun appealDialog() {
        val dialog = CallPhoneDialog(this)
        // The number shown is appealPhone if known, otherwise the fallback constant exactly as
        // stored, dashes included.
        dialog.setMessage(SpannableStringBuilder("如你对账单有疑问，请电话联系客服：\n ${appealPhone?: HttpConstants.phoneName}"))
            .setOk("拨打电话").setOnClickBottomListener(object : CallPhoneDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    // The call is not placed here directly, so CALL_PHONE is checked on every tap
                    // before dialing.
                    permissionCheck()
                    dialog.dismiss()
                }

                override fun onNegtiveClick() {
                    dialog.dismiss()
                }
            }).show()


    }

    private fun callPhone() {
        val intent = Intent(Intent.ACTION_CALL)
        val builder = StringBuilder().append("tel: ")
        // Dashes are stripped only from the fallback number; appealPhone is appended as received.
        builder.append(appealPhone?:HttpConstants.phoneName.replace("-",""))
        intent.data = Uri.parse(builder.toString())
        // ACTION_CALL dials without a further confirmation screen, which is why every path into
        // this method goes through permissionCheck or a granted permission result.
        startActivity(intent)
    }

    private fun setParkOrderAppealDetail(bean: AppealDetailsBean?) {
        findViewById<TextView>(R.id.type_value).text = bean?.appealTypeName
        findViewById<TextView>(R.id.content_value).text = bean?.appealRemark
        findViewById<TextView>(R.id.plate_value).text = bean?.billInfo?.formatPlateNo
        findViewById<TextView>(R.id.parking_name_value).text = bean?.billInfo?.parkName
        // isNullOrBlank is also true for a null bean, so with no bean both time groups are hidden.
        findViewById<Group>(R.id.group_intime).visibility = if (bean?.appealInTime.isNullOrBlank()) View.GONE else View.VISIBLE
        findViewById<Group>(R.id.group_outTime).visibility = if(bean?.appealOutTime.isNullOrBlank()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_intime_value).text = bean?.appealInTime
        findViewById<TextView>(R.id.tv_outtime_value).text = bean?.appealOutTime
        // The reply text is written only when present, while the label a few lines below is hidden
        // when it is blank.
        if (!bean?.handleRemark.isNullOrBlank()) {
            findViewById<TextView>(R.id.replyContentValue).text = bean?.handleRemark
        }
        findViewById<TextView>(R.id.tv_appeal_state_value).text = bean?.appealStateText
        findViewById<TextView>(R.id.replyContentTv).visibility = if (bean?.handleRemark.isNullOrBlank()) View.GONE else View.VISIBLE
        val images = bean?.picUrls
        if (!images.isNullOrEmpty()) {
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            // Thumbnails are laid out three per row.
            recyclerView.layoutManager = GridLayoutManager(this, 3)
            val adapter = FeedbackDetailActivity.PicAdapter(images, object : IOnItemClick<List<String>> {
                override fun onItemClick(position: Int, viewId: Int, paths: List<String>?) {
                    val rects = ArrayList<Rect>()
                    // Bounds are gathered for every adapter item by child index, so the browser
                    // can start from each thumbnail's position. The click's paths argument is not
                    // used; the captured images list is passed on instead.
                    for (i in 0 until recyclerView.adapter?.itemCount!!) {
                        val p = findViewById<RecyclerView>(R.id.recyclerView)[i].findViewById<View>(R.id.pic) as ImageView
                        val rect = JMatrixUtil.getDrawableBoundsInView(p)
                        rects.add(rect)
                    }
                    startBrowser(position, images, rects)
                }
            })
            recyclerView.adapter = adapter
            findViewById<RelativeLayout>(R.id.rl_imag_feed).visibility = View.VISIBLE
        } else{
            // With null or empty picUrls the whole picture section is hidden and no adapter is
            // set.
            findViewById<RelativeLayout>(R.id.rl_imag_feed).visibility = View.GONE
        }
    }

    fun startBrowser(position: Int, paths: List<String>, rects: List<Rect>) {
        JBrowseImgActivity.start(this, paths as ArrayList<String>, position, rects)
    }

    /**
     * 权限检查
     */
    private fun permissionCheck() {
        // Below API 23 there are no runtime permissions, so the call goes straight through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissionList = arrayOf(
                Manifest.permission.CALL_PHONE
            )
            var havePermission = true
            for (permission in permissionList) {
                val result = ContextCompat.checkSelfPermission(mActivity, permission)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    havePermission = false
                }
            }
            if (!havePermission) {
                // The cancel listener is empty, so declining makes no request and places no call.
                DialogUtils.showCustomDialog(this, "温馨提示", "为方便直接联系客服需要您授权拨打电话的权限", "不同意", "同意", false, object :
                    OnConfirmListener {
                    override fun onConfirm() {

                        // Request code 100 must match the check in onRequestPermissionsResult,
                        // otherwise a grant would never lead to a call.
                        ActivityCompat.requestPermissions(mActivity, permissionList, 100)

                    }
                }, object : OnCancelListener {
                    override fun onCancel() {

                    }
                })
            } else {

                callPhone()
            }
        } else {
            callPhone()
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            // Starting from isNotEmpty means an interrupted request with no results never places a
            // call, and any single denied permission also clears the flag.
            var goCapture = grantResults.isNotEmpty()
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Log.e("权限错误》》》》", permissions[i])
                    goCapture = false


                }
            }
            if (goCapture) {
                callPhone()
            }
        }
    }
    override fun getLayoutId(): Int {
         return R.layout.activity_appeal_result

    }


}
