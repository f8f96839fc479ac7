/*
 * Checks the message center on the main screen's message tab against messages created at the
 * backend. Personal messages are added with Messages.send and a public notice with
 * Messages.publish. The test then follows the unread badge, the lists on each tab and the server's
 * read flags as rows are tapped. The list helper returns the RecyclerView of the tab of one type:
 * type 1 holds the service messages and type 2 the system ones.
 */
package com.hikvision.carservice.ui.home

import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.backend.Messages
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.my.coupon.CouponActivity
import com.hikvision.carservice.ui.my.order.OrderManagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MessageCenterTest : AppTest() {

    /**
     * Several AppMessageFragments can be in the fragment manager at once, so the one wanted is
     * picked by its "type" argument, and only after its view exists, because requireView below
     * needs that view.
     */
    private fun MainActivity.list(type: Int): RecyclerView {
        var f: AppMessageFragment? = null
        waitUntil("the message tab $type") {
            f = supportFragmentManager.fragments.filterIsInstance<AppMessageFragment>().firstOrNull { it.arguments?.getInt("type") == type && it.view != null }
            f != null
        }
        return f!!.requireView().findViewById(R.id.recyclerview)
    }

    @Test
    fun listsOpenByTypeMarkReadAndBadgeFollows() {
        val phone = signIn()
        // These are three personal messages with codes 3001, 8001 and 4006. The badge wait below
        // expects exactly three unread, so the published notice is not counted.
        Messages.send(backend, phone, 3001, "优惠券到账", "您有一张新优惠券", null)
        Messages.send(backend, phone, 8001, "车辆", "认证通过", null)
        Messages.send(backend, phone, 4006, "停车订单", "您的车辆已出场", null)
        Messages.publish(backend, "系统公告", "停车场调整", "https://h5.parking.example/notice/1")
        val main = launch(MainActivity::class.java)
        val badge = main.findViewById<TextView>(R.id.tvMessageNum)
        waitUntil("the badge") { badge.visibility == View.VISIBLE && badge.text.toString() == "3" }

        main.click(R.id.tabMessage)
        val service = main.list(1)
        waitUntil("service messages") { service.adapter?.itemCount == 3 }
        // newest first: the order message opens the orders and is read
        service.row(0).performClick()
        settle()
        assertEquals(OrderManagerActivity::class.java.name, nextIntent().component!!.className)
        // Opening a row marks it read, so the badge drops from 3 to 2.
        waitUntil("two left unread") { badge.text.toString() == "2" }
        // Row 2 is the oldest, the 3001 message. It opens the coupons and leaves only the 8001
        // message unread.
        service.row(2).performClick()
        settle()
        assertEquals(CouponActivity::class.java.name, nextIntent().component!!.className)
        waitUntil("one left unread") { badge.text.toString() == "1" }
        // The mark-all control shows while a message is still unread. After it is used, the badge
        // is hidden rather than showing 0.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.allReadTv).visibility)
        main.click(R.id.allReadTv)
        waitUntil("all read") { badge.visibility == View.GONE }

        main.findViewById<com.google.android.material.tabs.TabLayout>(R.id.message_tab_layout).getTabAt(1)!!.select()
        settle()
        val system = main.list(2)
        waitUntil("system messages") { system.adapter?.itemCount == 1 }
        // Before the tap the server reports the notice unread. The wait after the tap checks that
        // the read flag changed at the server, not only on screen.
        assertTrue(call(phone, "GET", "publicity/v2/api/messages").toString().contains("\"readFlag\":0"))
        system.row(0).performClick()
        val web = nextIntent()
        assertEquals(ViewDocActivity::class.java.name, web.component!!.className)
        assertEquals("https://h5.parking.example/notice/1", web.getStringExtra("url"))
        waitUntil("the system message read at the server") { call(phone, "GET", "publicity/v2/api/messages").toString().contains("\"readFlag\":1") }
    }

    @Test
    fun anAppealMessageOfAnAppealableOrderOpensTheForm() {
        val phone = signIn()
        // Parking and then leaving park 1001 gives a finished order whose uniqueId can be
        // appealed.
        val uniqueId = backend.park("苏A7M301", "1001", 10).also { backend.leave(it) }
        // Code 4007 carries the park and the order in its extra JSON. The form opened from the row
        // must receive the same uniqueId.
        Messages.send(backend, phone, 4007, "订单申诉", "您的订单可申诉", JsonObject().apply { addProperty("parkId", 1001); addProperty("uniqueId", uniqueId) })
        val main = launch(MainActivity::class.java)
        main.click(R.id.tabMessage)
        val service = main.list(1)
        waitUntil("the appeal message") { service.adapter?.itemCount == 1 }
        service.row(0).performClick()
        assertEquals(uniqueId, next<OrderAppealActivity>().intent.getStringExtra("uniqueId"))
    }
}
