/*
 * Asks the server whether a parking record can be appealed, then opens the matching screen. Both
 * extensions send the same GET to AppealApi on HIK_BASE_URL with the park id and unique id. On
 * success they branch on the bean's appealable flag; on failure they let the base callback handle
 * it and then toast the response. The activity version finishes its caller when it shows the
 * result, while the fragment version leaves every screen open.
 */
package com.hikvision.carservice.ui.ext

import com.hikvision.carservice.base.BaseActivity
import com.hikvision.carservice.base.BaseFragment
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.ui.home.AppealResultActivity
import com.hikvision.carservice.ui.home.OrderAppealActivity
import com.hikvision.carservice.ui.my.api.AppealApi
import com.hikvision.carservice.ui.my.model.AppealDetailsBean
import com.hjq.http.EasyHttp

fun BaseActivity<*, *>.isAppealHttp1(parkId: String, uniqueId: String) {
    EasyHttp.get(this)
        .server(HttpConstants.HIK_BASE_URL)
        .api(AppealApi().setParkId(parkId).setUniqueId(uniqueId))
        .request(object : BusinessCallback<HttpData<AppealDetailsBean>>(this) {
            override fun onBusinessSucceed(data: HttpData<AppealDetailsBean>) {

                val bean = data.data as AppealDetailsBean
                // Only appealable == 1 opens the appeal form with the two ids; any other value,
                // for example 0, opens AppealResultActivity with the whole bean.
                if (bean.appealable != 1) {
                    starActivity(AppealResultActivity::class.java, "bean", bean)
                    // Finishing the caller here takes it off the back stack, so leaving the result
                    // screen does not return to it; the appeal-form branch keeps the caller.
                    finish()
                } else {
                    starActivity(
                        OrderAppealActivity::class.java,
                        "parkId", parkId,
                        "uniqueId", uniqueId
                    )
                }
            }

            override fun onBusinessFailed(data: HttpData<AppealDetailsBean>) {
                super.onBusinessFailed(data)
                // The toast shows the HttpData's toString text, after the base callback's own
                // failure handling has run.
                shortToast(data.toString())
            }
        })
}
/**
 * Fragment variant: routes like the activity variant, but the host activity is never finished.
 */
fun BaseFragment<*, *>.isAppealHttp1(parkId: String, uniqueId: String) {
    EasyHttp.get(this)
        .server(HttpConstants.HIK_BASE_URL)
        .api(AppealApi().setParkId(parkId).setUniqueId(uniqueId))
        .request(object : BusinessCallback<HttpData<AppealDetailsBean>>(mActivity) {
            override fun onBusinessSucceed(data: HttpData<AppealDetailsBean>) {

                val bean = data.data as AppealDetailsBean
                if (bean.appealable != 1) {
                    mActivity.starActivity(AppealResultActivity::class.java, "bean", bean)
                } else {
                    mActivity.starActivity(OrderAppealActivity::class.java, "parkId", parkId, "uniqueId", uniqueId)
                }
            }

            override fun onBusinessFailed(data: HttpData<AppealDetailsBean>) {
                super.onBusinessFailed(data)
                shortToast(data.toString())
            }
        })
}
