/*
 * Lets the user enter a new invoice header and submit it to the server. Reactive text watchers
 * keep the submit button enabled only while required fields have text. A click sends every field
 * through AddReceiptHeaderApi. On a successful reply the screen closes, shows a toast and
 * broadcasts an EventBus event so a header list can reload.
 */
package com.hikvision.carservice.ui.my.receipt

import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpListData
import com.hikvision.carservice.presenter.EmptyPresenter
import com.hikvision.carservice.ui.my.adapter.ReceiptHeaderAdapter
import com.hikvision.carservice.ui.my.api.AddReceiptHeaderApi
import com.hikvision.carservice.ui.my.event.EventUpdateReceiptHeaderList
import com.hjq.http.EasyHttp
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function3
import kotlinx.android.synthetic.main.activity_receipt_header_add.*
import org.greenrobot.eventbus.EventBus

/**
 * 新建常用发票抬头
 */
class ReceiptHeaderAddActivity : BaseActivity<EmptyPresenter, BaseModel>() {


    private var mAdapter = ReceiptHeaderAdapter(arrayListOf())

    override fun getLayoutId(): Int {
        return R.layout.activity_receipt_header_add
    }

    override fun bindViewAndModel() {

    }

    override fun initEveryOne() {
        setDefaultBar()
    }

    override fun addListener() {
        back_iv.clicks().subscribe {
            finish()
        }

        // textChanges emits each field's current text on subscribe, so combineLatest sets the
        // button state at once rather than after the first edit. The button is enabled only when
        // name_et and vat_no_et are both non-empty; for example, name "A" with an empty tax number
        // gives false.
        Observable.combineLatest((name_et as TextView).textChanges(), (vat_no_et as TextView).textChanges(),
            (name_et as TextView).textChanges(), Function3 { t1: CharSequence, t2: CharSequence, t3: CharSequence ->
                !(t1.isEmpty() || t2.isEmpty() || t3.isEmpty())
            }).subscribe {
            btn_tv?.isEnabled = it
        }

        btn_tv.clicks().subscribe {
            // All six fields are sent as raw text, so empty optional fields are sent as empty
            // strings.
            EasyHttp.post(this)
                .api(
                    AddReceiptHeaderApi().setName(name_et.text.toString())
                        .setPhone(phone_et.text.toString())
                        .setAccount(account_et.text.toString())
                        .setAddress(address_et.text.toString())
                        .setBank(bank_et.text.toString())
                        .setTaxNumber(vat_no_et.text.toString())
                )
                .request(object : BusinessCallback<HttpListData<Any>>(this) {
                    // Only this success hook is overridden; on any other outcome the activity
                    // stays open with its input intact.
                    override fun onBusinessListSucceed(data: HttpListData<*>) {
                        super.onBusinessListSucceed(data)
                        finish()
                        ToastUtils.showShort("添加成功！")
                        // The refresh event is posted 200 ms after finish() through the button's
                        // handler, so it fires after this screen has begun closing.
                        btn_tv.postDelayed({ EventBus.getDefault().post(EventUpdateReceiptHeaderList("")) }, 200)
                    }
                })
        }
    }
}
