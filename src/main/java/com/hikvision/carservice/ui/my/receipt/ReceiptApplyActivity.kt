/*
 * Collects invoice details for the bill items passed in through the intent, shows their summed
 * amount, and posts an invoice application. initEveryOne reads the items, requests the invoice
 * template through the presenter, and fills the amount; the adapter's template callback decides
 * whether email is required. changeRadioGroup keeps a single live combineLatest rule in
 * ruleDisposable that enables the submit button from the text fields. Switching the radio group
 * also swaps between company and personal field sets via showCompayInfo. A saved header picked
 * from a bottom popup fills the form.
 */
package com.hikvision.carservice.ui.my.receipt

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.http.model.HttpListData
import com.hikvision.carservice.presenter.ReciptPresenter
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.my.api.GetReceipteAddressApi
import com.hikvision.carservice.ui.my.api.GetReceiptHeaderListApi
import com.hikvision.carservice.ui.my.model.BillItemBean
import com.hikvision.carservice.ui.my.model.InvoiceExplain
import com.hikvision.carservice.ui.my.model.InvoiceTemplate
import com.hikvision.carservice.ui.my.model.ReceiptHeaderBean
import com.hikvision.carservice.viewadapter.ReciptViewAdapter
import com.hikvision.carservice.widget.ReceiptHeaderSelectBottomPopView
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.math.BigDecimal
import java.text.DecimalFormat

class ReceiptApplyActivity: BaseActivity<ReciptPresenter, BaseModel>(){

    /**
     * Whether the extra-info section is open; toggled by the more_tips_value click and also read
     * by showCompayInfo, so a section left open reappears when the company type is chosen again.
     */
    var expaned: Boolean = false

    /**
     * Set from the invoice template callback; validateEmail reads it each time a rule recomputes,
     * so a later template response takes effect on the next edit of a watched field.
     */
    var needEmail = false

    /**
     * Decimal string accumulated with BigDecimal in initEveryOne; starting at "0.0" means an empty
     * item list shows ¥0.00.
     */
    var amountStr = "0.0"

    /**
     * Overwritten from the "billType" extra, then sent both in the template request and on submit.
     */
    var billType = 1

    /**
     * Shared buffer refilled by getListToStr; the list it returns is this same object.
     */
    var billNos = java.util.ArrayList<String>()

    var list = java.util.ArrayList<BillItemBean>()

    private var ruleDisposable: Disposable? = null

    private val reciptViewAdapter = object: ReciptViewAdapter(){

        // Walks every template entry, so if several titles contain "邮箱" the last one decides
        // needEmail and the email_tips visibility.
        override fun getNativeInvoiceInfo(invoiceTemplate: InvoiceTemplate) {
            super.getNativeInvoiceInfo(invoiceTemplate)
            for (i in invoiceTemplate.templates){
                if (i.title.contains("邮箱")){
                    needEmail = i.required == 1
                    findViewById<View>(R.id.email_tips).show(needEmail)
                }
            }
        }
    }

    override fun bindViewAndModel() {
        // Hands the presenter the model and the adapter whose getNativeInvoiceInfo override is
        // defined above.
        mPresenter.bindModeAndView(mModel,reciptViewAdapter)
    }

    /**
     * Returns false for no items, true for one, otherwise true only when every groupId equals the
     * first, e.g. groupIds [3, 3, 5] give false.
     */
    fun checkTheSameGroup(): Boolean{

        if (list.isEmpty()){
            return false
        }

        if (list.size == 1){
            return  true
        }

        val groupId = list[0].groupId

        var check = true

        for (i in list){
            if (i.groupId != groupId){
                check = false
            }
        }
        return check
    }

    override fun addListener() {
        findViewById<ImageView>(R.id.back_iv).clicks().subscribe {
            finish()
        }
        // Created once and reused by every submit click, so each request overwrites the same keys
        // rather than starting a new map.
        val params  = HashMap<String,Any>()
        findViewById<TextView>(R.id.submit).clicks().subscribe {
            // The group check also guarantees list is non-empty before list[0] is read below.
            if (!checkTheSameGroup()){
                shortToast("开票单位需为同一个主体")
                return@subscribe
            }
            params["billNos"] = getListToStr(list)
            params["dealerId"] = list[0].dealerId
            params["billType"] = billType
            // check1 selected sends title type 1; any other selection sends 2.
            params["invoiceTitleType"] = if (findViewById<RadioButton>(R.id.check1).isChecked) 1 else 2
            // amountStr holds the summed invoiceAmount values, and is displayed divided by 100, so
            // it is already in the smallest currency unit; toFloat() can round large sums.
            params["invoiceAmount"] = amountStr.toFloat()
            params["invoiceTitle"] = findViewById<EditText>(R.id.name_value).text.trim().toString()
            params["taxpayerId"] = findViewById<EditText>(R.id.vat_value).text.trim().toString()
            params["phone"] = findViewById<EditText>(R.id.receive_phone_value).text.trim().toString()
            params["email"] = findViewById<EditText>(R.id.email_value).text.trim().toString()
            params["taxpayerAccount"] = findViewById<EditText>(R.id.account_value).text.trim().toString()
            params["taxpayerBank"] = findViewById<EditText>(R.id.bank_value).text.trim().toString()
            params["taxpayerAddr"] = findViewById<EditText>(R.id.address_value).text.trim().toString()
            params["remark"] = findViewById<EditText>(R.id.remark_value).text.trim().toString()
            EasyHttp.post(this)
                .server(HttpConstants.HIK_BASE_URL)
                .json(params)
                .api(GetReceipteAddressApi())
                .request(object : BusinessCallback<HttpData<InvoiceExplain>>(this){
                    override fun onBusinessSucceed(data: HttpData<InvoiceExplain>) {
                        super.onBusinessSucceed(data)
                        // Only a response that carries data shows the explanation, opens the
                        // result screen and closes this one; otherwise the user stays on the form.
                        data.data?.apply {
                            val explain = this as InvoiceExplain
                            shortToast(explain.explain)
                            starActivity(ReceiptApplyResultlActivity::class.java)
                            finish()
                        }
                    }
                })
        }

        findViewById<TextView>(R.id.more_tips_value).clicks().subscribe {
            expaned = !expaned
            var drawable: Drawable
            if (expaned) {
                drawable = getResources().getDrawable(R.mipmap.down_gray_up)
            }else{
                drawable = getResources().getDrawable(R.mipmap.down_gray)
            }
            // setCompoundDrawables draws with the drawable's current bounds, so they must be set
            // from the intrinsic size or the arrow would not appear.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
            //设置图片在文字的哪个方向
            findViewById<TextView>(R.id.more_tips_value).setCompoundDrawables(null, null, drawable, null)
            findViewById<View>(R.id.expaned_layout).show(expaned)

        }

        // Installs the radio listener and the initial enable rule last, after the click handlers
        // are in place.
        changeRadioGroup()
    }

    private fun changeRadioGroup(){
        // Each change of the radio button disposes the previous combineLatest subscription before
        // adding a new one, so only the rule for the current title type updates the submit button.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { radioGroup, i ->
            var check: Boolean
            ruleDisposable?.dispose()
            // check1 means the company layout (tax fields visible); any other id gives the
            // personal layout.
            if (i == R.id.check1) {
                check = true
                ruleDisposable = Observable.combineLatest(
                    findViewById<EditText>(R.id.name_value).textChanges(),
                    findViewById<EditText>(R.id.vat_value).textChanges(),
                    findViewById<EditText>(R.id.receive_phone_value).textChanges(),
                    findViewById<EditText>(R.id.email_value).textChanges(),
                    object :
                        io.reactivex.rxjava3.functions.Function4<CharSequence, CharSequence, CharSequence, CharSequence, Boolean> {
                        override fun apply(
                            t1: CharSequence,
                            t2: CharSequence,
                            t3: CharSequence,
                            t4: CharSequence
                        ): Boolean {
                            // Name, tax number and receiving phone must be non-blank after
                            // trimming, and email passes through validateEmail.
                            return t1.trim().isNotEmpty() && t2.trim()
                                .isNotEmpty() && t3.trim().isNotEmpty() && validateEmail(t4)

                        }
                    }).subscribe {
                    findViewById<TextView>(R.id.submit)?.apply {
                        setEnabled(it)
                    }
                }
            } else {
                // In this branch the tax number is ignored, but the email field must be non-blank
                // regardless of needEmail.
                check = false

                ruleDisposable = Observable.combineLatest(
                    findViewById<EditText>(R.id.name_value).textChanges(),
                    findViewById<EditText>(R.id.receive_phone_value).textChanges(),
                    findViewById<EditText>(R.id.email_value).textChanges(),
                    object :
                        io.reactivex.rxjava3.functions.Function3<CharSequence, CharSequence, CharSequence, Boolean> {
                        override fun apply(
                            t1: CharSequence,
                            t2: CharSequence,
                            t3: CharSequence
                        ): Boolean {
                            return t1.trim().isNotEmpty() && t2.trim()
                                .isNotEmpty() && t3.trim().isNotEmpty()
                        }
                    }).subscribe {
                    findViewById<TextView>(R.id.submit)?.apply {
                        setEnabled(it)
                    }
                }
            }
            // Updates the visible field set to match the rule just installed.
            showCompayInfo(check)

        }

        // This initial rule requires name, tax number and receiving phone, and the email only when
        // needEmail is set. It governs the button until the radio selection first changes.
        ruleDisposable = Observable.combineLatest(findViewById<EditText>(R.id.name_value).textChanges(),
            findViewById<EditText>(R.id.vat_value).textChanges(),
            findViewById<EditText>(R.id.receive_phone_value).textChanges(),
            findViewById<EditText>(R.id.email_value).textChanges(),object :io.reactivex.rxjava3.functions.Function4<CharSequence, CharSequence,  CharSequence,  CharSequence,  Boolean>{

                override fun apply(t1: CharSequence, t2: CharSequence, t3: CharSequence, t4: CharSequence): Boolean {
                    return t1.trim().isNotEmpty() && t2.trim().isNotEmpty() && t3.trim().isNotEmpty() && validateEmail(t4)
                }
            }).subscribe {
            findViewById<TextView>(R.id.submit)?.apply {
                setEnabled(it)
            }
        }
    }

    internal fun validateEmail(email: CharSequence): Boolean {

        // With needEmail false any text passes, even empty; with it true, text that is empty or
        // only whitespace fails.
        return if (needEmail) {
            !email.isBlank()
        } else {
            true
        }
    }

    fun getListToStr(list: java.util.ArrayList<BillItemBean>): kotlin.collections.List<String>{
        // Clearing first stops bill numbers from a previous call being repeated; map is used only
        // for its side effect of appending each billNo.
        billNos.clear()
        list.map {
            billNos.add(it.billNo)
        }
        // Returns the shared billNos field itself, so the list already placed in a params map is
        // refilled by any later call.
        return billNos
    }

    fun showCompayInfo(show: Boolean){
        // true shows the company labels and the header-picker icon; false switches to
        // personal-name labels and hides the picker.
        if (show) {
            findViewById<TextView>(R.id.name_tv).text = "公司名称"
            findViewById<EditText>(R.id.name_value).hint = "请输入公司名称"
            findViewById<ImageView>(R.id.ed_icon).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.name_tv).text = "个人姓名"
            findViewById<EditText>(R.id.name_value).hint = "请输入个人姓名"
            findViewById<ImageView>(R.id.ed_icon).visibility = View.GONE
        }

        findViewById<TextView>(R.id.v1).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.v2).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.line3).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.vat_tv).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<EditText>(R.id.vat_value).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.line4).visibility = if (show) View.VISIBLE else View.GONE

        // The extra-info section appears only when both the company layout is shown and the user
        // has expanded it.
        findViewById<ConstraintLayout>(R.id.expaned_layout).visibility = if (show && expaned) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.more_tips_tv).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.more_tips_value).visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_receipt_apply
    }

    override fun initEveryOne() {
        setDefaultBar()

        // Any missing or wrongly typed extra, or an empty item list at list[0], lands in the
        // catch; the template request is then skipped and the screen still opens.
        try {
            list.addAll(intent.getSerializableExtra("items") as java.util.ArrayList<BillItemBean>)
            billType = intent.getSerializableExtra("billType") as Int
            //获取发票模板信息
            val params = HashMap<String,Any>()
            params["billNos"] = getListToStr(list)
            params["dealerId"] = list[0].dealerId
            params["groupId"] = billType
            mPresenter.getNativeInvoiceInfo(params)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        list.forEach {
            // Each step adds one item and rounds to two places, e.g. amounts 150 and 275 give
            // "150.00" then "425.00".
            amountStr  = BigDecimal(amountStr).add(BigDecimal(it.invoiceAmount)).setScale(2,BigDecimal.ROUND_HALF_UP).toString()
        }

        // The sum is divided by 100 for display, so "425.00" shows as ¥4.25 with two fixed
        // decimals.
        findViewById<TextView>(R.id.amount_valut).text = "¥"+DecimalFormat("0.00").format(amountStr.toDouble()/100F)
        // Starts hidden to match expaned being false.
        findViewById<ConstraintLayout>(R.id.expaned_layout).visibility = View.GONE


        //点击头部数据
        findViewById<ImageView>(R.id.ed_icon).clicks().subscribe {
            // The saved header list is fetched fresh on every click of the picker icon.
            EasyHttp.get(this)
                .api(
                    GetReceiptHeaderListApi())
                .request(object : BusinessCallback<HttpListData<ReceiptHeaderBean>>(this){
                    override fun onBusinessListSucceed(data: HttpListData<*>) {
                        super.onBusinessListSucceed(data)
                        data.apply {
                            // A null or empty list only shows a toast; the popup opens only when
                            // at least one header exists.
                            if (items.isNullOrEmpty()){
                                shortToast("请先添加抬头信息！")
                            }else{
                                XPopup.Builder(this@ReceiptApplyActivity)
                                    .popupAnimation(PopupAnimation.TranslateFromBottom)
                                    .dismissOnTouchOutside(true)
                                    .enableDrag(false)
                                    .asCustom(
                                        ReceiptHeaderSelectBottomPopView(this@ReceiptApplyActivity,items as java.util.ArrayList<ReceiptHeaderBean>,object : ReceiptHeaderSelectBottomPopView.OnItemSelectListener{
                                            override fun onSelect(position: Int, item: ReceiptHeaderBean) {
                                                updateHeaderSelect(item)
                                            }
                                        })
                                    )
                                    .show()
                            }
                        }
                    }
                })

        }
    }

    /**
     * setText fires the textChanges streams, so the active rule re-evaluates and may enable the
     * submit button.
     */
    fun updateHeaderSelect(item: ReceiptHeaderBean){
        findViewById<EditText>(R.id.name_value).setText(item.name)
        findViewById<EditText>(R.id.vat_value).setText(item.taxNumber)
        findViewById<EditText>(R.id.address_value).setText(item.address)
        findViewById<EditText>(R.id.phone_value).setText(item.phone)
        findViewById<EditText>(R.id.bank_value).setText(item.bank)
        findViewById<EditText>(R.id.account_value).setText(item.account)
    }



}
