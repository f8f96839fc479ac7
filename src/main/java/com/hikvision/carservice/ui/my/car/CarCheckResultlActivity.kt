/*
 * Shows the vehicle check result and offers two ways back: the back icon and the home text. Both
 * start MyCarActivity, finish this screen and then post EventAddCar with an empty string.
 */
package com.hikvision.carservice.ui.my.car

import android.widget.ImageView
import android.widget.TextView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.event.EventAddCar
import com.jakewharton.rxbinding4.view.clicks
import org.greenrobot.eventbus.EventBus

class CarCheckResultlActivity : BaseActivity<EmptyPresenter, BaseModel>() {
    override fun addListener() {
        this.findViewById<ImageView>(R.id.back_iv).clicks().subscribe {
            starActivity(MyCarActivity::class.java)
            finish()
            // The event goes out 200 ms later through the back icon's handler, after finish has
            // been called, rather than at the moment of the click.
            this.findViewById<ImageView>(R.id.back_iv).postDelayed(
                Runnable {
                    EventBus.getDefault().post(EventAddCar(""))
                },
                200
            )
        }
        this.findViewById<TextView>(R.id.back_home_tv).clicks().subscribe {
            starActivity(MyCarActivity::class.java)
            finish()
            this.findViewById<ImageView>(R.id.back_iv).postDelayed(
                Runnable {
                    EventBus.getDefault().post(EventAddCar(""))
                },
                200
            )
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
    }

    override fun bindViewAndModel() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_check_reaultl
    }

}
