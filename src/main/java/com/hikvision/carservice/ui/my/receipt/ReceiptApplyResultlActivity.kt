/*
 * Shows a fixed invoice-success screen: on creation it applies the default bar and fills the
 * title, result message, delivery hint and bottom button label with constant text. It loads no
 * data and holds no state.
 */
package com.hikvision.carservice.ui.my.receipt

import android.widget.ImageView
import android.widget.TextView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.jakewharton.rxbinding4.view.clicks

class ReceiptApplyResultlActivity : BaseActivity<EmptyPresenter, BaseModel>() {


    override fun getLayoutId(): Int {
        return R.layout.activity_car_check_reaultl
    }

    override fun addListener() {
        findViewById<ImageView>(R.id.back_iv).clicks().subscribe { }

        findViewById<TextView>(R.id.back_home_tv).clicks().subscribe { }

    }

    override fun bindViewAndModel() {
    }

    override fun initEveryOne() {

        setDefaultBar()

        findViewById<TextView>(R.id.title_tv).text = "停车发票"

        findViewById<TextView>(R.id.success_tv).text = "开票成功"

        findViewById<TextView>(R.id.balance).text = "电子发票将在开具后发送至你的手机和邮箱"

        // The view relabelled here is the same back_home_tv that addListener subscribes to, so its
        // text now points to the invoice records.
        findViewById<TextView>(R.id.back_home_tv).text = "查看开票记录"

    }


}
