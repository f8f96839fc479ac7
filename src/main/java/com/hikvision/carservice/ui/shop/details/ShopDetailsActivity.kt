/*
 * Shows one shop item passed in by the caller and lets the user exchange it or pay for it from the
 * embedded web page. refreshView fills the title, exchanged count, consume value, image and HTML
 * content, and stores the count and name that the exchange dialog later reads; the presenter's
 * getShopDetails callback reuses it. The exchange button opens a confirm dialog, then a success
 * dialog that leads to coupons or login. The page can call doWxPay through the "android" bridge to
 * start a WeChat payment.
 */
package com.hikvision.carservice.ui.shop.details

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.hikvision.baselib.bean.WxOrderBean
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.ben.ShopListBean
import com.hikvision.carservice.presenter.ShopPresenter
import com.hikvision.carservice.ui.ext.colorSpan
import com.hikvision.carservice.ui.ext.decorateContent
import com.hikvision.carservice.ui.ext.disableLoadClient
import com.hikvision.carservice.ui.ext.getResColor
import com.hikvision.carservice.ui.my.coupon.CouponActivity
import com.hikvision.carservice.ui.my.login.LoginActivity
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.util.GlideUtil
import com.hikvision.carservice.util.GsonUtils
import com.hikvision.carservice.viewadapter.ShopViewAdapter
import com.hikvision.carservice.widget.ExchangeDialog
import com.hikvision.carservice.widget.ExchangeSuccessDialog
import com.hikvision.carservice.widget.ExchangeTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class ShopDetailsActivity : BaseActivity<ShopPresenter, BaseModel>(), View.OnClickListener {
    /**
     * Gate for the exchange button: onClick opens the confirm dialog only while this is true, and
     * a confirmed exchange sets it back to false.
     */
    private var isExchange = false
    var viewAdapter: ShopViewAdapter = object : ShopViewAdapter(){
        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            shortToast(displayMessage)
        }

        // Presenter callback; a null bean leaves the current views unchanged.
        override fun getShopDetails(bean: ShopListBean?) {
            super.getShopDetails(bean)
            if(bean != null){
                refreshView(bean)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_shop_details
    }

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel,viewAdapter)
    }

    override fun addListener() {}

    /**
     * Defaults until refreshView overwrites both with the bean's counts and name;
     * showExchangeDialog reads them to build its message.
     */
    private var integral = 299
    private var shopContent = "一元减免券"

    override fun initEveryOne() {
        setDefaultBar()
        findViewById<ExchangeTextView>(R.id.btn_exchange).apply {
            setOnClickListener(this@ShopDetailsActivity)
        }
        findViewById<ImageView>(R.id.back_iv).apply {
            setOnClickListener(this@ShopDetailsActivity)
        }
        // The item comes from the caller's "bean" extra; the cast throws if that extra is missing
        // or is not a ShopListBean.
        val bean = intent.getSerializableExtra("bean") as ShopListBean

        refreshView(bean)
        bean.id

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .setOnRefreshListener {
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(true)
            }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setEnableLoadMore(false)

        // JavaScript must be on for page scripts to reach the "android" bridge registered below.
        findViewById<WebView>(R.id.webView).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.webView).settings.blockNetworkImage = false

        findViewById<WebView>(R.id.webView).disableLoadClient()
        findViewById<WebView>(R.id.webView).webChromeClient = WebChromeClient()

        // Exposes this activity's @JavascriptInterface methods, here doWxPay, to page scripts as
        // window.android.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
    }

    /**
     * Copies counts and name into integral and shopContent so the exchange dialog text matches the
     * shown item; the web content is loaded only when the bean has it.
     */
    private fun refreshView(bean:ShopListBean){
        integral = bean.counts
        shopContent = bean.name
        findViewById<TextView>(R.id.tv_title).text = bean.name
        findViewById<TextView>(R.id.i_counts).text = "已兑${bean.counts}件"
        findViewById<TextView>(R.id.i_integral).text = bean.consume
        GlideUtil.LoadImageFill(applicationContext,bean.imgUrl,findViewById(R.id.i_imgBg))
        bean.content?.let {
            findViewById<WebView>(R.id.webView).decorateContent(it)
        }
    }

    override fun onClick(v: View?) {
        // Ids are compared against com.hikvision.lc.mcmk.R; a null view or any other id does
        // nothing.
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.btn_exchange -> {
                if (isExchange) {
                    showExchangeDialog()
                } else shortToast("你的积分不足，无法兑换")
            }
            com.hikvision.lc.mcmk.R.id.back_iv ->finish()
        }
    }

    private fun showExchangeDialog(){
        val exchangeContent = exchangeContent(integral.toString(),shopContent)
        val exchangeDialog = ExchangeDialog(this)
        exchangeDialog.setMessage(exchangeContent)
            .setOnClickBottomListener(object : ExchangeDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    // Marks the item as exchanged in the button text and style before the success
                    // dialog opens, so later taps fall through to the insufficient-points toast.
                    findViewById<ExchangeTextView>(R.id.btn_exchange).text = "已兑换"
                    isExchange = false
                    findViewById<ExchangeTextView>(R.id.btn_exchange).setTvBackground(isExchange)
                    exchangeSuccessDialog()
                    exchangeDialog.dismiss()
                }

                override fun onNegtiveClick() {
                    exchangeDialog.dismiss()
                }
            }).show()
    }

    /**
     * 兑换成功提示框
     */
    private fun exchangeSuccessDialog() {
        val exchangeSuccessDialog = ExchangeSuccessDialog(this)
        exchangeSuccessDialog.setOnClickBottomListener(object : ExchangeSuccessDialog.OnClickBottomListener {
            override fun onPositiveClick() {
                // Coupons need a login; otherwise the login screen opens instead.
                if(FunUtils.isLogin()){
                    starActivity(CouponActivity::class.java)
                }else starActivity(LoginActivity::class.java)
                exchangeSuccessDialog.dismiss()
            }

            override fun onNegtiveClick() {
                exchangeSuccessDialog.dismiss()
            }
        }).show()
    }

    /**
     * With the defaults this builds "使用 299 积分兑换 一元减免券", with the number and the item name in one
     * color and the middle text in another.
     */
    private fun exchangeContent(count:String,content:String): SpannableStringBuilder {
        val builder = SpannableStringBuilder("使用 ")
        builder.append(SpannableString(count).colorSpan(applicationContext.getResColor(R.color.color_218ff0)))
        builder.append(SpannableString(" 积分兑换 ").colorSpan(applicationContext.getResColor(R.color.color_070d38)))
        builder.append(SpannableString(content).colorSpan(applicationContext.getResColor(R.color.color_218ff0)))
        return builder
    }


    /**
     * 获取h5返回值  微信支付
     */
    @JavascriptInterface
    fun doWxPay(params: String) {
        // Called by page scripts on a WebView background thread; params is JSON holding the order
        // fields copied into the PayReq, and packageValue is fixed to "Sign=WXPay" as the WeChat
        // SDK uses for app payments.
        val mResp = GsonUtils.fromJson(params, WxOrderBean::class.java)
        // The app is registered with the SDK before sending; sendReq only dispatches the request
        // to WeChat, and the payment result does not come back through this method.
        val wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        wxapi.registerApp("YOUR_WECHAT_APP_ID")
        val request = PayReq()
        request.appId = mResp.getAppid()
        request.partnerId = mResp.getPartnerid()
        request.prepayId = mResp.getPrepayid()
        request.packageValue = "Sign=WXPay"
        request.nonceStr = mResp.getNonceStr()
        request.timeStamp = mResp.getTimeStamp()
        request.sign = mResp.getPaySign()
        wxapi.sendReq(request)
    }
}
