/*
 * Signs a user in with a phone number and password, with an image captcha when the server asks for
 * one, and also offers WeChat sign-in. A complete 11-digit phone number triggers a captcha
 * request, and the presenter's answer either shows or hides the captcha row. Submitting first asks
 * for a challenge. That answer then drives loginByPwd, which posts a double-hashed password. On
 * success the tokens are stored and user info is requested, and the loginInfo callback stores the
 * ids and opens the main screen. Every login failure fetches a new captcha.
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

import com.blankj.utilcode.util.LogUtils
import com.hikvision.baselib.bean.ChallengeBean
import com.hikvision.baselib.bean.LoginInfoBean
import com.hikvision.baselib.bean.LoginSuccessBean
import com.hikvision.baselib.bean.VerifyCodeIdBean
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
import com.hikvision.carservice.ui.ext.clickWithTrigger
import com.hikvision.carservice.ui.ext.isValid
import com.hikvision.carservice.ui.my.api.LoginPswApi
import com.hikvision.carservice.ui.my.api.LoginWXApi
import com.hikvision.carservice.ui.my.event.EventLogin
import com.hikvision.carservice.ui.my.model.LoginWxBean
import com.hikvision.carservice.util.AppUtil
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.DialogUtils
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.UserViewAdapter
import com.hikvision.lc.mcmk.wxapi.WXEntryActivity
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function3

import java.util.HashMap
import java.util.UUID

import org.greenrobot.eventbus.EventBus

/**
 * description：密码登录
 */
class LoginWithPswActivity :BaseActivity<UserPresenter, BaseModel>(), View.OnClickListener,
    IOnItemClick<BaseBen> {

    /**
     * Tracks whether the password is shown in plain text; onClick flips it and sets the icon and
     * transformation to match.
     */
    private var mVisiable = false
    /**
     * Set only when the server reports needVerifyCode == 1, so a later response that needs no
     * captcha leaves the old id in place; loginByPwd sends it as is, null if none was ever issued.
     */
    var verifyCodeId: String? = null
    /**
     * State of the one pending WeChat authorization; null when no request is outstanding or after
     * its callback was accepted.
     */
    private var wxAuthState: String? = null
    /**
     * One map is reused by every fetchVerifyCode call; each call overwrites the same four keys.
     */
    val hashMap: HashMap<String, Any> = HashMap()
    /**
     * Receives the presenter's results; bound in bindViewAndModel.
     */
    private val mUserView = object : UserViewAdapter() {

        // Visibility is set before the captcha field is cleared, so the text change that clearing
        // emits makes checkVerifyCodeId read the new visibility when the submit button state is
        // recomputed.
        override fun getVerifyCodeId(verifyCodeIdBean: VerifyCodeIdBean) {
            super.getVerifyCodeId(verifyCodeIdBean)
            val group = findViewById<Group>(R.id.group)
            group.visibility = if (verifyCodeIdBean.needVerifyCode == 1) View.VISIBLE else View.GONE
            findViewById<EditText>(R.id.verify_et).setText("")
            if (verifyCodeIdBean.needVerifyCode == 1) {
                verifyCodeId = verifyCodeIdBean.verifyCodeId
                findViewById<ImageView>(R.id.img_verify_code)
                    .setImageBitmap(AppUtil.base64ToBitmap(verifyCodeIdBean.verifyCodeImageData))
            }
        }
        // Reached after a password login succeeds and loginByPwd calls getLoginInfo; it ends the
        // flow by leaving this screen.
        override fun loginInfo(loginInfoBean: LoginInfoBean) {
            super.loginInfo(loginInfoBean)
            FunUtils.saveDriverId(loginInfoBean.driverId)
            FunUtils.savePhoneNum(loginInfoBean.phone)
            starActivity(MainActivity::class.java)
            finish()
        }

        // Blank or null data is ignored, so an existing stored value is not overwritten.
        override fun getEncryption(data: String?) {
            super.getEncryption(data)
            if (!data.isNullOrBlank()) {
                FunUtils.saveCityToken(data)
            }
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            LogUtils.e(displayMessage)
            shortToast(displayMessage)
        }

        // Second step of submit: the challenge (salt, codeValue, codeKey) is needed before the
        // password can be hashed and sent.
        override fun getChallengeCode(data: ChallengeBean?) {
            super.getChallengeCode(data)
            loginByPwd(data)
        }

        // Also clears this activity's own loading dialog, opened by changeLoad on submit.
        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }
    }

    /**
     * Must run before any presenter call, or the results would have no view to reach.
     */
    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel,mUserView)
    }

    override fun addListener() {
        findViewById<TextView>(R.id.submit).setOnClickListener(this)
        findViewById<TextView>(R.id.login_msg_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.forget_psw).setOnClickListener(this)
        findViewById<ImageView>(R.id.visiable_iv).setOnClickListener(this)
        val back = findViewById<ImageView>(R.id.back_iv)
        back.clicks().subscribe{
            finish()
        }
        // INVISIBLE rather than GONE keeps the toggle's space, so the field does not shift as the
        // first character is typed or the last one deleted.
        findViewById<EditText>(R.id.psw_et).run {
            this.textChanges().subscribe{
                this@LoginWithPswActivity.findViewById<ImageView>(R.id.visiable_iv).visibility = if (!it.isNullOrEmpty()){
                    View.VISIBLE
                }else{
                    View.INVISIBLE
                }
            }
        }
        findViewById<EditText>(R.id.phone_et).run {
            // Request a verification code id once the phone number is complete
            this.textChanges().subscribe {
                // Fires each time the text reaches exactly 11 characters. Deleting one digit and
                // typing it again fetches a new captcha; pasting a 12th character does not.
                if (it.length == 11){
                    fetchVerifyCode()
                }
            }
        }

        findViewById<ImageView>(R.id.img_verify_code).clickWithTrigger {
            fetchVerifyCode()
        }
        // RxBinding textChanges emits the current text on subscribe, so combineLatest computes a
        // value at once. Example: an 11-character phone, password "a", captcha row hidden and
        // captcha field empty gives true, so submit is enabled.
        val observable: Observable<Boolean> = Observable.combineLatest(
            findViewById<TextView>(R.id.phone_et).textChanges(),
            findViewById<TextView>(R.id.psw_et).textChanges(),
            findViewById<TextView>(R.id.verify_et).textChanges(),
            Function3<CharSequence, CharSequence, CharSequence, Boolean> { num, code,codeId ->
                checkPhoneNum(num.toString()) && checkPsw(code.toString())&& checkVerifyCodeId(codeId.toString())
            })
        observable.subscribe {
            findViewById<TextView>(R.id.submit)?.run {
                isEnabled = it
            }
        }
        findViewById<TextView>(R.id.service_tv).run {
            this.clicks().subscribe {
                starActivity(ViewDocActivity::class.java, "title", "服务条款", "url", HttpConstants.H5_URL_SERVICE)
            }
        }
        findViewById<TextView>(R.id.protoc_tv).run {
            this.clicks().subscribe {
                starActivity(ViewDocActivity::class.java, "title", "隐私政策", "url", HttpConstants.H5_URL_PROT)
            }
        }
        findViewById<ImageView>(R.id.wechat).let {
            it.clicks().subscribe {
                val api = WXAPIFactory.createWXAPI(this@LoginWithPswActivity, null)
                api.registerApp("YOUR_WX_APP_ID")
                if (!api.isWXAppInstalled) {
                    Toast.makeText(this@LoginWithPswActivity, "未安装微信客户端，请先下载", Toast.LENGTH_LONG)
                        .show()
                    return@subscribe
                }
                // A random state goes with each authorization request; the callback accepts only
                // a matching state, once.
                val state = UUID.randomUUID().toString()
                wxAuthState = state
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = state
                api.sendReq(req)
            }
        }
        WXEntryActivity.registAuthBack(object : WXEntryActivity.Back {
            override fun onSuccess(code: String, state: String) {
                // Drops callbacks when no request is pending or the state differs; clearing it
                // afterwards makes a repeated callback with the same state fail this check.
                if (wxAuthState == null || state != wxAuthState) return
                wxAuthState = null
                EasyHttp.get(this@LoginWithPswActivity).api(
                    LoginWXApi()
                        .setCode(code)
                ).request(object : BusinessCallback<HttpData<LoginWxBean>>(this@LoginWithPswActivity) {
                    override fun onBusinessSucceed(data: HttpData<LoginWxBean>) {
                        // A response with no data does nothing.
                        val bean = data.data ?: return
                        // An empty token sends the user to BindPhoneActivity with the returned
                        // bean and tag 1 instead of logging in.
                        if (bean.token.isNullOrEmpty()) {
                            starActivity(BindPhoneActivity::class.java, "data", bean, "tag", 1)
                            finish()
                        } else {
                            FunUtils.saveToken(bean.token)
                            FunUtils.savePhoneNum(findViewById<EditText>(R.id.phone_et).text.toString().trim())
                            EventBus.getDefault().post(EventLogin(""))
                        }
                    }
                })
            }

            // Shows only the numeric error code.
            override fun onFiled(errorCode: Int) {
                shortToast(errorCode.toString())
            }
        })
    }

    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.color_f5f6fa))
    }

    override fun getLayoutId(): Int = R.layout.activity_login_with_psw

    /**
     * Asks for a captcha for the typed phone; type, width and height are fixed values. The reply
     * arrives in mUserView.getVerifyCodeId.
     */
    private fun fetchVerifyCode() {
        hashMap["account"] = findViewById<EditText>(R.id.phone_et).text.toString().trim()
        hashMap["type"] = 0
        hashMap["width"] = 100
        hashMap["height"] = 40
        mPresenter.getVerifyCodeId(hashMap)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.login_msg_tv->{
                starActivity(LoginActivity::class.java)
            }
            R.id.forget_psw->{
                starActivity(ForgetPswActivity::class.java)
            }
            // Toggles visibility, then puts the cursor back at the end of the text, since
            // switching the transformation method can move it.
            R.id.visiable_iv->{
               mVisiable = !mVisiable
                if (mVisiable){
                    findViewById<ImageView>(R.id.visiable_iv).setImageResource(R.mipmap.psw_visiable)
                    findViewById<EditText>(R.id.psw_et).transformationMethod = HideReturnsTransformationMethod.getInstance()
                }else{
                    findViewById<ImageView>(R.id.visiable_iv).setImageResource(R.mipmap.psw_invisiable)
                    findViewById<EditText>(R.id.psw_et).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                findViewById<EditText>(R.id.psw_et).setSelection(findViewById<EditText>(R.id.psw_et).text.length)
            }

            // Checks run in order: password via isValid, then the agreement checkbox. Only if both
            // pass does the loading dialog open and a challenge get requested for the phone.
            R.id.submit->{

                val phone = findViewById<EditText>(R.id.phone_et).text.toString().trim()
                findViewById<EditText>(R.id.psw_et).run {
                    if (!isValid()){
                        shortToast("密码输入不正确")
                        return
                    }
                }
               findViewById<CheckBox>(R.id.checkTv).run {
                   if (!isChecked){
                       DialogUtils.showConfirmDialog(this@LoginWithPswActivity,getString(R.string.login_agreement_tips),null)
                       return
                   }
               }
                changeLoad("正在登录")

                val params = HashMap<String,Any>()
                params["account"] = phone
                params["type"] = 0
                mPresenter.getChallengeCode(params)
            }
        }
    }

    /**
     * Checks length only; 11 characters of any kind pass.
     */
    private fun checkPhoneNum(num:String):Boolean{
        return num.length == 11
    }

    private fun checkPsw(code:String):Boolean{
        return code.isNotEmpty()
    }
    /**
     * Passes whenever the captcha row is hidden; when shown, any non-empty input passes.
     */
    private fun checkVerifyCodeId(codeId:String):Boolean{
       val group = findViewById<Group>(R.id.group)
        return group.visibility != View.VISIBLE || codeId.isNotEmpty()
    }

    /**
     * Required by IOnItemClick; this screen does nothing with item clicks.
     */
    override fun onItemClick(position: Int, type: Int, t: BaseBen?) {
    }


    /**
     * Builds the login request from the current field values and the challenge, then posts it; the
     * loading dialog opened on submit is closed in each callback branch that runs.
     */
    private fun loginByPwd(data:ChallengeBean?){
        val phone = findViewById<EditText>(R.id.phone_et).run {
            text.toString().trim()
        }
        val password = findViewById<EditText>(R.id.psw_et).run {
            text.toString().trim()
        }
        val params = HashMap<String, Any?>()
        params["account"] = phone
        // Two rounds: the inner digest covers password followed by salt, and the outer covers that
        // digest followed by codeValue. For password "p", salt "s" and codeValue "c", the outer
        // input is digest("ps") followed by "c". The password is trimmed first, so leading or
        // trailing spaces are dropped.
        params["password"] = StringUtils.enCode(StringUtils.enCode(password + data?.salt,"sha256")+ data?.codeValue,"sha256")
        // Falls back to an empty string when the challenge or its codeKey is missing.
        params["codeKey"] = data?.codeKey?:""
        // Sent untrimmed even when the captcha row is hidden.
        params["verifyCode"] = findViewById<EditText>(R.id.verify_et).text.toString()
        params["verifyCodeId"] = verifyCodeId

        // Sent as a JSON body to HIK_BASE_URL instead of the default server.
        EasyHttp.post(this@LoginWithPswActivity)
            .server(HttpConstants.HIK_BASE_URL)
            .json(params)
            .api(LoginPswApi())
            .request(object : BusinessCallback<HttpData<LoginSuccessBean>>(this@LoginWithPswActivity) {
                // Only a non-null bean proceeds; tokens are saved before the header setup and the
                // getLoginInfo call that follow.
                override fun onBusinessSucceed(data: HttpData<LoginSuccessBean>) {
                    val bean = data.data
                    if (bean != null) {
                        dismissload()
                        FunUtils.saveHIkToken(bean.token, bean.refreshToken)
                        com.hikvision.baselib.util.GenerateSigUtil.setCfHttpHeaner()
                        FunUtils.savePhoneNum(findViewById<EditText>(R.id.phone_et).text.toString().trim())
                        EventBus.getDefault().post(EventLogin(""))
                        // Its result comes back through mUserView.loginInfo, which navigates away.
                        mPresenter.getLoginInfo()
                    }
                }

                // The server rejected the login, so a new captcha is fetched for the next attempt.
                override fun onBusinessFailed(data: HttpData<LoginSuccessBean>) {
                    super.onBusinessFailed(data)
                    dismissload()
                    fetchVerifyCode()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    dismissload()
                    // Any failure refreshes the captcha, since the image the user typed from may
                    // no longer be accepted.
                    fetchVerifyCode()
                }
            })
    }
}
