/*
 * Lets the user type a licence plate on a popup keyboard, works out a plate type code from the
 * plate length and a checkbox, and submits both through the presenter's addPlates. initEveryOne
 * attaches the keyboard, and its input listener keeps the commit button's selected state and
 * carCodeType up to date. onClick turns that state into the request map. viewadapter receives the
 * result, and on success it broadcasts, posts events, opens MyCarActivity and finishes. newUserReg
 * comes from the "mDriverId" extra; it shows the skip button and makes finish continue to
 * ChooseCityActivity.
 */
package com.hikvision.carservice.ui.home

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.presenter.CarPresenter
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.my.car.MyCarActivity
import com.hikvision.carservice.ui.my.event.EventAddCar
import com.hikvision.carservice.ui.my.integral.EventTaskItem
import com.hikvision.carservice.viewadapter.CarViewAdapter
import com.jakewharton.rxbinding4.view.clicks
import com.dortatec.keyboard.OnInputChangedListener
import com.dortatec.keyboard.PopupKeyboard
import com.dortatec.keyboard.view.InputView
import org.greenrobot.eventbus.EventBus

class AddCarActivity:BaseActivity<CarPresenter,BaseModel>(),View.OnClickListener{
    private var mPopupKeyboard:PopupKeyboard? = null
    /**
     * Plate type code sent as "plateColor": 2 when the checkbox is ticked, 5 for an 8-character
     * plate when unticked, otherwise 1.
     */
    private var carCodeType:Int= 0
    private var newUserReg=false
    override fun getLayoutId(): Int {
        return R.layout.activity_add_car
    }

    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel,viewadapter)
    }

    override fun addListener() {
        findViewById<ConstraintLayout>(R.id.left_but_view).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCommit).setOnClickListener(this)
        // The keyboard is created in initEveryOne, and it must exist before the box is toggled,
        // because controller!! throws otherwise.
        findViewById<CheckBox>(R.id.checkButton).setOnCheckedChangeListener { _, isChecked ->
            carCodeType = if(isChecked) {
                mPopupKeyboard?.controller!!.updateNumberLockType("", false)
                findViewById<InputView>(R.id.inputView).set8thVisibility(false)
                2
            }else{
                mPopupKeyboard?.controller!!.updateNumberLockType("", true)
                findViewById<InputView>(R.id.inputView).set8thVisibility(true)
                // Unticking with 8 characters already entered restores code 5 rather than 1.
                if (findViewById<InputView>(R.id.inputView).number?.length == 8){
                    5
                }else{
                    1
                }
            }
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        // Comparing with true makes a missing intent or extra count as false.
        newUserReg = intent?.getBooleanExtra("mDriverId",false)==true
        findViewById<TextView>(R.id.title_name_view).apply {
            text = "添加车辆"
        }
        findViewById<TextView>(R.id.tv_right_text).apply {
            if (newUserReg) {
                text = "先跳过"
            }else{
                visibility = View.GONE
            }
        }
        mPopupKeyboard = PopupKeyboard(this)
        mPopupKeyboard?.attach(findViewById(R.id.inputView), this)
        mPopupKeyboard!!.controller.setDebugEnabled(true)
            .addOnInputChangedListener(object : OnInputChangedListener {
                override fun onChanged(number: String?, isCompleted: Boolean) {
                    // The button's selected state is the enable flag checked in onClick: it is on
                    // when the keyboard reports completion, or when at least 7 characters are
                    // entered.
                    findViewById<TextView>(R.id.tvCommit).isSelected = if (isCompleted){
                        true
                    }else{
                        number?.length!! >= 7
                    }
                    // Length takes priority over the checkbox: 8 characters give 5 even when
                    // ticked, and 7 characters give 2 if ticked or 1 if not.
                    if (number?.length == 8){
                        carCodeType = 5
                    }else{
                        carCodeType = if (findViewById<CheckBox>(R.id.checkButton).isChecked){
                            2
                        }else{
                            1
                        }
                    }
                }
                override fun onCompleted(number: String?, isAutoCompleted: Boolean) {
                    findViewById<TextView>(R.id.tvCommit).isSelected = true
                }
            })
        // Starts in the unticked mode with the eighth slot shown, to match the checkbox's initial
        // state.
        findViewById<InputView>(R.id.inputView).set8thVisibility(true)
        mPopupKeyboard!!.controller.updateNumberLockType("", true)
        findViewById<TextView>(R.id.tv_right_text).clicks().subscribe {
            starActivity(MainActivity::class.java)
            // Cleared before finish so that skipping goes only to MainActivity and not also to
            // ChooseCityActivity.
            newUserReg=false
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.left_but_view -> {
                finish()
            }
            com.hikvision.lc.mcmk.R.id.tvCommit -> {
                // Ignores taps until the input listener has marked the plate as long enough.
                if (!findViewById<TextView>(R.id.tvCommit).isSelected) return
                val  map =  java.util.HashMap<String, Any>()
                val carNumber = findViewById<InputView>(R.id.inputView).number
                map["plateNo"] = carNumber
                map["plateColor"] = carCodeType
                mPresenter.addPlates(map)
            }
        }
    }

    /**
     * New users are sent on to ChooseCityActivity. If this activity is alone in its task,
     * MainActivity is also started so the user does not fall out of the app.
     */
    override fun finish() {
        if (newUserReg){
            starActivity(Intent(this, ChooseCityActivity::class.java).putExtra("mDriverId", newUserReg))
        }
        if (isTaskRoot) {
            starActivity(MainActivity::class.java)
        }
        super.finish()
    }

    private val viewadapter= object : CarViewAdapter(){
        override fun showLoading(content: String?) {
            super.showLoading(content)
            changeLoad(content)
        }

        override fun dismissLoading() {
            super.dismissLoading()
            dismissload()
        }

        override fun httpError(displayMessage: String?) {
            super.httpError(displayMessage)
            shortToast(displayMessage)
        }

        // Success path: toast, local "ACTION_BIND_CAR" broadcast, then MyCarActivity, then finish.
        override fun bindCarSucc() {
            super.bindCarSucc()
            shortToast("绑定成功")
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(Intent(
                "ACTION_BIND_CAR"
            ))
            starActivity(MyCarActivity::class.java)
            // The plate is posted 200 ms later, after MyCarActivity has been started; the
            // task-item event below goes out at once.
            findViewById<TextView>(R.id.title_name_view).postDelayed({
                EventBus.getDefault().post(EventAddCar(findViewById<InputView>(R.id.inputView).number))
            }, 200)
            EventBus.getDefault().post(EventTaskItem(""))
            finish()
        }
    }
}
