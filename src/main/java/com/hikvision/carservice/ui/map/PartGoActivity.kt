/*
 * Screen that only inflates activity_part_go over an empty presenter; its setup, listener and
 * binding hooks do nothing.
 */
package com.hikvision.carservice.ui.map

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter

class PartGoActivity : BaseActivity<EmptyPresenter, BaseModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_part_go
    }

    override fun initEveryOne() {

    }

    override fun addListener() {
    }

    override fun bindViewAndModel() {
    }

}
