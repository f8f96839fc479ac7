/*
 * When a Timer fires it, posts EventMyMonthCardInfo(1) on the default EventBus.
 */
package com.hikvision.carservice.ui.my.monthly_card

import java.util.TimerTask
import org.greenrobot.eventbus.EventBus

class SubmitRefreshTask : TimerTask() {
    override fun run() {
        EventBus.getDefault()
            .post(MyMonthCardActivity.EventMyMonthCardInfo(1))
    }
}
