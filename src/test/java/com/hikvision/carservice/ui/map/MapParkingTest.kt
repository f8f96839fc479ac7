/*
 * Tests the two map screens at a fixed position. MapActivity shows nearby parks, draws a roadside
 * segment and offers collect, share and go in its detail panel. MapPoiActivity searches parks by
 * name and keeps a search history. Before each test the position is put in the "amap.location"
 * system property and location permissions are granted through Robolectric. The property is
 * cleared afterwards, because system properties last for the whole JVM.
 */
package com.hikvision.carservice.ui.map

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polyline
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.PartListBean
import com.hikvision.carservice.room.SearchHistoryDataBase
import com.hikvision.carservice.util.FunUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MapParkingTest : AppTest() {

    @Before
    fun near() {
        // The value is latitude then longitude, the same point the search test passes to
        // MapPoiActivity as extras.
        System.setProperty("amap.location", "32.0420,118.7830")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    @After
    fun back() {
        System.clearProperty("amap.location")
    }

    @Test
    fun nearbyParksDetailCollectShareAndGo() {
        signIn()
        val map = launch(MapActivity::class.java)
        val list = map.findViewById<RecyclerView>(R.id.recyclerview)
        // Exactly three parks are expected near this point.
        waitUntil("the nearby parks") { (list.adapter?.itemCount ?: 0) == 3 }
        // nearest first, with its free spaces
        assertEquals("中心广场停车场", list.row(0).findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("新街口地下停车场", list.row(1).findViewById<TextView>(R.id.tvName).text.toString())
        // the roadside park's segment, round its block, is drawn through its points in their order
        val overlays = AMap::class.java.getDeclaredField("overlays").apply { isAccessible = true }.get(map.findViewById<MapView>(R.id.mapView).map) as List<*>
        assertEquals(listOf(LatLng(32.0585, 118.7960), LatLng(32.0585, 118.7976), LatLng(32.0591, 118.7976), LatLng(32.0591, 118.7960), LatLng(32.0585, 118.7960)),
            overlays.filterIsInstance<Polyline>().single().points)
        val distance = list.row(0).findViewById<TextView>(R.id.tvDistance).text.toString()
        list.row(0).performClick()
        waitUntil("the detail panel") { map.findViewById<View>(R.id.detailLayout).visibility == View.VISIBLE && Regex("\\d+/300").containsMatchIn(map.text(R.id.tvLeftNum)) }
        assertEquals("中心广场停车场", map.text(R.id.tvPartName))
        // The panel shows the list's distance text followed by a separator character.
        assertEquals("the list and the panel give one distance", map.text(R.id.tvDistanceSimple), distance + "丨")

        // Two taps turn the collection on and then off again, and the label follows each state.
        map.click(R.id.tvCollect)
        waitUntil("collected") { map.text(R.id.tvCollect) == "已收藏" }
        map.click(R.id.tvCollect)
        waitUntil("un-collected") { map.text(R.id.tvCollect) == "收藏" }

        // ShadowToast counts every toast in the test, so the count is taken before sharing. A
        // higher count afterwards shows that the share choice raised a toast.
        val toasts = ShadowToast.shownToastCount()
        map.click(R.id.tvShare)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tvWeixin).performClick()
        settle()
        assertTrue("WeChat missing is said", ShadowToast.shownToastCount() > toasts)

        map.click(R.id.tvGo)
        // Going to the park records its id, 1001, which is the nearest park, the one opened in the
        // panel.
        assertEquals("1001", FunUtils.getMapParkId())
    }

    @Test
    fun searchByNameKeepsHistoryAndOpensTheMap() {
        signIn()
        val poi = launch(MapPoiActivity::class.java, "lat" to 32.042, "lng" to 118.783)
        // Typing the keyword starts a search. The radio button then picks the list of parks
        // matched by name.
        poi.type(R.id.tvSearch, "地下")
        settle(400)
        poi.click(R.id.radio1)
        val parks = poi.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("parks by name") { parks.adapter?.itemCount == 1 }
        // the AMap place search cannot reach its server: its empty view shows
        waitUntil("the place search fails") { poi.findViewById<View>(R.id.empty_poi).visibility == View.VISIBLE }
        // The keyword is stored in the Room search history.
        waitUntil("the history is stored") {
            SearchHistoryDataBase.getDatabase(app).searchHistoryDao().getAllHistoryWords().any { it.keyword == "地下" }
        }
        // Clearing the field switches the page to the stored history.
        poi.findViewById<EditText>(R.id.tvSearch).setText("")
        settle(400)
        waitUntil("the history shows") { poi.findViewById<RecyclerView>(R.id.recyclerviewHistory).adapter?.itemCount ?: 0 > 0 }

        poi.findViewById<EditText>(R.id.tvSearch).setText("地下")
        settle(400)
        waitUntil("parks again") { parks.adapter?.itemCount == 1 }
        parks.row(0).performClick()
        // The one park matching the keyword, 1003, is passed to MapActivity as a serializable
        // PartListBean under "bean".
        val intent = nextIntent()
        assertEquals(MapActivity::class.java.name, intent.component!!.className)
        assertEquals("1003", (intent.getSerializableExtra("bean") as PartListBean).parkId)
    }
}
