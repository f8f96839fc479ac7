package com.hikvision.carservice.ui.my.integral

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.jakewharton.rxbinding4.view.RxView

/**
 * A static rules screen. It only sets up the default bar and the back button, and loads no data.
 */
class IntegralRuleActivity : BaseActivity<EmptyPresenter, BaseModel>() {

    override fun getLayoutId() = R.layout.activity_integral_rule
    override fun bindViewAndModel() {}
    override fun addListener() {
        RxView.clicks(findViewById(R.id.back_iv)).subscribe { finish() }
    }

    override fun initEveryOne() {
        setDefaultBar()
    }
}
