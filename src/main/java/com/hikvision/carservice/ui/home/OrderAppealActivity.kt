/*
 * Runs a bill appeal form: the user picks an appeal type, writes a remark, can set entry and exit
 * times, and can attach images before submitting. addListener wires the views. Both onSelect and
 * the remark watcher recompute tvCommit.isSelected, and that flag gates submission. commitAppeal
 * fills the shared hashMap. If images are attached, each one is base64-encoded and uploaded
 * through onUploadPic, and the appeal is posted by submitAppeal once the collected URL count
 * equals the adapter's list size; otherwise it is posted at once. Images arrive through
 * permissionCheck, then selectPhoto, then onActivityResult with request code 188.
 */
package com.hikvision.carservice.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.UrlImageBean
import com.hikvision.carservice.constants.AllCode
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.ui.ext.isAppealHttp1
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.ext.clickWithTrigger
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.my.adapter.FeedbackPicAdapter
import com.hikvision.carservice.ui.my.api.AppealSubmitApi
import com.hikvision.carservice.ui.my.api.CertificatePicPostApi
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DateUtils
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.GlideEngine
import com.hikvision.baselib.util.ToastUtil
import com.hikvision.carservice.widget.pop.AppealTypePopWindow
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.tbruyelle.rxpermissions3.RxPermissions
import kotlinx.android.synthetic.main.activity_order_appeal.*

import java.io.File

/**
 * Acts as its own click listener for the choose-type, time and back views, and as the listener
 * that the appeal type popup calls back through onSelect.
 */
class OrderAppealActivity : BaseActivity<OrderPresenter?, BaseModel?>(), View.OnClickListener,
    AppealTypePopWindow.OnAppealTypeSelectListener {
    private var typeWindow: AppealTypePopWindow? = null
    var parkId: String? = null
    var uniqueId: String? = null
    /**
     * -1 means no type chosen yet; the commit button stays unselected while it holds this value.
     */
    private var appealType = -1
    var pvTime: TimePickerView? = null
    private var mAdapter: FeedbackPicAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_order_appeal
    }

    override fun initEveryOne() {
        setDefaultBar()
        title_name_view.text = "账单申诉"
        typeWindow = AppealTypePopWindow(this, this)
        parkId = intent.getStringExtra("parkId")
        uniqueId = intent.getStringExtra("uniqueId")
        initRecycler()
    }

    override fun addListener() {
        tvChooseType.setOnClickListener(this);
        left_but_view.setOnClickListener(this)
        tvChooseInTime.setOnClickListener(this)
        tvChooseOutTime.setOnClickListener(this)
        // isSelected serves as the enabled state here, so taps are ignored until a type is chosen
        // and the remark is non-empty.
        tvCommit.clickWithTrigger {
            if (tvCommit.isSelected) {
                commitAppeal()
            }
        }
        cover_layout.clicks().subscribe {
            // The limit is checked against the images already attached: with three in the list, a
            // toast is shown and the picker is not opened.
            if (mAdapter?.list != null && mAdapter?.list?.size == 3) {
                ToastUtil.getInstance().showToast("最多可选择3张图片")
            } else {
                permissionCheck()
            }
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // The same condition is evaluated in onSelect, so the button updates whichever of
                // the two fields is filled last.
                tvCommit.isSelected = appealType != -1
                        && !TextUtils.isEmpty(etContent.text.toString())
            }
        })
    }

    private fun initRecycler() {
        pic_recycle.layoutManager =
            LinearLayoutManager(pic_recycle.context, RecyclerView.HORIZONTAL, false)
        // The adapter starts with an empty list that onActivityResult appends to; an item click
        // removes the path at the clicked position and redraws the whole list.
        mAdapter = FeedbackPicAdapter(ArrayList(), object :
            IOnItemClick<String> {
            override fun onItemClick(
                position: Int,
                pos: Int,
                strMap: String?
            ) {
                if (mAdapter?.list != null) {
                    val path = mAdapter!!.list!!.removeAt(position)
                }
                mAdapter?.notifyDataSetChanged()
            }
        })
        pic_recycle.adapter = mAdapter
    }

    /**
     * Recreated at the start of every commit; upload callbacks append returned URLs to it, so it
     * must exist before onUploadPic is called.
     */
    lateinit var picLists: ArrayList<String?>
    private fun commitAppeal() {
        changeLoad("正在提交")
        picLists = ArrayList()

        hashMap["parkId"] = parkId
        hashMap["uniqueId"] = uniqueId
        hashMap["appealType"] = appealType
        hashMap["appealRemark"] = etContent.text.trim().toString()
        hashMap["appealRemark"] = etContent.text.trim().toString()
        // Reformats the displayed text from the "yyyy-MM-dd HH:mm:ss" pattern used by chooseTime
        // into the compact "yyyyMMddHHmmss" digit form sent in the request.
        hashMap["appealInTime"] = DateUtils.formatDateStr(tvInTime.text.toString(), "yyyy-MM-dd HH:mm:ss","yyyyMMddHHmmss")
        hashMap["appealOutTime"] = DateUtils.formatDateStr(tvOutTime.text.toString(), "yyyy-MM-dd HH:mm:ss","yyyyMMddHHmmss")

        // Images are uploaded one request each, and submission waits for their callbacks; URLs are
        // appended as responses arrive, so their order follows completion rather than list order.
        if (mAdapter?.list!!.size > 0) {
            mAdapter?.list!!.forEach { its ->
                val encoString = AppUtil.imageToBase64(its)
                onUploadPic(encoString!!)
            }
        } else {
            submitAppeal(hashMap)
        }

    }

    /**
     * Posts the filled map as JSON; on business success it calls isAppealHttp1 with the ids, using
     * empty strings when they are null, and then hides the loading indicator shown by
     * commitAppeal.
     */
    private fun submitAppeal(hashMap: java.util.HashMap<String, Any?>) {
        EasyHttp.post(this)
            .server(HttpConstants.HIK_BASE_URL)
            .json(hashMap)
            .api(AppealSubmitApi())
            .request(object : BusinessCallback<HttpData<Any?>?>(
                this
            ) {
                override fun onBusinessSucceed(data: HttpData<Any?>) {
                    isAppealHttp1(parkId ?: "", uniqueId ?: "")
                    dismissload()
                }

            })


    }

    override fun bindViewAndModel() {

    }

    /**
     * Dispatches by view id; the type popup and both time pickers first call
     * saveEditTextAndCloseIMM so the keyboard is out of the way.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            com.hikvision.lc.mcmk.R.id.left_but_view -> {
                finish()
            }

            com.hikvision.lc.mcmk.R.id.tvChooseType -> {
                saveEditTextAndCloseIMM()
                typeWindow?.show()
            }

            com.hikvision.lc.mcmk.R.id.tvChooseInTime -> {
                saveEditTextAndCloseIMM()
                chooseTime(0)
            }

            com.hikvision.lc.mcmk.R.id.tvChooseOutTime -> {
                saveEditTextAndCloseIMM()
                chooseTime(1)
            }
        }
    }

    /**
     * timeType 0 writes the result to tvInTime and 1 writes it to tvOutTime; the picker's type
     * array shows year through minute and hides seconds.
     */
    private fun chooseTime(timeType: Int) {
        // 时间选择器 ，自定义布局
        pvTime = TimePickerBuilder(this) { date, v ->

            when (timeType) {
                0 -> {
                    tvInTime.text =
                        DateUtils.getTime(date.time, "yyyy-MM-dd HH:mm:ss")
                }

                1 -> {
                    tvOutTime.text =
                        DateUtils.getTime(date.time, "yyyy-MM-dd HH:mm:ss")
                }
            }
        }
            .setType(
                booleanArrayOf(
                    true,
                    true,
                    true,
                    true,
                    true,
                    false
                )
            )
            .setContentTextSize(18)
            .setItemVisibleCount(5)
            .isAlphaGradient(true)
            .isCenterLabel(false)
            .setLineSpacingMultiplier(2.3f)
            .setTextColorCenter(ColorUtil.getInstance().getColor(R.color.color_FF2F2F2F))
            .setDividerColor(ColorUtil.getInstance().getColor(R.color.transparent))
            .setOutSideCancelable(false)
            .isCyclic(false)
            .setLabel("", "", "", "", "", "")
            .isCenterLabel(false)
            .isDialog(false)
            .setLayoutRes(R.layout.pop_choose_time, object : CustomListener {
                // Close and cancel only dismiss the picker; sure calls returnData, which triggers
                // the select callback above, before dismissing.
                override fun customLayout(v: View?) {
                    val tvCancel =
                        v?.findViewById<TextView>(R.id.tvCancel)
                    v?.findViewById<ImageView>(R.id.img_close)?.click {
                        pvTime?.dismiss()
                    }
                    tvCancel?.setOnClickListener {
                        pvTime?.dismiss()
                    }

                    val btnSure =
                        v?.findViewById<TextView>(R.id.tvSure)
                    btnSure?.setOnClickListener {
                        pvTime?.returnData()
                        pvTime?.dismiss()
                    }
                }
            })
            .build()

        pvTime?.show()
    }

    /**
     * The popup index selects the label and determines the stored code. For example, index 2 shows
     * the time group and stores 3, while index 5 stores 99 instead of 6.
     */
    override fun onSelect(type: Int) {
        tvType.text =AllCode.APPEAL_TYPE[type]
        groupTime.show(type == 0 || type == 2)
        appealType = type + 1
        if (type == 5) {
            appealType = 99
        }
        tvCommit.isSelected = appealType != -1
                && !TextUtils.isEmpty(etContent.text.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 188 is the request code passed to forResult in selectPhoto.
                188 -> {
                    val selectList =
                        PictureSelector.obtainMultipleResult(data)
                    val mPathList: MutableList<String> = ArrayList()
                    var pic: String?
                    selectList.forEach { media ->
                        if (media.isCompressed) {
                            pic = media.compressPath
                        } else {
                            pic = if (media.cutPath != null) {
                                media.cutPath
                            } else media.realPath
                        }
                        // Only on API level 29 exactly, a non-empty androidQToPath replaces the
                        // path chosen above.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            if (!media.androidQToPath.isNullOrEmpty()) {
                                pic = media.androidQToPath
                            }
                        }
                        // File.length returns 0 for a missing file, so a missing file or one of
                        // 100 bytes or less falls back to the media's real path.
                        if (File(pic).length() > 100) {
                            mPathList.add(pic!!)
                        } else {
                            mPathList.add(media.realPath)
                        }
                    }
                    mAdapter?.list?.addAll(mPathList)
                    mAdapter?.notifyDataSetChanged()
                }

            }
        }
    }

    /**
     * A new map is built for each upload, so every request body holds only its own image data and
     * suffix.
     */
    var picMap: HashMap<String, Any?>? = null
    private fun onUploadPic(encoString: String) {
        picMap = HashMap()
        picMap?.put("fileData", encoString)
        picMap?.put("suffix", "JPEG")
        EasyHttp.post(this)
            .server(HttpConstants.HIK_BASE_URL)
            .json(picMap)
            .api(CertificatePicPostApi())
            .request(object :
                BusinessCallback<HttpData<UrlImageBean?>?>(
                    this
                ) {
                // A successful response adds picUrl to picLists. When the list's size reaches the
                // number of attached images, the URLs are stored under "picUrls" and the appeal is
                // submitted.
                override fun onBusinessSucceed(data: HttpData<UrlImageBean?>) {
                    super.onBusinessSucceed(data)
                    val bean: UrlImageBean
                    try {
                        bean = data.data as UrlImageBean
                        picLists.add(bean.picUrl);
                    } catch (e: java.lang.Exception) {
                    }
                    if (picLists.size == mAdapter?.list?.size) {
                        hashMap["picUrls"] = picLists
                        submitAppeal(hashMap)
                    }
                }

                // Shows the server message and hides the loading indicator; this callback does not
                // submit the appeal.
                override fun onBusinessFailed(data: HttpData<UrlImageBean?>) {
                    super.onBusinessFailed(data)
                    shortToast(data.message)
                    dismissload()
                }
            })
    }
    /**
     * Kept as a field so the upload callbacks can add picUrls to the same body that commitAppeal
     * filled.
     */
    val hashMap = HashMap<String, Any?>()
    /**
     * 动态权限申请
     */
    private fun permissionCheck() {
        // Below API 23 runtime checks are not used, so the gallery opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val cameraState = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            // Becomes false if any one of the three permissions is missing; in that case an
            // explanatory dialog is shown before any system prompt.
            var cameraAllow = true
            for (i in cameraState.indices) {
                if (ContextCompat.checkSelfPermission(
                        mActivity,
                        cameraState[i]
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    cameraAllow = false
                }
            }
            if (!cameraAllow) {
                DialogUtils.showCustomDialog(
                    this,
                    "温馨提示",
                    "上传图片需要相机权限来拍照，来/保存/读取图片、文件等信息，需要您授权相机以及相册的读写权限"
                    , "不同意", "同意", false,
                    OnConfirmListener {
                        // requestEachCombined emits one combined result that is granted only when
                        // all three permissions are granted. Cancelling the dialog does nothing.
                        RxPermissions(mActivity)?.requestEachCombined(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                            ?.subscribe { permission ->
                                if (permission.granted) {
                                    selectPhoto()
                                }
                            }
                    }
                ) {
                    //取消
                }
            } else {
                selectPhoto()
            }
        } else {
            selectPhoto()
        }
    }

    /**
     * Opens the image gallery in multiple-selection mode with compression at quality 70 and
     * cropping disabled; the chosen files come back to onActivityResult under request code 188.
     */
    fun selectPhoto() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .selectionMode(PictureConfig.MULTIPLE)
            .compressQuality(70)
            .maxSelectNum(6)
            .compress(true)
            .enableCrop(false)
            .scaleEnabled(false)
            .forResult(188)
    }
}
