/*
 * Lets the user set a password by entering a phone number, an SMS verification code and a new
 * password, then posting all three to the server. RxBinding text and click streams keep the UI in
 * step as the user types: the code button needs an 11-character phone number, the eye icon shows
 * the password, and submit needs all three fields to pass their checks. The code button asks the
 * server to send a code, and only a successful reply starts a 60-second countdown on the main
 * thread. That countdown's Subscription lives in the companion object, so it is shared across
 * instances. A successful submit posts an EventSetPsw event and closes the screen.
 */
package com.hikvision.carservice.ui.my.setting

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle

import com.blankj.utilcode.util.ToastUtils
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.baselib.base.BaseBen
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.api.GetUserMsgApi
import com.hikvision.carservice.ui.my.api.UserSetPswApi
import com.hikvision.carservice.ui.my.event.EventSetPsw
import com.hikvision.carservice.ui.my.model.UserInfoBean
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.FunUtils
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class SettingPswActivity : BaseActivity<EmptyPresenter, BaseModel>(), View.OnClickListener,
    IOnItemClick<BaseBen> {
    /**
     * Whether the password is shown as plain text. It starts false, so the field begins masked,
     * and each tap on the eye icon flips it.
     */
    private var mVisiable = false

    /**
     * These values live in the companion, so every instance of this screen shares them; a
     * countdown started on one instance cancels any countdown still running from another.
     */
    companion object {
        /**
         * Seconds left in the countdown, written on each tick; it reaches 0 on the last tick, and
         * onDestroy reads it.
         */
        private var countLeft = 0L
        var subscription: Subscription? = null
    }

    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.white))
        findViewById<EditText>(R.id.phone_et).setText(FunUtils.getPhoneNum())
    }

    override fun addListener() {
        findViewById<TextView>(R.id.submit).setOnClickListener(this)
        findViewById<TextView>(R.id.verifyCode_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener(this)
        // textChanges emits the current text as soon as it is subscribed, so the code button's
        // enabled state is right from the start, before the user types anything.
        findViewById<EditText>(R.id.phone_et).textChanges().subscribe(
            { t ->
                findViewById<TextView>(R.id.verifyCode_tv).isEnabled =
                    checkPhoneNum(t.toString())
            })
        //添加默认没有可见按钮
        findViewById<EditText>(R.id.psw_et).textChanges().subscribe(
            { t ->
                findViewById<ImageView>(R.id.visiable_iv).visibility =
                    if (t.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        )
        // Switching the transformation method shows the password as plain text or masks it again;
        // the icon changes to match.
        findViewById<ImageView>(R.id.visiable_iv).clicks().subscribe {
            mVisiable = !mVisiable
            if (mVisiable) {
                findViewById<ImageView>(R.id.visiable_iv).setImageResource(R.mipmap.psw_visiable)
                findViewById<EditText>(R.id.psw_et).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<ImageView>(R.id.visiable_iv).setImageResource(R.mipmap.psw_invisiable)
                findViewById<EditText>(R.id.psw_et).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end of the password after the transformation method has
            // changed.
            findViewById<EditText>(R.id.psw_et).setSelection(findViewById<EditText>(R.id.psw_et).length())
        }
        // combineLatest emits only once all three fields have emitted, and textChanges does that
        // at once. After that, every edit to any field re-checks all three fields together.
        Observable.combineLatest(
            findViewById<EditText>(R.id.phone_et).textChanges(),
            findViewById<EditText>(
                R.id.code_et
            ).textChanges(), findViewById<EditText>(R.id.psw_et).textChanges(),
            { t1, t2, t3 ->
                checkPhoneNum(t1.toString()) && checkVerifyCode(t2.toString()) && checkPsw(
                    t3.toString()
                )
            }
        ).subscribe { t ->
            findViewById<TextView>(R.id.submit)?.let {
                // Submit is enabled only when the phone, code and password checks all pass.
                it.isEnabled = t == true
            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.verifyCode_tv -> {
                EasyHttp.get(this)
                    .api(GetUserMsgApi().setPhone(findViewById<EditText>(R.id.phone_et).text.trim().toString()))
                    .request(object : BusinessCallback<HttpData<String>>(this) {
                        override fun onBusinessSucceed(data: HttpData<String>) {
                            // The countdown starts only after the server reports success, so if
                            // the request fails the button stays enabled for a retry.
                            countDownTimer()
                        }
                    })
            }
            com.hikvision.lc.mcmk.R.id.back_iv -> finish()
            com.hikvision.lc.mcmk.R.id.submit -> {
                // The phone number is sent untrimmed here, while the code request above trims it.
                EasyHttp.post(this)
                    .api(
                        UserSetPswApi().
                        setPhone(findViewById<EditText>(R.id.phone_et).text.toString()).
                        setPassword(findViewById<EditText>(R.id.psw_et).text.toString()).
                        setVerCode(findViewById<EditText>(R.id.code_et).text.toString())
                    ).request(object :
                        BusinessCallback<HttpData<UserInfoBean>>(this) {
                        override fun onBusinessSucceed(data: HttpData<UserInfoBean>) {
                            ToastUtils.showShort("密码设置成功")
                            // Other screens that subscribe to EventSetPsw learn that a password
                            // now exists; finish() runs after the post.
                            EventBus.getDefault().post(EventSetPsw("1"))//通知设置了密码
                            finish()
                        }
                    })
            }
        }
    }

    private fun checkPsw(psw: String): Boolean {
        // A password of 8 or more characters passes, with no upper limit and no check on which
        // characters it contains.
        return psw.length >= 8
    }

    private fun checkPhoneNum(num: String): Boolean {
        return num.length == 11
    }


    private fun checkVerifyCode(code: String): Boolean {
        return code.length == 6
    }

    /**
     * The length of the countdown and also the number of ticks passed to take().
     */
    private var count = 60L
    private fun countDownTimer() {
        val verifyCodeTv = findViewById<TextView>(R.id.verifyCode_tv)
        // The interval fires at once and then every second; take(60) lets through ticks 0 to 59,
        // and then the stream completes.
        Flowable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).take(count)
            .subscribe(object : Subscriber<Long> {
                override fun onSubscribe(s: Subscription?) {
                    verifyCodeTv?.isEnabled = false
                    // Cancels any countdown that is still running before this one takes its place
                    // in the shared field.
                    subscription?.cancel()
                    subscription = s
                    // Requesting Long.MAX_VALUE means the stream never holds back a tick.
                    s?.request(Long.MAX_VALUE)
                }

                override fun onNext(t: Long?) {
                    var left = count - 1
                    // Seconds left = 59 - t, so tick 0 gives 59 and the last tick, 59, gives 0.
                    countLeft = left - t!!
                    // The label is only updated while the screen is at least STARTED; ticks that
                    // arrive while it is stopped still update countLeft.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        verifyCodeTv?.let {
                            val string = getString(R.string.login_resend)
                            val s = String.format(string, count - 1 - t)
                            it.text = s
                        }
                    }
                }

                // Puts back the "get code" text and enables the button again, unless the activity
                // is already destroyed.
                override fun onComplete() {
                    if (!isDestroyed) {
                        verifyCodeTv?.text = (getString(R.string.login_get_code))
                        verifyCodeTv?.isEnabled = true
                    }
                    subscription?.cancel()
                }
                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared subscription is cancelled here only if countLeft is 0. A countdown that is
        // still running keeps going after this instance is destroyed.
        if (subscription != null && SettingPswActivity.countLeft == 0L) {
            subscription?.cancel()
        }
    }

    override fun bindViewAndModel() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_psw
    }

    override fun onItemClick(position: Int, type: Int, t: BaseBen?) {
    }

}
