/*
 * Offers two deduction services, Alipay and WeChat. Each one leads to PayServiceSelectCarActivity
 * with a different deductionType. The Alipay button opens it directly with type 2. The WeChat
 * button first registers a callback with WXEntryActivity, then sends a WeChat auth request tagged
 * with a random state held in mAuthState. When the callback's state matches, the returned code is
 * exchanged over HTTP for an openid and access token. Those two values are passed to the select
 * screen with type 3.
 */
package com.hikvision.carservice.ui.my.car

import android.content.Intent
import android.widget.Toast

import com.blankj.utilcode.util.LogUtils
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.api.WxAccessTokenApi
import com.hikvision.carservice.ui.my.model.LoginWxBean
import com.hikvision.lc.mcmk.wxapi.WXEntryActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_payservice.*

import java.util.UUID

class PayServiceActivity : BaseActivity<EmptyPresenter, BaseModel>() {
    /**
     * State of the pending WeChat auth request, or null when none is pending. The click handler
     * sets it and the callback consumes it.
     */
    private var mAuthState: String? = null

    override fun addListener() {
        left_but_view.click {
            finish()
        }
        tv_alipay_service.click {
            var intent = Intent(mActivity, PayServiceSelectCarActivity::class.java)
            intent.putExtra("deductionType", 2)
            startActivity(intent)
        }
        tv_wx_service.click {
            // The callback is registered before the request is sent, even when WeChat turns out to
            // be missing, so the returned code can reach this screen.
            getAcctoken()
            val api = WXAPIFactory.createWXAPI(this, null)
            api.registerApp("YOUR_WX_APP_ID")
            if (!api.isWXAppInstalled) {
                Toast.makeText(this, "未安装微信客户端，请先下载", Toast.LENGTH_LONG).show()
                return@click
            }
            // A fresh random state for each tap. The callback accepts only a response carrying
            // this exact value.
            var state: String = UUID.randomUUID().toString()//用于保持请求和回调的状态，授权请求或原样带回。
            mAuthState = state
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo" //获取用户个人信息
            req.state = state
            api.sendReq(req)
        }

    }

    private fun getAcctoken() {
        //注册，接收code的回调
        WXEntryActivity.registAuthBack(object : WXEntryActivity.Back {
            override fun onSuccess(code: String?, state: String?) {
                LogUtils.e("code", state)
                val expectedState = mAuthState
                // Drops responses that arrive with no pending request or with a different state,
                // such as one from an older tap.
                if (expectedState == null || state != expectedState) {
                    return
                }
                // Clearing the state makes each request single-use, so a second callback with the
                // same state is ignored.
                mAuthState = null

                //https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
                EasyHttp.get(this@PayServiceActivity)
                    .server(
                        "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                                "appid=" + "YOUR_WX_APP_ID" +
                                "&secret=" + "YOUR_WX_APP_SECRET" +
                                "&code=" + code +
                                "&grant_type=authorization_code"
                    )
                    .api(WxAccessTokenApi())
                    .request(object :
                        HttpCallback<LoginWxBean>(this@PayServiceActivity) {
                        override fun onSucceed(result: LoginWxBean) {
                            super.onSucceed(result)
                            // The select screen opens only when the token response has a non-blank
                            // openid; otherwise nothing happens.
                            if (result.openid.isNotBlank()) {
                                var intent = Intent(mActivity, PayServiceSelectCarActivity::class.java)
                                intent.putExtra("deductionType", 3)
                                intent.putExtra("openId", result.openid)
                                intent.putExtra("accessToken", result.access_token)
                                startActivity(intent)
                            }
                        }

                        override fun onFail(e: Exception?) {
                            super.onFail(e);
                            // Shows the exception's text as the error message.
                            shortToast(e.toString())

                        }
                    })
            }

            // A failed auth is ignored, and mAuthState stays set until a later tap replaces it.
            override fun onFiled(errorCode: Int) {}
        })
    }

    override fun initEveryOne() {
        setDefaultBar()
        title_name_view.text = "无感支付"
    }

    override fun bindViewAndModel() {

    }

    override fun getLayoutId(): Int = R.layout.activity_payservice

}
