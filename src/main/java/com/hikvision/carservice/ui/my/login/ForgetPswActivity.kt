/*
 * Resets a forgotten password or changes the current one, using an SMS verification code and a
 * server-issued salt. A "phone" intent extra selects change mode: the phone field is locked, codes
 * use type 4 and the request goes to ChangePswApi. Without the extra the screen runs in forgot
 * mode: a registration check runs first, codes use type 3 and the request goes to ModifyPswApi.
 * Tapping the code button leads through getVerifyCode to a 60-tick countdown. Submitting asks the
 * presenter for a challenge, and the adapter's getChallengeCode callback hashes, encrypts and
 * sends the new password. mPhone and the companion subscription carry state across these steps.
 */
package com.hikvision.carservice.ui.my.login

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.blankj.utilcode.util.ToastUtils
import com.hikvision.baselib.bean.ChallengeBean
import com.hikvision.baselib.bean.LoginSuccessBean
import com.hikvision.baselib.bean.UserIsPhoneRegisteredBean
import com.hikvision.baselib.util.AESUtil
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
import com.hikvision.carservice.presenter.UserPresenter
import com.hikvision.carservice.ui.ext.isValid
import com.hikvision.carservice.ui.my.api.ChangePswApi
import com.hikvision.carservice.ui.my.api.GetMsgApi
import com.hikvision.carservice.ui.my.api.ModifyPswApi
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.UserViewAdapter
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function3
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.HashMap
import java.util.concurrent.TimeUnit

class ForgetPswActivity : BaseActivity<UserPresenter, BaseModel>(), View.OnClickListener,
    IOnItemClick<BaseBen> {

    /**
     * Stays null in forgot mode and holds the intent phone in change mode; the onClick branches
     * and getChallengeCode test it to pick their path.
     */
    var mPhone: String? = null
    /**
     * Number of countdown ticks; with the interval starting at 0, the label shows 59 down to 0.
     */
    private var count = 60L
    /**
     * Receives the presenter's results once bindViewAndModel registers it, so the registration and
     * challenge responses continue the flow here.
     */
    private val userViewAdapter: UserViewAdapter = object : UserViewAdapter() {
        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            showLoading(displayMessage)
        }

        override fun isPhoneRegister(userIsPhoneRegisteredBean: UserIsPhoneRegisteredBean) {
            super.isPhoneRegister(userIsPhoneRegisteredBean)
            // Only an isRegistered value of 1 leads to sending a code; any other value shows a
            // toast saying the number is not registered.
            if (userIsPhoneRegisteredBean.isRegistered == 1) {
                getVerifyCode(if (mPhone == null) 3 else 4)
            } else {
                shortToast("该手机号码未注册")
            }
        }

        // Appends the salt to the typed password, hashes it with sha256 and AES-encrypts the hash.
        // For example, password p and salt s give aesEncrypt(sha256("p" + "s")). The !! on codeKey
        // and salt throws NullPointerException when data or either field is null.
        override fun getChallengeCode(data: ChallengeBean?) {
            super.getChallengeCode(data)
            val psw = findViewById<EditText>(R.id.new_psw_et).text.toString()
            val psswithsalt = psw + data?.salt
            val md5 = StringUtils.enCode(psswithsalt, "sha256")
            val content: MutableMap<String, Any> = HashMap()
            val aesPsw = AESUtil.aesEncrypt(md5)
            content["password"] = aesPsw
            val code = findViewById<EditText>(R.id.verity_code_et).text.toString()
            content["verifyCode"] = code
            content["codeKey"] = data?.codeKey!!
            content["salt"] = data.salt!!
            // When the new password fails isValid, a tip toast is shown and no request is sent.
            if (!findViewById<EditText>(R.id.new_psw_et).isValid()) {
                shortToast(getString(R.string.pws_tips))
                return
            }
            if (mPhone == null) {
                val mPhone = findViewById<EditText>(R.id.phone_et).text.toString()
                content["phone"] = mPhone
                // Forgot mode sends the phone typed in the field with the body; on success it
                // shows a toast and opens the password login screen.
                EasyHttp.put(this@ForgetPswActivity).server(HttpConstants.HIK_BASE_URL)
                    .json(content)
                    .api(ModifyPswApi())
                    .request(object :
                        BusinessCallback<HttpData<LoginSuccessBean?>>(this@ForgetPswActivity) {
                        override fun onBusinessSucceed(data: HttpData<LoginSuccessBean?>) {
                            ToastUtils.showShort(R.string.new_psw_success)
                            starActivity(LoginWithPswActivity::class.java)
                        }
                    })
            } else {
                // Change mode sends no phone key; on success it clears the stored token before
                // opening login and finishes this screen.
                EasyHttp.put(this@ForgetPswActivity).server(HttpConstants.HIK_BASE_URL)
                    .json(content)
                    .api(ChangePswApi())
                    .request(object :
                        BusinessCallback<HttpData<LoginSuccessBean?>>(this@ForgetPswActivity) {
                        override fun onBusinessSucceed(d: HttpData<LoginSuccessBean?>) {
                            ToastUtils.showShort(R.string.new_psw_success)
                            FunUtils.clearToken()
                            starActivity(LoginWithPswActivity::class.java)
                            finish()
                        }
                    })
            }

        }
    }

    override fun bindViewAndModel() {
        // Links the presenter to the model and the adapter, so the adapter overrides above get the
        // responses.
        mPresenter.bindModeAndView(mModel, userViewAdapter)
    }

    override fun initEveryOne() {
        // 让状态栏与布局融合
        setImmersiveStatusBar(
            true,
            ColorUtil.getInstance().getColor(R.color.color_f5f6fa)
        )
        mPhone = intent.getStringExtra("phone")
        if (mPhone != null) {
            // Locks the phone field so the code and the challenge always use the number passed in.
            findViewById<EditText>(R.id.phone_et).isEnabled = false
            findViewById<EditText>(R.id.phone_et).setText(mPhone)
            findViewById<TextView>(R.id.titile_tv).setText("修改密码")
        }
    }

    override fun addListener() {
        findViewById<TextView>(R.id.modify_psw).setOnClickListener(this)
        findViewById<TextView>(R.id.verifyCode_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener(this)
        // Enables the code button only while the phone text is exactly 11 characters long.
        findViewById<EditText>(R.id.phone_et).textChanges()?.subscribe(
            { sequence ->
                findViewById<TextView>(R.id.verifyCode_tv).setEnabled(
                    checkPhoneNum(sequence.toString())
                )
            })

        // combineLatest emits only after all three fields have emitted once; textChanges emits
        // each field's current text on subscribe, so the submit button's state is set right away.
        Observable.combineLatest(
            findViewById<EditText>(R.id.phone_et).textChanges(),
            findViewById<EditText>(R.id.verity_code_et).textChanges(),
            findViewById<EditText>(R.id.new_psw_et).textChanges(),
            object : Function3<CharSequence, CharSequence, CharSequence, Boolean> {
                override fun apply(
                    phone: CharSequence,
                    verifyCode: CharSequence,
                    psw: CharSequence
                ): Boolean {
                    // The && operators stop early, so checkPsw, which can set a field error, runs
                    // only after the phone and code checks pass.
                    return checkPhoneNum(phone.toString()) && checkVerifyCode(verifyCode.toString()) && checkPsw(
                        psw.toString()
                    )
                }
            }).subscribe(
            object : Consumer<Boolean> {
                override fun accept(enabled: Boolean) {
                    findViewById<TextView?>(R.id.modify_psw)?.setEnabled(enabled)
                }
            }
        )
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        when (viewId) {
            R.id.verifyCode_tv -> {
                if (mPhone == null) {
                    val phone = findViewById<EditText>(R.id.phone_et).text.trim().toString()
                    mPresenter.getUserIsRegister(mapOf(Pair("phone", phone)))
                } else {
                    // Change mode skips the registration check and requests a type-4 code
                    // directly.
                    getVerifyCode(if (mPhone == null) 3 else 4)
                }
            }
            R.id.back_iv -> finish()
            R.id.modify_psw -> {
                // Only starts the loading indicator and requests a challenge with type 0; the
                // password change itself is sent from the adapter's getChallengeCode callback.
                changeLoad("正在加载")
                val phone =
                    if (mPhone == null) findViewById<EditText>(R.id.phone_et).text.toString() else mPhone
                val map: MutableMap<String, Any?> = HashMap()
                map["account"] = phone
                map["type"] = 0
                mPresenter.getChallengeCode(map)
            }
        }
    }

    /**
     * type 3 忘记密码，4 修改密码
     * 获取验证码
     */
    fun getVerifyCode(type: Int) {
        // The signature is md5 of phone followed by the random value. For example, phone field
        // text P and random R give md5("P" + "R"), sent together with R so the two can be checked
        // against each other.
        val randomNumber = GenerateSigUtil.getRandomNumber()
        // Always read from the field; in change mode initEveryOne has already filled it with the
        // intent phone.
        val mPhone = findViewById<EditText>(R.id.phone_et).text.trim().toString()
        val sign = mPhone + randomNumber
        val md5 = StringUtils.md5(sign)
        val maps: MutableMap<String, Any> = HashMap()
        maps["phone"] = mPhone
        maps["sign"] = md5
        maps["random"] = randomNumber
        maps["type"] = type
        EasyHttp.post(this@ForgetPswActivity).server(HttpConstants.HIK_BASE_URL)
            .json(maps)
            .api(GetMsgApi().setPhone(mPhone))
            .request(object :
                BusinessCallback<HttpData<String?>>(this@ForgetPswActivity) {
                // The countdown starts only after the server confirms the code was sent.
                override fun onBusinessSucceed(d: HttpData<String?>) {
                    countDownTimer()
                }
            })
    }

    private fun checkPhoneNum(phoneStr: String): Boolean {
        var isPhone = false
        // Only length is checked, so any 11 characters pass.
        if (phoneStr.length == 11) {
            isPhone = true
        }
        return isPhone
    }

    private fun checkVerifyCode(VerifyCode: String): Boolean {
        var verifyCode = false
        // Accepts any text that is exactly 6 characters long.
        if (VerifyCode.length == 6) {
            verifyCode = true
        }
        return verifyCode
    }

    private fun checkPsw(psw: String): Boolean {
        // Checks the password field itself through isValid and shows the tip as the field's error
        // when the check fails.
        if (!findViewById<EditText>(R.id.new_psw_et).isValid()) {
            findViewById<EditText>(R.id.new_psw_et).error = getString(R.string.pws_tips)
        }
        return findViewById<EditText>(R.id.new_psw_et).isValid()
    }

    private fun countDownTimer() {
        val verifyCodeTv = findViewById<TextView?>(R.id.verifyCode_tv)
        // Ticks 0, 1, … each second on the main thread, starting at once; take(count) stops after
        // 60 values, ticks 0 to 59, and then completes.
        Flowable.interval(0L, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(count)
            .subscribe(object : Subscriber<Long?> {
                // Disables the code button and cancels any earlier countdown stored in the
                // companion before keeping the new one, so repeated sends never leave two timers
                // driving the label.
                override fun onSubscribe(s: Subscription?) {
                    verifyCodeTv?.setEnabled(false)
                    if (subscription != null) {
                        subscription!!.cancel()
                    }
                    subscription = s
                    s?.request(java.lang.Long.MAX_VALUE)
                }

                override fun onNext(aLong: Long?) {
                    // Remaining seconds: tick 0 gives 59 and tick 59 gives 0.
                    countLeft = count - 1 - aLong!!
                    // The label is written only while the screen is at least STARTED; ticks that
                    // arrive while it is hidden still update countLeft.
                    if (lifecycle.currentState
                        .isAtLeast(Lifecycle.State.STARTED)
                    ) {
                        verifyCodeTv?.setText(String.format(
                            getString(R.string.login_resend),
                            count - 1 - aLong
                        ))
                    }
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }

                // Restores the label and re-enables the button when the screen is visible, then
                // drops the stored subscription.
                override fun onComplete() {
                    if (lifecycle.currentState
                            .isAtLeast(Lifecycle.State.STARTED)
                    ) {
                        verifyCodeTv?.text = getString(R.string.login_get_code)
                        verifyCodeTv?.setEnabled(true)
                    }

                    subscription?.cancel()
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_psw
    }
    override fun onItemClick(position: Int, type: Int, t: BaseBen?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared subscription is cancelled here only when countLeft is 0, the value onNext
        // sets on the final tick.
        if (subscription != null && countLeft == 0L) {
            subscription!!.cancel()
        }
    }

    /**
     * Companion members are shared by every instance of this screen and outlive any single one, so
     * a later instance can cancel an earlier countdown.
     */
    companion object {
        var subscription: Subscription? = null
        private var countLeft: Long = 0
    }
}
