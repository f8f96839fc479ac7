/*
 * Drives the scan icon on the home screen. The first tap asks for the camera, and once the
 * permission is granted the capture activity is started for a result. The scan helper taps again,
 * takes that capture intent and feeds back a scan result with the given text, so the app's
 * handling of the text can be checked. A coupon link claims a coupon on the backend and shows a
 * dialog leading to the coupons; other text opens the web page screen with the text as its URL.
 */
package com.hikvision.carservice.ui.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.google.zxing.client.android.Intents
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.my.car.CarAreaTest
import com.hikvision.carservice.ui.my.coupon.CouponActivity
import com.hikvision.carservice.widget.ScanCouponDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ScanTest : CarAreaTest() {

    /** Taps the scan icon on the home screen and returns the text as the capture activity would. */
    private fun scan(main: MainActivity, text: String, openCapture: Boolean = false) {
        main.supportFragmentManager.fragments.single { it is HomeFragment }.requireView().findViewById<android.view.View>(R.id.ivAdd).performClick()
        settle()
        // Robolectric returns the oldest unread intent started for a result, so any earlier one
        // must already have been read.
        val capture = shadowOf(main).nextStartedActivityForResult
        assertEquals(CustomCaptureActivity::class.java.name, capture.intent.component!!.className)
        // With openCapture the capture screen is also launched from that intent to check its
        // title.
        if (openCapture) assertEquals("扫码领券", launch<CustomCaptureActivity>(capture.intent).text(R.id.title_name_view))
        // The reply carries the ZXing scan action and the text under its result key, in the form
        // the capture screen returns it.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, text))
        settle()
    }

    @Test
    fun aScannedCouponLinkClaimsTheCouponAndOtherTextOpensTheWebPage() {
        val phone = signIn()
        val main = launch(MainActivity::class.java)
        // without the camera the app asks for it, and the scanner opens once it is granted
        main.supportFragmentManager.fragments.single { it is HomeFragment }.requireView().findViewById<android.view.View>(R.id.ivAdd).performClick()
        // The popup's confirm leads to the permission request, which the test answers itself with
        // a grant.
        main.popup(R.id.tv_confirm).performClick()
        val asked = shadowOf(main).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        // Reading this intent here leaves none queued, so the scan helper reads the one from its
        // own tap.
        assertEquals(CustomCaptureActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)

        scan(main, "https://h5.parking.example/cqscan/QR-T1-2024", openCapture = true)
        // The claim is checked on the backend: the phone's coupon count turns to 1.
        waitUntil("the coupon claimed") { call(phone, "GET", "coupon/v2/api/couponsCount").getAsJsonObject("data").get("count").asInt == 1 }
        waitUntil("the coupon dialog") { ShadowDialog.getLatestDialog() is ScanCouponDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.btn1).performClick()
        // The dialog's btn1 opens the coupon list.
        assertEquals(CouponActivity::class.java.name, nextIntent().component!!.className)

        scan(main, "https://h5.parking.example/notice.html")
        val web = nextIntent()
        assertEquals(ViewDocActivity::class.java.name, web.component!!.className)
        assertEquals("https://h5.parking.example/notice.html", web.getStringExtra("url"))
    }
}
