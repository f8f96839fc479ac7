/*
 * Checks the two web screens and the app's redirect helpers. Each web screen is launched with a
 * title and a URL, and its WebView's last loaded URL is read from Robolectric's shadow. Back
 * closes each web screen, and the advice screen also starts the main screen. The router test calls
 * each redirect form on the main screen and reads the class of the next started activity. It also
 * routes a push message whose JSON business data names an order.
 */
package com.hikvision.carservice.ui.home

import android.view.KeyEvent
import android.webkit.WebView
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.common.AdviceWebActivity
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.redirectAPPPage
import com.hikvision.carservice.ui.ext.redirectClickPage
import com.hikvision.carservice.ui.ext.redirectPage
import com.hikvision.carservice.ui.my.car.MyCarActivity
import com.hikvision.carservice.ui.my.order.OrderManagerActivity
import com.hikvision.carservice.ui.my.wallet.WalletActivity
import com.hikvision.carservice.ui.MainActivity
import com.umeng.message.entity.UMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class WebAndRouterTest : AppTest() {

    @Test
    fun webPagesShowTheirPageAndTitleAndBackLeaves() {
        signIn()
        val doc = launch(ViewDocActivity::class.java, "title" to "停车须知", "url" to "https://h5.parking.example/news/1", "showShare" to false)
        assertEquals("停车须知", doc.text(R.id.title_name_view))
        // The screen loads the URL it was given, as the WebView's shadow records.
        assertEquals("https://h5.parking.example/news/1", shadowOf(doc.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        doc.click(R.id.left_but_view)
        assertTrue(doc.isFinishing)

        val advice = launch(AdviceWebActivity::class.java, "title" to "活动", "url" to "https://h5.parking.example/ad/start", "showShare" to false)
        // Searches the view under the id depth first and returns the first WebView found, or null
        // if there is none.
        fun web(v: android.view.View): WebView? = v as? WebView ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
        val page = web(advice.findViewById(R.id.webView))!!
        assertEquals("https://h5.parking.example/ad/start", shadowOf(page).lastLoadedUrl)
        // The back key goes through onKeyDown, so the screen's own key handling is what finishes
        // it.
        advice.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(advice.isFinishing)
        assertEquals(MainActivity::class.java.name, openedScreen())
    }

    /**
     * Takes and consumes the next started intent, so each call reads the screen opened after the
     * previous one.
     */
    private fun openedScreen(): String = nextIntent().component!!.className

    @Test
    fun routerOpensTheScreenOfEachCode() {
        signIn()
        val main = launch(MainActivity::class.java)
        // Numeric codes, app page names and click names each lead to a screen; code 9 and
        // myParkingOrder both reach the order list.
        main.redirectPage(9)
        assertEquals(OrderManagerActivity::class.java.name, openedScreen())
        main.redirectPage(14)
        assertEquals(MyCarActivity::class.java.name, openedScreen())
        main.redirectAPPPage("wallet")
        assertEquals(WalletActivity::class.java.name, openedScreen())
        main.redirectClickPage("myParkingOrder")
        assertEquals(OrderManagerActivity::class.java.name, openedScreen())
        // With an empty page name the message decides, with msgType 4003 and bizData naming the
        // order; parkId 1001, a JSON number, arrives as the string extra 1001.
        main.redirectClickPage("", UMessage().apply {
            extra = mapOf("msgType" to "4003", "bizData" to """{"parkId":1001,"uniqueId":"U1","recordId":0,"certId":0}""")
        })
        val order = nextIntent()
        assertEquals("U1", order.getStringExtra("uniqueId"))
        assertEquals("1001", order.getStringExtra("parkId"))
    }
}
