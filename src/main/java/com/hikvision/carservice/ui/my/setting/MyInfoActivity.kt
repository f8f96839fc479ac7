/*
 * Shows the user's profile as a three-row list (nickname, phone, password) plus an avatar. Rows
 * are first built from the `userInfo` intent extra, then rebuilt on every `onResume` when
 * `mPresenter.getLoginInfo()` answers through `viewAdapter.loginInfo`. Tapping a row opens the
 * matching edit screen. Tapping the avatar offers camera or gallery through `PictureSelector`; the
 * result comes back in `onActivityResult`, which shows the image, calls `UserInfoUpdateApi`, and
 * on success posts two EventBus events.
 */
package com.hikvision.carservice.ui.my.setting

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hikvision.baselib.bean.LoginInfoBean
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.UserPresenter
import com.hikvision.carservice.ui.my.adapter.MyInfoAdapter
import com.hikvision.carservice.ui.my.api.UserInfoUpdateApi
import com.hikvision.carservice.ui.my.event.EventAddCar
import com.hikvision.carservice.ui.my.integral.EventTaskItem
import com.hikvision.carservice.ui.my.login.ForgetPswActivity
import com.hikvision.carservice.ui.my.model.MineInfoBean
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.GlideEngine
import com.hikvision.carservice.util.GlideUtil
import com.hikvision.carservice.viewadapter.UserViewAdapter
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import java.io.File
import org.greenrobot.eventbus.EventBus

class MyInfoActivity : BaseActivity<UserPresenter, BaseModel>() {
    /**
     * Starts empty and is filled by each `getDatas` call.
     */
    private val mAdapter = MyInfoAdapter(ArrayList())
    /**
     * Path of the image picked in the last `onActivityResult`.
     */
    private var compressPath = ""
    /**
     * Set only from the presenter's login info, so it stays "" if the password row is tapped
     * before that reply arrives.
     */
    private var mPhone = ""

    private var viewAdapter: UserViewAdapter = object : UserViewAdapter() {
        override fun loginInfo(loginInfoBean: LoginInfoBean) {
            super.loginInfo(loginInfoBean)
            mPhone = loginInfoBean.phone
            getDatas(loginInfoBean)
        }
    }

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewAdapter)
    }

    override fun addListener() {
        findViewById<ImageView>(R.id.back_iv).clicks().subscribe {
            finish()
        }
        findViewById<ImageView>(R.id.header_iv).clicks().subscribe {
            DialogUtils.showBottomChoiceDialog(this, "拍照", "从相册图库选择") { _, text -> goNext(text) }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_info
    }

    /**
     * Replaces all rows and registers the click listener again on each call. The nickname branch
     * uses the `info` passed in this call, while the password branch reads `mPhone` at tap time.
     */
    private fun getDatas(info: LoginInfoBean) {
        val infos = ArrayList<MineInfoBean>()
        infos.add(MineInfoBean("昵称", info.nickName, ""))
        infos.add(MineInfoBean("手机号", info.phone, ""))
        infos.add(MineInfoBean("密码", "修改密码", ""))
        mAdapter.setNewData(infos)
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val bean = adapter.data[position] as MineInfoBean
            // Dispatch uses the row's display name, so these labels must match the ones added
            // above.
            when (bean.name) {
                "昵称" -> {
                    starActivity(ChangeNickNameActivity::class.java,"name",info.nickName)
                }
                "手机号" -> {
                    starActivity(ChangePhoneActivity::class.java)
                }
                "密码" -> {
                    starActivity(ForgetPswActivity::class.java,"phone",mPhone)
                }

            }
        }
    }

    /**
     * `position` is the dialog's button text, so these cases must match the labels passed to
     * `showBottomChoiceDialog`.
     */
    private fun goNext(position: String) {
        when (position) {
            "拍照" -> {
                handlerCamare()
            }
            "从相册图库选择" -> {
                handlerPhoto()
            }
        }
    }

    /**
     * Camera capture is cropped to a 1:1 square and compressed, and it returns through
     * `onActivityResult` under request code 188.
     */
    private fun handlerCamare() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .compress(true)
            .scaleEnabled(true)
            .enableCrop(true)
            .withAspectRatio(1, 1)
            .forResult(188)
    }

    /**
     * Same crop and compression as the camera path, with only one image selectable.
     */
    private fun handlerPhoto() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .selectionMode(PictureConfig.SINGLE)
            .compress(true)
            .enableCrop(true)
            .scaleEnabled(true)
            .withAspectRatio(1, 1)
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both picker calls use 188, so this branch handles camera and gallery results alike.
        if (resultCode == RESULT_OK && requestCode == 188) {
            val pictures = PictureSelector.obtainMultipleResult(data)
            val imgPaths: MutableList<String> = ArrayList()
            for (media in pictures) {

                // Picks the path by priority: compressed output first, then the cropped file, then
                // the original.
                val path = if (media.isCompressed) {
                    media.compressPath
                } else if (media.cutPath != null) {
                    media.cutPath
                } else {
                    media.realPath
                }
                var imgPath: String = path
                // Only on Android 10 (API 29), a non-empty `androidQToPath` replaces the path
                // chosen above.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    if ((media.androidQToPath == null || media.androidQToPath.isEmpty()).not())
                        imgPath = media.androidQToPath
                }
                val file = File(imgPath)
                val length = file.length()

                // Fall back to the original file when the processed one is (nearly) empty
                if (length > 100.0) {
                    imgPaths.add(imgPath)
                } else {
                    imgPaths.add(media.realPath)
                }


            }
            // Only the first result is used, which matches the single-selection gallery and the
            // one-shot camera.
            compressPath = imgPaths[0]
            val uri = Uri.fromFile(File(compressPath))

            // The local file is shown right away, before the update request returns.
            findViewById<ImageView>(R.id.header_iv).setImageURI(uri)
            EasyHttp.post(this)
                .api(UserInfoUpdateApi())

                .request(object : BusinessCallback<HttpData<Any>>(this) {
                    override fun onBusinessSucceed(data: HttpData<Any>) {

                        super.onBusinessSucceed(data)
                        // On success, other screens are notified through EventBus with an
                        // `EventAddCar` and an `EventTaskItem`, each carrying an empty string.
                        EventBus.getDefault().post(EventAddCar(""))
                        EventBus.getDefault().post(EventTaskItem(""))

                    }
                })

        }
    }


    override fun initEveryOne() {
        setDefaultBar()
        // A missing `userInfo` extra makes the cast throw. It is caught here, and the list stays
        // empty until `onResume` brings login info.
        try {

            val loginInfoBean  = intent.getSerializableExtra("userInfo") as LoginInfoBean
            getDatas(loginInfoBean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty URL is passed, so the default avatar is shown with 32 as the corner value.
        GlideUtil.LoadCornersImage(this, "", R.mipmap.avatar_default, findViewById(R.id.header_iv), 32)

        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // Running this on every resume rebuilds the rows after returning from an edit screen.
        mPresenter.getLoginInfo()

    }

}
