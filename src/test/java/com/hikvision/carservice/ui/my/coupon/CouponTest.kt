/*
 * Checks the coupon list and code exchange. The coupon screen's ViewPager creates one
 * ParkingCouponFragment per type, and tabCount reads how many items the list of a type holds.
 * Coupons come from an exchange code or from points spent in the points store. An empty or unknown
 * code is refused with a toast.
 */
package com.hikvision.carservice.ui.my.coupon

import androidx.recyclerview.widget.RecyclerView
import com.hikvision.backend.Points
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Test

class CouponTest : AppTest() {


    /** Items listed by the tab's list (the pages are created by the ViewPager). */
    private fun CouponActivity.tabCount(type: Int): Int {
        // single fails if the pager has not created the page of that type or has created it twice.
        val f = supportFragmentManager.fragments.filterIsInstance<ParkingCouponFragment>().single { it.type == type }
        return f.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.let {
            (it as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size
        }
    }

    @Test
    fun exchangedCodeIsListedUnderUnused() {
        signIn()
        val coupons = launch(CouponActivity::class.java)
        coupons.click(R.id.right_tv)
        val exchange = next<ExchangeActivity>()
        exchange.type(R.id.coupn_et, "PARK5")
        exchange.click(R.id.submit)
        waitUntil("the exchange result") { lastToast() == "兑换成功" }
        val again = launch(CouponActivity::class.java)
        // The exchanged coupon is listed only under type 1, while types 2 and 3 stay empty.
        waitUntil("the unused coupon") { again.tabCount(1) == 1 }
        assertEquals(0, again.tabCount(2))
        assertEquals(0, again.tabCount(3))
    }

    @Test
    fun twelveCouponsAreListedOverTwoPages() {
        val phone = signIn()
        // 600 points are given first so that the twelve store exchanges of goodsRuleId 1 can go
        // through.
        Points.give(backend, phone, 600, "任务奖励")
        repeat(12) { call(phone, "POST", "asc/pointStore/exchange", """{"goodsRuleId":1}""") }
        val coupons = launch(CouponActivity::class.java)
        // The first page shows 10 of the 12 coupons.
        waitUntil("the first page") { coupons.tabCount(1) == 10 }
        val page = coupons.supportFragmentManager.fragments.filterIsInstance<ParkingCouponFragment>().single { it.type == 1 }.requireView()
        // Scrolling to the end before pulling up loads the next page, which brings the count to
        // 12.
        page.findViewById<RecyclerView>(R.id.recyclerView).scrollBy(0, 100000)
        page.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).pullUp()
        waitUntil("the second page") { coupons.tabCount(1) == 12 }
    }

    @Test
    fun emptyAndUnknownCodesAreRefused() {
        signIn()
        val exchange = launch(ExchangeActivity::class.java)
        exchange.click(R.id.submit)
        // An empty code is refused at once with a toast, while an unknown code is refused only
        // after the backend answers.
        assertEquals("请输入优惠券兑换码", lastToast())
        exchange.type(R.id.coupn_et, "NOSUCHCODE")
        exchange.click(R.id.submit)
        waitUntil("the refusal") { lastToast() == "兑换失败" }
    }
}
