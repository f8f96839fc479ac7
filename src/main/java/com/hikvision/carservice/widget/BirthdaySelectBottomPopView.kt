/*
 * Bottom popup for picking a date on a CalendarLimitWheel, reported as a year-month-day string.
 * onCreate wires the two buttons and seeds the wheel when a default date is given. Confirm
 * dismisses the popup, reads year, month and day from the wheel and passes the formatted text to
 * the listener.
 */
package com.hikvision.carservice.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.hikvision.carservice.R
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.interfaces.OnSelectListener

class BirthdaySelectBottomPopView(
    mContext: Context,
    private val defaultDate: String,
    var listener: OnSelectListener
) :
    BottomPopupView(mContext), View.OnClickListener {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener(this)
        // An empty defaultDate leaves the wheel at its own starting position.
        if(defaultDate.isNotEmpty()){
            findViewById<CalendarLimitWheel>(R.id.calendar_limit_wheel).initFirstDate(defaultDate)
        }
        findViewById<TextView>(R.id.confirm_tv).setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int = R.layout.birthday_select

    override fun onClick(v: View?) {
        when (v?.id) {
            com.hikvision.lc.mcmk.R.id.cancel_tv -> dismiss()
            com.hikvision.lc.mcmk.R.id.confirm_tv ->{
                dismiss()
                val month = findViewById<CalendarLimitWheel>(R.id.calendar_limit_wheel).getmSelectedMonth()
                var monthStr = month.toString()
                // Pads month and day to two digits: month 3 and day 7 become "03" and "07", giving
                // for example "1990-03-07".
                if (month < 10) monthStr = "0$monthStr"
                val day = findViewById<CalendarLimitWheel>(R.id.calendar_limit_wheel).getmSelectedDay()
                var dayStr = day.toString()
                if (day < 10) dayStr = "0$dayStr"
                // The position argument is always 0; only the text carries the date.
                listener.onSelect(
                    0,
                    "${findViewById<CalendarLimitWheel>(R.id.calendar_limit_wheel).getmSelectedYear()}-$monthStr-$dayStr"
                )
            }
        }
    }
}
