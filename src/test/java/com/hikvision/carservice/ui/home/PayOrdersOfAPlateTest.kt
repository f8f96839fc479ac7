/*
 * Pays two finished parking orders of one plate in a single WeChat payment from the conditional
 * search, then checks which orders are left. The plate typed on the search screen opens the order
 * list, where selections change the total. The pay popup then asks the backend for a prepay
 * answer. Only after the backend marks that bill paid does the WeChat reply lead to the result
 * screen. From there the list reopens for the same plate and is refreshed.
 */
package com.hikvision.carservice.ui.home

import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.lc.mcmk.wxapi.WXPayEntryActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PayOrdersOfAPlateTest : PayTestBase() {

    @Test
    fun selectedOrdersArePaidTogetherByWeChatOnceMarkedPaid() {
        signIn()
        val plate = newPlate()
        val first = backend.park(plate, "1001", 150).also { backend.leave(it) }
        val second = backend.park(plate, "1001", 90).also { backend.leave(it) }
        // A third order stays parked; it and the deselected second order are the two still listed
        // after payment.
        backend.park(plate, "1001", 30)
        val search = launch(ConditionalPayActivity::class.java)
        search.typePlate(plate)
        search.click(R.id.tvCommit)
        val list = next<ConditionalPayOrderListActivity>()
        val orders = list.orderAdapter!!

        list.click(R.id.selectTempAllBtn)
        assertEquals("25.00", list.text(R.id.allTempNumValueTv))
        val rows = list.findViewById<RecyclerView>(R.id.recyclerview)
        // Rows come after the adapter's header views, so the data index is offset by
        // headerLayoutCount; deselecting the second order takes the total from 25.00 to 15.00.
        rows.row(orders.headerLayoutCount + orders.data.indexOfFirst { it.bean.uniqueId == second })
            .findViewById<android.view.View>(R.id.selectLayout).performClick()
        assertEquals("15.00", list.text(R.id.allTempNumValueTv))

        list.click(R.id.tvTemPay)
        payWith(R.id.tvWxPay)
        waitUntil("the prepay answer") { list.biillNo.isNotEmpty() }
        settle(3000)
        // Even after settling, no screen has been started while the bill is still unpaid.
        assertNull("unpaid: no result yet", shadowOf(app).nextStartedActivity)

        backend.markPaid(list.biillNo)
        assertTrue(weChatReplies<WXPayEntryActivity>(PayResp().apply { errCode = 0 }).isFinishing)
        val result = opened<PayResultActivity>()
        assertEquals("Condition", result.intent.getStringExtra("PageName"))

        result.click(R.id.tvScanOrder)
        val again = next<ConditionalPayOrderListActivity>()
        assertEquals(plate, again.intent.getStringExtra("plate"))
        again.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        waitUntil("the orders left") { again.orderAdapter!!.data.size == 2 }
        // The first order was paid, so the refreshed list no longer holds it.
        assertEquals(false, again.orderAdapter!!.data.any { it.bean.uniqueId == first })
    }
}
