/*
 * Sets up a screen where the user sets a password. addListener routes submit, back and skip taps
 * to onClick, and enables submit only while the password field is non-empty. A valid submit posts
 * FunUtils.phoneNum and the typed password through SetPswApi. Only on business success does it
 * open ChooseCityActivity and close this screen. Skip reaches the same screen without any request.
 */
package com.hikvision.carservice.ui.my.login

import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.baselib.base.BaseBen
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.inner.IOnItemClick
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.ext.isValid
import com.hikvision.carservice.ui.home.ChooseCityActivity
import com.hikvision.carservice.ui.my.api.SetPswApi
import com.hikvision.carservice.ui.my.model.UserInfoBean
import com.hikvision.carservice.util.ColorUtil
import com.hikvision.carservice.util.FunUtils
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.widget.textChanges
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_login_set_psw_guide_page.*

class LoginSetPswGuideActivity : BaseActivity<EmptyPresenter, BaseModel>(),
    View.OnClickListener,IOnItemClick<BaseBen>  {
    override fun getLayoutId(): Int {
        return R.layout.activity_login_set_psw_guide_page
    }

    override fun initEveryOne() {
        setImmersiveStatusBar(true, ColorUtil.getInstance().getColor(R.color.color_f5f6fa))
    }

    override fun addListener() {
        submit.setOnClickListener(this)
        back_iv.setOnClickListener(this)
        skip_tv.setOnClickListener(this)
        // textChanges emits the current text as soon as it is subscribed, so an empty field leaves
        // submit disabled from the start, and every later edit re-evaluates it.
        psw1.textChanges().subscribe {
            submit?.isEnabled = checkPsw(it.toString())
        }
    }

    override fun bindViewAndModel() {
    }

    /**
     * 校验
     */
    private fun checkPsw(num :String) : Boolean{
        // Only emptiness is checked here; the submit tap applies psw1.isValid() as a separate
        // gate.
        return num.isNotEmpty()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.submit -> {
                // Logged on every submit tap, before validation, so rejected attempts are counted
                // too.
                MobclickAgent.onEvent(this, "login_login_vCode", mutableMapOf("login_tag" to "2"))
                val pswValue = psw1.text.toString()

                if (!psw1.isValid()) {
                    ToastUtils.showShort(getString(R.string.pws_tips))
                } else {
                    EasyHttp.post(this)
                        .api(SetPswApi().setPhone(FunUtils.phoneNum).setPassword(pswValue))
                        .request(object :
                            BusinessCallback<HttpData<UserInfoBean>>(this@LoginSetPswGuideActivity) {
                            override fun onBusinessSucceed(data: HttpData<UserInfoBean>) {
                               starActivity(ChooseCityActivity::class.java)
                                // Finishing keeps back navigation from returning to this screen.
                                finish()
                            }
                        })
                }
            }
            R.id.back_iv -> finish()
            R.id.skip_tv -> {
                // Skipping opens the same next screen as a successful submit, without sending any
                // request.
                starActivity(ChooseCityActivity::class.java)
                finish()
            }
        }
    }

    override fun onItemClick(position: Int, type: Int, t: BaseBen?) {

    }
}
