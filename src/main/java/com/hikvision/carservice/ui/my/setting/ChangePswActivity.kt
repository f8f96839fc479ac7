/*
 * Lets the user change their password through a challenge-response step. A submit tap asks
 * `UserPresenter` for a challenge code. The reply comes back to the `UserViewAdapter` override,
 * which hashes both passwords with the returned salt and code, then sends them in a PUT to
 * `ChangePswApi`. Separate Rx subscriptions keep the submit button's enabled state and the two
 * show/hide-password toggles in step with the fields.
 */
package com.hikvision.carservice.ui.my.setting

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.hikvision.baselib.bean.ChallengeBean
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.baselib.base.BaseBen
import com.hikvision.carservice.base.BaseModel
import com.hikvision.baselib.util.AESUtil
import com.hikvision.baselib.util.StringUtils
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.UserPresenter
import com.hikvision.carservice.ui.ext.isValid
import com.hikvision.carservice.ui.my.api.ChangePswApi
import com.hikvision.carservice.ui.my.model.UserInfoBean
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.UserViewAdapter
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Observable
import org.json.JSONObject

class ChangePswActivity : BaseActivity<UserPresenter, BaseModel>(), View.OnClickListener,
    IOnItemClick<BaseBen> {
    /**
     * Show/hide state for the new-password field (`psw_et`); `false` means the text is masked.
     */
    private var mVisiable: Boolean = false
    /**
     * Show/hide state for the old-password field (`orig_psw_et`), flipped by `img_verify_code`.
     */
    private var mVisiableOld:Boolean = false
    /**
     * Receives the presenter's challenge reply; it is wired to the presenter in
     * `bindViewAndModel`, so it must exist before that call.
     */
    private var userViewAdapter: UserViewAdapter = object : UserViewAdapter() {
        override fun getChallengeCode(data: ChallengeBean?) {
            super.getChallengeCode(data)
            // The fields are checked again here because they may have changed while the challenge
            // request was in flight.
            if (!findViewById<EditText>(R.id.orig_psw_et).isValid()) {
                ToastUtils.showShort("密码输入不正确")
                return
            }
            if (!findViewById<EditText>(R.id.psw_et).isValid()) {
                ToastUtils.showShort(getString(R.string.pws_tips))
                return
            }

            val params = JSONObject()
            val salt = data?.salt
            // The old password is hashed twice: `sha256(sha256(old + salt) + codeValue)`. Because
            // it is tied to this challenge's code, the value only matches for the current
            // `codeKey`. If `data` is null, Kotlin string concatenation puts the text "null" in
            // place of the salt and code.
            params.put("oldPassword", StringUtils.enCode(StringUtils.enCode(findViewById<EditText>(R.id.orig_psw_et).text.toString() + salt, "sha256") + data?.codeValue, "sha256"))
            // The new password is salted and hashed the same way as the inner step above, but it
            // is AES-encrypted instead of bound to the code.
            params.put("password", AESUtil.aesEncrypt(StringUtils.enCode(findViewById<EditText>(R.id.psw_et).text.toString() + salt, "sha256")))
            // `codeKey` lets the server find the challenge whose `codeValue` went into
            // `oldPassword`.
            params.put("salt", salt).put("codeKey", data?.codeKey)

            EasyHttp.put(this@ChangePswActivity).server(HttpConstants.HIK_BASE_URL)
                .json(params.toString()).api(ChangePswApi())
                .request(object : BusinessCallback<HttpData<UserInfoBean>>(this@ChangePswActivity) {
                    // The activity only closes on business success; failures are left to
                    // `BusinessCallback`.
                    override fun onBusinessSucceed(data: HttpData<UserInfoBean>) {
                        ToastUtils.showShort("密码修改成功")
                        this@ChangePswActivity.finish()
                    }
                })
        }
    }

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, userViewAdapter)
    }

    override fun addListener() {
        findViewById<TextView>(R.id.submit).setOnClickListener(this)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener(this)
        val pswEt = findViewById<EditText>(R.id.psw_et)
        // `textChanges` emits the current text right away, so the eye icon starts hidden for an
        // empty field.
        pswEt.textChanges()
            .subscribe { charSequence ->
                findViewById<ImageView>(R.id.visiable_iv).visibility = if(charSequence.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }
        findViewById<ImageView>(R.id.img_verify_code).clicks().subscribe {
            mVisiableOld = !mVisiableOld
            if (mVisiableOld) {
                findViewById<ImageView>(R.id.img_verify_code).setImageResource(R.mipmap.psw_visiable)
                findViewById<EditText>(R.id.orig_psw_et).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                findViewById<ImageView>(R.id.img_verify_code).setImageResource(R.mipmap.psw_invisiable)
                findViewById<EditText>(R.id.orig_psw_et).transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            // Changing the transformation method moves the cursor, so it is put back at the end of
            // the text.
            findViewById<EditText>(R.id.orig_psw_et).setSelection(
                findViewById<EditText>(R.id.orig_psw_et).text.length
            )
        }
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
            findViewById<EditText>(R.id.psw_et).setSelection(findViewById<EditText>(R.id.psw_et).text.length)
        }
        // Enables submit only when the old password is longer than 1 character and the new one has
        // at least 8. For example, "ab" plus "12345678" enables it, while "a" plus anything does
        // not. `combineLatest` waits for both streams, and each emits once at subscribe time.
        Observable.combineLatest(findViewById<EditText>(R.id.orig_psw_et).textChanges(),
            findViewById<EditText>(R.id.psw_et).textChanges(),
            { num: CharSequence, psw: CharSequence -> checkPhoneNum(num.toString()) && checkPsw(psw.toString()) })
            .subscribe {
                findViewById<TextView>(R.id.submit)?.isEnabled = it
            }
    }

    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.white))

    }

    /**
     * Submit does not send the passwords directly. It first requests a challenge for the logged-in
     * phone number, and the change itself continues in `userViewAdapter.getChallengeCode`.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.submit -> {
                val params = HashMap<String,Any>()
                params["account"] = FunUtils.getPhoneNum()
                params["type"] =0
                mPresenter.getChallengeCode(params)
            }
            R.id.back_iv -> {
                finish()
            }

        }
    }

    private fun checkPsw(psw: String): Boolean {
        return psw.length >= 8
    }

    private fun checkPhoneNum(num: String): Boolean {
        return num.length > 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_psw
    }

    override fun onItemClick(position: Int, type: Int, t: BaseBen) {


    }
}
