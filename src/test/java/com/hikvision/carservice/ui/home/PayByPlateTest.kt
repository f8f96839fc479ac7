/*
 * Tests paying by plate on ConditionalPayActivity. A plate with one order opens its payment
 * screen, a plate with several orders opens their list, and a plate with none only shows a toast.
 * A searched plate is kept in the Room plate history that the screen lists, and clearing it
 * empties both that list and the database.
 */
package com.hikvision.carservice.ui.home

import androidx.recyclerview.widget.RecyclerView
import com.hikvision.carservice.R
import com.hikvision.carservice.adapter.SpeedCarCodeAdapter
import com.hikvision.carservice.room.SearchHistoryDataBase
import com.hikvision.carservice.ui.my.model.usermodel.OrderBean
import com.hikvision.carservice.ui.my.model.usermodel.ResultOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class PayByPlateTest : PayTestBase() {

    private fun history(screen: ConditionalPayActivity): RecyclerView = screen.findViewById(R.id.recyclerviewSpeed)

    /**
     * Reads the plates from the adapter's backing list.
     */
    private fun plates(screen: ConditionalPayActivity) = (history(screen).adapter as SpeedCarCodeAdapter).list.map { it.plate }

    @Test
    fun aPlateWithOneOrderOpensItsPaymentAndIsRememberedUntilCleared() {
        signIn()
        val plate = newPlate()
        val id = backend.park(plate, "1001", 90)
        val screen = launch(ConditionalPayActivity::class.java)
        screen.typePlate(plate)
        screen.click(R.id.tvCommit)
        val pay = next<PartPayActivity>()
        // The payment screen receives the order as a serializable bean, whose uniqueId must be the
        // one returned by park.
        assertEquals(id, (pay.intent.getSerializableExtra("bean") as ResultOrder).uniqueId)
        waitUntil("the order detail") { pay.text(R.id.tvCarCode).isNotEmpty() }
        // The plate is shown with a dot after its first two characters; for example, 浙A12345
        // becomes 浙A·12345.
        assertEquals(plate.substring(0, 2) + "·" + plate.substring(2), pay.text(R.id.tvCarCode))

        val again = launch(ConditionalPayActivity::class.java)
        waitUntil("the plate history") { plates(again).isNotEmpty() }
        assertEquals(plate, plates(again)[0])
        again.click(R.id.tv_clear_history)
        assertEquals(0, history(again).adapter!!.itemCount)
        // Clearing reaches the database as well, not only the adapter.
        assertEquals(0, SearchHistoryDataBase.getDatabase(app).searchConditionHistoryDao().getAllHistoryWords().size)
    }

    @Test
    fun aPlateWithSeveralOrdersOpensTheirListAlsoFromTheHistory() {
        signIn()
        val plate = newPlate()
        // One order that has left and one still parked give the plate two orders, so a list opens
        // instead of a payment screen.
        backend.leave(backend.park(plate, "1001", 200))
        backend.park(plate, "1001", 30)
        val screen = launch(ConditionalPayActivity::class.java)
        screen.typePlate(plate)
        screen.click(R.id.tvCommit)
        waitUntil("the list to open") { shadowOf(app).peekNextStartedActivity() != null }
        val first = nextIntent()
        assertEquals(ConditionalPayOrderListActivity::class.java.name, first.component!!.className)
        assertEquals(plate, first.getStringExtra("plate"))
        // The list screen receives the plate and the whole OrderBean with both results.
        assertEquals(2, (first.getSerializableExtra("bean") as OrderBean).results.size)

        // The plate is remembered even when the search opened a list, and tapping its history row
        // repeats the search.
        waitUntil("the plate history") { plates(screen).firstOrNull() == plate }
        history(screen).row(0).performClick()
        val list = next<ConditionalPayOrderListActivity>()
        assertEquals(plate, list.intent.getStringExtra("plate"))
        assertEquals(2, list.orderAdapter!!.data.size)
    }

    @Test
    fun aPlateWithNoOrderShowsAToastAndStays() {
        signIn()
        val screen = launch(ConditionalPayActivity::class.java)
        // The toast count is taken before the search, so only a new toast ends the wait.
        val toasts = ShadowToast.shownToastCount()
        screen.typePlate(newPlate())
        screen.click(R.id.tvCommit)
        waitUntil("a toast") { ShadowToast.shownToastCount() > toasts }
        // No screen starts and the search screen stays open.
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(screen.isFinishing)
    }
}
