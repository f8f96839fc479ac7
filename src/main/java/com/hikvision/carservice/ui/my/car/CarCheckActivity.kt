/*
 * Lets the user fill in a vehicle certification form with name, ID number and chassis number
 * fields, plus a list of photo items shown by CheckTeamplateAdapter. initEveryOne reads the plate
 * id and status from the intent and asks the presenter for a template, which comes back through
 * viewAdapter to fill the list and the text fields. Tapping an item stores it in subItem and
 * positionData, then runs the permission check, the camera or gallery choice and PictureSelector.
 * onActivityResult turns the chosen image into Base64, and onUploadPic writes the returned picUrl
 * onto that item. Submit collects every item's picUrl and the text fields into one JSON body,
 * posts it, then sends EventRefreshMyCarItem and closes the screen.
 */
package com.hikvision.carservice.ui.my.car

import android.Manifest
import android.os.Build
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.UrlImageBean
import com.hikvision.carservice.constants.HttpConstants.HIK_BASE_URL
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.CarPresenter
import com.hikvision.carservice.ui.my.adapter.CheckTeamplateAdapter
import com.hikvision.carservice.ui.my.api.CarCheckApplyApi
import com.hikvision.carservice.ui.my.api.CertificatePicPostApi
import com.hikvision.carservice.ui.my.model.usermodel.CarCertifyTemplateBean
import com.hikvision.carservice.ui.my.model.usermodel.SubItem
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.GlideEngine
import com.hikvision.carservice.viewadapter.CarViewAdapter
import com.hjq.http.EasyHttp
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.tbruyelle.rxpermissions3.RxPermissions

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction

import java.io.File
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_car_check1.*

import org.greenrobot.eventbus.EventBus

class CarCheckActivity : BaseActivity<CarPresenter, BaseModel>() {
    /**
     * The template item whose photo is being picked. It is set on item click and read in the
     * upload callback, so it links the click, the picker result and the upload.
     */
    var subItem: SubItem? = null
    /**
     * Adapter position of subItem, refreshed with notifyItemChanged once its upload succeeds.
     */
    var positionData: Int = 0
    /**
     * Body for each picture upload. fileData and suffix are overwritten on every call to
     * onUploadPic.
     */
    var picMap = HashMap<String, Any>()
    var plateId: String = ""
    /**
     * picList and textList are cleared and rebuilt on each submit click.
     */
    var picList = ArrayList<HashMap<String, Any>>()
    var textList = ArrayList<HashMap<String, Any>>()
    /**
     * A value of 0 loads the review template; any other value loads the existing certification
     * template for plateId.
     */
    var status: Int = 0
    var checkTeamplateAdapter: CheckTeamplateAdapter? = null
    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    override fun addListener() {
        back_iv.clicks().subscribe {
            finish()
        }
        //text1为名字
        val text1 = nameTv.textChanges()
        val text2 = IdCardTv.textChanges()
        //使用Observable.combineLatest()，将两个Observable合并，参数一、二为两个Observable，参数三为处理函数，两个被观察者的输出有一个为空时，submit按钮不可用
        Observable.combineLatest(
            text1, text2,
            BiFunction<CharSequence, CharSequence, Boolean> { t1, t2 ->
                t1.trim().isNotEmpty() && t2.trim().isNotEmpty()
            }).subscribe {
            submit?.let { it1 -> it1.setEnabled(it) }
        }
        // Single request body shared by all submit clicks. Its three keys are reassigned on each
        // click before posting.
        val map = HashMap<String, Any>()
        submit.clicks().subscribe {
            picList.clear()
            textList.clear()
            // Every sub item of every group must already have a picUrl. The first one missing
            // clears picList, shows a toast naming its label and returns from the click lambda, so
            // no request is sent.
            checkTeamplateAdapter?.run {
                if (data.size>0){
                    for (data1 in data) {
                        for (subItem in data1.subItems) {
                            if (subItem.picUrl.isNullOrEmpty()) {
                                picList.clear()
                                shortToast("请上传${subItem.label}")
                                return@subscribe
                            } else {
                                val map = HashMap<String, Any>()
                                map["type"] = subItem.type
                                map["picUrl"] = subItem.picUrl?:""
                                picList.add(map)
                            }
                        }
                    }
                }
            }


            // Adds four entries with types 1 to 4. Type 1 holds the name and type 2 the ID number;
            // i=2 and i=3 both fall to the else branch, so types 3 and 4 both carry the chassis
            // number text.
            for (i in 0..3) {
                val map = HashMap<String, Any>()
                map["type"]=i+1
                if (i==0){
                    map["content"]=nameTv.text.toString()
                }else if (i==1){
                    map["content"]=IdCardTv.text.toString()
                }else{
                    map["content"]=chassisNumTv.text.toString()
                }
                textList.add(map)

            }
            map["plateId"]=plateId
            map["pics"]=picList
            map["texts"]=textList
            // The text fields' emptiness is already guarded by the enabled state from
            // combineLatest, so only pictures are validated in this handler.
            EasyHttp.post(this)
                .server(HIK_BASE_URL)
                .json(map)
                .api(CarCheckApplyApi())
                .request(object : BusinessCallback<HttpData<String>>(this) {
                    override fun onBusinessSucceed(data: HttpData<String>) {
                        super.onBusinessSucceed(data)
                        shortToast("提交成功")
                        // finish() runs at once, and the event is posted 300 ms later on the
                        // Timer's own thread, after this screen has started closing.
                        Timer().schedule(
                            object : TimerTask() {
                                override fun run() {
                                    EventBus.getDefault().post(EventRefreshMyCarItem(""))
                                }
                            },
                            300
                        )
                        finish()
                    }
                })

        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        // Both extras come from the Intent that opened this screen; status falls back to 0 when
        // absent.
        plateId = intent.getStringExtra("id")
        status = intent.getIntExtra("status", 0)
        recyclerView_carcheck.layoutManager = LinearLayoutManager(mActivity)
        checkTeamplateAdapter =
            CheckTeamplateAdapter(object : IOnItemClick<SubItem> {
                // Stores the tapped item and position before any dialog opens, so the later upload
                // result updates the right row.
                override fun onItemClick(position: Int, status: Int, model: SubItem) {
                    subItem = model
                    positionData = position
                    permissionCheck()
                }
            })
        recyclerView_carcheck.adapter = checkTeamplateAdapter
        if (status == 0) {
            mPresenter.plateReviewTemplate()
        } else {
            mPresenter.plateCarCertifyTemplate(plateId)
        }
    }

    /**
     * After an option is chosen, requestEachCombined emits one combined result for the three
     * permissions. goNext runs only when all of them are granted.
     */
    fun photoDialog() {
        DialogUtils.showBottomChoiceDialog(
            this, "拍照", "从相册图库选择"
        ) { position, text ->
            RxPermissions(this)
                .requestEachCombined(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .subscribe { permission ->
                    if (permission.granted) {
                        goNext(text)
                    }
                }
        }
    }

    fun goNext(text: String) {
        // Matches the exact labels passed to showBottomChoiceDialog. Any other text does nothing.
        if (text == "拍照") {
            handlerCamare()
        } else if (text == "从相册图库选择") {
            handlerPhoto()

        }
    }

    /**
     * Opens the camera with square cropping and compression. Request code 188 is the value
     * onActivityResult checks.
     */
    private fun handlerCamare() {
        // 打开相机
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .compress(true)// 是否压缩 true or false
            .scaleEnabled(true)// 裁剪是否可缩放 true or false
            .enableCrop(true)
            .withAspectRatio(1, 1) // 裁剪比例
            .forResult(188)///结果回调code,

    }

    /**
     * Same crop and compression options as the camera path, but with a single image picked from
     * the gallery.
     */
    private fun handlerPhoto() {
        // 进入相册
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .selectionMode(PictureConfig.SINGLE)//多选or单选
            .compress(true)// 是否压缩 true or false
            .enableCrop(true)
            .scaleEnabled(true)// 裁剪是否可缩放 true or false
            .withAspectRatio(1, 1) // 裁剪比例
            .forResult(188) // 设置作为标记的请求码
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both picker paths use code 188, so camera and gallery results are handled the same way.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
            val list = ArrayList<String>()
            for (media in selectList) {
                var Path: String
                // The compressed path comes first, then the cropped path, then the original one.
                when {
                    media.isCompressed -> {
                        Path = media.compressPath
                    }
                    media.cutPath != null -> {
                        Path = media.cutPath
                    }
                    else -> {
                        Path = media.realPath
                    }
                }
                // Only on API 29 is androidQToPath used, and only when it is non-empty.
                if (Build.VERSION.SDK_INT == 29) {
                    Path = if (media.androidQToPath.isNullOrEmpty()) {
                        Path
                    } else {
                        media.androidQToPath
                    }
                }
                // File.length() returns 0 for a missing file, so a path with no usable file (100
                // bytes or less) falls back to realPath. For example, a compressPath whose file is
                // gone gives length 0, and realPath is added instead.
                if (File(Path).length() > 100) {
                    list.add(Path)
                } else {
                    list.add(media.realPath)
                }
            }
            // Single selection means only the first path is uploaded.
            val base64 = AppUtil.imageToBase64(list[0])
            onUploadPic(base64)
        }
    }

    /**
     * Shows a loading dialog. Both the success and failure callbacks dismiss it.
     */
    private fun onUploadPic(base64: String) {
        changeLoad("正在上传...")
        picMap?.set("fileData", base64)
        picMap?.set("suffix", "JPEG")
        EasyHttp.post(this)
            .server(HIK_BASE_URL)
            .json(picMap)
            .api(CertificatePicPostApi())
            .request(object : BusinessCallback<HttpData<UrlImageBean>>(this) {
                override fun onBusinessSucceed(data: HttpData<UrlImageBean>) {
                    super.onBusinessSucceed(data)
                    // The new URL goes on the shared subItem, and that adapter row is redrawn so
                    // the item now passes the submit check.
                    subItem?.picUrl=(data.data as UrlImageBean).picUrl
                    checkTeamplateAdapter?.notifyItemChanged(positionData)
                    dismissload()
                }


                override fun onBusinessFailed(data: HttpData<UrlImageBean>) {
                    super.onBusinessFailed(data)
                    shortToast(data.message)
                    dismissload()
                }


            })

    }

    /**
     * Below API 23, permissions are granted at install, so the dialog opens directly. On newer
     * versions a missing permission first shows an explanation dialog: "同意" requests the
     * permissions and opens photoDialog on success, and "不同意" does nothing.
     */
    private fun permissionCheck() {
        if (Build.VERSION.SDK_INT >= 23) {
            //拍照及读写图片需要的权限
            val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            //判断权限是否申请通过，如果没有，就重新申请
            var result = true
            // result becomes false if any one of the three permissions is not granted.
            for (per in permissions) {
                if (ContextCompat.checkSelfPermission(
                        mActivity,
                        per
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    result = false
                }
            }
            if (!result) {
                DialogUtils.showCustomDialog(
                    this, "温馨提示",
                    "上传图片需要相机权限来拍照，来/保存/读取图片、文件等信息，需要您授权相机以及相册的读写权限",
                    "不同意", "同意", false,
                    {
                        RxPermissions(mActivity)
                            .requestEachCombined(
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                            .subscribe { permission ->
                                if (permission.granted) {
                                    photoDialog()
                                }
                            }
                    },
                    {
                    })
            } else {
                photoDialog()

            }
        } else {
            photoDialog()

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_check1
    }

    /**
     * Posted through EventBus after a successful submit, always with an empty flag.
     */
    data class EventRefreshMyCarItem(
        var flag: String
    )
    /**
     * Handed to the presenter in bindViewAndModel, so template responses arrive here.
     */
    private val viewAdapter = object : CarViewAdapter() {
        override fun plateReviewTemplate(data: CarCertifyTemplateBean) {
            super.plateReviewTemplate(data)
                     // Template pictures replace the adapter's list. Text entries fill the fields
                     // by type: 1 is the name, 2 the ID number and 3 the chassis number; other
                     // types are ignored.
                     checkTeamplateAdapter?.setNewInstance(data?.pics?.toMutableList())
                    data.texts?.forEach {
                        when(it.type){
                            1->{
                                nameTv.setText(it.content)
                                // Moves the cursor to the end of the filled-in name.
                                nameTv.setSelection(it.content.length)
                            }
                            2->{
                                IdCardTv.setText(it.content)
     }  3->{
                                chassisNumTv.setText(it.content) } }
                    }



        }

    }
}
