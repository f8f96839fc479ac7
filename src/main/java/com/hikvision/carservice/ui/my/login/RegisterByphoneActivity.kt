/*
 * Runs the phone-number registration screen. It enables the code and submit buttons from field
 * lengths, requests an SMS code, submits a salted and encrypted password, and offers WeChat
 * sign-in. A tap on the code button first asks the presenter whether the number is registered.
 * Only when mUserView's isPhoneRegister callback finds it unregistered does getVerifyCode run, and
 * its successful POST starts countDownTimer. Submit hands a register map to the presenter, whose
 * registerByPhone callback closes the screen. The countdown Subscription lives in the companion
 * object, so it is shared across instances of this Activity.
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

import androidx.lifecycle.Lifecycle

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hikvision.baselib.bean.LoginInfoBean
import com.hikvision.baselib.bean.LoginSuccessBean
import com.hikvision.baselib.bean.RegisterData
import com.hikvision.baselib.bean.UserIsPhoneRegisteredBean
import com.hikvision.baselib.util.AESUtil
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.baselib.util.ResUtils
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
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.isValid
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.api.GetMsgApi
import com.hikvision.carservice.ui.my.api.LoginWXApi
import com.hikvision.carservice.ui.my.event.EventLogin
import com.hikvision.carservice.ui.my.model.LoginWxBean
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.UserViewAdapter
import com.hikvision.lc.mcmk.wxapi.WXEntryActivity
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.widget.textChanges
import com.jakewharton.rxbinding4.view.clicks
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.Flowable

import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * desc : 手机号注册页面
 */
class RegisterByphoneActivity : BaseActivity<UserPresenter, BaseModel>(),
    View.OnClickListener, IOnItemClick<BaseBen> {
    private var mDriverId: String? = null
    /**
     * Whether the password is shown in plain text; it starts hidden and flips on each tap of
     * visiable_iv.
     */
    private var mVisiable = false
    /**
     * Random state of the pending WeChat auth request. It is null when none is pending and is
     * cleared once a matching callback arrives, so a repeated callback is ignored.
     */
    private var mWxAuthState: String? = null

    /**
     * Number of one-second ticks in the resend countdown; with 60 the button shows 59 down to 0.
     */
    private var count: Long = 60
    /**
     * Receives the presenter's results once bindViewAndModel has bound it; each override runs the
     * follow-up step for one request.
     */
    private val mUserView = object : UserViewAdapter() {
        override fun getEncryption(data: String?) {
            super.getEncryption(data)
            // Null or blank data leaves the stored city token untouched.
            data?.let {
                if (it.isNotBlank())
                    FunUtils.saveCityToken(it)
            }
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            // Closes the loading shown by changeLoad on submit, so a failed request does not leave
            // it on screen.
            dismissload()
            shortToast(displayMessage)
            LogUtils.e(displayMessage)
        }

        override fun isPhoneRegister(userIsPhoneRegisteredBean: UserIsPhoneRegisteredBean) {
            super.isPhoneRegister(userIsPhoneRegisteredBean)
            // isRegistered equal to 1 means the number is taken. Any other value lets the SMS
            // request go out, so a code is only sent for new numbers.
            if (userIsPhoneRegisteredBean.isRegistered == 1) {
                shortToast("手机号码已注册")
            } else {
                getVerifyCode()
            }
        }

        override fun loginInfo(loginInfoBean: LoginInfoBean) {
            val map = hashMapOf<String, String>()

            val encPhone = ResUtils.rsAencrypt(
                loginInfoBean.phone,
                ResUtils.getPublicKey(HttpConstants.HIK_PUBLIC)
            )
            map["phone"] = encPhone
            map["driverId"] = loginInfoBean.driverId

            // Goes to the main screen and closes this one.
            starActivity(MainActivity::class.java)
            finish()
        }


        override fun loginApp(loginSuccessBean: LoginSuccessBean) {
            super.loginApp(loginSuccessBean)
            // The token is stored before navigation so the main screen finds the user logged in;
            // this screen is not finished here.
            FunUtils.saveToken(loginSuccessBean.token)
            starActivity(MainActivity::class.java)

        }

        override fun registerByPhone(registerData: RegisterData) {
            super.registerByPhone(registerData)
            // No token is saved on this path; a successful registration only returns to the
            // previous screen.
            shortToast("注册成功")
            finish()
        }
    }

    override fun bindViewAndModel() {
        // Must run before any presenter call so that results reach mUserView.
        mPresenter.bindModeAndView(mModel, mUserView)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_regist
    }

    override fun addListener() {
        findViewById<TextView>(R.id.submit).setOnClickListener(this)
        findViewById<TextView>(R.id.verifyCode_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.close_ic).click {
            finish()
        }
        // The eye icon appears only while the password field has text.
        findViewById<EditText>(R.id.pwd_et).textChanges()?.subscribe {
            findViewById<ImageView>(R.id.visiable_iv).visibility =
                if (it.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        }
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
            // Moves the cursor to the end, since switching the transformation method can reset it.
            findViewById<EditText>(R.id.pwd_et).setSelection(
                findViewById<EditText>(R.id.pwd_et).text.length
            )
        }

        // The code button is enabled only at exactly 11 characters; no digit check is made.
        findViewById<EditText>(R.id.phone_et).textChanges()?.subscribe {
            findViewById<TextView>(R.id.verifyCode_tv).isEnabled =
                checkPhoneNum(it.toString())
        }
        findViewById<TextView>(R.id.service_tv).clicks().subscribe {
            starActivity(ViewDocActivity::class.java, "title", "服务条款", "url", HttpConstants.H5_URL_SERVICE)

        }
        findViewById<TextView>(R.id.protoc_tv).clicks().subscribe {
            starActivity(ViewDocActivity::class.java, "title", "隐私政策", "url", HttpConstants.H5_URL_PROT)
        }

        findViewById<ImageView>(R.id.wechat).clicks().subscribe {
            val api = WXAPIFactory.createWXAPI(this, null)
            api.registerApp("YOUR_WECHAT_APP_ID")

            if (!api.isWXAppInstalled) {
                Toast.makeText(
                    this@RegisterByphoneActivity,
                    "未安装微信客户端，请先下载",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // A fresh UUID per tap becomes the expected state and replaces any earlier pending
                // one, so only the latest request's callback is accepted.
                val state = UUID.randomUUID().toString()
                mWxAuthState = state
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = state
                println("state: $state")
                api.sendReq(req)
            }
        }
        // Registers the callback through which WXEntryActivity delivers the auth result.
        WXEntryActivity.registAuthBack(object : WXEntryActivity.Back {
            /**
             * 认证成功
             * @param code
             * @param state
             */
            override fun onSuccess(code: String, state: String) {
                val expectedState = mWxAuthState
                // A callback with no pending request or with a different state is dropped without
                // any request.
                if (expectedState == null || state != expectedState) {
                    return
                }
                mWxAuthState = null
                EasyHttp.get(this@RegisterByphoneActivity)
                    .api(LoginWXApi().setCode(code))
                    .request(object : BusinessCallback<HttpData<LoginWxBean>>(this@RegisterByphoneActivity) {
                        override fun onBusinessSucceed(data: HttpData<LoginWxBean>) {
                            val bean = data.data as LoginWxBean
                            // An empty token means the WeChat account has no bound phone. The bean
                            // goes to BindPhoneActivity with tag 0, and this screen closes.
                            if (bean.token.isNullOrEmpty()) {
//                                需要跳转 绑定手机号页面
                                starActivity(BindPhoneActivity::class.java, "data", bean, "tag", 0)
                                finish()
                            } else {
                                // With a token, it is saved along with whatever is typed in the
                                // phone field, possibly empty. EventLogin then informs other
                                // screens of the login, and this screen stays open.
                                FunUtils.saveToken(bean.token)
                                FunUtils.savePhoneNum(findViewById<EditText>(R.id.phone_et).text.toString().trim())
                                EventBus.getDefault().post(EventLogin(""))
                            }

                        }
                    })
            }

            /**
             * 认证失败
             * @param errorCode
             */
            override fun onFiled(errorCode: Int) {
                // Only the numeric error code is shown.
                ToastUtils.showShort(errorCode.toString())
            }
        })
        val phone = findViewById<EditText>(R.id.phone_et).textChanges()
        val verityCode = findViewById<EditText>(R.id.verity_code_et).textChanges()
        val pwd = findViewById<EditText>(R.id.pwd_et).textChanges()
        // combineLatest recomputes on any change of the three fields, and textChanges emits the
        // current text on subscribe, so submit starts in the right state. Example: an 11-digit
        // phone, a 5-character code and a valid password give false; typing the sixth code
        // character makes it true.
        Observable
            .combineLatest(phone, verityCode, pwd, Function3<CharSequence, CharSequence, CharSequence, Boolean> { t1, t2, t3 ->
                checkPhoneNum(t1.toString()) && checkVerifyCode(t2.toString()) && checkPwd(t3.toString())
            }).subscribe {
                findViewById<TextView>(R.id.submit)?.isEnabled = it
            }
    }

    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.color_f5f6fa))
    }


    override fun onClick(v: View?) {
        // Read and trimmed once per click; only the code-button branch uses it.
        val phoneNum = findViewById<EditText>(R.id.phone_et).text.toString().trim()
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.verifyCode_tv -> {
                val map = HashMap<String, String>()
                map["phone"] = phoneNum
                // Asks whether the number is registered; the answer arrives in isPhoneRegister,
                // which decides whether to send the code.
                mPresenter.getUserIsRegister(map as HashMap<String, Any>)
            }
            com.hikvision.lc.mcmk.R.id.submit -> {
//            设置入参 判断是否是注册登录
                MobclickAgent.onEvent(
                    this,
                    "login_login_vCode",
                    mutableMapOf("login_tag" to "0")
                )
                val agreeTv = findViewById<CheckBox>(R.id.checkTv)
                // If the agreement box is unchecked, a dialog is shown and nothing is sent.
                if (!agreeTv.isChecked) {
                    DialogUtils.showConfirmDialog(
                        this,
                        getString(R.string.login_agreement_tips),
                        null
                    )
                    return
                }

                // The loading stays up until httpError dismisses it or the screen finishes.
                changeLoad("正在登录")
                val map = hashMapOf<String, String>()
                val encPhone = findViewById<EditText>(R.id.phone_et).text.toString()

                // The phone is sent as typed, without trimming.
                map["phone"] = encPhone

                //明文密码
                val pswStr: String = findViewById<EditText>(R.id.pwd_et).text.toString()
                // The salt is derived from the current time in milliseconds, so each submit sends
                // a different salt with the same password.
                val now = java.lang.System.currentTimeMillis()
                //盐值
                val salt = StringUtils.toMD5(now.toString(), 16)
                //密码进行SHA256加密，加密完之后AES加密
                val str = "$pswStr$salt"
                // The password is joined with the salt, hashed with sha256, then AES-encrypted.
                // The salt travels in clear beside it so the server can repeat the hash.
                val shaStr = StringUtils.enCode(str, "sha256")
                val passWord =  AESUtil.aesEncrypt(shaStr)
                map["password"] = passWord
                //盐值
                map["salt"] = salt
                val verifyCode = findViewById<EditText>(R.id.verity_code_et).text.toString()
                map["verifyCode"] = verifyCode.trim()
                // The result comes back in mUserView.registerByPhone or httpError.
                mPresenter.registerByphone(map)
            }
            else -> {
            }
        }
    }

    /**
     * Length-only check: any 11 characters pass.
     */
    private fun checkPhoneNum(numStr: String): Boolean {
        return numStr.length == 11
    }

    /**
     * Length-only check: any 6 characters pass.
     */
    private fun checkVerifyCode(code: String): Boolean {
        return code.length == 6
    }

    /**
     * Besides returning validity, sets the field's error text when invalid. Because it runs inside
     * combineLatest, this can also happen on keystrokes in the phone or code fields.
     */
    private fun checkPwd(pwd: String): Boolean {
        val isValid = findViewById<EditText>(R.id.pwd_et).isValid()
        if (!isValid) {
            findViewById<EditText>(R.id.pwd_et).error = getString(R.string.pws_tips)
        }
        return isValid
    }

    private fun countDownTimer() {
        var verifyCodeTv = findViewById<TextView>(R.id.verifyCode_tv)
        // interval fires its first tick at once on the main thread, and take(count) stops after
        // count ticks, emitting 0 to count-1.
        Flowable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .take(count)
            .subscribe(object : Subscriber<Long> {
                override fun onSubscribe(subscription: Subscription) {
                    // Disables the button, cancels any earlier countdown still held in the
                    // companion, and stores this one so it can be cancelled later.
                    verifyCodeTv?.isEnabled = false
                    RegisterByphoneActivity.subscription?.cancel()
                    RegisterByphoneActivity.subscription = subscription
                    // Demand is unbounded because interval emits on its own timer.
                    subscription.request(Long.MAX_VALUE)
                }

                override fun onNext(num: Long) {
                    // Remaining seconds. With count 60, num 0 gives 59, and the last tick (num 59)
                    // gives 0.
                    countLeft = count - 1 - num
                    // The text updates only while the Activity is at least STARTED; ticks while it
                    // is stopped still update countLeft.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        verifyCodeTv?.text =
                            String.format(getString(R.string.login_resend), count - 1 - num)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onComplete() {
                    // Restores the button after the last tick, again only if the screen is
                    // started.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                        verifyCodeTv?.text = getString(R.string.login_get_code)
                        verifyCodeTv?.isEnabled = true
                    }
                    subscription?.cancel()
                }

            })
    }

    override fun onItemClick(position: Int, type: Int, item: BaseBen) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After any permission result, an already logged-in user is sent to the main screen.
        if (FunUtils.isLogin()) {
            starActivity(MainActivity::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The shared subscription is cancelled here only when countLeft is 0, that is, after the
        // last tick. A countdown still running stays in the companion, where the next
        // countDownTimer call cancels it.
        if (subscription != null && countLeft == 0L) {
            subscription!!.cancel()
        }
    }

    companion object {
        /**
         * Static, so it outlives a single Activity instance; it holds the latest countdown.
         */
        var subscription: Subscription? = null
        private var countLeft = 0L
    }

    /**
     * 获取验证码
     */
    private fun getVerifyCode() {
        val randomNum = GenerateSigUtil.getRandomNumber()
        val phone = findViewById<EditText>(R.id.phone_et)
        val editable = phone.text
        val phoneStr = editable.toString().trim()
        val requestParams = HashMap<String, Any>()
        // sign is md5 of the phone plus the random number. The random value is sent alongside so
        // the server can recompute it, and type is fixed at 1.
        val sign = StringUtils.md5(phoneStr + randomNum)
        requestParams["phone"] = phoneStr
        requestParams["sign"] = sign
        requestParams["random"] = randomNum.toInt()
        requestParams["type"] = 1

        // Posts to the base URL from HttpConstants. Only a business success starts the countdown,
        // so a failed send leaves the button enabled.
        EasyHttp.post(this)
            .server( HttpConstants.HIK_BASE_URL)
            .json(requestParams)
            .api(GetMsgApi().setPhone(phoneStr))
            .request(object : BusinessCallback<HttpData<String?>>(this@RegisterByphoneActivity) {
                override fun onBusinessSucceed(data: HttpData<String?>) {
                    countDownTimer()
                }
            })

    }
}
