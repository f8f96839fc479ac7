/*
 * Binds a phone number to a login whose openid, source, avatar and nickname arrive as a
 * LoginWxBean in the launching intent. RxBinding text streams turn the send-code and submit
 * buttons on or off from the lengths of the phone and code fields. Sending a code starts a
 * one-second countdown on the main thread. Submitting logs in with phone, code, openid and source,
 * stores the token and phone, then opens ChooseCityActivity. The countdown's Subscription and
 * remaining count live in the companion object, so they are shared across instances of this screen
 * and outlive any one of them.
 */
package com.hikvision.carservice.ui.my.login

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.baselib.base.BaseBen
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.home.ChooseCityActivity
import com.hikvision.carservice.ui.my.api.GetMsgWXApi
import com.hikvision.carservice.ui.my.api.LoginMsgWXApi
import com.hikvision.carservice.ui.my.event.EventLogin
import com.hikvision.carservice.ui.my.model.LoginWxBean
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.util.GlideUtil
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction

import java.io.Serializable
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

// 绑定手机号码
class BindPhoneActivity : BaseActivity<EmptyPresenter, BaseModel>(), View.OnClickListener,
    IOnItemClick<BaseBen> {

    /**
     * Read from the "tag" extra, default 0. The back button goes to LoginActivity when this is 0
     * and to LoginWithPswActivity for any other value.
     */
    private var tag: Int = 0

    /**
     * Number of countdown ticks: take(60) lets t run 0..59, so the label counts down from 59 to 0.
     */
    private var count: Long = 60L

    /**
     * Replaced in initEveryOne by the bean from the intent; the empty default only covers the time
     * before that.
     */
    var data: LoginWxBean =
        LoginWxBean()


    override fun getLayoutId(): Int {

        return R.layout.activity_bind_phone

    }

    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.color_f5f6fa))

        // The unchecked cast below fails when the "data" extra is absent or is not a LoginWxBean.
        var serializableExtra = intent.getSerializableExtra("data")

        data = serializableExtra as LoginWxBean

        tag = intent.getIntExtra("tag", 0)

        // The avatar is loaded with corner radius 32 only when headImg is non-empty; otherwise the
        // image view keeps what the layout gives it.
        if (!data.headImg.isNullOrEmpty()) {
            GlideUtil.LoadCornersImage( mActivity as Context?,data.headImg, R.mipmap.avatar_default, findViewById(R.id.header_iv), 32)
        }

        findViewById<TextView>(R.id.nick).text = data.nickName

        // A user who is already logged in is sent to MainActivity; this screen is not finished
        // here.
        if (FunUtils.isLogin()) {
            starActivity(MainActivity::class.java)
        }
    }

    override fun addListener() {
        findViewById<TextView>(R.id.submit).setOnClickListener(this)
        findViewById<TextView>(R.id.verifyCode_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener(this)

        // 验证码发送按钮是否可用
        val ob1 = findViewById<TextView>(R.id.phone_et).textChanges()
        // The send-code button is enabled only while the phone field holds exactly 11 characters.
        ob1?.subscribe {
            findViewById<TextView>(R.id.verifyCode_tv).isEnabled = checkPhoneNum(it.toString())
        }
        // Both document links open ViewDocActivity with a title and an H5 URL passed as extras.
        findViewById<View>(R.id.service_tv).clicks().subscribe {
            starActivity(
                ViewDocActivity::class.java, "title",
                "服务条款" as Serializable, "url", HttpConstants.H5_URL_SERVICE
            )
        }
        findViewById<View>(R.id.protoc_tv).clicks().subscribe {
            starActivity(
                ViewDocActivity::class.java, "title",
                "隐私政策" as Serializable, "url", HttpConstants.H5_URL_PROT
            )
        }

        // combineLatest recomputes on every change to either field. Because textChanges emits the
        // current text on subscribe, submit gets its state at once. Example: a 10-character phone
        // with a 6-character code gives false.
        Observable.combineLatest(
            findViewById<TextView>(R.id.phone_et).textChanges(),
            findViewById<TextView>(R.id.verity_code_et).textChanges(),
            BiFunction<CharSequence, CharSequence, Boolean> { num, code ->
                return@BiFunction checkPhoneNum(num.toString()) && checkVerifyCode(code.toString())
            }).subscribe {
            findViewById<TextView>(R.id.submit)?.let { addButton ->
                addButton.isEnabled = it
            }
        }
    }


    override fun bindViewAndModel() {
    }

    override fun onItemClick(position: Int, type: Int, t: BaseBen?) {

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.verifyCode_tv -> {
                // The countdown starts only on business success, so a failed request leaves the
                // send button enabled for another try.
                EasyHttp.get(this)
                    .api(GetMsgWXApi().setPhone(findViewById<EditText>(R.id.phone_et).text.trim().toString())
                        .setOpenid(data.openid)
                        .setSource(data.source))
                    .request(object : BusinessCallback<HttpData<String>>(this) {
                        override fun onBusinessSucceed(data: HttpData<String>) {
                            countDownTimer()
                        }
                    })
            }
            R.id.back_iv -> {
                if (tag == 0){
                    starActivity(LoginActivity::class.java)
                }else{
                    starActivity(LoginWithPswActivity::class.java)
                }
                finish()
            }
            R.id.submit -> {
                // Without the agreement checkbox ticked, a confirm dialog is shown and no login
                // request is made.
                val isChecked = this.findViewById<CheckBox>(R.id.checkTv).isChecked
                if (!isChecked) {
                    DialogUtils.showConfirmDialog(this, getString(R.string.login_agreement_tips), null)
                    return
                }
                EasyHttp.get(this)
                    .api(
                        LoginMsgWXApi().setPhone(
                            findViewById<EditText>(R.id.phone_et).text.trim().toString()
                        ).setVerCode(findViewById<EditText>(R.id.verity_code_et).text.trim().toString())
                            .setOpenid(data.openid)
                            .setSource(data.source)
                    )
                    .request(object : BusinessCallback<HttpData<String>>(this) {
                        override fun onBusinessSucceed(data: HttpData<String>) {
                            // Token first, then the signed header and the saved phone number. The
                            // !! throws if the response carries no data.
                            FunUtils.saveToken(data.data?.toString()!!)
                            com.hikvision.baselib.util.GenerateSigUtil.setCfHttpHeaner()
                            FunUtils.savePhoneNum(findViewById<EditText>(R.id.phone_et).text.trim().toString())
                            val intent = Intent(this@BindPhoneActivity, ChooseCityActivity::class.java)
                            intent.putExtra("mDriverId", true)
                            starActivity(intent)
                            finish()
                            // EventLogin is posted after finish() has been called, so any
                            // subscriber is told of the login while this screen closes.
                            EventBus.getDefault().post(EventLogin(""))
                        }
                    })
            }
        }
    }

    /**
     * Only length is checked, so any 11 characters pass, digits or not.
     */
    private fun checkPhoneNum(num: String): Boolean {
        return num.length == 11
    }

    private fun checkVerifyCode(code: String): Boolean {
        return code.length == 6
    }

    private fun countDownTimer() {
        val textView = findViewById<TextView>(R.id.verifyCode_tv)
        // The zero initial delay makes the first tick (t=0) arrive right away, so the label
        // changes as soon as the code is sent.
        Flowable.interval(0L, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(count)
            .subscribe(object : Subscriber<Long> {
                // Disables the button and cancels any countdown held in the shared field, so a new
                // countdown replaces an earlier one instead of running beside it.
                override fun onSubscribe(s: Subscription?) {
                    textView?.isEnabled = false
                    subscription?.cancel()
                    subscription = s
                    s?.request(Long.MAX_VALUE)
                }

                override fun onNext(t: Long?) {
                    // Kept up to date even when the label is not redrawn. For example, t=0 gives
                    // 59 and the final tick t=59 gives 0, which onDestroy checks.
                    countLeft = count - 1 - t!!
                    // The text is only written while the screen is at least STARTED; ticks while
                    // stopped just advance countLeft.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        textView?.text =
                            String.format(
                                getString(R.string.login_resend),
                                count - 1 - t
                            )
                    }
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }

                // Runs after the 60th tick and restores the "get code" label.
                override fun onComplete() {
                    // The button is re-enabled as long as the activity has not been destroyed
                    // when the countdown ends.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        textView?.text = getString(R.string.login_get_code)
                        textView?.isEnabled = true
                    }
                    subscription?.cancel()
                }
            })
    }

    companion object {
         /**
          * Static, so it holds the latest countdown's Subscription across instances; onSubscribe
          * replaces it and onComplete cancels it.
          */
         var subscription : Subscription?= null

        private var countLeft: Long = 0
    }

    /**
     * After a permission result, an already logged-in user is sent to MainActivity, as in
     * initEveryOne.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (FunUtils.isLogin()) {
            starActivity(MainActivity::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels only when countLeft is 0, which is true before any countdown has ticked and
        // after its last tick. While the count is above 0 the shared subscription is left running.
        if (subscription != null && countLeft == 0L) {
            subscription?.cancel()
        }

    }

}
