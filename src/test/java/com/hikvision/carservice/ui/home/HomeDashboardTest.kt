/*
 * Checks the home tab of MainActivity. A bound car parked at park 1001 shows its park and price,
 * the articles and the service grid load, and taps on an article, the article list, search, price,
 * the grid and bind car each open the expected screen. Cars are bound by posting straight to the
 * backend with the signed-in token rather than through the app. When logged out, the bind-car tap
 * opens the login instead.
 */
package com.hikvision.carservice.ui.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.map.MapPoiActivity
import com.hikvision.carservice.ui.my.login.LoginActivity
import com.hikvision.carservice.ui.my.order.OrderManagerActivity
import com.hikvision.carservice.util.FunUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

class HomeDashboardTest : AppTest() {

    /**
     * Posts the plate with the HIK token as Authorization over a plain HttpURLConnection and fails
     * the test on any status other than 200.
     */
    private fun bindCar(plate: String) {
        val c = URL(backend.url() + "driver/v2/api/plates").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Authorization", FunUtils.getHIkToken())
        c.setRequestProperty("Content-Type", "application/json")
        c.doOutput = true
        // use closes the stream, so the body is fully written before responseCode is read.
        c.outputStream.use { it.write("""{"plateNo":"$plate","plateColor":1}""".toByteArray()) }
        assertEquals(200, c.responseCode)
    }

    /**
     * Returns the view of the single HomeFragment among the activity's fragments; it fails if
     * there is none or more than one.
     */
    private fun MainActivity.home(): View = supportFragmentManager.fragments.single { it is HomeFragment }.requireView()

    /**
     * Lets queued work run before taking the next started intent; this suits taps that start a
     * screen directly.
     */
    private fun openedIntent(): android.content.Intent { settle(); return nextIntent() }

    @Test
    fun carsArticlesAndTaps() {
        signIn()
        bindCar("苏A12345")
        backend.park("苏A12345", "1001", 90)
        val main = launch(MainActivity::class.java)
        val home = main.home()
        val cars = home.findViewById<ViewPager>(R.id.viewpagerCar)
        waitUntil("the parked car") {
            // The card's text is read only once the adapter holds one car, because plate_state may
            // be absent before a card exists.
            cars.adapter?.count == 1 && cars.findViewById<TextView>(R.id.plate_state)?.text?.toString() == "中心广场停车场"
        }
        // Spaces are removed so the check does not depend on spacing between ¥ and the amount.
        assertTrue(cars.findViewById<TextView>(R.id.tvPrice).text.toString().replace(" ", "").startsWith("¥10"))
        val articles = home.findViewById<RecyclerView>(R.id.recyclerview)
        // The first row's holder must exist as well, because its item view is clicked next.
        waitUntil("three articles") { articles.adapter?.itemCount == 3 && articles.findViewHolderForAdapterPosition(0) != null }

        articles.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A wait is used here instead of openedIntent, so the test does not rely on the page
        // starting within one settle.
        waitUntil("the article page") { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
        val article = nextIntent()
        assertEquals(ViewDocActivity::class.java.name, article.component!!.className)
        assertEquals("https://h5.parking.example/news/1", article.getStringExtra("url"))
        home.findViewById<View>(R.id.tvMoreArticle).performClick()
        waitUntil("the article list") { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("https://h5.parking.example/news", nextIntent().getStringExtra("url"))

        home.findViewById<View>(R.id.tvSearch).performClick()
        assertEquals(MapPoiActivity::class.java.name, openedIntent().component!!.className)
        cars.findViewById<View>(R.id.clPrice).performClick()
        assertEquals(PartPayActivity::class.java.name, openedIntent().component!!.className)
        val grid = home.findViewById<RecyclerView>(R.id.top_service)
        waitUntil("the service grid") { grid.adapter?.itemCount == 4 && grid.findViewHolderForAdapterPosition(1) != null }
        // Position 1 of the service grid is the entry that opens the order manager.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(OrderManagerActivity::class.java.name, openedIntent().component!!.className)
        home.findViewById<View>(R.id.tvBindCar).performClick()
        assertEquals(AddCarActivity::class.java.name, openedIntent().component!!.className)
    }

    @Test
    fun aCarThatLeftStaysOnTheHomeWithoutEntry() {
        signIn()
        bindCar("苏B54321")
        bindCar("苏B12345")
        backend.park("苏B54321", "1001", 90)
        // This car enters and then leaves, so it has no current entry; park returns the id that
        // leave takes.
        backend.leave(backend.park("苏B12345", "1001", 60))
        val cars = launch(MainActivity::class.java).home().findViewById<ViewPager>(R.id.viewpagerCar)
        // Both the parked car's park name and the no-entry text must appear among the pager's
        // texts.
        waitUntil("both cars") { cars.adapter?.count == 2 && texts(cars).containsAll(listOf("中心广场停车场", "暂无入场信息")) }
    }

    @Test
    fun loggedOutAddCarOpensLogin() {
        // Only the agreement is saved and no sign-in happens, so the bind-car tap is made while
        // logged out.
        FunUtils.saveIsAgree(true)
        val main = launch(MainActivity::class.java)
        main.home().findViewById<View>(R.id.tvBindCar).performClick()
        assertEquals(LoginActivity::class.java.name, openedIntent().component!!.className)
    }
}
