/*
 * Drives the favourites screen end to end. It signs in and stores parks 1001 and 1003 as
 * favourites over HTTP. It then checks that the list loads, that tapping a row opens the map with
 * that park, that both rows can be removed, and that the empty-state button also opens the map.
 * Helper calls must come after signIn, because collect sends the stored token as its Authorization
 * header.
 */
package com.hikvision.carservice.ui.my.favorate

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.PartListBean
import com.hikvision.carservice.ui.map.MapActivity
import com.hikvision.carservice.util.FunUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

class FavoriteParksTest : AppTest() {

    /**
     * Posts straight to the collect endpoint, so the list has known content without going through
     * the UI. The request has no body: closing the empty output stream sends it. Any status other
     * than 200 fails the test before the screen is opened.
     */
    private fun collect(parkId: String) {
        val c = URL(backend.url() + "dealer/v2/api/collectParks?parkId=$parkId").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Authorization", FunUtils.getHIkToken())
        c.doOutput = true
        c.outputStream.close()
        assertEquals(200, c.responseCode)
    }

    @Test
    fun listOpenRemove() {
        signIn()
        collect("1001")
        collect("1003")
        val fav = launch(MyCollectActivity::class.java)
        val list = fav.findViewById<RecyclerView>(R.id.recyclerview)
        // The adapter fills asynchronously, so the count is polled rather than read right after
        // launch.
        waitUntil("the favourites") { list.adapter?.itemCount == 2 }
        list.row(0).findViewById<View>(R.id.clContent).performClick()
        val open = nextIntent()
        assertEquals(MapActivity::class.java.name, open.component!!.className)
        // The bean extra carries the park of row 0, which is 1001, the first one collected.
        assertEquals("1001", (open.getSerializableExtra("bean") as PartListBean).parkId)

        // After the first removal the remaining favourite moves up to position 0, so the same row
        // index removes both in turn.
        list.row(0).findViewById<View>(R.id.tvClear).performClick()
        waitUntil("one removed") { list.adapter?.itemCount == 1 }
        list.row(0).findViewById<View>(R.id.tvClear).performClick()
        waitUntil("the empty view") { fav.findViewById<View>(R.id.llNoData).visibility == View.VISIBLE }
        fav.click(R.id.tvNoData)
        assertEquals(MapActivity::class.java.name, nextIntent().component!!.className)
    }
}
