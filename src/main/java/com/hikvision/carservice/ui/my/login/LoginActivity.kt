/*
 * Runs a phone-number login screen that logs a registered user in with an SMS code, or registers a
 * new user and then logs in through a password challenge, and it can also start WeChat
 * authorization. Tapping the code button asks the presenter whether the phone is registered. The
 * reply in mUserView requests an SMS of type 2 or 1 and hides or shows group3, and that visibility
 * later decides whether submit registers or logs in. A finished registration asks for a challenge,
 * whose reply feeds loginByPwd; both login paths store tokens, post EventLogin and ask the
 * presenter for login info, which opens MainActivity. Rx text streams enable the buttons only for
 * valid input, and a one-second interval counts the resend label down through a Subscription held
 * in the companion object.
 */
package com.hikvision.carservice.ui.my.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hikvision.baselib.bean.ChallengeBean
import com.hikvision.baselib.bean.LoginInfoBean
import com.hikvision.baselib.bean.LoginSuccessBean
import com.hikvision.baselib.bean.RegisterData
import com.hikvision.baselib.bean.UserIsPhoneRegisteredBean
import com.hikvision.baselib.util.AESUtil
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.baselib.util.ResUtils
import com.hikvision.baselib.util.StringUtils
import com.hikvision.carservice.R
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.baselib.base.BaseBen
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.UserPresenter
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.ext.isValid
import com.hikvision.carservice.ui.my.api.GetMsgApi
import com.hikvision.carservice.ui.my.api.LoginMsgApi
import com.hikvision.carservice.ui.my.api.LoginPswApi
import com.hikvision.carservice.ui.my.event.EventLogin
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.UserViewAdapter
import com.hikvision.carservice.ui.my.login.LoginWithPswActivity
import com.hikvision.carservice.ui.my.login.RegisterByphoneActivity
import com.hikvision.carservice.ui.my.login.BindPhoneActivity
import com.hikvision.carservice.ui.my.model.LoginWxBean
import com.hikvision.carservice.ui.my.api.LoginWXApi
import com.hikvision.lc.mcmk.wxapi.WXEntryActivity
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function3

import java.io.Serializable
import java.util.UUID
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class LoginActivity : BaseActivity<UserPresenter, BaseModel>(), View.OnClickListener,
    IOnItemClick<BaseBen> {
    /**
     * Whether the password is shown in plain text; each tap on visiable_iv flips it and picks the
     * icon and transformation to match.
     */
    private var mVisiable = false
    /**
     * Number of ticks the resend countdown emits; with 60 the label runs from 59 down to 0.
     */
    private var count:Long = 60
    /**
     * Random state of the pending WeChat auth request. The callback accepts only a matching state
     * and then clears this field, so a repeated or stale callback is ignored.
     */
    private var wxAuthState: String? = null

    override fun bindViewAndModel() {
        // The presenter reports its results to mUserView, so this binding must exist before
        // onClick or mUserView call mPresenter.
        mPresenter.bindModeAndView(mModel, mUserView)
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun addListener() {
        findViewById<TextView>(R.id.submit).setOnClickListener(this)
        findViewById<TextView>(R.id.verifyCode_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.login_psw_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_regist).click {
            starActivity(RegisterByphoneActivity::class.java)
        }
        // Each edit of the phone field enables the code button only when checkPhoneNum accepts the
        // text, that is at exactly 11 characters.
        findViewById<EditText>(R.id.phone_et).textChanges()?.subscribe(object : Consumer<CharSequence>{
            override fun accept(t: CharSequence) {
                findViewById<TextView>(R.id.verifyCode_tv).isEnabled = checkPhoneNum(t.toString())
            }
        })
        findViewById<TextView>(R.id.service_tv).clicks()?.subscribe(object : Consumer<Unit>{
            override fun accept(t: Unit) {
                starActivity(
                    ViewDocActivity::class.java, "title", "服务条款", "url",
                    HttpConstants.H5_URL_SERVICE
                )
            }

        })
        findViewById<TextView>(R.id.protoc_tv).clicks()?.subscribe(object : Consumer<Unit>{
            override fun accept(t: Unit) {
                starActivity(
                    ViewDocActivity::class.java, "title", "隐私政策", "url",
                    HttpConstants.H5_URL_PROT
                )
            }

        })
        findViewById<ImageView>(R.id.wechat).clicks()?.subscribe(object : Consumer<Unit>{
            override fun accept(t: Unit) {
                // Registers the app with the WeChat API; without an installed client only a toast
                // appears, otherwise an auth request with the userinfo scope is sent.
                val api: IWXAPI = WXAPIFactory.createWXAPI(this@LoginActivity, null)
                api.registerApp("YOUR_WX_APP_ID")
                if (!api.isWXAppInstalled) {
                    Toast.makeText(this@LoginActivity, "未安装微信客户端，请先下载", Toast.LENGTH_LONG).show()
                } else {
                    // A fresh UUID on every tap overwrites the previous state, so only the latest
                    // request's callback is accepted.
                    val state = UUID.randomUUID().toString()
                    wxAuthState = state
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = state
                    api.sendReq(req)
                }
            }

        })
        findViewById<ImageView>(R.id.visiable_iv).click {
            mVisiable = !mVisiable
            if (mVisiable) {
                findViewById<ImageView>(R.id.visiable_iv).setImageResource(R.mipmap.psw_visiable)
                findViewById<EditText>(R.id.pwd_et).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<ImageView>(R.id.visiable_iv).setImageResource(R.mipmap.psw_invisiable)
                findViewById<EditText>(R.id.pwd_et).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back at the end of the text after the transformation method is
            // swapped.
            findViewById<EditText>(R.id.pwd_et).setSelection(findViewById<EditText>(R.id.pwd_et).text.length)
        }
        // WXEntryActivity calls this back with the auth code and the echoed state once WeChat
        // returns.
        WXEntryActivity.registAuthBack(object : WXEntryActivity.Back {
            override fun onSuccess(code: String?, state: String?) {
                val expectedState = wxAuthState
                // No pending request (null) or a state other than the one just sent ends the
                // callback before any network call.
                if (expectedState == null || state != expectedState) {
                    return
                }
                wxAuthState = null
                // Exchanges the WeChat code through LoginWXApi for a LoginWxBean.
                EasyHttp.get(this@LoginActivity)
                    .api(
                        LoginWXApi()
                            .setCode(code)
                    )
                    .request(object : BusinessCallback<HttpData<LoginWxBean>>(this@LoginActivity) {
                        override fun onBusinessSucceed(t: HttpData<LoginWxBean>) {
                            val wxuserinfo = t.data as LoginWxBean
                            wxuserinfo.let {
                                // A null or empty token hands the bean to BindPhoneActivity with
                                // tag 0 and closes this screen. Otherwise the token and the phone
                                // field's text are saved and EventLogin is posted.
                                if (it.token.isNullOrEmpty()) {
                                    starActivity(
                                        BindPhoneActivity::class.java,
                                        "data",
                                        it as Serializable,
                                        "tag",
                                        0 as Serializable
                                    )
                                    finish()
                                } else {
                                    FunUtils.saveToken(it.token)
                                    FunUtils.savePhoneNum(findViewById<EditText>(R.id.phone_et).text.trim().toString())
                                    EventBus.getDefault().post(EventLogin(""))
                                }
                            }
                        }

                    })
            }

            override fun onFiled(type: Int) {
                // Shows only the numeric failure type as a toast.
                ToastUtils.showShort(type.toString())
            }

        })
        // combineLatest recomputes submit's enabled state whenever any of the three fields
        // changes. For example, an 11-character phone and a 5-character code give false, whatever
        // the password holds.
        Observable.combineLatest(
            findViewById<EditText>(R.id.phone_et).textChanges(),
            findViewById<EditText>(R.id.pwd_et).textChanges(),
            findViewById<EditText>(R.id.verity_code_et).textChanges(),
            object : Function3<CharSequence, CharSequence, CharSequence, Boolean> {
                override fun apply(t1: CharSequence, t2: CharSequence, t3: CharSequence): Boolean {
                    return checkPhoneNum(t1.toString()) && checkPsw(t2.toString()) && checkVerifyCode(
                        t3.toString()
                    )
                }
            }
        )?.subscribe(object : Consumer<Boolean> {
            override fun accept(t: Boolean) {
                findViewById<TextView>(R.id.submit)?.isEnabled = t
            }
        })
    }

    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.color_f5f6fa))
        // An existing login jumps straight to MainActivity without finishing this screen;
        // otherwise the stored current city is cleared.
        if (FunUtils.isLogin) {
            starActivity(MainActivity::class.java)
        }else{
            MyApplication.instances.curCity = ""
        }
    }

    /**
     * Receives presenter results; each override calls the base adapter first and then does the
     * screen's own step.
     */
    private var mUserView = object : UserViewAdapter() {

        override fun getEncryption(value: String?) {
            super.getEncryption(value)
            // Only a non-blank value is stored as the city token, so a null or blank result keeps
            // any earlier one.
            if (!value.isNullOrBlank()) {
                FunUtils.saveCityToken(value)
            }

        }

        override fun httpError(erroinfo: String?) {
            super.httpError(erroinfo)
            LogUtils.e(erroinfo)
            shortToast(erroinfo)
        }

        override fun isPhoneRegister(t: UserIsPhoneRegisteredBean) {
            super.isPhoneRegister(t)
            /**
             * 是否注册 [0： 未注册  1： 已注册]
             */
            if (t.isRegistered == 1) {
                getVerifyCode(2)
                findViewById<Group>(R.id.group3).visibility = View.GONE
            } else {
                shortToast("手机号码未注册，正在注册")
                findViewById<Group>(R.id.group3).visibility = View.VISIBLE
                getVerifyCode(1)

            }
        }

        override fun loginInfo(t: LoginInfoBean) {
            // Stores driverId and phone from the login info, then opens MainActivity and finishes;
            // both login paths reach this through getLoginInfo.
            FunUtils.saveDriverId(
                t.driverId
            )
            FunUtils.savePhoneNum(
                t.phone
            )
            val map: MutableMap<String, Any?> = java.util.HashMap()
            val phone = ResUtils.rsAencrypt(
                t.phone,
                ResUtils.getPublicKey(HttpConstants.HIK_PUBLIC)
            )
            map["phone"] = phone
            map.put("driverId", t.driverId)
            starActivity(MainActivity::class.java)
            finish()
        }

        // After registration succeeds the loading view is hidden and a challenge is requested for
        // the same phone as account with type 0. Its reply arrives in getChallengeCode, which logs
        // in with the password just entered.
        override fun registerByPhone(t: RegisterData) {
            super.registerByPhone(t)
            shortToast("注册成功")
            dismissLoading()
            val map = mutableMapOf<String, Any?>()
            map["account"] = findViewById<EditText>(R.id.phone_et).text.trim().toString()
            map["type"] = 0
            mPresenter?.getChallengeCode(map)
        }

        override fun getChallengeCode(t: ChallengeBean?) {
            super.getChallengeCode(t)
            loginByPwd(t)
        }

        override fun loginApp(loginSuccessBean: LoginSuccessBean) {
            // Saves the token and opens MainActivity but, unlike loginInfo, does not finish this
            // screen.
            super.loginApp(loginSuccessBean)
            FunUtils.saveToken(
                loginSuccessBean.token
            )
            starActivity(MainActivity::class.java)
        }
    }

    override fun onClick(v: View?) {
        // Trimmed once and shared by the code request and the login-by-code branch.
        val phoneNum = findViewById<EditText>(R.id.phone_et).text.trim().toString()
        when (v?.id) {
            R.id.verifyCode_tv -> {
                val map: MutableMap<String, Any?> = java.util.HashMap()
                map["phone"] = phoneNum
                mPresenter?.getUserIsRegister(map)
            }
            R.id.login_psw_tv -> {
                starActivity(LoginWithPswActivity::class.java)
            }
            R.id.submit -> {
                // Without the agreement box checked, only a confirmation dialog appears and
                // nothing is sent.
                if (!findViewById<CheckBox>(R.id.checkTv).isChecked) {
                    DialogUtils.showConfirmDialog(
                        this@LoginActivity,
                        getString(R.string.login_agreement_tips),
                        null
                    )
                    return
                }
                // group3's visibility, set in isPhoneRegister, chooses registration or login by
                // code.
                if (findViewById<Group>(R.id.group3).visibility == View.VISIBLE) {
                    register()
                }else{
                    toLoginByPhone(phoneNum)
                }

            }
        }
    }

    private fun register() {
        // Sends the phone, the salt, the verification code and the password, which is the sha256
        // of password plus salt, AES-encrypted.
        changeLoad("正在注册")
        val map: HashMap<String, Any?> = java.util.HashMap()
        map["phone"] = findViewById<EditText>(R.id.phone_et).text.toString()
        val pwd = findViewById<EditText>(R.id.pwd_et).text.toString()
        // The salt comes from the current time in milliseconds through StringUtils.toMD5 with
        // length argument 16, so each registration gets a new one.
        val salt = StringUtils.toMD5(System.currentTimeMillis().toString(), 16)
        val psw = AESUtil.aesEncrypt(StringUtils.enCode(pwd + salt, "sha256"))
        map["password"] = psw
        map["salt"] = salt
        map["verifyCode"] = findViewById<EditText>(R.id.verity_code_et).text.trim().toString()
        mPresenter?.registerByphone(map)
    }

    private fun toLoginByPhone(phone: String) {
        changeLoad("正在登录")
        val map = mutableMapOf<String, Any?>()
        map["phone"] = phone
        map["verifyCode"] =
            findViewById<EditText>(R.id.verity_code_et).text.trim().toString()
        // The header is added to the global EasyConfig, so it also goes out with later requests.
        EasyConfig.getInstance().addHeader("CustomPayload", GenerateSigUtil.getCustomPayload())
        EasyHttp.post(this).server(HttpConstants.HIK_BASE_URL).json(map)
            .api(LoginMsgApi())
            .request(object : BusinessCallback<HttpData<LoginSuccessBean>>(this) {
                // Saves the token pair, rebuilds headers with setCfHttpHeaner, saves the phone,
                // posts EventLogin and asks for login info, which leads to loginInfo and
                // MainActivity.
                override fun onBusinessSucceed(t: HttpData<LoginSuccessBean>) {
                    val data = t.data as LoginSuccessBean
                    FunUtils.saveHIkToken(data.token, data.refreshToken)
                    GenerateSigUtil.setCfHttpHeaner()
                    FunUtils.savePhoneNum(phone)
                    EventBus.getDefault().post(EventLogin(""))
                    mPresenter?.getLoginInfo()
                    dismissload()
                }

                override fun onBusinessFailed(t: HttpData<LoginSuccessBean>) {
                    super.onBusinessFailed(t)
                    // The loading view is dismissed on business failure and on transport failure
                    // alike, so it never stays up after a finished request.
                    dismissload()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    dismissload()
                }
            })
    }

    /**
     * True only for exactly 11 characters, with no digit check; "1380013800a" also passes.
     */
    private fun checkPhoneNum(phone: String): Boolean {
        return !(!(phone.length == 11))
    }

    private fun checkPsw(pwd: String): Boolean {
        // The password is checked only in registration mode (group3 visible), where isValid
        // failure also sets the field's error text. In login-by-code mode it always passes, so an
        // empty password does not block submit.
        if (findViewById<Group>(R.id.group3).visibility == View.VISIBLE) {
            val b = findViewById<EditText>(R.id.pwd_et).isValid()
            if (!b) findViewById<EditText>(R.id.pwd_et).error = getString(R.string.pws_tips)
            return b
        }
        return true
    }

    private fun checkVerifyCode(pwd: String): Boolean {
        // True only for exactly 6 characters of any kind.
        return !(!(pwd.length == 6))
    }

    private fun countDownTimer() {
        val verifyCodeTv = findViewById<TextView>(R.id.verifyCode_tv)
        // Ticks 0..count-1 once a second on the main thread, starting at once; take(count) ends it
        // after 60 ticks and onComplete restores the button.
        Flowable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).take(count)
            .subscribe(object : Subscriber<Long> {
                override fun onSubscribe(s: Subscription?) {
                    verifyCodeTv?.isEnabled = false
                    // Cancels any countdown kept in the companion before storing the new one, so
                    // only one runs at a time, even across instances of this screen.
                    subscription?.cancel()
                    subscription = s
                    s?.request(Long.MAX_VALUE)
                }

                override fun onNext(aLong: Long?) {
                    // Seconds still to show, kept for onDestroy; tick 10 gives 60 - 1 - 10 = 49.
                    countLeft = count - 1 - aLong!!
                    // The label changes only while the screen is at least STARTED; ticks keep
                    // counting while it is stopped.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        verifyCodeTv?.text =
                            String.format(getString(R.string.login_resend), count - 1 - aLong)
                    }
                }

                override fun onError(t: Throwable?) {
                    // An error is only printed, and the button keeps the state the countdown gave
                    // it.
                    t?.printStackTrace()
                }

                override fun onComplete() {
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        verifyCodeTv?.text = getString(R.string.login_get_code)
                        verifyCodeTv?.isEnabled = true
                    }
                    subscription?.cancel()
                }
            })
    }

    /**
     * Item clicks need no action on this screen.
     */
    override fun onItemClick(postion: Int, type: Int, t: BaseBen) {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After any permission result, an existing login sends the user to MainActivity.
        if (FunUtils.isLogin) {
            starActivity(MainActivity::class.java)
        }
    }

    companion object {
        /**
         * Kept in the companion so a countdown outlives this instance and the next countDownTimer
         * can cancel it.
         */
        var subscription: Subscription? = null
        private var countLeft: Long = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels only when countLeft is 0, the last tick. A countdown still running at destroy
        // keeps its Subscription in the companion object.
        if (subscription != null && countLeft == 0L) {
            subscription?.cancel()
        }
    }

    /**
     * 获取验证码
     */
    private fun getVerifyCode(type: Int) {
        // Signs the request with md5 of the trimmed phone plus a random number and sends phone,
        // sign, random and type (1 or 2 from isPhoneRegister). Only a successful reply starts the
        // countdown.
        val randomNumber: Int = GenerateSigUtil.getRandomNumber()
        // Both headers go into the global EasyConfig, so later requests carry them as well.
        EasyConfig.getInstance().addHeader("ClientType", "1")
            .addHeader("CustomPayload", GenerateSigUtil.getCustomPayload())
        val phoneNum =
            findViewById<EditText>(R.id.phone_et).text.trim().toString()
        val map: HashMap<String, Any?> = java.util.HashMap()
        map["phone"] = phoneNum
        val sign: String = StringUtils.md5(phoneNum.trim() + randomNumber)
        map["sign"] = sign
        map["random"] = randomNumber
        map["type"] = type
        EasyHttp.post(this).server(HttpConstants.HIK_BASE_URL).json(map)
            .api(GetMsgApi().setPhone(phoneNum))
            .request(object : BusinessCallback<HttpData<String>>(this) {
                override fun onBusinessSucceed(t: HttpData<String>) {
                    countDownTimer()
                }
            })
    }

    /**
     * Builds the challenge response as sha256(sha256(password + salt) + codeValue) and sends it
     * with codeKey, so the raw password never leaves the device.
     */
    private fun loginByPwd(data: ChallengeBean?) {
        val phoneNum =
            findViewById<EditText>(R.id.phone_et).text.trim().toString()
        val pwd = findViewById<EditText>(R.id.pwd_et).text.trim().toString()
        val map = mutableMapOf<String, Any?>()
        map["account"] = phoneNum
        var computerPwd = StringUtils.enCode(pwd + data?.salt, "sha256")
        computerPwd = StringUtils.enCode(computerPwd + data?.codeValue, "sha256")
        map["password"] = computerPwd
        map["codeKey"] = data?.codeKey ?: ""
        EasyHttp.post(this).server(HttpConstants.HIK_BASE_URL).json(map)
            .api(LoginPswApi())
            .request(object : BusinessCallback<HttpData<LoginSuccessBean?>>(this) {
                // A null data body skips the whole success path; otherwise tokens are saved,
                // headers rebuilt, EventLogin posted and login info requested, as in login by
                // code.
                override fun onBusinessSucceed(t: HttpData<LoginSuccessBean?>) {
                    t.data?.let { it ->
                        dismissload()
                        FunUtils.saveHIkToken(it.token, it.refreshToken)
                        GenerateSigUtil.setCfHttpHeaner()
                        FunUtils.savePhoneNum(findViewById<EditText>(R.id.phone_et).text.trim().toString())
                        EventBus.getDefault().post(EventLogin(""))
                        mPresenter?.getLoginInfo()
                    }
                }

                override fun onBusinessFailed(t: HttpData<LoginSuccessBean?>) {
                    super.onBusinessFailed(t)
                    // Failure and transport errors both dismiss the loading view, and the user
                    // stays on this screen.
                    dismissload()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    dismissload()
                }
            })
    }

}
