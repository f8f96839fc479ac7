/*
 * Follows an order that carries an unpaid earlier order of the same plate. The pay screen shows
 * the arrears, and the arrears list names the earlier order. One wallet payment then covers both,
 * after which the earlier order shows as paid. The wallet is topped up through the backend first
 * so that paying from it can succeed.
 */
package com.hikvision.carservice.ui.home

import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.ArreasRecordsAdapter
import com.hikvision.carservice.adapter.PaidRecordsAdapter
import org.junit.Assert.assertEquals
import org.junit.Test

class PayRecordsTest : PayTestBase() {

    @Test
    fun arrearsAreListedPaidWithTheOrderThenListedAsPaid() {
        val phone = signIn()
        topUp(phone, 10000)
        val plate = newPlate()
        val old = backend.park(plate, "1001", 300)
        backend.leave(old)
        val id = backend.park(plate, "1001", 60)
        // The order is opened by its unid and park, as the pay screen expects them in its extras.
        val pay = launch<PartPayActivity>(PartPayActivity::class.java, "in_unid" to id, "park_id" to "1001")
        waitUntil("the order detail") { pay.text(R.id.tvCarCode).isNotEmpty() }
        assertEquals("¥ 25.00", pay.text(R.id.tv_arrearsMoney))
        assertEquals("应付费用: ¥30.00", pay.text(R.id.tvMoney))

        pay.click(R.id.tv_arreasRecord)
        val arrears = next<ArrearsRecordsActivity>()
        assertEquals("历史欠费记录", arrears.text(R.id.title_name_view))
        val rows = arrears.findViewById<RecyclerView>(R.id.recyclerView_list)
        waitUntil("the arrears") { (rows.adapter as ArreasRecordsAdapter).data.isNotEmpty() }
        assertEquals(listOf(old), (rows.adapter as ArreasRecordsAdapter).data.map { it.uniqueId })

        pay.click(R.id.tvPay)
        payWith(R.id.tvWalletPay)
        next<PayResultActivity>()
        // 10000 less the 30.00 due, counted in hundredths, leaves 7000, so the arrears of 25.00
        // were charged along with the current order.
        assertEquals(7000, backend.balance(phone))

        // the paid records, as the order detail screen opens them
        val paid = launch<ArrearsRecordsActivity>(ArrearsRecordsActivity::class.java, "uniqueId" to old, "parkId" to "1001", "payState" to true)
        assertEquals("已支付记录", paid.text(R.id.title_name_view))
        val paidRows = paid.findViewById<RecyclerView>(R.id.recyclerView_list)
        waitUntil("the paid records") { (paidRows.adapter as PaidRecordsAdapter).data.isNotEmpty() }
        // The earlier order has a single paid record, holding its 25.00 as 2500.
        assertEquals(2500, (paidRows.adapter as PaidRecordsAdapter).data.single().payMoney)
    }
}
