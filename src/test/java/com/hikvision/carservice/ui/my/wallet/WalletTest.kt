/*
 * Robolectric tests of the wallet top-up. WalletActivity is built through an ActivityController,
 * and an 88-yuan custom amount is ordered with WeChat pay. The order number is then read from the
 * activity's private biillNo field. The tests mark that order paid at the backend and check the
 * balance in fen, the WeChat pay callback screen and the bill list.
 */
package com.hikvision.carservice.ui.my.wallet

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.lc.mcmk.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat

class WalletTest : AppTest() {

    /**
     * setup() takes the activity through create, start and resume before settle() runs.
     */
    private fun open(): ActivityController<WalletActivity> =
        Robolectric.buildActivity(WalletActivity::class.java).setup().also { settle() }

    private fun WalletActivity.customAmount(text: String) {
        val grid = findViewById<RecyclerView>(R.id.recyclerview)
        // The custom amount field sits in the grid's last child, after the fixed packages.
        val input = grid.getChildAt(grid.childCount - 1).findViewById<EditText>(R.id.amount_et)
        // Going through "1" first means the final setText always changes the field, even when the
        // target is "" and the field was already empty.
        input.setText("1")
        input.setText(text)
        settle()
    }

    /** Orders a top-up of 88 yuan typed as a custom amount, paid with WeChat (not installed here); returns the order number. */
    private fun orderByWeChat(wallet: WalletActivity): String {
        // Five grid items, the last of which is the custom entry.
        waitUntil("the packages") { wallet.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount == 5 }
        wallet.customAmount("88")
        wallet.click(R.id.submit)
        // The pay popup is taken from the activity's private popupWindow field by reflection.
        val pop = (WalletActivity::class.java.getDeclaredField("popupWindow").apply { isAccessible = true }.get(wallet) as android.widget.PopupWindow).contentView
        pop.findViewById<View>(R.id.tvWxPay).performClick()
        pop.findViewById<View>(R.id.tvPay).performClick()
        settle()
        assertEquals("未安装微信客户端，请先下载", lastToast())
        return WalletActivity::class.java.getDeclaredField("biillNo").apply { isAccessible = true }.get(wallet) as String
    }

    @Test
    fun topUpByWeChatEndsOnTheResultOnceWeChatReportsItPaid() {
        val phone = signIn()
        val controller = open()
        val orderNo = orderByWeChat(controller.get())
        // Three seconds later nothing is credited and no screen has started, because the top-up
        // waits for the payment.
        settle(3000)
        assertEquals(0, backend.balance(phone))
        assertNull(shadowOf(app).nextStartedActivity)
        backend.markPaid(orderNo)
        // errCode 0 is the WeChat SDK's success code. The entry activity must finish and the
        // charge result screen must open.
        assertTrue(weChatReplies<WXPayEntryActivity>(PayResp().apply { errCode = 0 }).isFinishing)
        opened<ChargeResultlActivity>()
        // 88 yuan is 8800 fen.
        assertEquals(8800, backend.balance(phone))
    }

    @Test
    fun noAmountIsRefused() {
        signIn()
        val wallet = open().get()
        waitUntil("the packages") { wallet.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount == 5 }
        wallet.customAmount("")
        wallet.click(R.id.submit)
        assertEquals("请输入金额", lastToast())
    }

    @Test
    fun billDetailsListTheRecharge() {
        val phone = signIn()
        val controller = open()
        val orderNo = orderByWeChat(controller.get())
        // Rounded down to whole seconds because the shown time has none. If paid at 10:20:30.740,
        // before is 10:20:30.000, so a row showing 10:20:30 still falls inside.
        val before = System.currentTimeMillis() / 1000 * 1000
        backend.markPaid(orderNo)
        val after = System.currentTimeMillis()
        controller.get().click(R.id.wallet_layout)
        val details = next<AccountDetailActivity>()
        val list = details.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("the bills") { (list.adapter?.itemCount ?: 0) >= 1 }
        val row = list.laidOut().getChildAt(0)
        assertTrue(texts(row).toString(), texts(row).any { it.contains("钱包充值") })
        val time = row.findViewById<TextView>(R.id.tv_time).text.toString()
        // Non-lenient parsing throws on a time in any other format.
        val at = SimpleDateFormat("yyyyMMdd HH:mm:ss").apply { isLenient = false }.parse(time)!!.time
        assertTrue(time, at in before..after)
        assertEquals(8800, backend.balance(phone))
    }
}
