/*
 * Drives invoicing from the my page through the bill lists, the apply form, saved headers and
 * invoice records. Helpers set up server state with plain API calls. They recharge the wallet and
 * mark the order paid, park for an hour and pay from the wallet, which gives one invoiceable bill.
 * They also read back the bills and invoice records, so tests check both the screens and what the
 * server stored. invoicePage opens the invoice menu from MainActivity. applyFor skips the lists
 * and starts the apply form with chosen BillItemBeans. Amounts in the server's JSON are in
 * hundredths of the yuan shown: two 5-yuan bills show as ¥10.00 and are stored as 1000.
 */
package com.hikvision.carservice.ui.my.receipt

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hikvision.backend.Invoices
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.my.MyCenterFragment
import com.hikvision.carservice.ui.my.model.BillItemBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ReceiptTest : AppTest() {

    // ---- helpers ----

    /** An hour parked at the park, paid from the wallet (5 yuan at 1001, more at 1003); a paid bill to invoice. */
    private fun paidParking(phone: String, parkId: String) {
        // The recharge order is created and then marked paid at the backend, so the wallet can pay
        // the parking fee with payType 6 below.
        backend.markPaid(call(phone, "POST", "driver/v2/api/rechargeOrder", """{"amount":2000,"payType":3}""").getAsJsonObject("data").get("orderNo").asString)
        // Each call uses a random five-digit plate, so repeated calls park different cars.
        val order = backend.park("苏B" + (10000 + java.util.Random().nextInt(90000)), parkId, 60)
        backend.leave(order)
        call(phone, "POST", "charge/v2/api/payCharges", """{"uniqueId":"$order","payType":6}""")
    }

    /**
     * The bills are copied into an ArrayList, which is Serializable, because applyFor passes the
     * list as an intent extra.
     */
    private fun bills(phone: String): ArrayList<BillItemBean> = ArrayList(call(phone, "GET", "invoice/v2/api/invoiceableParkingBills?pageNo=1&pageSize=20")
        .getAsJsonObject("data").getAsJsonArray("results").map { Gson().fromJson(it, BillItemBean::class.java) })

    private fun invoices(phone: String) = call(phone, "GET", "invoice/v2/api/invoiceRecords?pageNo=1&pageSize=20").getAsJsonObject("data").getAsJsonArray("results")

    /**
     * Applies for the first invoiceable bill under the given title, so each call turns the newest
     * bill into an invoice record.
     */
    private fun invoice(phone: String, title: String) = call(phone, "POST", "invoice/v2/api/invoice",
        """{"billNos":["${bills(phone)[0].billNo}"],"invoiceTitleType":2,"invoiceTitle":"$title","phone":"$phone","email":"a@b.cn"}""")

    /** The row showing the text. */
    private fun RecyclerView.row(text: String): View = (0 until laidOut().childCount).map { getChildAt(it) }.first { text in texts(it) }

    /**
     * Waits for at least the given number of items, then returns the list laid out so its children
     * can be read.
     */
    private fun Activity.list(id: Int, rows: Int): RecyclerView {
        val list = findViewById<RecyclerView>(id)
        waitUntil("$rows rows") { (list.adapter?.itemCount ?: 0) >= rows }
        return list.laidOut()
    }

    private fun tap(v: View) { v.performClick(); settle() }

    /** The invoice page, reached from the my page's menu. */
    private fun invoicePage(): ReceiptActivity {
        val main = launch(MainActivity::class.java)
        main.click(R.id.tabMy)
        val my: Fragment = main.supportFragmentManager.fragments.single { it is MyCenterFragment && it.isVisible }
        // Drains the activities started so far, so next() returns only the one the menu row
        // starts.
        while (shadowOf(app).nextStartedActivity != null) continue
        tap(my.requireView().findViewById<RecyclerView>(R.id.recyclerview).row(main.getString(R.string.receipt)))
        return next()
    }

    /**
     * Starts the apply form directly with billType 2 and the chosen bills, without going through
     * the list screens.
     */
    private fun applyFor(items: ArrayList<BillItemBean>): ReceiptApplyActivity =
        launch(Intent(app, ReceiptApplyActivity::class.java).putExtra("billType", 2).putExtra("items", items))

    private fun ReceiptApplyActivity.fill(name: String, vat: String, phone: String, email: String) {
        type(R.id.name_value, name); type(R.id.vat_value, vat); type(R.id.receive_phone_value, phone); type(R.id.email_value, email)
    }

    /** Switches the title type to personal and back, which puts the company rule (with the template's email) in force. */
    private fun ReceiptApplyActivity.companyRule() {
        val group = findViewById<RadioGroup>(R.id.radioGroup)
        group.check(group.getChildAt(1).id)
        group.check(R.id.check1)
        settle()
    }

    // ---- jobs ----

    @Test
    fun applyForAllParkingBillsWithASavedHeaderStoresTheInvoice() {
        // Two one-hour parkings at park 1001, 5 yuan each, give the ¥10.00 shown and the 1000
        // stored, both checked below.
        val phone = signIn()
        paidParking(phone, "1001")
        paidParking(phone, "1001")
        // A saved header with an address. Choosing it on the form carries the address into the
        // stored invoice.
        call(phone, "POST", "hpc/invoice/insert", """{"name":"某某科技有限公司","taxNumber":"91320100MA1X","address":"南京市玄武区中山路1号","phone":"","bank":"","account":""}""")
        val page = invoicePage()
        tap(page.findViewById<RecyclerView>(R.id.recyclerview).row("停车缴费订单"))
        val bills = next<ReceiptListActivity>()
        bills.list(R.id.recyclerview, 2)
        // The check control selects both bills before submitting.
        bills.click(R.id.check)
        bills.click(R.id.submit)
        val apply = next<ReceiptApplyActivity>()
        assertEquals("¥10.00", apply.text(R.id.amount_valut))
        // The header icon opens the saved headers. Tapping the first one fills the name and the
        // tax number.
        apply.click(R.id.ed_icon)
        tap(apply.findViewById<RecyclerView>(R.id.recyclerView).laidOut().getChildAt(0))
        assertEquals("某某科技有限公司", apply.text(R.id.name_value))
        assertEquals("91320100MA1X", apply.text(R.id.vat_value))
        apply.type(R.id.receive_phone_value, phone)
        apply.type(R.id.email_value, "me@example.cn")
        apply.click(R.id.submit)
        next<ReceiptApplyResultlActivity>()
        val stored = invoices(phone)[0].asJsonObject
        assertEquals(1000, stored.get("invoiceAmount").asInt)
        assertEquals("某某科技有限公司", stored.get("invoiceTitle").asString)
        assertEquals("南京市玄武区中山路1号", stored.get("taxpayerAddr").asString)
        // Bills that have been invoiced leave the invoiceable list.
        assertEquals(0, bills(phone).size)
    }

    @Test
    fun monthCardBillsListedForInvoicing() {
        val phone = signIn()
        val plate = "苏C" + (10000 + java.util.Random().nextInt(90000))
        // The plate is registered and the wallet loaded. Then a month card for one period, with
        // rule 11 at park 1001, is paid from the wallet.
        call(phone, "POST", "driver/v2/api/plates", """{"plateNo":"$plate","plateColor":1}""")
        backend.markPaid(call(phone, "POST", "driver/v2/api/rechargeOrder", """{"amount":30000,"payType":3}""").getAsJsonObject("data").get("orderNo").asString)
        call(phone, "POST", "special/v2/api/bagPayOrder", """{"parkId":"1001","ruleId":11,"plateNo":"$plate","duration":1,"payType":6}""")
        val page = invoicePage()
        tap(page.findViewById<RecyclerView>(R.id.recyclerview).row("月卡订单"))
        val bills = next<BagReceiptListActivity>()
        // Waits for at least two rows, then chooses the row of the card's 300.00 bill.
        val list = bills.list(R.id.recyclerview, 2)
        waitUntil("the card's bill") { "300.00" in texts(list.laidOut()) }
        tap(list.row("300.00"))
        bills.click(R.id.submit)
        assertEquals("¥300.00", next<ReceiptApplyActivity>().text(R.id.amount_valut))
    }

    @Test
    fun applyChecksSubjectHeadersAndTheTemplatesEmail() {
        val phone = signIn()
        // Bills at parks 1001 and 1003 belong to dealers 1 and 2, so applying for both together
        // fails on the single-subject rule.
        paidParking(phone, "1001")
        paidParking(phone, "1003")
        val mixed = bills(phone)
        val mix = applyFor(mixed)
        mix.fill("张三", "9132", phone, "z@example.cn")
        mix.click(R.id.submit)
        assertEquals("开票单位需为同一个主体", lastToast())
        mix.click(R.id.ed_icon)
        // No header is saved yet, so the header icon only gives a warning.
        assertEquals("请先添加抬头信息！", lastToast())

        // dealer 1's template leaves the email out, dealer 2's asks for it, also as the page opens
        val opened = applyFor(ArrayList(mixed.filter { it.dealerId == 1 }))
        // On a fresh dealer 1 form, submit is enabled with an empty email even before the title
        // type is switched.
        opened.fill("某公司", "9132", phone, "")
        assertTrue(opened.findViewById<View>(R.id.submit).isEnabled)
        val noEmail = applyFor(ArrayList(mixed.filter { it.dealerId == 1 }))
        noEmail.companyRule()
        noEmail.fill("某公司", "9132", phone, "")
        assertTrue(noEmail.findViewById<View>(R.id.submit).isEnabled)
        // Dealer 2's form keeps submit disabled until an email is typed.
        val email = applyFor(ArrayList(mixed.filter { it.dealerId == 2 }))
        email.companyRule()
        email.fill("某公司", "9132", phone, "")
        assertFalse(email.findViewById<View>(R.id.submit).isEnabled)
        email.type(R.id.email_value, "x@example.cn")
        assertTrue(email.findViewById<View>(R.id.submit).isEnabled)
    }

    @Test
    fun headersAddedAndDeletedBySwiping() {
        val phone = signIn()
        val page = invoicePage()
        tap(page.findViewById<RecyclerView>(R.id.recyclerview).row("抬头管理"))
        val headers = next<ReceiptHeaderActivity>()
        headers.list(R.id.recyclerview, 1)
        tap(headers.findViewById<View>(R.id.btn_tv))
        val add = next<ReceiptHeaderAddActivity>()
        add.type(R.id.name_et, "某某科技有限公司")
        add.type(R.id.vat_no_et, "91320100MA1X")
        add.click(R.id.btn_tv)
        assertEquals("添加成功！", lastToast())
        settle(300)
        val list = headers.list(R.id.recyclerview, 1)
        waitUntil("the new header") { "某某科技有限公司" in texts(list.laidOut()) }
        // The server holds exactly one saved header.
        assertEquals(1, call(phone, "GET", "hpc/invoice/list").getAsJsonArray("items").size())
        // The delete text sits inside the row. Tapping its parent is what deletes the header, as
        // the wait below checks at the server.
        val delete = list.row("某某科技有限公司").let { row -> findText(row, "删除") }
        tap(delete.parent as View)
        waitUntil("the header deleted") { call(phone, "GET", "hpc/invoice/list").getAsJsonArray("items").size() == 0 }
    }

    /**
     * Searches depth first. A view that does not match and is not a ViewGroup throws on the cast,
     * and a subtree with no match throws on first(). runCatching turns both into null, so only
     * matches remain. The top call throws NoSuchElementException when there is no match at all.
     */
    private fun findText(v: View, text: String): View =
        if (v is TextView && v.text.toString() == text) v
        else (0 until (v as ViewGroup).childCount).mapNotNull { runCatching { findText(v.getChildAt(it), text) }.getOrNull() }.first()

    @Test
    fun recordsByStateAndTheIssuedOnesDetail() {
        val phone = signIn()
        // Creates three invoices of one 5-yuan bill each. Each loop parks once, and the earlier
        // bills are already invoiced, so bills[0] is always the new one.
        for (title in listOf("已开", "失败", "在开")) {
            paidParking(phone, "1001")
            invoice(phone, title)
        }
        // issue settles the oldest in-progress invoice each time. The first invoice becomes
        // issued, the second failed, and the third stays in progress.
        Invoices.issue(backend, phone, true)
        Invoices.issue(backend, phone, false)
        val page = invoicePage()
        page.click(R.id.records_tv)
        val records = next<ReceiptRecordsActivity>()
        // Records come newest first, so rows 0, 1 and 2 are the in-progress, failed and issued
        // invoices.
        val list = records.list(R.id.recyclerview, 3)
        tap(list.getChildAt(0))
        assertEquals("开票中", lastToast())
        tap(list.getChildAt(1))
        assertEquals("开票失败", lastToast())
        tap(list.getChildAt(2))
        val detail = next<ReceiptDetailActivity>()
        waitUntil("the detail") { detail.text(R.id.status_tv) == "已开票" }
        assertEquals("已开", detail.text(R.id.name_value))
        assertEquals("5.00元", detail.text(R.id.amount_value))
        // On an issued invoice, submit opens the invoice's resend link in the document screen.
        detail.click(R.id.submit)
        val web = shadowOf(app).nextStartedActivity
        assertEquals(ViewDocActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.contains("invoice/resend"))
    }
}
