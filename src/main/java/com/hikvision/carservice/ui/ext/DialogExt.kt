/*
 * Shows an advertising popup built from an AppAdBean and reports clicks on it. The two public
 * functions differ only in the presenter type of the activity and the private reporter they call.
 * Each one builds a PushDialog with the first material's image. When that material has a click
 * URL, a tap opens it and then posts its rulePositionId to MyAdviceClickNumApi. Both buttons
 * dismiss the dialog.
 */
package com.hikvision.carservice.ui.ext

import com.hikvision.baselib.bean.AppAdBean
import com.hikvision.baselib.bean.Materia
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.presenter.WalletPresenter
import com.hikvision.carservice.ui.common.ViewDocActivity
import com.hikvision.carservice.ui.my.api.MyAdviceClickNumApi
import com.hikvision.carservice.widget.PushDialog
import com.hjq.http.EasyHttp
import org.json.JSONObject

/**
 * 显示首条广告素材的弹框，点击后跳转并上报点击
 */
fun BaseActivity<OrderPresenter, BaseModel>.showPushDialog(data: AppAdBean?) {
    // Only the first material is used; an empty materias list leaves the dialog without one.
    val dialog = PushDialog(this)
    // firstOrNull yields null when materias is null or empty, so no image is set and a tap only
    // dismisses.
    val bean: Materia? = data?.materias?.firstOrNull()
    bean?.url?.let { dialog.setImgBg(it) }
    dialog.setOnClickBottomListener_2(object : PushDialog.OnClickBottomListener {
        override fun onCheckCouponClick() {
            bean?.clickUrl?.let {
                // disType 2 opens the link in ViewDocActivity; other types go through
                // redirectClickPage from this activity.
                if (bean != null && bean.disType == 2) {
                    starActivity(
                        ViewDocActivity::class.java,
                        "title", "活动",
                        "url", bean.clickUrl
                    )
                } else {
                    redirectClickPage(it)
                }
                // The click is reported only when a click URL exists, after navigation has been
                // started.
                clickHomeDialog(this@showPushDialog, bean?.rulePositionId!!)
            }
            // The dialog closes on every tap, whether or not anything was opened or reported.
            dialog.dismiss()
        }

        override fun onDeleteClick() {
            dialog.dismiss()
        }
    })
        .show()
}

fun BaseActivity<WalletPresenter, BaseModel>.showPushDialogWallate(data: AppAdBean?) {
    val dialog = PushDialog(this)
    // get(0) needs at least one material whenever materias is non-null.
    val bean: Materia? = data?.materias?.get(0)
    bean?.url?.let { dialog.setImgBg(it) }
    dialog.setOnClickBottomListener_2(object : PushDialog.OnClickBottomListener {
        override fun onCheckCouponClick() {
            // Without a click URL the tap neither navigates nor reports, and it only dismisses.
            if (bean?.clickUrl != null) {
                if (bean != null && bean.disType == 2) {
                    starActivity(
                        ViewDocActivity::class.java,
                        "title", "活动",
                        "url", bean.clickUrl
                    )
                } else {
                    bean?.clickUrl?.let {
                        redirectClickPage(it)
                    }

                }
                clickHomeDialogAd(this@showPushDialogWallate, bean?.rulePositionId!!)
            }

            dialog.dismiss()
        }

        override fun onDeleteClick() {
            dialog.dismiss()
        }
    })
        .show()
}

private fun clickHomeDialog(
    activity: BaseActivity<OrderPresenter, BaseModel>,
    id: String
) {
    // The header call runs before the request is built, so it happens on every click report.
    GenerateSigUtil.setCfHttpHeaner()
    // The body is the JSON object {"rulePositionId": id}; the success callback only defers to the
    // base class, so the returned Boolean is not used here.
    EasyHttp.post(activity)
        .json(JSONObject().put("rulePositionId", id).toString())
        .api(MyAdviceClickNumApi())
        .request(object :
            BusinessCallback<HttpData<Boolean>>(activity) {
            override fun onBusinessSucceed(data: HttpData<Boolean>) {
                super.onBusinessSucceed(data)
            }
        })
}

/**
 * Same report as clickHomeDialog, typed for activities with a WalletPresenter.
 */
private fun clickHomeDialogAd(
    activity: BaseActivity<WalletPresenter, BaseModel>,
    id: String
) {
    // As in clickHomeDialog, the header call runs before the POST is built.
    GenerateSigUtil.setCfHttpHeaner()
    EasyHttp.post(activity)
        .json(JSONObject().put("rulePositionId", id).toString())
        .api(MyAdviceClickNumApi())
        .request(object :
            BusinessCallback<HttpData<Boolean>>(activity) {
            override fun onBusinessSucceed(data: HttpData<Boolean>) {
                super.onBusinessSucceed(data)
            }
        })
}
