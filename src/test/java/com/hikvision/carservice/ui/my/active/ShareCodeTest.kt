package com.hikvision.carservice.ui.my.active

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.util.FunUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ShareCodeTest : AppTest() {

    /** Signs in and keeps the token for the legacy server too, as the password login does. */
    private fun login(): String = signIn().also { FunUtils.saveToken(FunUtils.getHIkToken()) }

    private fun lastToast(): String {
        fun find(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return ShadowToast.getLatestToast()?.let { find(it.view) ?: ShadowToast.getTextOfLatestToast() } ?: ""
    }

    private fun ShareCodeActivity.popup(): View =
        (ShareCodeActivity::class.java.getDeclaredField("popupWindow").apply { isAccessible = true }.get(this) as android.widget.PopupWindow).contentView

    @Test
    fun inviteCodeShowsItsQrThenShareAndSave() {
        login()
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
        share.click(R.id.shareBut)
        share.popup().findViewById<View>(R.id.tv_save).performClick()
        settle()
        assertEquals("保存图片成功", lastToast())
    }
}
