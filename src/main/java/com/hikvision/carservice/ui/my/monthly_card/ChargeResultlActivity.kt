/*
 * Result screen shown after a monthly card charge. It reads an expiry string from the "bean"
 * extra, shows it, and 300 ms later posts MyMonthCardActivity.EventMyMonthCardInfo(2) on EventBus
 * from a Timer thread. The back icon and the back-home text both post EventMyMonthCardInfo(1) on a
 * 300 ms timer and then finish the screen, so that event is delivered after this screen has
 * closed.
 */
package com.hikvision.carservice.ui.my.monthly_card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.EmptyPresenter
import com.jakewharton.rxbinding4.view.clicks
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask

class ChargeResultlActivity : BaseActivity<EmptyPresenter, BaseModel>() {
    override fun bindViewAndModel() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_monthly_card_charge_reaultl
    }

    override fun initEveryOne() {
        setDefaultBar()

        // The !! throws if the "bean" extra is absent, so the caller must always pass it.
        val validate = intent.getStringExtra("bean")!!
        val validateTv = findViewById<TextView>(R.id.validate_tv)

        // A blank expiry hides the row; the text below is still set.
        validateTv.visibility = if (validate.isBlank()) View.GONE else View.VISIBLE
        validateTv.text = "有效期至：${validate}"

        //延时通知月卡页面 2
        Timer().schedule(object : TimerTask() {
            override fun run() {
                EventBus.getDefault().post(MyMonthCardActivity.EventMyMonthCardInfo(2))
            }
        }, 300)
    }

    override fun addListener() {
        val back = findViewById<ImageView>(R.id.back_iv)
        // The timer is scheduled before finish(), and it still fires after the activity is gone.
        back.clicks().subscribe {//结算结果跳转返回充值结果1 回返
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    EventBus.getDefault().post(MyMonthCardActivity.EventMyMonthCardInfo(1))
                }
            }, 300)
            finish()
        }

        val backTv = findViewById<TextView>(R.id.back_home_tv)
        backTv.clicks().subscribe {//结算结果跳转返回充值结果1 回返
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    EventBus.getDefault().post(MyMonthCardActivity.EventMyMonthCardInfo(1))
                }
            }, 300)
            finish()
        }
    }
}
