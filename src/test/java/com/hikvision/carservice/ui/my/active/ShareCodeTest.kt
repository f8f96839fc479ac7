/*
 * Checks the invite screen. Once the invite text loads, its URL carries an invite code and a QR
 * bitmap is made and shown. The WeChat and save choices of the share popup each report through a
 * toast.
 */
package com.hikvision.carservice.ui.my.active

import android.Manifest
import android.view.View
import android.widget.ImageView
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ShareCodeTest : AppTest() {


    /**
     * Reads the activity's private popupWindow field by reflection and returns its content view;
     * it is only called after the share button has been tapped.
     */
    private fun ShareCodeActivity.popup(): View =
        (ShareCodeActivity::class.java.getDeclaredField("popupWindow").apply { isAccessible = true }.get(this) as android.widget.PopupWindow).contentView

    @Test
    fun inviteCodeShowsItsQrThenShareAndSave() {
        signIn()
        // Storage permissions are granted before launch so that saving the picture can succeed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val share = launch(ShareCodeActivity::class.java)
        waitUntil("the invite") { share.text(R.id.tvInviteDes).contains("5元停车券") }
        assertTrue(share.mInfo.url.contains("inviteCode="))
        assertNotNull(share.createQRCodeBitmap)
        waitUntil("the QR image") { share.findViewById<ImageView>(R.id.imageViewQrCode).drawable != null }
        share.click(R.id.shareBut)
        share.popup().findViewById<View>(R.id.tvWeixin).performClick()
        settle()
        assertEquals("未安装微信客户端，请先下载", lastToast())
        // The share button is tapped again so the save choice is made from a freshly opened popup.
        share.click(R.id.shareBut)
        share.popup().findViewById<View>(R.id.tv_save).performClick()
        settle()
        assertEquals("保存图片成功", lastToast())
    }
}
