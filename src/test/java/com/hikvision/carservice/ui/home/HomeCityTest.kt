/*
 * Walks through the city picker. Hot cities load, and one is chosen and confirmed, which sets the
 * current city in MyApplication and in the saved preference. Reopening the picker lists that city
 * in the history. The search screen then returns another city as an activity result, which sets
 * the current city again and finishes the picker.
 */
package com.hikvision.carservice.ui.home

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.util.PreferenceUtil
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.MyApplication
import com.hikvision.carservice.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeCityTest : AppTest() {

    @Test
    fun pickAHotCityThenSearchOne() {
        signIn()
        // the password login keeps the same token for the legacy server
        com.hikvision.carservice.util.FunUtils.saveToken(com.hikvision.carservice.util.FunUtils.getHIkToken())
        val choose = launch(ChooseCityActivity::class.java)
        val hot = choose.findViewById<RecyclerView>(R.id.recyclerviewHot)
        waitUntil("hot cities") { hot.adapter?.itemCount == 3 }
        assertEquals(4, choose.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
        assertTrue((choose.findViewById<RecyclerView>(R.id.recyclerviewLetter).adapter?.itemCount ?: 0) > 0)
        // Row 2 is the third hot city, the one expected below as the current city.
        hot.row(2).performClick()
        settle()
        choose.click(R.id.tv_confirm)
        // The picker finishing is taken as the sign that the choice has been reported.
        waitUntil("reported") { choose.isFinishing }
        assertEquals("杭州", MyApplication.instances.curCity)
        assertEquals("杭州", PreferenceUtil.getString("city"))

        val again = launch(ChooseCityActivity::class.java)
        val history = again.findViewById<RecyclerView>(R.id.recyclerviewHistory)
        waitUntil("the history") { history.adapter?.itemCount == 1 }
        assertEquals("杭州", history.row(0).findViewById<TextView>(R.id.tvCity).text.toString())

        again.click(R.id.etSearch)
        // The search is started for a result, so its intent is taken from the picker and launched
        // directly.
        val searchIntent = shadowOf(again).nextStartedActivityForResult.intent
        val search = launch<HomeCitySearchActivity>(searchIntent)
        search.findViewById<EditText>(R.id.etSearch).setText("苏")
        settle()
        val found = search.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("the search") { found.adapter?.itemCount == 1 }
        found.row(0).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        // The search's result code and intent are handed to the picker with receiveResult, as if
        // the search had returned.
        shadowOf(again).receiveResult(searchIntent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        settle()
        assertEquals("苏州", MyApplication.instances.curCity)
        assertTrue(again.isFinishing)
    }
}
