/*
 * Collects the pictures that a monthly-card application template asks for, then either returns
 * them to the caller or submits them as an update. The template list comes from the intent's
 * "applyData" extra or from the presenter, whose answers reach this screen through viewAdapter.
 * Tapping an item records it in dataBean and positionData, and a choice dialog, a permission
 * request and PictureSelector (request code 188) lead to onActivityResult. onActivityResult
 * uploads the first picture as Base64. A successful upload writes the returned URL into the
 * recorded item and reruns updataData, which rebuilds hashMap["pics"] and the submit button state.
 */
package com.hikvision.carservice.ui.my.monthly_card

import android.Manifest
import android.content.Intent
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.ApplyTeamplateAdapter
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.ApplyMonthCardBean
import com.hikvision.carservice.ben.ApplyTemplateBean
import com.hikvision.carservice.ben.ApplyTemplateDataBean
import com.hikvision.carservice.ben.DataBean
import com.hikvision.carservice.ben.Template
import com.hikvision.carservice.ben.UrlImageBean
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.MonthCardPresenter
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.api.CertificatePicPostApi
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.GlideEngine
import com.hikvision.carservice.util.SerializableMap
import com.hikvision.baselib.util.ToastUtil
import com.hikvision.carservice.viewadapter.MonthCardViewAdapter
import com.hikvision.carservice.widget.ExchangeTextView
import com.hjq.http.EasyHttp
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.interfaces.OnSelectListener
import com.tbruyelle.rxpermissions3.RxPermissions
import java.io.File
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer

/**
 * The presenter is bound to viewAdapter in bindViewAndModel, so every presenter result arrives
 * through the overrides there.
 */
class MonthCardApplyTemplateActivity :
    BaseActivity<MonthCardPresenter, BaseModel>() {

    /**
     * Item last tapped; after an upload succeeds, the callback writes the returned picUrl into
     * this object and refreshes the row at positionData.
     */
    var dataBean: DataBean? = null
    var applyTeamplateAdapter: ApplyTeamplateAdapter? = null
    var parkId: String? = ""
    /**
     * Outer adapter position of the tapped row, as given by the click; subPosition is not kept.
     */
    var positionData = 0
    /**
     * Request body of the latest upload, built anew on every call to onUploadPic.
     */
    var picMap: HashMap<String, String>? = null
    var flowCode: String? = ""
    /**
     * Payload sent with updateApplyInfo or returned as "submitInfo"; each updataData call replaces
     * its "pics" entry.
     */
    var hashMap:HashMap<String,Any> = HashMap()

    /**
     * Receives presenter results: loading calls go to this screen's loader, a loaded template
     * fills the list, and a submit answer triggers the refresh event and closes the screen.
     */
    private val viewAdapter: MonthCardViewAdapter = object : MonthCardViewAdapter() {
        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun applyTemplate(data: ApplyTemplateDataBean) {
            super.applyTemplate(data)

            // Runs before setList so that hashMap["pics"] and the button state match the new list.
            updataData(data.results)

            applyTeamplateAdapter?.setList(data.results)
        }

        override fun getSubmitApplyData(applyMonthCardBean: ApplyMonthCardBean) {
            super.getSubmitApplyData(applyMonthCardBean)
            // The toast shows only when the answer carries a flowCode; the refresh and finish
            // happen either way.
            if (!applyMonthCardBean.flowCode.isNullOrBlank()){
                ToastUtil.getInstance().showToast("修改成功")
            }
            // SubmitRefreshTask posts the refresh event from a Timer thread 300 ms later, after
            // this screen has already been asked to finish.
            Timer().schedule(SubmitRefreshTask(),300)
            finish()
        }
    }


    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    override fun addListener() {
        findViewById<ImageView>(R.id.left_img_view).click { finish() }
        findViewById<ExchangeTextView>(R.id.tv_submit).click {

            // A blank or missing parkCode selects the update path: hashMap goes straight to the
            // presenter under flowCode, the answer comes back through getSubmitApplyData, and
            // nothing is returned to the caller here.
            if (parkId.isNullOrBlank()){

                mPresenter.updateApplyInfo(flowCode!!,hashMap)
                return@click
            }else{
                // On the other path, the payload and the current list are put on the launching
                // intent and returned to the caller with RESULT_OK.
                val submitInfo = SerializableMap<Any>()
                submitInfo.map = hashMap

                intent.putExtra("submitInfo", submitInfo as Serializable)
            }


            if (applyTeamplateAdapter?.data != null) {
                // Wraps the adapter's list in ApplyDataBean so it can travel as one Serializable
                // extra.
                val applyDataBean = applyTeamplateAdapter?.data?.let { ApplyDataBean(it) }
                intent.putExtra("applyDataBean", applyDataBean as Serializable)
            }
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        findViewById<TextView>(R.id.title_name_view).text = "上传资料"
        // parkCode chooses both the data source below and the submit path in addListener.
        parkId = intent.getStringExtra("parkCode")
        flowCode = intent.getStringExtra("flowCode")
        val applyDataBean = intent.getSerializableExtra("applyData")
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Each row tap remembers the tapped bean and its row, then opens the camera-or-gallery
        // dialog.
        applyTeamplateAdapter = ApplyTeamplateAdapter(object : IOnItemClick<DataBean> {
            override fun onItemClick(position: Int, subPosition: Int, bean: DataBean) {
                dataBean = bean
                positionData = position
                photoDialog()
            }
        })
        recyclerView.adapter = applyTeamplateAdapter

        // A list passed in enables submit at once and goes through updataData before display;
        // without one, the template is fetched for parkId and shown when applyTemplate arrives.
        if (applyDataBean != null) {
            val data = applyDataBean as ApplyDataBean
            updataData(data.list)
            applyTeamplateAdapter?.setList(data.list)
            findViewById<ExchangeTextView>(R.id.tv_submit).isEnabled = true
            findViewById<ExchangeTextView>(R.id.tv_submit).setTvBackground(true)
        } else {
            mPresenter.getApplyTemplate(parkId!!)
        }


    }

    /**
     * Holds the template list so it can be put on an intent as a single Serializable extra.
     */
    data class ApplyDataBean(
        var list: List<ApplyTemplateBean>
    ) : Serializable

    /**
     * Walks every required entry of every template and collects its type and picUrl into Template
     * objects for hashMap["pics"]. For example, required entries with a picture, without one, then
     * with one leave allFilled true, false, false, so submit ends disabled even though the last
     * entry is filled.
     */
    private fun updataData(data: List<ApplyTemplateBean>) {

        var templateList = ArrayList<Template>()
        var allFilled = true
        data.forEachIndexed { index, applyTemplateBean ->
            applyTemplateBean.datas.forEachIndexed { index, dataBean ->
                if (dataBean.required == 1) {

                    templateList.add(Template(dataBean.type, dataBean.picUrl))
                    allFilled = allFilled && !dataBean.picUrl.isNullOrBlank()

                    // The button is enabled only while every required field seen so far has a
                    // picture; with no required field the button keeps its prior state.
                    findViewById<ExchangeTextView>(R.id.tv_submit).isEnabled =
                        allFilled
                    findViewById<ExchangeTextView>(R.id.tv_submit).setTvBackground(
                        allFilled
                    )
                }
            }
        }
        // Overwrites any earlier list, so the payload mirrors the latest call; when nothing is
        // required, an empty list is stored.
        hashMap["pics"] = templateList

    }


    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 is the request code used by both PictureSelector launches.
        if (resultCode == RESULT_OK && requestCode == 188) {
            val resultList: List<LocalMedia> =
                PictureSelector.obtainMultipleResult(data)

            val pathList = ArrayList<String>()
            resultList.forEach {
                // Prefers the compressed file, then the cropped one, then the original; on API 29,
                // a non-empty androidQToPath replaces that choice.
                var path = when {
                    it.isCompressed -> it.compressPath
                    it.cutPath != null -> it.cutPath
                    else -> it.realPath
                }
                if (Build.VERSION.SDK_INT == 29) {
                    val androidQToPath =
                        it.androidQToPath
                    if (!androidQToPath.isNullOrEmpty()) {
                        path = androidQToPath
                    }
                }
                // A file of 100 bytes or less falls back to realPath, and so does a missing file,
                // which reads as length 0; for example, a 60-byte compressed file is replaced by
                // the original.
                if (File(path).length() > 100) {
                    pathList.add(path)
                } else {
                    pathList.add(it.realPath)
                }
            }

            // Only the first chosen picture is uploaded, encoded as Base64 text.
            val base64Image = AppUtil.imageToBase64(pathList[0]!!)
            onUploadPic(base64Image)
        }
    }


    private fun photoDialog() {
        DialogUtils.showBottomChoiceDialog(
            this, "拍照",
            "从相册图库选择",
            OnSelectListener { position, text ->
                (RxPermissions(this)).requestEachCombined(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                    .subscribe(PhotoPermissionConsumer(this, text))
            }
        )

    }

    /**
     * Dispatches on the exact labels shown by photoDialog; any other text does nothing.
     */
    fun goNext(text: String) {
        if (text == "拍照") {
            handlerCamare()
        } else if (text == "从相册图库选择") {
            handlerPhoto()
        }
    }


    private fun handlerCamare() {

        // Camera capture with compression and a 1:1 crop.
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .compress(true)
            .scaleEnabled(true)
            .enableCrop(true)
            .withAspectRatio(1, 1) // 比例
            .forResult(188) // 结果在 onActivityResult 中处理
    }

    private fun handlerPhoto() {
        // Single image from the gallery with compression; unlike the camera path, enableCrop is
        // not called.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .selectionMode(PictureConfig.SINGLE)
            .compress(true)
           .scaleEnabled(true)
            .withAspectRatio(1, 1) // 比例
            .forResult(188)
    }


    /**
     * 上传照片
     */
    private fun onUploadPic(pathUrl: String) {
        changeLoad("正在上传...")
        // The server receives the Base64 data under fileData, with a fixed JPEG suffix.
        picMap = HashMap()
        picMap!!["fileData"] = pathUrl
        picMap!!["suffix"] = "JPEG"
        EasyHttp.post(this)
            .server(HttpConstants.HIK_BASE_URL) // 以动态改变 BaseUrl
            .json(picMap)
            .api(CertificatePicPostApi())
            .request(object : BusinessCallback<HttpData<UrlImageBean>>(this@MonthCardApplyTemplateActivity) {
                override fun onBusinessSucceed(data: HttpData<UrlImageBean>) {
                    super.onBusinessSucceed(data)
                    val data = data.data
                    // Stores the URL in the tapped bean, redraws its row, and recomputes the
                    // payload and button state; dismissload runs on both outcomes.
                    dataBean?.picUrl = data.picUrl
                    applyTeamplateAdapter?.notifyItemChanged(positionData)
                    applyTeamplateAdapter?.data?.let { updataData(it) }
                    dismissload()

                }

                override fun onBusinessFailed(data: HttpData<UrlImageBean>) {
                    super.onBusinessFailed(data)
                    // Shows the server message; the tapped item keeps its previous picture.
                    shortToast(data.message)
                    dismissload()
                }
            })
    }


    override fun getLayoutId(): Int {

        return R.layout.activity_applytemplate
    }
}
