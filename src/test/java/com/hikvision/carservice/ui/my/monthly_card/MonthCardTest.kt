/*
 * Exercises the monthly card screens: the card list by state, buying with the wallet or WeChat,
 * applying with review materials, the toast for each missing step, renewal and cancellation.
 * Helpers prepare state for the signed-in phone over backend's HTTP API (a plate, a paid top-up, a
 * bought card). The cards helper reads records back through bagRecords, so what the screens show
 * can be compared with what is stored. applyAt and choosePlate must run in that order: park
 * search, apply screen, then plate choice. The plate screen's result is handed back by hand.
 */
package com.hikvision.carservice.ui.my.monthly_card

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.hikvision.backend.Cards
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ben.ParkMontListBean
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.my.MyCenterFragment
import com.hikvision.lc.mcmk.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

class MonthCardTest : AppTest() {

    // ---- helpers ----

    private fun addCar(phone: String): String {
        // The plate is a fixed prefix plus a number from 10000 to 99999, since nextInt(90000)
        // yields 0 to 89999.
        val plate = "苏A" + (10000 + java.util.Random().nextInt(90000))
        call(phone, "POST", "driver/v2/api/plates", """{"plateNo":"$plate","plateColor":1}""")
        return plate
    }

    /**
     * Creates a recharge order and marks it paid on backend directly, so the wallet is credited
     * without any payment screen.
     */
    private fun topUp(phone: String, fen: Int) =
        backend.markPaid(call(phone, "POST", "driver/v2/api/rechargeOrder", """{"amount":$fen,"payType":3}""").getAsJsonObject("data").get("orderNo").asString)

    /**
     * Reads the first page of up to 20 card records; tests take index 0 as the card under test.
     */
    private fun cards(phone: String): JsonArray = call(phone, "GET", "special/v2/api/bagRecords?pageNo=1&pageSize=20").getAsJsonObject("data").getAsJsonArray("results")

    /**
     * Buys rule 11 at park 1001 for one month without the UI. Renew and cancel tests then see this
     * as the only card in the list.
     */
    private fun buyCard(phone: String, plate: String) = call(phone, "POST", "special/v2/api/bagPayOrder",
        """{"parkId":"1001","ruleId":11,"plateNo":"$plate","duration":1,"payType":6}""")

    /**
     * Waits until the list holds at least the given number of rows, then returns it for row
     * access.
     */
    private fun Activity.list(id: Int, rows: Int): RecyclerView {
        val list = findViewById<RecyclerView>(id)
        waitUntil("$rows rows") { (list.adapter?.itemCount ?: 0) >= rows }
        return list
    }

    /**
     * The latest popup window is the payment picker: the chosen way is clicked before tvPay, then
     * settle lets the payment call finish.
     */
    private fun payWith(way: Int) {
        val popup: PopupWindow = shadowOf(app).latestPopupWindow
        popup.contentView.findViewById<View>(way).performClick()
        popup.contentView.findViewById<View>(R.id.tvPay).performClick()
        settle()
    }

    /**
     * End date as the app shows it: add the months, then go back one day. For example, from the
     * 15th with months 1 the result is the 14th of the next month. The clone leaves the caller's
     * Calendar unchanged.
     */
    private fun day(months: Int, from: Calendar = Calendar.getInstance()): String {
        val c = from.clone() as Calendar
        c.add(Calendar.MONTH, months)
        c.add(Calendar.DAY_OF_MONTH, -1)
        // Uses slashes; the renewal screens show dashes, so the renewal test replaces them.
        return SimpleDateFormat("yyyy/MM/dd").format(c.time)
    }

    private fun myCards(): MyMonthCardActivity {
        val main = launch(MainActivity::class.java)
        main.click(R.id.tabMy)
        // single picks the visible MyCenterFragment; it fails if none or more than one match.
        val my: Fragment = main.supportFragmentManager.fragments.single { it is MyCenterFragment && it.isVisible }
        // Drains activities started so far, so next() returns the one opened by the month card
        // entry.
        while (shadowOf(app).nextStartedActivity != null) continue
        my.requireView().findViewById<View>(R.id.tvMonthCard).performClick()
        settle()
        return next()
    }

    /** From the park search to the park's apply screen. */
    private fun applyAt(parkName: String): MonthCardParkApply {
        val search = launch(SearchParkMonthCardActivity::class.java)
        // At least two parks must load before the search narrows the list to one.
        search.list(R.id.recyclerView, 2)
        search.type(R.id.tvSearch, parkName)
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("the park found by name") { list.adapter!!.itemCount == 1 }
        list.row(0).findViewById<View>(R.id.const_park).performClick()
        settle()
        val apply = next<MonthCardParkApply>()
        // At least three package rows must load before the apply screen is used.
        apply.list(R.id.listLayout, 3)
        return apply
    }

    private fun MonthCardParkApply.choosePlate() {
        click(R.id.const_select_car)
        val plates = next<MonthCardPlatesActivity>()
        plates.list(R.id.recyclerView, 1).row(0).findViewById<View>(R.id.tvPlate).performClick()
        // Robolectric matches a result to a started request by its intent, so the intent here
        // names the plate screen. The extras come from the plate screen's own result.
        shadowOf(this).receiveResult(Intent(this, MonthCardPlatesActivity::class.java), Activity.RESULT_OK, shadowOf(plates).resultIntent)
        settle()
    }

    // ---- jobs ----

    @Test
    fun myCardsListByStateOpensTheValidOneAndResubmitsTheRejectedOne() {
        val phone = signIn()
        val plate = addCar(phone)
        topUp(phone, 30000)
        buyCard(phone, plate)
        // Creates a review application for park 1003 with two pictures, then Cards.review rejects
        // it with a reason.
        val flow = call(phone, "POST", "special/v2/api/bagCertApply", """{"parkId":"1003","ruleId":31,"plateNo":"$plate","duration":1,
            "pics":[{"type":1,"picUrl":"${backend.url()}pictures/a.jpg"},{"type":2,"picUrl":"${backend.url()}pictures/b.jpg"}]}""")
            .getAsJsonObject("data").get("flowCode").asString
        Cards.review(backend, flow, "照片不清晰")

        val my = myCards()
        val list = my.list(R.id.recyclerview, 2)
        // The rejected application sits at row 0 and the bought, valid card at row 1.
        assertEquals("审核未通过", list.row(0).findViewById<TextView>(R.id.tv_state).text.toString())
        assertEquals("生效中", list.row(1).findViewById<TextView>(R.id.tv_state).text.toString())

        list.row(1).performClick()
        val details = next<MonthCardDetailsActivity>()
        // The valid card ends one month from today less a day, as day(1) computes.
        assertEquals(day(1), details.text(R.id.valuesTv5))

        list.row(0).performClick()
        settle()
        // Tapping the rejected row shows a popup whose text includes the rejection reason;
        // confirming opens the materials template for resubmission.
        assertTrue(my.popup(R.id.tv_content).let { (it as TextView).text.contains("照片不清晰") })
        my.popup(R.id.tv_confirm).performClick()
        settle()
        val template = next<MonthCardApplyTemplateActivity>()
        template.click(R.id.tv_submit)
        // Submitting the template again must turn the stored record back to the under-review
        // state.
        waitUntil("the application under review again") { cards(phone)[0].asJsonObject.get("bagStateText").asString == "审核中" }
    }

    @Test
    fun applyPaidFromTheWalletShowsTheEndDate() {
        val phone = signIn()
        val plate = addCar(phone)
        topUp(phone, 40000)
        val apply = applyAt("中心广场")
        apply.choosePlate()
        // The plate is shown with a dot after its first two characters.
        assertEquals(plate.substring(0, 2) + "·" + plate.substring(2), apply.text(R.id.tv_plate))
        assertEquals(day(1), apply.text(R.id.tv_end_time))
        apply.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        apply.click(R.id.submit)
        payWith(R.id.tvWalletPay)
        val result = next<ChargeResultlActivity>()
        assertEquals("有效期至：" + day(1), result.text(R.id.validate_tv))
        // Worked number: 40000 topped up, 10000 left after paying, so this park's card cost 30000.
        assertEquals(10000, backend.balance(phone))
        assertEquals("生效中", cards(phone)[0].asJsonObject.get("bagStateText").asString)
    }

    @Test
    fun applyByWeChatStaysUnpaidUntilMarkedPaid() {
        val phone = signIn()
        addCar(phone)
        val apply = applyAt("中心广场")
        apply.choosePlate()
        apply.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        apply.click(R.id.submit)
        payWith(R.id.tvWxPay)
        assertEquals("未安装微信客户端，请先下载", ShadowToast.getTextOfLatestToast())
        // With no WeChat package installed, payment shows the toast and starts nothing, and no
        // card is stored yet.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(0, cards(phone).size())
        // The order number is read from the screen's private biillNo field and marked paid on
        // backend. The success reply is then delivered to WXPayEntryActivity, which must finish
        // and open the result screen.
        val orderNo = MonthCardParkApply::class.java.getDeclaredField("biillNo").apply { isAccessible = true }.get(apply) as String
        backend.markPaid(orderNo)
        assertTrue(weChatReplies<WXPayEntryActivity>(PayResp().apply { errCode = 0 }).isFinishing)
        assertEquals("有效期至：" + day(1), opened<ChargeResultlActivity>().text(R.id.validate_tv))
        assertEquals("生效中", cards(phone)[0].asJsonObject.get("bagStateText").asString)
    }

    @Test
    fun applyWithReviewMaterialsIsSubmittedForReview() {
        val phone = signIn()
        addCar(phone)
        // Camera and storage permissions are granted up front so the picture popup can reach the
        // picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val apply = applyAt("新街口")
        apply.choosePlate()
        apply.click(R.id.const_apply_info)
        val template = next<MonthCardApplyTemplateActivity>()
        // a real picture, made on the main thread (which also loads the native graphics before the image loader's threads use it)
        val photo = File.createTempFile("license", ".jpg")
        photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Two rounds, one per picture slot in the first template row. Each opens the popup, clicks
        // its male option and hands back the photo as the picker's result.
        for (i in 0..1) {
            val images = template.list(R.id.recyclerView, 1).row(0).findViewById<RecyclerView>(R.id.recyclerView_img)
            images.row(i).findViewById<View>(R.id.img_template).performClick()
            settle()
            template.popup(R.id.male).performClick()
            settle()
            val picker = shadowOf(template).nextStartedActivityForResult
            val media = LocalMedia().apply { path = photo.path; realPath = photo.path }
            shadowOf(template).receiveResult(picker.intent, Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(media)))
            settle()
        }
        waitUntil("both required pictures uploaded") { template.findViewById<View>(R.id.tv_submit).isEnabled }
        template.click(R.id.tv_submit)
        // The template's result is passed to the apply screen by hand, under an intent naming the
        // template screen.
        shadowOf(apply).receiveResult(Intent(apply, MonthCardApplyTemplateActivity::class.java), Activity.RESULT_OK, shadowOf(template).resultIntent)
        settle()
        apply.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        apply.click(R.id.submit)
        waitUntil("the application stored") { cards(phone).size() == 1 }
        assertEquals("审核中", cards(phone)[0].asJsonObject.get("bagStateText").asString)
        assertTrue(apply.isFinishing)
    }

    @Test
    fun applyStepsMissingEachHaveTheirToast() {
        val phone = signIn()
        addCar(phone)
        // the rule of this park asks for review materials
        val apply = applyAt("新街口")
        apply.click(R.id.const_apply_info)
        // Each click made before a step is done shows that step's toast. The order here is plate,
        // agreement and then materials.
        assertEquals("请先选择车牌", lastToast())
        apply.click(R.id.submit)
        assertEquals("请选择车牌", lastToast())
        apply.choosePlate()
        apply.click(R.id.submit)
        assertEquals("请阅读并勾选月卡包期服务并勾选", lastToast())
        apply.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        apply.click(R.id.submit)
        assertEquals("请提交审核材料", lastToast())

        // the wallet holds less than the card costs
        val other = applyAt("中心广场")
        other.choosePlate()
        other.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        other.click(R.id.submit)
        payWith(R.id.tvWalletPay)
        // The wallet was never topped up, so wallet payment is refused and no card is stored.
        assertEquals("余额不足", lastToast())
        assertEquals(0, cards(phone).size())

        // a park with no package on sale
        val none = launch<MonthCardParkApply>(Intent(app, MonthCardParkApply::class.java).putExtra("parkMonthBean",
            ParkMontListBean("", "", "", "", 0, 0, 1, "在线", 0, 1, 0, 0, 32.0588, "", 0, 0, 0, 118.7968, "北京东路20号", "1002", "北京东路路边泊位", 0, 0, 0, 0, 40)))
        none.choosePlate()
        none.click(R.id.tv_start_time)
        assertEquals("请选择充值套餐", lastToast())
        none.click(R.id.submit)
        assertEquals("请选择充值套餐", lastToast())
    }

    @Test
    fun renewMovesTheEndDate() {
        val phone = signIn()
        val plate = addCar(phone)
        topUp(phone, 60000)
        buyCard(phone, plate)
        val my = launch(MyMonthCardActivity::class.java)
        my.list(R.id.recyclerview, 1).row(0).findViewById<View>(R.id.tv_renew).performClick()
        settle()
        val rules = next<MonthCardParkRulesActivity>()
        rules.list(R.id.recyclerView, 1).row(0).findViewById<View>(R.id.const_rule).performClick()
        settle()
        val renew = next<MonthlyCardRechargeActivity>()
        renew.list(R.id.listLayout, 3)
        // Renewal starts where the current card ends: from is a month ahead, so newEnd is two
        // months from today less a day.
        val from = Calendar.getInstance().apply { add(Calendar.MONTH, 1) }
        val newEnd = day(1, from)
        assertEquals(newEnd.replace('/', '-'), renew.text(R.id.tv_end_time))
        renew.click(R.id.payBtn)
        payWith(R.id.tvWalletPay)
        assertEquals("有效期至：" + newEnd.replace('/', '-'), next<ChargeResultlActivity>().text(R.id.validate_tv))
        assertEquals(newEnd, cards(phone)[0].asJsonObject.get("endTime").asString)
        // A balance of 0 means the purchase and the renewal together used all of the 60000 top-up.
        assertEquals(0, backend.balance(phone))
    }

    @Test
    fun cancelRefundsTheRestAndTheCardShowsCancelled() {
        val phone = signIn()
        val plate = addCar(phone)
        topUp(phone, 30000)
        buyCard(phone, plate)
        val my = launch(MyMonthCardActivity::class.java)
        my.list(R.id.recyclerview, 1).row(0).findViewById<View>(R.id.tv_cancel).performClick()
        settle()
        // The confirmation text must mention the refund before the popup's cancel button is
        // pressed.
        assertTrue((my.popup(R.id.tv_content) as TextView).text.contains("退还"))
        my.popup(R.id.tv_cancel).performClick()
        settle()
        assertEquals("已退订", cards(phone)[0].asJsonObject.get("bagStateText").asString)
        // The refund of the unused rest puts money back in the wallet, which the purchase had left
        // empty.
        assertTrue(backend.balance(phone) > 0)
        val again = launch(MyMonthCardActivity::class.java)
        val card = again.list(R.id.recyclerview, 1).row(0)
        assertEquals("已退订", card.findViewById<TextView>(R.id.tv_state).text.toString())
        // A cancelled card hides both its cancel and renew buttons.
        assertEquals(View.GONE, card.findViewById<View>(R.id.tv_cancel).visibility)
        assertEquals(View.GONE, card.findViewById<View>(R.id.tv_renew).visibility)
    }
}
