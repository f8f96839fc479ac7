/*
 * Runs the splash screen: it starts network requests for two notice links, the launch advert and,
 * when logged in, a token refresh, then routes to the guide, login, advert or main screen. A
 * handler message sent two seconds after startup, or sooner on an HTTP error, triggers the routing
 * step. Routing first requires privacy consent; without it a dialog with two clickable links is
 * shown, and accepting it stores consent, reruns routing and starts the push and map SDKs. The
 * advert response is persisted and later read back by the routing step instead of being passed to
 * it directly.
 */
package com.hikvision.carservice.ui.home

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.amap.api.maps.MapsInitializer
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.hikvision.baselib.bean.AppAdBean
import com.hikvision.baselib.bean.LoginSuccessBean
import com.hikvision.baselib.bean.NoticeUrlBean
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.presenter.UserPresenter
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.my.login.LoginActivity
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.util.PushHelper
import com.hikvision.carservice.util.ViewUtil
import com.hikvision.carservice.viewadapter.UserViewAdapter
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.message.PushAgent

import java.io.Serializable
import java.util.LinkedHashMap

class SplashActivity : BaseActivity<UserPresenter, BaseModel>() {
    /**
     * Any message reaches this handler and starts routing, whatever its what value; it is posted
     * after 2000 ms at startup and after 300 ms on a permission result.
     */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            shouldLogin()
        }
    }
    private val mUserView: UserViewAdapter = object : UserViewAdapter() {
        // Only after consent does an error cut the two-second wait short; pending messages are
        // cleared first so routing does not run twice. Without consent, the timer still fires and
        // shows the dialog.
        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            LogUtils.e(displayMessage)
            if (FunUtils.getIsAgree() && !isFinishing) {
                mHandler.removeCallbacksAndMessages(null)
                shouldLogin()
            }
        }

        override fun getViewNotice(notice: NoticeUrlBean, noticeType: Int) {
            super.getViewNotice(notice, noticeType)
            // A null url keeps whatever link was already stored. Type 98 sets the service link;
            // any other type, such as the 99 requested at startup, sets the protocol link. The
            // privacy dialog's spans read these links when tapped.
            notice.url.let {
                if (it == null) return
                when (noticeType) {
                    98 -> {
                        HttpConstants.H5_URL_SERVICE = it
                    }
                    else -> {
                        HttpConstants.H5_URL_PROT = it
                    }
                }
            }
        }

        override fun getAddSuccess(data: AppAdBean?, position: Int) {
            super.getAddSuccess(data, position)
            // The stored advert is cleared first, so a null response leaves no advert and routing
            // goes straight to the login or main screen.
            FunUtils.saveStartAdvice("")
            if (data == null) {
                return
            }
            // Only the first material is used; an empty list leaves the advert cleared.
            data.materias.firstOrNull()?.let {
                FunUtils.saveStartAdvice(it.url)
                // The image is preloaded at original size into the disk cache so the advert screen
                // can show it without waiting for the network.
                Glide.with(mActivity as FragmentActivity)
                    .load(it.url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .apply(RequestOptions().encodeQuality(50))
                    .preload(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                FunUtils.saveStartDisType(it.disType)
                // A null click URL is stored as an empty string.
                FunUtils.saveStartClickUrl(it.clickUrl ?: "")
                FunUtils.saveStartClickID(it.rulePositionId)
            }
        }

        override fun getRefreshToken(data: LoginSuccessBean?) {
            super.getRefreshToken(data)
            data?.let {
                // The new token pair is saved before the signed header is rebuilt, so the header
                // uses the refreshed token.
                FunUtils.saveHIkToken(it.token, it.refreshToken)
                GenerateSigUtil.setCfHttpHeaner()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, mUserView)
    }

    override fun initEveryOne() {
        setDefaultBar()
        mPresenter.getViewNotice(98, null)
        mPresenter.getViewNotice(99, null)
        mPresenter.getAppAd(15)
        mHandler.sendEmptyMessageDelayed(0, 2000)
        // The refresh is only sent for a logged-in user, using the stored refresh token.
        if (FunUtils.isLogin()) mPresenter.refreshToken(LinkedHashMap<String, String>().apply {
            put("refreshToken", FunUtils.getRefreshToken())  //刷新海康token
        })
    }

    /**
     * 启动页时几逻辑，已经同意了则进行正常逻辑判断，否则显示隐私协议的同意与否
     */
    @SuppressLint("NeedOnRequestPermissionsResult", "CheckResult")
    private fun shouldLogin() {
        // Consent is checked on every run; while it is missing, nothing else here executes.
        if (!FunUtils.getIsAgree()) {
            showPriacyDiaolog()
            return
        }
        // The new-user flag is cleared before the guide starts, so the guide is only shown on the
        // first run after consent.
        if (FunUtils.getIsNew()) {
            FunUtils.saveIsNew(false)
            starActivity(GuideActivity::class.java)
            finish()
        } else {
            gotNextActivity()
        }
        // finish() does not return from this method, so the push agent and map privacy calls still
        // run after the next screen has been started.
        PushAgent.getInstance(this).onAppStart()
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
    }


    /**
     * 根据启动广告与登录状态进入下一页
     */
    private fun gotNextActivity() {
        // These values are whatever the advert callback last persisted; if its response has not
        // arrived yet, the values stored before this launch are used.
        val startAdvice = FunUtils.getStartAdvice()
        val startDisType = FunUtils.getStartDisType()
        val startClickUrl = FunUtils.getStartClickUrl()
        val startClickId = FunUtils.getStartClickId()
        // An empty advert goes to the main or login screen. With an advert, a logged-out user
        // still goes to login and the advert is skipped. Only a logged-in user reaches the advert
        // screen, which gets the URL, display type, click URL and id as extras.
        if (startAdvice.isNullOrEmpty()) {
            closeCurrActivity()
        } else if (!FunUtils.isLogin()) {
            starActivity(LoginActivity::class.java)
            finish()
        } else {
            starActivity(
                AdvertActivity::class.java,
                "adviceUrl", startAdvice as Serializable,
                "disType", startDisType as Serializable,
                "clickUrl", startClickUrl as Serializable,
                "adviceId", startClickId as Serializable
            )
            finish()
        }
    }

    /**
     * 展现隐私协议提示框
     */
    private fun showPriacyDiaolog() {
        val dialog = Dialog(this)
        ViewUtil.showCustomDialog(dialog, R.layout.pop_private, false)
        val tvSure: TextView = dialog.findViewById(R.id.tvSure)
        val tvCancel: TextView = dialog.findViewById(R.id.tvCancel)
        val tvContent: TextView = dialog.findViewById(R.id.tvContent)
        tvContent.text = getPrivateStr()
        // Without LinkMovementMethod the ClickableSpans would draw but not respond to taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ViewUtil.dismissDialog()
                agreePrivace()
            }
        })
        // Declining stores the refusal and opens the main screen with a toast, but does not finish
        // this activity or close the dialog.
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                FunUtils.saveIsAgree(false)
                starActivity(MainActivity::class.java)
                shortToast("\u540c\u610f\u9690\u79c1\u534f\u8bae\u540e\uff0c\u624d\u80fd\u6b63\u5e38\u4f7f\u7528\u6211\u4eec\u7684App!")
            }
        })
    }

    /**
     * 隐私协议内容提示并添加点击事件
     */
    private fun getPrivateStr(): SpannableStringBuilder {
        val protHintStrNormal = "\u6211\u4eec\u5bf9\u300a\u9690\u79c1\u653f\u7b56\u300b\u4ee5\u53ca\u300a\u670d\u52a1\u6761\u6b3e\u300b\u8fdb\u884c\u4e86\u66f4\u65b0\uff0c\u8bf7\u60a8\u5728\u7ee7\u7eed\u4f7f\u7528\u524d\u70b9\u51fb\u66f4\u65b0\u540e\u7684\u300a\u9690\u79c1\u653f\u7b56\u300b\u3001\u300a\u670d\u52a1\u6761\u6b3e\u300b\u5e76\u4ed4\u7ec6\u9605\u8bfb\u3002\n" + "\u5982\u60a8\u540c\u610f\u4ee5\u4e0a\u300a\u9690\u79c1\u653f\u7b56\u300b\u3001\u300a\u670d\u52a1\u6761\u6b3e\u300b\u7684\u5168\u90e8\u5185\u5bb9\uff0c\u8bf7\u70b9\u51fb\u201c\u540c\u610f\u5e76\u7ee7\u7eed\u201d\uff0c\u5f00\u59cb\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u548c\u670d\u52a1\u3002"
        val span1 = SpannableStringBuilder(protHintStrNormal)
        //设置字体不同颜色
        val color1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppUtil.goToBrowser(HttpConstants.H5_URL_PROT, mActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                // The span is drawn bold in the link color with no underline.
                super.updateDrawState(ds)
                ds.color = ColorUtil.getInstance().getColor(R.color.color_yuan_218ff0)
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }
        val color2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppUtil.goToBrowser(HttpConstants.H5_URL_SERVICE, mActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ColorUtil.getInstance().getColor(R.color.color_yuan_218ff0)
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }
        // The offsets are fixed character indices into the text above, end exclusive: 3 to 9
        // covers indices 3 through 8, six characters, and 11 to 17 covers 11 through 16. Editing
        // the text requires moving these ranges. The first span opens the protocol link and the
        // second opens the service link.
        span1.setSpan(color1, 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span1.setSpan(color2, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span1
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Denied permissions for request 100 are only logged; routing still runs 300 ms later
        // whatever was granted.
        if (requestCode == 100) {
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Log.e("\u6743\u9650\u9519\u8bef\u300b\u300b\u300b\u300b", permissions[i].toString())
                }
            }
            mHandler.sendEmptyMessageDelayed(0, 300)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Pending delayed messages are removed so routing cannot start screens after this activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        ViewUtil.dismissDialog()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun addListener() {
    }


    /**
     * 关闭Activity
     */
    private fun closeCurrActivity() {
        if (FunUtils.isLogin()) {
            // A logged-in user goes to the main screen through the base helper; otherwise the
            // platform startActivity opens login.
            starActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }

    }

    /**
     * 初始化推送sdk
     */
    private fun initPushSDK() {
        // The SDKs start only after consent is stored.
        if (!FunUtils.getIsAgree()) return
        // The created WeChat API object is kept on the application instance so other screens can
        // reuse it.
        val iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        MyApplication.instances.iwxapi = iwxapi
        iwxapi.registerApp("YOUR_WX_APP_ID")
        PushHelper.preInit(this)
        if (AppUtil.isMainProcess(this)) {
            // In the main process the full push init runs on a new background thread; in any other
            // process it runs on the calling thread.
            Thread(Runnable { PushHelper.init(applicationContext) }).start()
        } else {
            PushHelper.init(applicationContext)
        }
    }

    /**
     * 用户同意隐私协议后，呼叫第三方SDK初始花
     */

    private fun agreePrivace() {
        // Consent must be saved before the other calls, because both shouldLogin and initPushSDK
        // return early while it is false; otherwise accepting would just reopen the dialog.
        FunUtils.saveIsAgree(true)
        shouldLogin()
        initPushSDK()
        //地图隐私合规设置
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
    }

}
