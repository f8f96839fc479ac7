/*
 * Shows a screen titled "服务" with no presenter logic; it only sets the title, applies the default
 * bar and wires a back button that closes the activity.
 */
package com.hikvision.carservice.ui.service

import android.widget.ImageView
import android.widget.TextView

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.ext.click

class ServiceActivity : BaseActivity<EmptyPresenter, BaseModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_service
    }

    override fun bindViewAndModel() {
    }

    override fun addListener() {
        // The left image in the title bar acts as back and ends this activity.
        findViewById<ImageView>(R.id.left_img_view).click {
            finish()
        }
    }

    override fun initEveryOne() {
        findViewById<TextView>(R.id.title_name_view).text = "服务"
        setDefaultBar()
    }
}
