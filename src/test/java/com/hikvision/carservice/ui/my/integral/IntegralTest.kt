/*
 * Checks the points screens: the seven-day sign calendar, a daily sign-in that raises the balance
 * only once, the points shop, and the points record screen. The shop test also checks the refusal
 * shown when points run short. A fresh sign-in starts at 0 points; the shop test first adds 60
 * with Points.give. Lists are read through shown, and the exchange helper chains item selection,
 * the exchange button and the dialog's confirm button, with settle between steps so each screen
 * change lands before the next click.
 */
package com.hikvision.carservice.ui.my.integral

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.backend.Points
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.home.SignActivity
import com.hikvision.carservice.ui.my.coupon.CouponActivity
import com.hikvision.carservice.ui.my.coupon.ParkingCouponFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class IntegralTest : AppTest() {


    /**
     * Texts of the list after passing it through laidOut; used wherever a list's contents are
     * asserted.
     */
    private fun RecyclerView.shown(): List<String> = texts(laidOut())

    @Test
    fun signInOnceADayRaisesTheBalance() {
        signIn()
        val points = launch(IntegralActivity::class.java)
        // Seven children in signLayout are expected, one per calendar day, before the balance is
        // read.
        waitUntil("the calendar") { points.findViewById<LinearLayout>(R.id.signLayout).childCount == 7 }
        assertEquals("0", points.text(R.id.integral_Value))
        assertTrue(texts(points.findViewById(R.id.signLayout)).contains("今天"))
        // The daily tasks live in the first TaskItemFragment, not in the activity's own layout.
        val tasks = points.supportFragmentManager.fragments.filterIsInstance<TaskItemFragment>().first().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the daily tasks") { tasks.shown().containsAll(listOf("每日签到", "0/1")) }
        points.click(R.id.openBag)
        waitUntil("the new balance") { points.text(R.id.integral_Value) == "1" }
        assertEquals("已签到", points.text(R.id.openBag))
        // pulling to refresh reloads the tasks: today's sign-in is done
        points.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        waitUntil("the task done") { tasks.shown().contains("已完成") }
        // A second tap after signing in must not add points: after settling for 3000 the balance
        // is still 1.
        points.click(R.id.openBag)
        settle(3000)
        assertEquals("1", points.text(R.id.integral_Value))
        points.click(R.id.integral_detail)
        val detail = next<IntegralActivity1>()
        val list = detail.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("the record") { list.shown().any { it.contains("每日签到") } }
        points.click(R.id.integral_rule)
        next<IntegralRuleActivity>()
    }

    private fun IntegralActivity.exchange(name: String) {
        val shop = findViewById<RecyclerView>(R.id.shopListView)
        // Finds the adapter position by the bound item's name, so the test does not rely on shop
        // order. first throws if no item has that name.
        val i = (0 until shop.adapter!!.itemCount).first { shopAdapterItemName(shop, it) == name }
        // Lays the list out first, because findViewHolderForAdapterPosition returns null for
        // positions with no bound view.
        shop.shown()
        shop.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        settle()
        click(R.id.exchangeBtn)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_exchange).performClick()
        settle()
    }

    /**
     * Names come from the BaseQuickAdapter's data, cast to IntegralShopBean, so off-screen items
     * can be found too.
     */
    private fun shopAdapterItemName(shop: RecyclerView, i: Int) =
        (shop.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data[i].let { (it as com.hikvision.carservice.ben.IntegralShopBean).name }

    @Test
    fun exchangeLowersPointsAndTooFewIsRefused() {
        val phone = signIn()
        Points.give(backend, phone, 60, "测试奖励")
        val points = launch(IntegralActivity::class.java)
        val shop = points.findViewById<RecyclerView>(R.id.shopListView)
        // Both the balance of 60 and the two shop items must be present before exchanging.
        waitUntil("the shop list") { points.text(R.id.integral_Value) == "60" && (shop.adapter?.itemCount ?: 0) == 2 }
        points.exchange("5元停车券")
        waitUntil("the success dialog") { ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_details) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_details).performClick()
        val coupons = next<CouponActivity>()
        // Picks the one coupon fragment whose type is 1; single fails if there are none or
        // several.
        val unused = coupons.supportFragmentManager.fragments.filterIsInstance<ParkingCouponFragment>().single { it.type == 1 }
        waitUntil("the coupon") { unused.requireView().findViewById<RecyclerView>(R.id.recyclerView).shown().contains("5.00元") }
        // the screen still holds 60 points; the stand-in has 10 left and refuses a second exchange
        val toasts = ShadowToast.shownToastCount()
        points.exchange("5元停车券")
        waitUntil("the refusal") { ShadowToast.shownToastCount() > toasts }
        assertEquals("积分不足", lastToast())
        points.click(R.id.integral_detail)
        val detail = next<IntegralActivity1>()
        // The records must include a -50 entry: 60 less 50 is the 10 points left after the first
        // exchange.
        waitUntil("the records") { detail.findViewById<RecyclerView>(R.id.recyclerview).shown().any { it.contains("-50") } }
    }

    @Test
    fun signCalendarMarksToday() {
        // No signIn here; the test only counts the days and checks that exactly one shows today's
        // mark.
        val sign = launch(SignActivity::class.java)
        val days = sign.findViewById<LinearLayout>(R.id.signLayout)
        assertEquals(7, days.childCount)
        assertEquals(1, texts(days).count { it == "今天" })
    }
}
