/*
 * Shows a privacy-consent dialog as soon as the screen starts and acts on the user's choice.
 * Agreeing stores the consent flag, initializes the WeChat API, the push service and the AMap
 * privacy state, then opens LoginActivity. Declining stores the refusal and closes the screen.
 * Both paths end in finish, which first starts MainActivity when this activity is the root of its
 * task.
 */
package com.hikvision.carservice.ui.home

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.amap.api.maps.MapsInitializer
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.my.login.LoginActivity
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.util.PushHelper
import com.hikvision.carservice.util.ViewUtil
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class EmptyActivity : BaseActivity<EmptyPresenter, BaseModel>() {

    override fun bindViewAndModel() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_empty
    }

    override fun initEveryOne() {
        showPriacyDiaolog()
    }

    private fun showPriacyDiaolog() {
        val dialog = Dialog(this)
        ViewUtil.showCustomDialog(dialog, R.layout.pop_private, false)
        val tvSure = dialog.findViewById<TextView>(R.id.tvSure)
        val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)
        val tvContent = dialog.findViewById<TextView>(R.id.tvContent)
        tvContent.text = getClickStr()
        // Without this movement method, the ClickableSpan in the text would not receive taps.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvSure.setOnClickListener {
            ViewUtil.dismissDialog()
            FunUtils.saveIsAgree(true)
            // Must run after saveIsAgree(true), because initPushSDK returns early unless the
            // stored flag is true.
            initPushSDK()
            starActivity(LoginActivity::class.java)
            finish()
        }
        tvCancel.setOnClickListener {
            ViewUtil.dismissDialog()
            FunUtils.saveIsAgree(false)
            finish()
        }
    }

    private fun initPushSDK() {
        if (!FunUtils.getIsAgree()) {
            return
        }
        val wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        // The created API object is kept on the application instance, so other screens can reach
        // it.
        MyApplication.instances.iwxapi = wxapi
        wxapi.registerApp("YOUR_WECHAT_APP_ID")
        PushHelper.preInit(this)
        // In the main process, push setup runs on a new background thread; in other processes, it
        // runs on the calling thread.
        if (AppUtil.isMainProcess(this)) {
            Thread(
                Runnable {
                    PushHelper.init(applicationContext)
                },
            ).start()
        } else {
            PushHelper.init(applicationContext)
        }
        // Records with the AMap SDK that its privacy notice was shown and agreed to.
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
    }

    private fun getClickStr(): SpannableStringBuilder {
        val span = SpannableStringBuilder("同意《隐私政策》政策后才可以正常使用登录、地图、消息、扫一扫等全部功能")
        // Indices 2 to 7 (end exclusive) start at the opening title bracket; those five characters
        // become a link that opens HttpConstants.H5_URL_PROT through an ACTION_VIEW intent.
        span.setSpan(object : ClickableSpan() {
            override fun onClick(v: View) {
                val uri = Uri.parse(HttpConstants.H5_URL_PROT)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ColorUtil.getInstance().getColor(R.color.color_yuan_218ff0)
                // Draws the link bold and in the given colour, without the default underline.
                ds.isFakeBoldText = true
                ds.isUnderlineText = false
            }
        }, 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    override fun addListener() {
    }

    override fun finish() {
        // MainActivity is started only when no other activity lies beneath this one in the task;
        // otherwise, finishing simply reveals the activity below.
        if (isTaskRoot) {
            starActivity(MainActivity::class.java)
        }
        super.finish()
    }
}
