/*
 * Shows a static invoice description page from its layout. On creation it only applies the default
 * bar, and tapping the back icon closes the screen; no data is loaded or held.
 */
package com.hikvision.carservice.ui.my.receipt

import android.widget.ImageView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.jakewharton.rxbinding4.view.clicks

class ReceiptDescriptionActivity : BaseActivity<EmptyPresenter, BaseModel>() {


    override fun getLayoutId(): Int {
        return R.layout.activity_receipt_description
    }

    override fun addListener() {

        findViewById<ImageView>(R.id.back_iv).clicks()
            .subscribe {
                // Ends this activity and returns to the screen that launched it.
                finish()
            }
    }

    override fun bindViewAndModel() {
    }

    override fun initEveryOne() {
        setDefaultBar()

    }


}
