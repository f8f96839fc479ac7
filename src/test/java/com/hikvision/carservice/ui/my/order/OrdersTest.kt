/*
 * Robolectric tests of OrderManagerActivity, run with the backend that CarAreaTest supplies. Each
 * test signs in, adds a car, creates orders with backend.park and backend.leave, opens the screen,
 * and compares what each tab lists with the uniqueIds it created. tab() picks a tab: it moves the
 * ViewPager2 and finds the fragment by its "OrderItem" argument, and ids() and list() then read
 * that fragment's adapter and RecyclerView. A payment starts with tap(R.id.tvPay), which opens the
 * popup that payWith() completes, so that tap must come first. Results are read back from the
 * server with left() and backend.balance, not only from the screen.
 */
package com.hikvision.carservice.ui.my.order

import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.home.ArrearsRecordsActivity
import com.hikvision.carservice.ui.home.PartPayActivity
import com.hikvision.carservice.ui.home.PayResultActivity
import com.hikvision.carservice.ui.my.adapter.OrderAdapter1
import com.hikvision.carservice.ui.my.car.CarAreaTest
import com.hikvision.carservice.ui.my.model.CommonItemBean
import com.hikvision.carservice.ui.my.model.usermodel.ResultOrder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class OrdersTest : CarAreaTest() {

    /**
     * Tab types start at 1 while pages start at 0, so tab(2) shows page 1. In these tests type 1
     * lists the car still parked, 2 the unpaid orders and 3 the paid ones. single() throws unless
     * exactly one fragment carries the type.
     */
    private fun OrderManagerActivity.tab(type: Int): OrderItemFragment {
        findViewById<ViewPager2>(R.id.view_pager2).currentItem = type - 1
        settle()
        return supportFragmentManager.fragments.filterIsInstance<OrderItemFragment>().single { it.arguments!!.getInt("OrderItem") == type }
    }

    private fun OrderItemFragment.list(): RecyclerView = requireView().findViewById(R.id.recyclerView)

    /**
     * Maps each adapter row to its bean's uniqueId, the same id that backend.park returned, so
     * tests compare plain id lists; an empty list means the tab shows no orders.
     */
    private fun OrderItemFragment.ids() = (list().adapter as OrderAdapter1).data.map { it.bean.uniqueId }

    private fun OrderItemFragment.tap(id: Int) { requireView().findViewById<View>(id).performClick(); settle() }

    /** An order whose car has left after the minutes. */
    private fun ended(plate: String, minutes: Int) = backend.park(plate, "1001", minutes).also { backend.leave(it) }

    /**
     * Creates a wallet recharge of the given fen through the app's API, then marks the returned
     * orderNo paid at the backend, so the balance rises without any payment screen (5000 fen is
     * 50.00 yuan).
     */
    private fun topUp(phone: String, fen: Int) {
        val order = call(phone, "POST", "driver/v2/api/rechargeOrder", """{"amount":$fen,"payType":3}""")
        backend.markPaid(order.getAsJsonObject("data").get("orderNo").asString)
    }

    /** In the pay popup just opened: taps the way to pay, then its pay button. */
    private fun payWith(way: Int) {
        // latestPopupWindow is whichever popup the app showed last, so this must directly follow
        // the tap that opened the pay popup.
        val popup: PopupWindow = shadowOf(app).latestPopupWindow
        popup.contentView.findViewById<View>(way).performClick()
        popup.contentView.findViewById<View>(R.id.tvPay).performClick()
        settle()
    }

    /**
     * Reads shouldPayLeft from the order detail at the server, in fen. A 120-minute order parked
     * at "1001" still owes 1000, shown as "10.00", and owes 0 once paid.
     */
    private fun left(phone: String, uniqueId: String): Int =
        call(phone, "POST", "charge/v2/api/parkOrders/msp/detail", """{"uniqueId":"$uniqueId"}""").getAsJsonObject("data").get("shouldPayLeft").asInt

    @Test
    fun ordersByTabUnpaidOpensPartPayPaidOpensTheDetailWithItsRecords() {
        val phone = signIn()
        val plate = addCar(phone)
        val paid = ended(plate, 90)
        // Paid at the server through payCharges plus markPaid on the returned billNo, so it lands
        // on the paid tab without the app's pay flow.
        backend.markPaid(call(phone, "POST", "charge/v2/api/payCharges", """{"uniqueId":"$paid","payType":3}""")
            .getAsJsonObject("data").get("billNo").asString)
        // This car never leaves, so its order stays on the parking tab.
        val parking = backend.park(plate, "1001", 30)
        val unpaid = ended(plate, 120)

        // opened on the unpaid tab, as the home screen's order banner does
        val orders = launch(OrderManagerActivity::class.java, "index" to 1)
        // "index" is a page number, so page 1 (tab type 2) is already selected when tab(2) runs.
        assertEquals(1, orders.findViewById<ViewPager2>(R.id.view_pager2).currentItem)
        val due = orders.tab(2)
        waitUntil("the unpaid order") { due.ids() == listOf(unpaid) }
        // Tapping an unpaid row starts PartPayActivity with the whole ResultOrder in its "bean"
        // extra, not only the id.
        due.list().row(0).performClick()
        val pay = nextIntent()
        assertEquals(PartPayActivity::class.java.name, pay.component!!.className)
        assertEquals(unpaid, (pay.getSerializableExtra("bean") as ResultOrder).uniqueId)

        val inPark = orders.tab(1)
        waitUntil("the parking order") { inPark.ids() == listOf(parking) }

        val done = orders.tab(3)
        waitUntil("the paid order") { done.ids() == listOf(paid) }
        done.list().row(0).performClick()
        val detail = next<OrderDetailActivity>()
        waitUntil("the detail") { detail.text(R.id.status_value_tv) == "已完成" }
        // The rows are CommonItemBean name/value pairs; the fee row of the 90-minute paid order
        // must read 10.00 yuan.
        val rows = (detail.findViewById<RecyclerView>(R.id.recyclerView).adapter as com.hikvision.carservice.ui.my.adapter.OrderDetailAdapter).data
        assertEquals("10.00元", rows.single { (it as CommonItemBean).name == "停车费用" }.value)
        // submit passes the order's uniqueId on to the records screen; its single record is the
        // payCharges payment made above.
        detail.click(R.id.submit)
        val records = next<ArrearsRecordsActivity>()
        assertEquals(paid, records.intent.getStringExtra("uniqueId"))
        waitUntil("its payment record") { records.findViewById<RecyclerView>(R.id.recyclerView_list).adapter?.itemCount == 1 }
    }

    @Test
    fun theUnpaidListIsPaged() {
        val phone = signIn()
        val plate = addCar(phone)
        // Twelve ended orders of 60 to 71 minutes, two more than the 10 on the first page, so the
        // pull-up must bring exactly 2.
        repeat(12) { ended(plate, 60 + it) }
        val due = launch(OrderManagerActivity::class.java, "index" to 1).tab(2)
        waitUntil("the first page") { due.ids().size == 10 }
        due.list().scrollToPosition(9)
        settle()
        due.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).pullUp()
        waitUntil("the second page") { due.ids().size == 12 }
        // Twelve distinct ids show that page two added new orders rather than repeating rows from
        // page one.
        assertEquals(12, due.ids().toSet().size)
    }

    @Test
    fun selectedUnpaidOrdersArePaidTogetherFromTheWallet() {
        val phone = signIn()
        val plate = addCar(phone)
        val a = ended(plate, 120)
        val b = ended(plate, 180)
        topUp(phone, 5000)
        val orders = launch(OrderManagerActivity::class.java, "index" to 1)
        val due = orders.tab(2)
        waitUntil("the unpaid orders") { due.ids().size == 2 }
        due.tap(R.id.selectAllLayout)
        // Select-all sums both orders: 1000 fen for a (120 minutes, as in the next test) plus 1500
        // for b gives 2500, shown as "25.00". So the 5000-fen top-up ends at 2500.
        assertEquals("25.00", due.requireView().findViewById<TextView>(R.id.allNumValueTv).text.toString())
        due.tap(R.id.tvPay)
        payWith(R.id.tvWalletPay)
        waitUntil("paid from the wallet") { backend.balance(phone) == 2500 }
        assertEquals(0, left(phone, a))
        assertEquals(0, left(phone, b))
        // Drains every started activity until nextStartedActivity gives null, and requires exactly
        // one PayResultActivity among them, tagged with the page that paid.
        val result = generateSequence { shadowOf(app).nextStartedActivity }.toList().single { it.component?.className == PayResultActivity::class.java.name }
        assertEquals("OrderManager", result.getStringExtra("PageName"))
        waitUntil("the list refreshed") { due.ids().isEmpty() }
    }

    @Test
    fun aWalletTooLowAndWechatLeaveTheOrdersUnpaid() {
        val phone = signIn()
        val plate = addCar(phone)
        val a = ended(plate, 120)
        val due = launch(OrderManagerActivity::class.java, "index" to 1).tab(2)
        waitUntil("the unpaid order") { due.ids() == listOf(a) }
        // Selects the one row through its own select area rather than select-all, so the total is
        // that order's 1000 fen.
        due.list().row(0).findViewById<View>(R.id.selectLayout).performClick()
        settle()
        assertEquals("10.00", due.requireView().findViewById<TextView>(R.id.allNumValueTv).text.toString())

        // The wallet refusal is detected only as one more toast than before, whatever its text.
        val toasts = ShadowToast.shownToastCount()
        due.tap(R.id.tvPay)
        payWith(R.id.tvWalletPay)
        // Nothing was topped up in this test, so the refused wallet payment must leave the full
        // 1000 fen owing.
        waitUntil("refused") { ShadowToast.shownToastCount() > toasts }
        assertEquals(1000, left(phone, a))

        due.tap(R.id.tvPay)
        // Even after the WeChat attempt and two seconds of settling, the server still has the full
        // amount due and the row is still listed.
        payWith(R.id.tvWxPay)
        settle(2000)
        assertEquals(1000, left(phone, a))
        assertTrue(due.ids() == listOf(a))
    }
}
