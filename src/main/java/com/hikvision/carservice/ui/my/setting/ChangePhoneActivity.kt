/*
 * Verifies the user's current phone number before moving on to change it. The phone field is
 * prefilled, the code button is enabled only for an 11-character number, and submit is enabled
 * only when a 6-character code is also present. Requesting a code starts a 60-tick resend
 * countdown on the button, and submitting posts the phone and code as JSON, opening
 * ChangePhone2Activity on business success. The countdown subscription and remaining count sit in
 * the companion object, so they are shared by every instance of this screen.
 */
package com.hikvision.carservice.ui.my.setting

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.baselib.util.StringUtils
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.baselib.base.BaseBen
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.api.GetMsgApi
import com.hikvision.carservice.ui.my.api.UserVerifyApi
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.FunUtils
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import org.json.JSONObject
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.HashMap
import java.util.concurrent.TimeUnit

class ChangePhoneActivity : BaseActivity<EmptyPresenter, BaseModel>(), View.OnClickListener,
        IOnItemClick<BaseBen> {

    private var mVisiable = false
    /**
     * Number of ticks the countdown emits; take(count) lets ticks 0 to 59 through, so the button
     * shows 59 down to 0.
     */
    private var count: Long = 60

    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone
    }

    override fun addListener() {
        findViewById<TextView>(R.id.submit).setOnClickListener(this)//下一个
        findViewById<TextView>(R.id.verifyCode_tv).setOnClickListener(this)//验证码
        findViewById<ImageView>(R.id.back_iv).setOnClickListener(this)//返回
        val etPhoneNum = findViewById<EditText>(R.id.phone_et)//手机号
        // RxBinding emits the field's current text on subscription, so the code button's state is
        // set at once and then re-checked on every edit.
        etPhoneNum.textChanges()
                .subscribe { t -> findViewById<TextView>(R.id.verifyCode_tv).isEnabled = checkPhoneNum(t.toString()) }
        // combineLatest waits for one emission from each field; both emit their initial text, so
        // submit starts with a state. For example, an 11-character number with a 5-character code
        // gives false.
        Observable.combineLatest<CharSequence, CharSequence, Boolean>(
                findViewById<EditText>(R.id.phone_et).textChanges(),
                findViewById<EditText>(R.id.code_et).textChanges(),
                BiFunction { num, code -> checkPhoneNum(num.toString()) && checkVerifyCode(code.toString()) }
        ).subscribe { t -> findViewById<TextView>(R.id.submit)?.isEnabled = t }
    }

    override fun bindViewAndModel() {
    }

    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.white))
        // Setting the text fires the textChanges streams, which update both button states.
        findViewById<EditText>(R.id.phone_et).setText(FunUtils.getPhoneNum())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.verifyCode_tv -> getVerifyCode()
            com.hikvision.lc.mcmk.R.id.back_iv -> finish()
            com.hikvision.lc.mcmk.R.id.submit -> {
                var jso = JSONObject()
                jso.put("phone", findViewById<EditText>(R.id.phone_et).text.trim().toString())
                jso.put("verifyCode", findViewById<EditText>(R.id.code_et).text.trim().toString())
                // Only a business success opens the next screen; failures are left to
                // BusinessCallback.
                EasyHttp.post(this)
                        .server(HttpConstants.HIK_BASE_URL)
                        .json(jso.toString())
                        .api(UserVerifyApi())
                        .request(object : BusinessCallback<HttpData<String?>>(this) {
                            override fun onBusinessSucceed(body: HttpData<String?>) {
                                starActivity(ChangePhone2Activity::class.java)
                            }
                        })
            }

        }
    }

    /**
     * Only the length is checked, so any 11 characters pass, digits or not.
     */
    private fun checkPhoneNum(num: String): Boolean {
        return num.length == 11
    }

    private fun checkVerifyCode(code: String): Boolean {
        return code.length == 6
    }

    /**
     * 验证码重发倒计时
     */
    private fun countDownTimer() {

        var verifyCodeTv: TextView? = findViewById<TextView>(R.id.verifyCode_tv)

        // The first tick fires immediately on the main thread, then one tick per second until
        // take(count) completes the stream.
        Flowable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(count)
                .subscribe(object : Subscriber<Long> {
                    override fun onComplete() {

                        // View updates run only while the activity is at least STARTED.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {

                            verifyCodeTv?.text = getString(R.string.login_get_code)
                            verifyCodeTv?.isEnabled = true
                        }
                        subscription?.cancel()
                    }

                    override fun onSubscribe(s: Subscription?) {

                        verifyCodeTv?.isEnabled = false
                        // Any countdown still stored in the companion is cancelled before the new
                        // one replaces it, so two timers never update the button at once.
                        subscription?.cancel()
                        subscription = s
                        // Requests an unbounded number of items; take(count) still limits the
                        // stream to count ticks.
                        s?.request(Long.MAX_VALUE)
                    }

                    override fun onNext(t: Long?) {
                        // Ticks left after this one: t = 0 gives 59, and the last tick t = 59
                        // gives 0.
                        countLeft = count - 1 - t!!
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {

                            verifyCodeTv?.run {
                                text = String.format(
                                        getString(R.string.login_resend),
                                        count - 1 - t
                                )
                            }
                        }
                    }

                    override fun onError(t: Throwable?) {
                        t?.printStackTrace()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared subscription is cancelled here only when countLeft is 0; while ticks remain,
        // it keeps running past this screen's destruction.
        if (subscription != null && countLeft == 0.toLong()) subscription!!.cancel()
    }

    /**
     * Static state is shared across instances of this activity, so a new instance can cancel or
     * follow an earlier countdown.
     */
    companion object {
        private var countLeft: Long = 0
        var subscription: Subscription? = null
    }

    private fun getVerifyCode() {
        //发送验证码
        var random: Int = GenerateSigUtil.getRandomNumber()
        var phone = findViewById<EditText>(R.id.phone_et).text.trim().toString()
        val params: MutableMap<String, Any?> = HashMap()
        params["phone"] = phone
        // The digest is MD5 of the trimmed phone followed by the random number, and the phone,
        // random and sign are all sent together.
        val sign: String = StringUtils.md5(phone + random)
        params["sign"] = sign
        params["random"] = random
        EasyHttp.post(this)
                .server(HttpConstants.HIK_BASE_URL)
                .json(params)
                .api(GetMsgApi().setPhone(phone))
                .request(object : BusinessCallback<HttpData<String?>>(this) {
                    override fun onBusinessSucceed(body: HttpData<String?>) {
                        // The countdown starts only after the server reports business success, so
                        // a failed request leaves the button enabled.
                        countDownTimer()
                    }
                })
    }

    override fun onItemClick(position: Int, type: Int, bean: BaseBen?) {
    }

}
