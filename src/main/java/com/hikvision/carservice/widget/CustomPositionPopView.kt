/*
 * Attached pop-up offering delete, an open switch and a pay switch; each one reports to the
 * IDelete callback and then closes the pop-up. Only the pay switch gets an initial state, checked
 * when isOpen equals 1 and unchecked for any other value.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.widget.TextView
import android.widget.ToggleButton
import com.hikvision.carservice.R
import com.jakewharton.rxbinding4.view.clicks
import com.lxj.xpopup.core.AttachPopupView

class CustomPositionPopView(context: Context, var iDelete: IDelete, var isOpen: Int) : AttachPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        val delete_rl = findViewById<TextView>(R.id.delete_tv)

        delete_rl.clicks().subscribe {
            iDelete.delete()
            dismiss()
        }
        val switch_tb = findViewById<ToggleButton>(R.id.switch_tb)
        // A ToggleButton flips its checked state before its click listeners run, so isChecked here
        // is the new state after the tap.
        switch_tb.clicks().subscribe {
            iDelete.switchOpen( findViewById<ToggleButton>(R.id.switch_tb).isChecked)
            dismiss()

        }

        val switch_pay = findViewById<ToggleButton>(R.id.switch_pay)
        switch_pay.clicks().subscribe {
            iDelete.payEnable( findViewById<ToggleButton>(R.id.switch_pay).isChecked)
            dismiss()
        }

        val switch_pay_tb =  findViewById<ToggleButton>(R.id.switch_pay)
        switch_pay_tb.isChecked=isOpen==1


    }
    override fun getImplLayoutId(): Int {
        return R.layout.pop_custom_position
    }

    interface IDelete {
        fun delete()
        fun switchOpen(open:Boolean)
        fun payEnable(open:Boolean)
    }
}
