/*
 * Lets the user type a parking coupon code and submit it through OrderPresenter. In
 * bindViewAndModel the presenter is bound to an ExchangeOrderViewAdapter, which reports the
 * outcome.
 */
package com.hikvision.carservice.ui.my.coupon

import com.blankj.utilcode.util.ToastUtils
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.ui.ext.click
import com.jakewharton.rxbinding4.view.clicks
import kotlinx.android.synthetic.main.activity_exchange.*

class ExchangeActivity : BaseActivity<OrderPresenter, BaseModel>() {
    // Passed to the presenter as its view, so exchange results arrive through this object's
    // callbacks.
    private val orderViewAdapter = ExchangeOrderViewAdapter()
    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, orderViewAdapter)

    }

    override fun addListener() {
        // A null, empty or whitespace-only code shows a prompt and sends nothing. Any other code
        // is sent exactly as typed, without trimming.
        submit.click {
            val content = coupn_et.text
            if (content.isNullOrBlank()) {
                ToastUtils.showShort("请输入优惠券兑换码")
                return@click
            }
            mPresenter.exChangeParkCoupon(coupn_et.text.toString())
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        initPage()
        back_iv.clicks().subscribe({ finish() })
    }

    override fun getLayoutId(): Int = R.layout.activity_exchange

    private fun initPage() {

    }
}
