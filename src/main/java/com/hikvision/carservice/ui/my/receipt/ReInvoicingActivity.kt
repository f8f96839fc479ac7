/*
 * Supplies only its layout, activity_reinvoic, to BaseActivity; the setup, binding and listener
 * hooks it must override are all left empty, so the screen has no behaviour of its own.
 */
package com.hikvision.carservice.ui.my.receipt

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter

/**
 * 开票/换开页面
 */
class ReInvoicingActivity : BaseActivity<EmptyPresenter, BaseModel>() {
    override fun getLayoutId(): Int = R.layout.activity_reinvoic
    override fun initEveryOne() {


    }

    override fun bindViewAndModel() {


    }

    override fun addListener() {


    }


}
