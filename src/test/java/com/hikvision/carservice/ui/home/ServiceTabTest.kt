/*
 * Checks the service tab of the main screen against data stored on the backend before launch: one
 * plate and a chosen city. The tab's car pager, the city's services, the benefits and the
 * flash-sale list load after the view exists, so each is awaited. The button of the flash-sale
 * item then opens the web page of that sale.
 */
package com.hikvision.carservice.ui.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.service.ServiceFragment
import com.hikvision.carservice.util.FunUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

class ServiceTabTest : AppTest() {

    /**
     * Sends JSON with the token from FunUtils and fails the test unless the backend answers 200;
     * the body of the answer is not read.
     */
    private fun post(path: String, json: String) {
        val c = URL(backend.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Authorization", FunUtils.getHIkToken())
        c.setRequestProperty("Content-Type", "application/json")
        c.doOutput = true
        c.outputStream.use { it.write(json.toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    @Test
    fun carsServicesBenefitsAndFlashSale() {
        signIn()
        FunUtils.saveToken(FunUtils.getHIkToken())
        // Both calls come before launch, so the tab loads this plate and the city 南京 on its first
        // load.
        post("driver/v2/api/plates", """{"plateNo":"苏A54321","plateColor":1}""")
        post("ugc/user/city", """{"city":"南京"}""")
        val main = launch(MainActivity::class.java)
        main.click(R.id.tabService)
        val tab = main.supportFragmentManager.fragments.single { it is ServiceFragment }.requireView()

        val cars = tab.findViewById<ViewPager>(R.id.viewpager)
        // The plate's text view exists only once the pager has created its page, hence both
        // conditions.
        waitUntil("the car") { cars.adapter?.count == 1 && cars.findViewById<TextView>(R.id.tvCarCode) != null }
        assertEquals("苏A54321", cars.findViewById<TextView>(R.id.tvCarCode).text.toString())
        val services = tab.findViewById<RecyclerView>(R.id.recyclerviewService)
        // The city's services give four items and the benefits two.
        waitUntil("the city's services") { services.adapter?.itemCount == 4 }
        val benefits = tab.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("the benefits") { benefits.adapter?.itemCount == 2 }

        val sale = tab.findViewById<ViewGroup>(R.id.activityRecyclerView)
        // The sale list must hold exactly one item, titled 5元停车券.
        waitUntil("the flash sale") { sale.childCount == 1 && sale.findViewById<TextView>(R.id.tvKillTitle).text.toString() == "5元停车券" }
        assertEquals(3, tab.findViewById<ViewGroup>(R.id.toSnapUpLayout).childCount)
        val go = sale.findViewById<TextView>(R.id.tvGetKill)
        // The button's text is the failure message, showing its label when it is disabled.
        assertTrue(go.text.toString(), go.isEnabled)
        go.performClick()
        settle()
        val page = nextIntent()
        assertEquals(ViewDocActivity::class.java.name, page.component!!.className)
        // Only the start of the URL is checked, so more may follow id=1.
        assertTrue(page.getStringExtra("url")!!.startsWith("https://h5.parking.example/grab?id=1"))
    }
}
