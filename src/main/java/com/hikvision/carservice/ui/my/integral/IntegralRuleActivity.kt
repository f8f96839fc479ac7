/*
 * Static points-rules screen. The layout holds all content, and the only behavior is the default
 * bar plus a back button that closes the screen.
 */
package com.hikvision.carservice.ui.my.integral

import android.view.View
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.jakewharton.rxbinding4.view.clicks

class IntegralRuleActivity : BaseActivity<EmptyPresenter, BaseModel>() {

    override fun getLayoutId() = R.layout.activity_integral_rule
    override fun bindViewAndModel() {}
    override fun addListener() {
        findViewById<View>(R.id.back_iv).clicks().subscribe { finish() }
    }

    override fun initEveryOne() {
        setDefaultBar()
    }
}
