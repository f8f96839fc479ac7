package com.hikvision.carservice.ui.home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.PopupWindow
import androidx.core.view.children
import com.dortatec.keyboard.view.InputView
import com.dortatec.keyboard.view.KeyboardView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** Helpers of the parking-payment tests: plates, wallet and coupons at the stand-in, the plate keyboard, the pay popup. */
abstract class PayTestBase : AppTest() {

    /**
     * A random 浙A plate with five digits, 10000 to 99999, so tests do not share orders or history
     * by plate.
     */
    fun newPlate() = "浙A" + (10000 + java.util.Random().nextInt(90000))

    /** Calls the stand-in as the phone's own session would (the app's wallet and coupon screens are other areas). */
    fun post(phone: String, path: String, body: String): JsonObject {
        val c = URL(backend.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // The first value signIn returns serves as the Authorization header.
        c.setRequestProperty("Authorization", backend.signIn(phone)[0])
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        // The status is not checked; on an error status inputStream throws instead of returning a
        // body.
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    /** Recharges the wallet by WeChat Pay, which the test marks paid. */
    fun topUp(phone: String, fen: Int) {
        val order = post(phone, "driver/v2/api/rechargeOrder", """{"amount":$fen,"payType":3}""")
        // The recharge is credited only once its order number is marked paid.
        backend.markPaid(order.getAsJsonObject("data").get("orderNo").asString)
    }

    fun claimCoupon(phone: String, code: String) = post(phone, "asc/usrCp/exCouponCode", """{"couponCode":"$code"}""")

    /** Taps the plate's characters on the app's plate keyboard, opened by tapping the first field. */
    fun Activity.typePlate(plate: String) {
        findViewById<InputView>(R.id.inputView).getChildAt(0).performClick()
        for (ch in plate) {
            // The keyboard is looked up again for each key; single fails unless exactly one
            // KeyboardView sits in the content view.
            val keyboard = findViewById<ViewGroup>(android.R.id.content).children.single { it is KeyboardView }
            // Throws if the keyboard showing has no button with that character.
            keys(keyboard).first { it.text == ch.toString() }.performClick()
        }
        settle()
    }

    /**
     * All buttons under v, depth first.
     */
    private fun keys(v: View): List<Button> =
        if (v is Button) listOf(v) else (v as? ViewGroup)?.children?.flatMap { keys(it).asSequence() }?.toList() ?: emptyList()

    /** In the pay popup just opened: taps the way to pay, then its pay button. */
    fun payWith(way: Int) {
        // Works on the most recent popup, so call it right after the tap that opened it.
        val popup: PopupWindow = shadowOf(app).latestPopupWindow
        popup.contentView.findViewById<View>(way).performClick()
        popup.contentView.findViewById<View>(R.id.tvPay).performClick()
        settle()
    }
}
