/*
 * Shows the top-up result screen. It displays the balance from the "data" intent extra and
 * requests ads for positions 6 and 13. Each answer arrives in getAddSuccess with its position:
 * position 13 opens a push dialog, and any other position loads the first material's image into
 * img_ad and wires its click. A click opens a document page or a redirect, depending on disType,
 * and then reports the click through clickHomeDialog. Back closes the screen, and the home button
 * starts MainActivity.
 */
package com.hikvision.carservice.ui.my.wallet

import android.annotation.SuppressLint
import android.view.View
import com.hikvision.baselib.bean.AppAdBean
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.carservice.R
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.WalletPresenter
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.ext.redirectClickPage
import com.hikvision.carservice.ui.ext.show
import com.hikvision.carservice.ui.ext.showPushDialogWallate
import com.hikvision.carservice.ui.my.api.MyAdviceClickNumApi
import com.hikvision.carservice.util.GlideUtil
import com.hjq.http.EasyHttp
import com.hikvision.carservice.viewadapter.WalletViewAdapter
import com.jakewharton.rxbinding4.view.clicks
import kotlinx.android.synthetic.main.activity_charge_reaultl.*
import org.json.JSONObject

/**
 *充值成功界面
 */
class ChargeResultlActivity : BaseActivity<WalletPresenter, BaseModel>() {
    private val  viewadapter = object : WalletViewAdapter() {
        // Called once per ad request; position tells which of the two requests made in
        // initEveryOne has answered.
        override fun getAddSuccess(data: AppAdBean?, position: Int) {
            super.getAddSuccess(data, position)
            // Null data or an empty material list leaves img_ad unchanged and shows no dialog.
            if (data != null) {
                if(!data.materias.isNullOrEmpty()) {
                    if (position == 13) {
                        showPushDialogWallate(data)
                    } else {
                        // materias is already known to be non-empty here, so this always sets
                        // VISIBLE; only the first material is used.
                        img_ad.visibility =
                            if (!data.materias.isNullOrEmpty()) View.VISIBLE else View.GONE
                        GlideUtil.LoadCornersImage(
                            mActivity,
                            data.materias[0].url,
                            img_ad, 6
                        )
                        img_ad.setOnClickListener {
                            // A null clickUrl makes the tap do nothing, and no click report is
                            // sent.
                            val clickUrl: String? = data.materias[0].clickUrl
                            if (clickUrl != null) {
                                // disType 2 opens ViewDocActivity with the title 活动 and the url;
                                // any other disType goes through redirectClickPage.
                                if (data.materias[0].disType == 2) {
                                    starActivity(
                                        ViewDocActivity::class.java,
                                        "title", "活动",
                                        "url", clickUrl
                                    )
                                } else {
                                    redirectClickPage(clickUrl)
                                }
                                // The click is reported after either navigation branch has
                                // started.
                                clickHomeDialog(data.materias[0].rulePositionId)
                            }
                        }
                    }
                }

            }
        }
    }


    override fun bindViewAndModel() {
        mPresenter.bindModeAndView(mModel, viewadapter)
    }

    override fun getLayoutId() = R.layout.activity_charge_reaultl

    @SuppressLint("CheckResult")
    override fun addListener() {
        back_iv.clicks().subscribe {
            finish()
        }
        back_home_tv.clicks().subscribe {
            starActivity(MainActivity::class.java)
        }
    }

    override fun initEveryOne() {
        setDefaultBar()
        // Fills the balance_tips format string with the "data" extra passed by the caller.
        balance.text = java.lang.String.format(getString(R.string.balance_tips),intent.getStringExtra("data"))
        balance.show(false)
        // These are two independent requests; their answers may arrive in either order, and each
        // carries its own position.
        mPresenter.getAppAd(6)
        mPresenter.getAppAd(13)
    }

    fun clickHomeDialog(rulePositionId: String?) {
        // Runs before the post is built, so whatever it sets up is in place for this request.
        GenerateSigUtil.setCfHttpHeaner()
        val api = MyAdviceClickNumApi()
        // Posts the JSON body {"rulePositionId": value}; the success override only defers to
        // BusinessCallback, so the result is not used here.
        EasyHttp.post(this)
            .json(JSONObject().put("rulePositionId",rulePositionId).toString())
            .api(api)
            .request(object :
                BusinessCallback<HttpData<Boolean>>(this) {
                override fun onBusinessSucceed(data: HttpData<Boolean>) {
                    super.onBusinessSucceed(data)
                }
            })
    }
}
