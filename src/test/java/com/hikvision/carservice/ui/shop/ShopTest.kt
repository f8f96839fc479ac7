/*
 * Robolectric test of MainActivity's shop tab: it waits for three goods, opens the first and
 * checks the title and points price on its detail page.
 */
package com.hikvision.carservice.ui.shop

import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.shop.details.ShopDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class ShopTest : AppTest() {


    @Test
    fun shopTabListsGoodsAndOpensTheDetail() {
        signIn()
        val main = launch(MainActivity::class.java)
        main.click(R.id.tabShop)
        val shop = main.supportFragmentManager.fragments.filterIsInstance<ShopFragment1>().single()
        val list = shop.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("the goods") { (list.adapter?.itemCount ?: 0) == 3 }
        list.row(0).performClick()
        val detail = next<ShopDetailsActivity>()
        // The first item must be the 5-yuan parking coupon, priced at 50 points.
        assertEquals("5元停车券", detail.text(R.id.tv_title))
        assertEquals("50积分", detail.text(R.id.i_integral))
    }
}
