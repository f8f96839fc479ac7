/*
 * Tests appealing a finished parking order. From the order detail the appeal form opens; it is
 * filled with a type, an entry time, a description and one picture, and then sent. The stored
 * appeal is read back from the backend and compared with the result screen. A second test posts an
 * appeal directly and checks that the detail then opens the result instead of the form. @Config
 * puts UndrawnFileImages in place of ImageView's setImageURI for this class.
 */
package com.hikvision.carservice.ui.home

import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.my.car.CarAreaTest
import com.hikvision.carservice.ui.my.model.usermodel.ResultOrder
import com.hikvision.carservice.ui.my.order.OrderDetailActivity
import com.hikvision.carservice.ui.photobrowser.JBrowseImgActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Java.io is not opened to Robolectric in this JVM, which then cannot close the file a picture is decoded from:
 *  a picture shown by its file Uri (the appeal form's thumbnails) is left undrawn. */
@Implements(ImageView::class)
class UndrawnFileImages : org.robolectric.shadows.ShadowView() {
    /**
     * The empty body means that setting an image by Uri draws nothing, and no file is opened for
     * decoding.
     */
    @Implementation
    protected fun setImageURI(uri: Uri?) {}
}

@Config(shadows = [UndrawnFileImages::class])
class AppealTest : CarAreaTest() {

    /** A finished order of a new car of the phone, opened in its detail as the orders list opens it (its list item as "orderBean"). */
    private fun orderDetail(phone: String): Pair<String, OrderDetailActivity> {
        // The car is parked at park 1001 and leaves at once, which gives a finished order; its
        // uniqueId identifies it in the calls below.
        val uniqueId = backend.park(addCar(phone), "1001", 10).also { backend.leave(it) }
        // single fails unless exactly one listed order has this uniqueId.
        val item = call(phone, "GET", "charge/v2/api/parkOrders/msp?requestType=3").getAsJsonObject("data").getAsJsonArray("results")
            .single { it.asJsonObject.get("uniqueId").asString == uniqueId }
        // Gson turns the JSON item into the ResultOrder that the detail receives under the key
        // orderBean.
        return uniqueId to launch(OrderDetailActivity::class.java, "orderBean" to Gson().fromJson(item, ResultOrder::class.java))
    }

    /**
     * Reads the backend's appeal record for the order; as the assertions show, its appealable
     * field is 1 before an appeal is stored and 0 after.
     */
    private fun appeal(phone: String, uniqueId: String): JsonObject =
        call(phone, "GET", "charge/v2/api/parkOrderAppeals/msp?parkId=1001&uniqueId=$uniqueId").getAsJsonObject("data")

    @Test
    fun appealABillWithTypeTimesTextAndAPhotoThenSeeItsState() {
        val phone = signIn()
        val (uniqueId, detail) = orderDetail(phone)
        detail.click(R.id.right_but_view)
        val form = next<OrderAppealActivity>()
        assertEquals(uniqueId, form.intent.getStringExtra("uniqueId"))

        // not sent while the type or the description is missing
        form.type(R.id.etContent, "已离场仍在计费")
        form.click(R.id.tvCommit)
        // appealable still being 1 shows that tapping commit sent nothing while the type was
        // unset.
        assertEquals(1, appeal(phone, uniqueId).get("appealable").asInt)

        form.click(R.id.tvChooseType)
        // The type list opens as a popup window, so its first entry is found through the latest
        // popup.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tvType1).performClick()
        settle()
        assertEquals("停车时长有误", form.text(R.id.tvType))
        form.click(R.id.tvChooseInTime)
        // Accepts the time picker's default value; only non-empty text is checked, so the test
        // does not depend on the chosen time.
        form.findViewById<View>(R.id.tvSure).performClick()
        settle()
        assertTrue(form.text(R.id.tvInTime).isNotEmpty())
        // These three steps attach one picture, which the stored record later lists as a single
        // picUrl.
        grantPictures()
        form.click(R.id.cover_layout)
        form.returnPicture()
        form.click(R.id.tvCommit)

        val result = next<AppealResultActivity>()
        assertTrue(form.isFinishing)
        val stored = appeal(phone, uniqueId)
        assertEquals(0, stored.get("appealable").asInt)
        assertEquals(1, stored.getAsJsonArray("picUrls").size())
        // The entry time shown on the form must be stored unchanged as appealInTime.
        assertEquals(form.text(R.id.tvInTime), stored.get("appealInTime").asString)
        assertEquals("停车时长有误", result.text(R.id.type_value))
        assertEquals("已离场仍在计费", result.text(R.id.content_value))
        assertEquals("待审核", result.text(R.id.tv_appeal_state_value))

        // Tapping the result's first picture opens the image browser with the stored picture URL
        // first in urls.
        result.findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        val browser = next<JBrowseImgActivity>()
        assertEquals(stored.getAsJsonArray("picUrls")[0].asString, browser.intent.getStringArrayListExtra("urls")!![0])
    }

    @Test
    fun anOrderAlreadyAppealedOpensItsResult() {
        val phone = signIn()
        val (uniqueId, detail) = orderDetail(phone)
        // An appeal already stored before the tap makes the detail's right button open the result
        // screen and finish the detail; appealType 99 shows as 其他.
        call(phone, "POST", "charge/v2/api/parkOrderAppeals/msp", """{"parkId":"1001","uniqueId":"$uniqueId","appealType":99,"appealRemark":"重复扣费"}""")
        detail.click(R.id.right_but_view)
        val result = next<AppealResultActivity>()
        assertTrue(detail.isFinishing)
        assertEquals("其他", result.text(R.id.type_value))
        assertEquals("待审核", result.text(R.id.tv_appeal_state_value))
    }
}
