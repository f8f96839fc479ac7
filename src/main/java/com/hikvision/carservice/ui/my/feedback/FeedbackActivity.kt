/*
 * Collects a feedback text, a question type picked from radio buttons spread over two groups, and
 * optional pictures, then posts them as JSON. Picking pictures runs a permission check, then a
 * gallery picker whose result paths are appended to the adapter list shown in a horizontal
 * RecyclerView. On submit, each path is encoded to Base64 and uploaded by its own request. Each
 * successful upload appends the returned URL to picLists, and once picLists is as long as the
 * adapter list, the URLs go into subMap and the feedback is posted. subMap and picLists are
 * rebuilt on every submit, and the upload callbacks and the final post share them.
 */
package com.hikvision.carservice.ui.my.feedback

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.UrlImageBean
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.ext.clickWithTrigger
import com.hikvision.carservice.ui.my.adapter.FeedbackPicAdapter
import com.hikvision.carservice.ui.my.api.CertificatePicPostApi
import com.hikvision.carservice.ui.my.api.FeedbackApi
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.GlideEngine
import com.hikvision.baselib.util.ToastUtil
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.jakewharton.rxbinding4.widget.textChanges
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.core.Observable
import java.io.File

/**
 * 意见反馈
 */
class FeedbackActivity : BaseActivity<EmptyPresenter, BaseModel>() {

    /**
     * Holds the chosen picture paths. Its list is both what the RecyclerView shows and what gets
     * uploaded, and its size is compared with picLists to decide when to post.
     */
    private var mAdapter: FeedbackPicAdapter? = null

    /**
     * Sent as questionType. It starts at 4, the value radio1 sets, and radio1 is checked by
     * default at the end of addListener.
     */
    private var feedtype = 4
    /**
     * URLs returned by picture uploads. It is reset on every submit and, being lateinit, is only
     * touched after a submit has begun.
     */
    lateinit var picLists: ArrayList<String>
    /**
     * Body of one picture upload, replaced on each onUploadPic call.
     */
    var picMap: HashMap<String, Any>? = null
    /**
     * Body of the feedback post: content, questionType and, when pictures were chosen, picUrls.
     */
    lateinit var subMap: HashMap<String, Any>

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }

    override fun addListener() {

        findViewById<ImageView>(R.id.back_iv).clicks().subscribe { finish() }

        // A change on radio1 or radio2 clears radio_group2, and a change on the other three clears
        // radio_group1, so a check in one group unchecks the other. feedtype changes only when the
        // event reports a check.
        findViewById<RadioButton>(R.id.radio1).checkedChanges().subscribe {
            findViewById<RadioGroup>(R.id.radio_group2).clearCheck()
            if (it) feedtype = 4
        }
        findViewById<RadioButton>(R.id.radio2).checkedChanges().subscribe {
            findViewById<RadioGroup>(R.id.radio_group2).clearCheck()
            if (it) feedtype = 1
        }
        findViewById<RadioButton>(R.id.radio3).checkedChanges().subscribe {
            findViewById<RadioGroup>(R.id.radio_group1).clearCheck()
            if (it) feedtype = 3
        }
        findViewById<RadioButton>(R.id.radio4).checkedChanges().subscribe {
            findViewById<RadioGroup>(R.id.radio_group1).clearCheck()
            if (it) feedtype = 0
        }
        findViewById<RadioButton>(R.id.radio_invouce).checkedChanges().subscribe {
            findViewById<RadioGroup>(R.id.radio_group1).clearCheck()
            if (it) feedtype = 2
        }

        //选择图片
        findViewById<ConstraintLayout>(R.id.cover_layout).clicks().subscribe {
            // Refuses to open the picker while the adapter holds three paths.
            if (mAdapter?.list?.size == 3) {
                ToastUtil.getInstance().showToast("最多可选择3张图片")
                return@subscribe
            }
            // Leads to selectPhoto, either directly or after the user grants permissions.
            permissionCheck()
        }


        // 操作反馈记录
        findViewById<TextView>(R.id.records_tv).clicks().subscribe {
            starActivity(FeedbackRecordsActivity::class.java)
        }

        //上传
        findViewById<TextView>(R.id.submit).clickWithTrigger {
            // The loading state set here is cleared by dismissload in the post callbacks or when
            // an upload fails.
            changeLoad("正在上传...")
            // Fresh containers per submit keep URLs from an earlier attempt out of this post.
            picLists = arrayListOf()
            subMap = hashMapOf()
            subMap["content"] = findViewById<EditText>(R.id.feedback_et).text.toString().trim()
            subMap["questionType"] = feedtype

            //判断是否选择了图片
            if (mAdapter?.list?.size!! > 0) {
                mAdapter?.list?.forEach {
                    //上传上去
                    onUploadPic(AppUtil.imageToBase64(it))
                }
            } else {
                //直接提交
                submitFeedback()
            }
        }


        //默认选中
        findViewById<RadioButton>(R.id.radio1).isChecked = true

    }

    /**
     * Posts subMap to FeedbackApi. Success opens MainActivity and closes this screen, while
     * failure only drops the loading state so the user can try again.
     */
    private fun submitFeedback() {
        EasyHttp.post(mActivity)
            .server(HttpConstants.HIK_BASE_URL)
            .json(subMap)
            .api(FeedbackApi())
            .request(object : BusinessCallback<HttpData<Any?>>(this) {
                override fun onBusinessSucceed(data: HttpData<Any?>) {
                    super.onBusinessSucceed(data)
                    dismissload()
                    shortToast("已提交")
                    starActivity(MainActivity::class.java)
                    finish()
                }

                override fun onBusinessFailed(data: HttpData<Any?>) {
                    super.onBusinessFailed(data)
                    dismissload()
                }
            })
    }

    override fun initEveryOne() {

        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.color_ffffff))
        initRecycler()


        //主动监听
        Observable.combineLatest(
            findViewById<EditText>(R.id.feedback_et).textChanges(),
            findViewById<RadioGroup>(R.id.radio_group1).checkedChanges(),
            findViewById<RadioGroup>(R.id.radio_group2).checkedChanges(),
        ) { input, input2, input3 ->
            //全部满足
            if (input.isEmpty()) return@combineLatest false
            else {
                val rb1: RadioButton = findViewById<View>(R.id.radio1) as RadioButton
                val rb2: RadioButton = findViewById<View>(R.id.radio2) as RadioButton
                val rb3: RadioButton = findViewById<View>(R.id.radio3) as RadioButton
                val rb4: RadioButton = findViewById<View>(R.id.radio4) as RadioButton
                val rbInvoice: RadioButton = findViewById<View>(R.id.radio_invouce) as RadioButton
                rb1.isChecked || rb2.isChecked || rb3.isChecked || rb4.isChecked || rbInvoice.isChecked
            }
        }.subscribe {
            findViewById<TextView?>(R.id.submit).apply {
                this?.isEnabled = it
            }
        }
    }

    /**
     * Lays the pictures out horizontally. The item callback removes the path at the given position
     * and redraws the whole list.
     */
    private fun initRecycler() {
        findViewById<RecyclerView>(R.id.pic_recycle).apply {
            val layoutManager = LinearLayoutManager(this.context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            this.layoutManager = layoutManager
            mAdapter = FeedbackPicAdapter(arrayListOf(), object : IOnItemClick<String> {
                override fun onItemClick(position: Int, id: Int, bean: String?) {
                    mAdapter?.list?.removeAt(position)
                    mAdapter?.notifyDataSetChanged()
                }
            })
            this.adapter = mAdapter
        }
    }

    /**
     * Only a successful result for PictureConfig.CHOOSE_REQUEST is handled; other codes and
     * cancelled picks leave the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)

                    var picPath: String
                    val paths: ArrayList<String> = arrayListOf()
                    // 结果回调
                    for (media in selectList) {
                        // Takes the compressed path when the library marks the media compressed,
                        // otherwise the cropped path if one exists, otherwise the real path.
                        picPath = if (media.isCompressed) {
                            // 是否压缩成功
                            media.compressPath
                        } else {
                            // 或是裁剪的路径
                            if (media.cutPath != null) {
                                media.cutPath
                            } else {
                                media.realPath
                            }
                        }
                        // Only on API 29 exactly, a non-empty androidQToPath replaces whatever was
                        // chosen above.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            val androidQToPath: String? = media.androidQToPath
                            if (!androidQToPath.isNullOrEmpty()) {
                                picPath = media.androidQToPath
                            }
                        }


                        // File.length returns 0 for a missing file, so a chosen path that is
                        // missing or 100 bytes or smaller falls back to realPath. For example, a
                        // compressed path with no file behind it gives 0, and realPath is kept.
                        if (File(picPath).length() > 100) {
                            paths.add(picPath)
                        } else {
                            paths.add(media.realPath)
                        }
                    }
                    // Appends rather than replaces, so pictures from earlier picks stay in the
                    // list.
                    mAdapter?.list?.addAll(paths)
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }


    }

    /**
     * Uploads one image as Base64 with suffix JPEG to CertificatePicPostApi. Calls from the submit
     * loop run concurrently, and each reply adds to the shared picLists.
     */
    private fun onUploadPic(base64: String) {

        picMap = HashMap()
        picMap?.put("fileData", base64)
        picMap?.put("suffix", "JPEG")

        EasyHttp.post(this)
            .server(HttpConstants.HIK_BASE_URL)
            .json(picMap)
            .api(CertificatePicPostApi())
            .request(object : BusinessCallback<HttpData<UrlImageBean?>>(this) {
                override fun onBusinessSucceed(data: HttpData<UrlImageBean?>) {
                    super.onBusinessSucceed(data)
                    // If data is null or not a UrlImageBean, the exception is swallowed and this
                    // upload adds no URL.
                    try {
                        val bean = data.getData()
                        bean as UrlImageBean
                        picLists.add(bean.picUrl)
                    } catch (e: Exception) {
                    }
                    // Completion is counted, not matched. With three paths, whichever reply brings
                    // picLists to three posts the feedback, so URL order follows reply order.
                    val indexPic = picLists.size
                    if (mAdapter?.list?.size == indexPic) {
                        subMap["picUrls"] = picLists
                        //全部上传完成后提交
                        submitFeedback()
                    }
                }

                // Shows the server message and clears loading. No post is made for this submit,
                // and other uploads may still be running.
                override fun onBusinessFailed(data: HttpData<UrlImageBean?>) {
                    super.onBusinessFailed(data)
                    shortToast(data.message)
                    dismissload()
                }
            })

    }


    @SuppressLint("CheckResult")
    private fun permissionCheck() {
        // Below API 23, permissions are granted at install time, so the gallery opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            var isAllGranted = true
            val permissionList: MutableList<String> = mutableListOf<String>()
            permissionList.add(Manifest.permission.CAMERA)
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

            // 逐个判断你要的权限是否已经通过
            for (permission in permissionList) {
                if (ContextCompat.checkSelfPermission(mActivity,
                        permission) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    isAllGranted = false
                }
            }

            // isAllGranted所有权限是否都已经授权过了，如果是，执行操作；
            if (isAllGranted) {
                selectPhoto()
            } else {
                // An explanation dialog comes before the system request. Cancelling does nothing,
                // so the picker stays closed.
                DialogUtils.showCustomDialog(this@FeedbackActivity,
                    "温馨提示",
                    "上传图片需要相机权限来拍照，来/保存/读取图片、文件等信息，需要您授权相机以及相册的读写权限",
                    "不同意",
                    "同意",
                    false,
                    object : OnConfirmListener {
                        override fun onConfirm() {
                            RxPermissions(mActivity)
                                .requestEachCombined(
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe {
                                    // requestEachCombined emits one combined result whose granted
                                    // is true only when all three permissions are granted. A
                                    // partial grant leaves the picker closed.
                                    if (it.granted) {
                                        selectPhoto()
                                    }
                                }
                        }
                    },
                    object : OnCancelListener {
                        override fun onCancel() {}
                    })
            }
        } else {
            selectPhoto()
        }
    }

    /**
     * Opens the gallery for images with multiple selection, quality 70 compression, no crop and at
     * most six per pick. The result comes back in onActivityResult under
     * PictureConfig.CHOOSE_REQUEST.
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
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    override fun bindViewAndModel() {
    }
}
