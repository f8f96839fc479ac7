/*
 * Shows the details of one invoice record passed in through the intent under the key "bean".
 * initEveryOne reads that record and requests the detail from the server using its group and
 * invoice ids. On success it stores the resend link and fills the views through updateDetail. The
 * submit button opens a document viewer with whatever link is stored at tap time, so it is empty
 * until the request has succeeded.
 */
package com.hikvision.carservice.ui.my.receipt

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.ext.click
import com.hikvision.carservice.ui.my.api.GetReceiptDetailApi
import com.hikvision.carservice.ui.my.model.ReceiptDetailBean
import com.hikvision.carservice.ui.my.model.ReceiptRecordListBean
import com.hjq.http.EasyHttp
import com.hjq.http.EasyLog
import com.jakewharton.rxbinding4.view.clicks
import java.text.DecimalFormat

class ReceiptDetailActivity : BaseActivity<EmptyPresenter, BaseModel>() {


    /**
     * Holds the record supplied by the caller; only its groupId and invoiceId are used, to build
     * the detail request.
     */
    private var recordBean: ReceiptRecordListBean ?= null
    /**
     * Starts empty and is replaced with the server's resendUrl once the detail request succeeds.
     */
    private var resendUrl: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_receipt_detail
    }

    override fun addListener() {

        findViewById<ImageView>(R.id.back_iv).clicks()
            .subscribe {
                finish()
            }

        findViewById<TextView>(R.id.submit).click {

            starActivity(ViewDocActivity::class.java,"title","重新开票","url",resendUrl)

        }

    }

    override fun bindViewAndModel() {
    }

    override fun initEveryOne() {
        setDefaultBar()

        // Requires a ReceiptRecordListBean under "bean"; if the extra is missing, this non-null
        // cast throws.
        recordBean = intent.getSerializableExtra("bean") as ReceiptRecordListBean

        EasyHttp.get(this)
            .server(HttpConstants.HIK_BASE_URL)
            .api(GetReceiptDetailApi()
                .setGroupId("${recordBean?.groupId}")
                .setInvoiceId("${recordBean?.invoiceId}"))
            .request(object :
                BusinessCallback<HttpData<ReceiptDetailBean>>(this) {
                override fun onBusinessSucceed(data: HttpData<ReceiptDetailBean>) {
                    super.onBusinessSucceed(data)
                    EasyLog.json(data.toString())
                    // A success without a body leaves both the views and resendUrl unchanged.
                    if (data.data == null) return
                    if (data.data is ReceiptDetailBean) {
                        val bean = data.data as ReceiptDetailBean

                        resendUrl = bean.resendUrl

                        updateDetail(bean)
                    }
                }

            })

    }

    /**
     * Maps invoiceState codes to labels: "1" shows requestTime, while "2" and "3" show
     * completeTime. Any other value leaves the status and time views as the layout set them.
     */
    private fun updateDetail(data: ReceiptDetailBean) {

        when (data.invoiceState) {
            "1" -> {
                findViewById<TextView>(R.id.status_tv).text = "开票中"
                findViewById<TextView>(R.id.time_value).text = data.requestTime
            }
            "2" -> {
                findViewById<TextView>(R.id.status_tv).text = "已开票"
                findViewById<TextView>(R.id.time_value).text = data.completeTime
            }
            "3" -> {
                findViewById<TextView>(R.id.status_tv).text = "开票失败"
                findViewById<TextView>(R.id.time_value).text = data.completeTime
            }
        }

        // An invoiceTitleType of 1 is shown as a company, with a company-name label; every other
        // value falls to the personal branch.
        findViewById<TextView>(R.id.type_value).text = if (data.invoiceTitleType == 1) {
            findViewById<TextView>(R.id.name_tv).text = "公司名称"
            "企业"
        } else {
            findViewById<TextView>(R.id.name_tv).text = "名　　称"
            "个人"
        }

        findViewById<TextView>(R.id.name_value).text = data.invoiceTitle

        findViewById<TextView>(R.id.vat_value).text = data.invoiceContent

        // The taxpayer id goes into an EditText, whose text property takes an Editable, so setText
        // is used instead.
        findViewById<EditText>(R.id.content_value).setText(data.taxpayerId)

        // invoiceAmount is divided by 100 before formatting. For example, 1234 becomes "12.34元"
        // and 500 becomes "5.00元".
        val df = DecimalFormat("0.00")
        //格式化小数，不足的补0
        val amountStr: String = df.format(data.invoiceAmount / 100f)
          //返回的是String类型
        findViewById<TextView>(R.id.amount_value).text =
            amountStr+"元"

    }
}
