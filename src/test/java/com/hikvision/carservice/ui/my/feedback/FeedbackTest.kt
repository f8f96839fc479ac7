/*
 * Walks one feedback item through its whole life. It covers the form's submit rules, the
 * three-picture limit, sending, a reply added with Messages.reply, the unread count and the detail
 * screen. The steps depend on order: the reply can only be attached after the form has been sent,
 * and the unread count is read before the detail is opened. The final wait then expects that
 * opening the detail brings the count back to 0.
 */
package com.hikvision.carservice.ui.my.feedback

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.backend.Messages
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class FeedbackTest : AppTest() {

    @Test
    fun sendOneThenReadTheReply() {
        val phone = signIn()
        val records = launch(FeedbackRecordsActivity::class.java)
        records.click(R.id.newRecordsTv)
        val form = next<FeedbackActivity>()
        val submit = form.findViewById<TextView>(R.id.submit)
        assertFalse("no text: submit disabled", submit.isEnabled)
        form.type(R.id.feedback_et, "缴费后道闸没有抬起")
        assertTrue(submit.isEnabled)
        // Clearing the type group shows that submit needs a chosen type as well as text. settle
        // lets the change listener run before isEnabled is read.
        form.findViewById<RadioGroup>(R.id.radio_group1).clearCheck()
        settle()
        assertFalse("no type: submit disabled", submit.isEnabled)
        form.findViewById<RadioButton>(R.id.radio_invouce).isChecked = true
        settle()
        assertTrue("the invoice type counts", submit.isEnabled)
        form.findViewById<RadioButton>(R.id.radio3).isChecked = true
        settle()
        assertTrue(submit.isEnabled)
        // up to 3 pictures: a fourth pick is refused; a picture's delete mark removes it
        grantPictures()
        val pictures = form.findViewById<RecyclerView>(R.id.pic_recycle)
        // Each round opens the picker from cover_layout and hands back one picture, so three
        // rounds reach the limit.
        repeat(3) { form.click(R.id.cover_layout); form.returnPicture() }
        assertEquals(3, pictures.adapter!!.itemCount)
        form.click(R.id.cover_layout)
        assertEquals("最多可选择3张图片", lastToast())
        // Drains the started-for-result queue and checks that the refused fourth click started no
        // activity from the com.luck.picture package.
        assertNull(generateSequence { shadowOf(form).nextStartedActivityForResult }.firstOrNull { it.intent.component!!.className.startsWith("com.luck.picture") })
        // Deleting the third picture leaves two, the count expected later on the detail screen's
        // picture list.
        pictures.row(2).findViewById<View>(com.hikvision.lc.mcmk.R.id.delete_tv).performClick()
        assertEquals(2, pictures.adapter!!.itemCount)
        form.click(R.id.submit)
        // Sending finishes the form, and the next started activity must be MainActivity.
        waitUntil("sent") { form.isFinishing }
        assertEquals(MainActivity::class.java.name, nextIntent().component!!.className)

        Messages.reply(backend, phone, "已为您处理")
        // The count is read through the API with the user's session, not from the UI; one reply
        // gives 1.
        assertEquals(1, call(phone, "GET", "ugc/feedback/unread").get("data").asInt)
        // Relaunches the records screen with its earlier intent, so the list is loaded again after
        // the reply exists.
        val list = launch<FeedbackRecordsActivity>(records.intent).findViewById<RecyclerView>(R.id.recyclerview)
        val row = list.row(0)
        assertEquals("支付问题", row.findViewById<TextView>(R.id.type_value).text.toString())
        assertEquals("已回复", row.findViewById<TextView>(R.id.state_tv).text.toString())
        row.performClick()
        val detail = next<FeedbackDetailActivity>()
        waitUntil("the reply") { detail.text(R.id.replyContentValue) == "已为您处理" }
        assertEquals("缴费后道闸没有抬起", detail.text(R.id.content_value))
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        waitUntil("read") { call(phone, "GET", "ugc/feedback/unread").get("data").asInt == 0 }
    }
}
