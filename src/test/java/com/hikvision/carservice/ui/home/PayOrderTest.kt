/*
 * Tests the payment screen for one order parked at park 1001. It checks the amount and duration
 * shown, a coupon chosen on ChooseCouponActivity lowering the amount, and a wallet payment
 * lowering the balance. It then checks that a refused wallet payment and a failed Alipay payment
 * leave the order unpaid and the screen open.
 */
package com.hikvision.carservice.ui.home

import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PayOrderTest : PayTestBase() {

    /** The order's payment screen as a message opens it, once its detail has come. */
    private fun open(uniqueId: String): PartPayActivity {
        // The screen is opened with only the order's uniqueId and park id, under in_unid and
        // park_id, instead of a serialized bean.
        val pay = launch<PartPayActivity>(PartPayActivity::class.java, "in_unid" to uniqueId, "park_id" to "1001")
        waitUntil("the order detail") { pay.text(R.id.tvCarCode).isNotEmpty() }
        return pay
    }

    @Test
    fun aChosenCouponLowersTheAmountAndTheWalletPaysIt() {
        val phone = signIn()
        topUp(phone, 5000)
        // For this order the screen shows 15.00 due and a duration of 2小时30分钟, which is 150
        // minutes.
        val pay = open(backend.park(newPlate(), "1001", 150))
        assertEquals("¥ 15.00", pay.text(R.id.tvTotalMoney))
        assertEquals("2小时30分钟", pay.text(R.id.tvPartDuration))
        assertEquals("应付费用: ¥15.00", pay.text(R.id.tvMoney))

        claimCoupon(phone, "PARK5")
        pay.click(R.id.couponsLayout)
        val request = nextIntent()
        // The coupon screen is started for a result, so its intent is launched directly and its
        // result is later fed back to the payment screen.
        val choose = launch<ChooseCouponActivity>(request)
        val coupons = choose.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("the usable coupons") { coupons.adapter!!.itemCount == 1 }
        coupons.row(0).performClick()
        choose.click(R.id.btn_sure)
        // The coupon screen answers with result code 1002, which is handed back to the payment
        // screen unchanged.
        assertEquals(1002, shadowOf(choose).resultCode)
        shadowOf(pay).receiveResult(request, 1002, shadowOf(choose).resultIntent)
        // The coupon lowers the 15.00 due to 10.00.
        waitUntil("the amount less the coupon") { pay.text(R.id.tvMoney) == "应付费用: ¥10.00" }

        pay.click(R.id.tvPay)
        payWith(R.id.tvWalletPay)
        val result = next<PayResultActivity>()
        // A top-up of 5000 less the 1000 paid leaves 4000, so balances are counted in hundredths:
        // 10.00 is 1000.
        assertEquals(4000, backend.balance(phone))
        assertTrue(pay.isFinishing)
        result.click(R.id.tvBack)
        assertTrue(result.isFinishing)
    }

    @Test
    fun aRefusedOrFailedPaymentLeavesTheOrderUnpaid() {
        val phone = signIn()
        topUp(phone, 100)
        val pay = open(backend.park(newPlate(), "1001", 150))
        // the stand-in refuses the wallet: too low
        var toasts = ShadowToast.shownToastCount()
        pay.click(R.id.tvPay)
        payWith(R.id.tvWalletPay)
        waitUntil("the refusal") { ShadowToast.shownToastCount() > toasts }
        // The balance stays at 100, so nothing was taken.
        assertEquals(100, backend.balance(phone))
        // Alipay gets the stand-in's order string; with no Alipay here its SDK reports no payment
        toasts = ShadowToast.shownToastCount()
        pay.click(R.id.tvPay)
        payWith(R.id.tvAliPay)
        waitUntil("the failed payment") { ShadowToast.shownToastCount() > toasts }
        // A short settle lets any late start appear before the check that no result screen opened.
        settle(300)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(pay.isFinishing)
        // The amount due is unchanged after both failures.
        assertEquals("应付费用: ¥15.00", pay.text(R.id.tvMoney))
    }
}
