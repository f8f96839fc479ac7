/*
 * Tests adding, refusing, managing and verifying cars as the signed-in user, and the entry to
 * senseless payment. CarAreaTest gives the shared steps. Cars are added and read back through the
 * backend with the phone's session, and screens are driven by tapping views found in the view
 * tree, including the latest showing dialog. Each test checks what the backend stored, waiting on
 * it first since screens refresh after it, and then checks what the screen lists.
 */
package com.hikvision.carservice.ui.my.car

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortatec.keyboard.view.InputView
import com.dortatec.keyboard.view.KeyboardView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.home.AddCarActivity
import com.hikvision.carservice.ui.my.adapter.CheckTemplateImageAdapter
import com.hikvision.carservice.ui.my.adapter.MyCarAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Helpers of the car and order tests: the stand-in called as the user's session, the plate keyboard, popups, lists, pictures. */
abstract class CarAreaTest : AppTest() {

    /**
     * Gives 苏A followed by a random number from 10000 to 99999, so plates in one test rarely
     * collide.
     */
    fun newPlate() = "苏A" + (10000 + java.util.Random().nextInt(90000))

    /**
     * Stores the plate with plateColor 1 through the backend and returns it, so callers can find
     * its row later.
     */
    fun addCar(phone: String, plate: String = newPlate()): String {
        call(phone, "POST", "driver/v2/api/plates", """{"plateNo":"$plate","plateColor":1}""")
        return plate
    }

    /**
     * The cars sit under data.results in the backend's answer.
     */
    fun cars(phone: String): JsonArray = call(phone, "GET", "driver/v2/api/plates").getAsJsonObject("data").getAsJsonArray("results")

    /**
     * single fails the test when the plate is missing or listed twice.
     */
    fun car(phone: String, plate: String): JsonObject = cars(phone).map { it.asJsonObject }.single { it.get("plateNo").asString == plate }

    /** Taps the plate's characters on the app's plate keyboard, opened by tapping the first field. */
    fun Activity.typePlate(plate: String) {
        // Tapping the first field opens the keyboard inside the content view.
        findViewById<InputView>(R.id.inputView).getChildAt(0).performClick()
        for (ch in plate) {
            // The keyboard is looked up again for each character, and single fails unless the
            // content holds exactly one keyboard view.
            val keyboard = findViewById<ViewGroup>(android.R.id.content).children.single { it is KeyboardView }
            // The key is the first button whose label equals the character; a character with no
            // key throws NoSuchElementException.
            views(keyboard).filterIsInstance<Button>().first { it.text == ch.toString() }.performClick()
        }
        settle()
    }

    /**
     * Lists the view, then its descendants depth first, with parents before their children.
     */
    fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.children?.flatMap { views(it).asSequence() }?.toList() ?: emptyList())

    /** Taps the last shown view with the text (in-window popups and dialogs come last). */
    fun Activity.tapText(text: String) {
        // Only a showing dialog counts; its views follow the window's, so lastOrNull picks a match
        // in the dialog over one behind it.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val all = views(window.decorView) + (dialog?.window?.decorView?.let { views(it) } ?: emptyList())
        (all.lastOrNull { it is TextView && it.text.toString() == text && it.isShown }
            ?: throw AssertionError("no '$text' among " + all.filterIsInstance<TextView>().map { it.text.toString() + (if (it.isShown) "" else "(hidden)") }))
            .performClick()
        settle()
    }

}

class CarsTest : CarAreaTest() {

    /**
     * The screen's recycler view holds a MyCarAdapter, whose data is what the screen lists.
     */
    private fun MyCarActivity.list(): MyCarAdapter = findViewById<RecyclerView>(R.id.recyclerview).adapter as MyCarAdapter

    @Test
    fun addANewEnergyCarOnThePlateKeyboardThenMyCarsListsIt() {
        val phone = signIn()
        val mine = launch(MyCarActivity::class.java)
        mine.findViewById<View>(R.id.addLayout).performClick()
        val add = next<AddCarActivity>()
        // 苏AD and five digits make eight characters, and the backend stores this car with
        // plateColor 5.
        val plate = "苏AD" + (10000 + java.util.Random().nextInt(90000))
        add.typePlate(plate)
        add.click(R.id.tvCommit)
        waitUntil("the car stored") { cars(phone).size() == 1 }
        assertEquals(5, car(phone, plate).get("plateColor").asInt)
        // Submitting opens a car list screen, which is read here as its own instance.
        val listed = opened<MyCarActivity>()
        waitUntil("the car listed") { listed.list().data.map { it.plateNo } == listOf(plate) }
    }

    @Test
    fun addCarRefusesShortPlatesAndTakesAYellowTrailerPlate() {
        val phone = signIn()
        val add = launch(AddCarActivity::class.java)
        // 苏A, four digits and 挂 make a seven-character trailer plate, so 苏A12345 becomes 苏A1234挂.
        val plate = newPlate().dropLast(1) + "挂"
        // Typing all but the last character leaves six, which is refused with nothing stored.
        add.typePlate(plate.dropLast(1))
        add.click(R.id.tvCommit)
        assertEquals(0, cars(phone).size())
        // checkButton switches the form before the full trailer plate is typed; that car is stored
        // with plateColor 2.
        add.click(R.id.checkButton)
        add.typePlate(plate)
        add.click(R.id.tvCommit)
        waitUntil("the car stored") { cars(phone).size() == 1 }
        assertEquals(2, car(phone, plate).get("plateColor").asInt)
    }

    @Test
    fun aNewUserCanSkipAddingACar() {
        signIn()
        // With mDriverId true the screen offers 先跳过, and the skip leads to the main screen.
        val add = launch(AddCarActivity::class.java, "mDriverId" to true)
        assertEquals("先跳过", add.text(R.id.tv_right_text))
        add.click(R.id.tv_right_text)
        next<MainActivity>()
    }

    @Test
    fun myCarsSetDefaultDeleteAndSwitchBalanceDeduction() {
        val phone = signIn()
        val first = addCar(phone)
        val second = addCar(phone)
        val mine = launch(MyCarActivity::class.java)
        val rv = mine.findViewById<RecyclerView>(R.id.recyclerview)
        waitUntil("the cars listed") { mine.list().data.size == 2 }
        // Maps a plate to its row through the adapter's data, since the order of rows can change
        // after each refresh.
        val row = { plate: String -> rv.row(mine.list().data.indexOfFirst { it.plateNo == plate }) }

        row(second).findViewById<View>(R.id.default_cb).performClick()
        // Making the second car the default clears the flag on the first, as checked on the
        // backend.
        waitUntil("the default moved") { car(phone, second).get("isDefault").asInt == 1 }
        assertEquals(0, car(phone, first).get("isDefault").asInt)

        row(second).findViewById<View>(R.id.deduc_switch).performClick()
        // The switch asks in a dialog first; 开启 confirms turning deduction on, and 狠心关闭 confirms
        // turning it off.
        mine.tapText("开启")
        waitUntil("deduction on") { car(phone, second).get("balanceDeductionState").asInt == 1 }
        // The list's own data is awaited too, so the next tap finds the switch already on.
        waitUntil("the switch on") { mine.list().data.single { it.plateNo == second }.balanceDeductionState == 1 }
        row(second).findViewById<View>(R.id.deduc_switch).performClick()
        mine.tapText("狠心关闭")
        waitUntil("deduction off") { car(phone, second).get("balanceDeductionState").asInt == 0 }

        row(first).findViewById<View>(R.id.delete_iv).performClick()
        // Deleting also asks first; afterwards only the second plate is stored and listed.
        mine.tapText("确定删除")
        waitUntil("the car deleted") { cars(phone).size() == 1 }
        waitUntil("the list refreshed") { mine.list().data.map { it.plateNo } == listOf(second) }
    }

    @Test
    fun addingBeyondTheMaximumIsRefused() {
        val phone = signIn()
        // Five cars fill the list, and the entry to add one sits in its last row.
        repeat(5) { addCar(phone) }
        val mine = launch(MyCarActivity::class.java)
        waitUntil("the cars listed") { mine.list().data.size == 5 }
        val toasts = ShadowToast.shownToastCount()
        val rv = mine.findViewById<RecyclerView>(R.id.recyclerview)
        rv.row(rv.adapter!!.itemCount - 1).findViewById<View>(R.id.addLayout).performClick()
        settle()
        // Counting toasts before the tap shows that exactly one was shown and that no screen was
        // started.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun verifyACarWithNameIdAndPicturesThenItIsUnderReview() {
        val phone = signIn()
        val plate = addCar(phone)
        val mine = launch(MyCarActivity::class.java)
        waitUntil("the car listed") { mine.list().data.size == 1 }
        mine.findViewById<RecyclerView>(R.id.recyclerview).row(0).findViewById<View>(R.id.check_tv).performClick()
        val check = next<CarCheckActivity>()
        val groups = check.findViewById<RecyclerView>(R.id.recyclerView_carcheck)
        // The template loads as one group of pictures, and submit stays off until the name and ID
        // number are typed.
        waitUntil("the review template") { (groups.adapter?.itemCount ?: 0) == 1 }
        assertFalse(check.findViewById<View>(R.id.submit).isEnabled)
        check.type(R.id.nameTv, "张三")
        check.type(R.id.IdCardTv, "320102199001011234")
        assertTrue(check.findViewById<View>(R.id.submit).isEnabled)

        // no picture yet: the first missing one is named in a toast, nothing is sent
        check.click(R.id.submit)
        // The toast names the first missing picture, and reviewState stays 0 on the backend.
        assertEquals("请上传行驶证正页", lastToast())
        assertEquals(0, car(phone, plate).get("reviewState").asInt)

        grantPictures()
        // The inner list is looked up again for each use, as the rows may be rebuilt after an
        // upload.
        val cells = { groups.row(0).findViewById<RecyclerView>(R.id.recyclerView_img) }
        for (i in 0 until 3) {
            cells().row(i).findViewById<View>(R.id.img_template).performClick()
            check.tapText("从相册图库选择")
            check.returnPicture()
            // A cell counts as uploaded once its picUrl is set.
            waitUntil("picture $i uploaded") { (cells().adapter as CheckTemplateImageAdapter).data[i].picUrl != null }
        }
        check.click(R.id.submit)
        // Once submitted, the backend holds reviewState 3, the screen closes and the car list
        // shows 审核中.
        waitUntil("the review submitted") { car(phone, plate).get("reviewState").asInt == 3 }
        assertTrue(check.isFinishing)
        waitUntil("shown as under review") { mine.findViewById<RecyclerView>(R.id.recyclerview).row(0).findViewById<TextView>(R.id.check_tv).text == "审核中" }
    }

    @Test
    fun senselessPaymentShowsTheCarsAndHandsOverToAlipayAndWechat() {
        val phone = signIn()
        val plate = addCar(phone)
        val pay = launch(PayServiceActivity::class.java)
        pay.click(R.id.tv_alipay_service)
        val select = next<PayServiceSelectCarActivity>()
        val rv = select.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows appear only after the deduction status loads, so both the count and the plate view
        // are awaited.
        waitUntil("the cars' deduction status") { (rv.adapter?.itemCount ?: 0) > 0 && rv.row(0).findViewById<TextView?>(R.id.tvPlate) != null }
        assertEquals(plate, rv.row(0).findViewById<TextView>(R.id.tvPlate).text.toString())
        // The new car's deduction switch starts off.
        assertFalse(rv.row(0).findViewById<android.widget.ToggleButton>(R.id.deduc_switch).isChecked)
        // the entry to add a car shows under the list
        assertEquals(View.VISIBLE, (rv.adapter as BaseQuickAdapter<*, *>).footerLayout!!.visibility)

        // Alipay is not installed: nothing can open its sign-up page
        shadowOf(app).checkActivities(true)
        // With checkActivities on, Robolectric refuses intents that no known activity can take, so
        // turning the switch on ends in the install toast.
        rv.row(0).findViewById<View>(R.id.deduc_switch).performClick()
        settle()
        assertEquals("请先安装支付宝", lastToast())

        // WeChat is not installed either
        pay.click(R.id.tv_wx_service)
        assertEquals("未安装微信客户端，请先下载", ShadowToast.getTextOfLatestToast())
    }

}
