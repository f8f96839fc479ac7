/*
 * Checks that tapping a push notification opens the screen its message type names, with msgType
 * 3001 leading to the coupons. The test reads the click handler that PushHelper.init installs from
 * the agent's private clickHandler field and calls it directly.
 */
package com.hikvision.carservice.ui.home

import com.hikvision.carservice.AppTest
import com.hikvision.carservice.ui.my.coupon.CouponActivity
import com.hikvision.carservice.util.PushHelper
import com.umeng.message.PushAgent
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PushRouterTest : AppTest() {

    @Test
    fun aTappedPushOpensTheScreenItsMessageNames() {
        PushHelper.init(app)
        val agent = PushAgent.getInstance(app)
        // no push service here: the test taps the notification in place of the push SDK
        val handler = agent.javaClass.getDeclaredField("clickHandler").apply { isAccessible = true }.get(agent) as UmengNotificationClickHandler
        val screen = launch(GuideActivity::class.java)
        // The launched screen only serves as the context; the assertion reads the next intent
        // started from the application.
        handler.dealWithCustomAction(screen, UMessage().apply { extra = mapOf("msgType" to "3001") })
        assertEquals(CouponActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
