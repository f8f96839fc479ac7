package com.hikvision.carservice.ui.my.coupon

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.util.FunUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class CouponTest : AppTest() {

    /** Signs in and keeps the token for the legacy server too, as the password login does. */
    private fun login(): String = signIn().also { FunUtils.saveToken(FunUtils.getHIkToken()) }

    private fun lastToast(): String {
        fun find(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return ShadowToast.getLatestToast()?.let { find(it.view) ?: ShadowToast.getTextOfLatestToast() } ?: ""
    }

    /** Items listed by the tab's list (the pages are created by the ViewPager). */
    private fun CouponActivity.tabCount(type: Int): Int {
        val f = supportFragmentManager.fragments.filterIsInstance<ParkingCouponFragment>().single { it.type == type }
        return f.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.let {
            (it as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size
        }
    }

    @Test
    fun exchangedCodeIsListedUnderUnused() {
        login()
        val coupons = launch(CouponActivity::class.java)
        coupons.click(R.id.right_tv)
        val exchange = next<ExchangeActivity>()
        exchange.type(R.id.coupn_et, "PARK5")
        exchange.click(R.id.submit)
        waitUntil("the exchange result") { lastToast() == "兑换成功" }
        val again = launch(CouponActivity::class.java)
        waitUntil("the unused coupon") { again.tabCount(1) == 1 }
        assertEquals(0, again.tabCount(2))
        assertEquals(0, again.tabCount(3))
    }

    @Test
    fun emptyAndUnknownCodesAreRefused() {
        login()
        val exchange = launch(ExchangeActivity::class.java)
        exchange.click(R.id.submit)
        assertEquals("请输入优惠券兑换码", lastToast())
        exchange.type(R.id.coupn_et, "NOSUCHCODE")
        exchange.click(R.id.submit)
        waitUntil("the refusal") { lastToast() == "兑换失败" }
    }
}
