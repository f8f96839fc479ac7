/*
 * Checks how both HTTP paths of the app handle the response envelope: the presenter path through
 * OrderPresenter and a view adapter, and the EasyHttp path through BusinessCallback. Each test
 * signs in and gets a normal answer first. It then has the backend expire the tokens and expects
 * the next request to fail, the login to be cleared and LoginActivity to be started.
 */
package com.hikvision.carservice.http

import com.hikvision.carservice.AppTest
import com.hikvision.carservice.base.BaseModel
import com.hikvision.carservice.constants.HttpConstants
import com.hikvision.carservice.http.callback.BusinessCallback
import com.hikvision.carservice.http.model.HttpData
import com.hikvision.carservice.presenter.OrderPresenter
import com.hikvision.carservice.ui.home.GuideActivity
import com.hikvision.carservice.ui.my.api.ParckingOrderListApi
import com.hikvision.carservice.ui.my.model.usermodel.OrderBean
import com.hikvision.carservice.ui.my.login.LoginActivity
import com.hikvision.carservice.ui.my.model.BalanceInfo
import com.hikvision.carservice.util.FunUtils
import com.hikvision.carservice.viewadapter.OrderViewAdapter
import com.hjq.http.EasyHttp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The envelope rules both HTTP clients rest on: code 200 carries the data; an expired or missing token
 *  clears the login and opens the login screen. */
class EnvelopeTest : AppTest() {

    /**
     * Sends one balance request through a presenter bound to a new BaseModel and to an adapter
     * that records either the balance or the error message. It returns both values, one of them
     * null.
     */
    private fun balance(): Pair<BalanceInfo?, String?> {
        var data: BalanceInfo? = null
        var error: String? = null
        val presenter = OrderPresenter()
        presenter.bindModeAndView(BaseModel(), object : OrderViewAdapter() {
            override fun getBalanceInfo(balanceInfo: BalanceInfo) { data = balanceInfo }
            override fun httpError(displayMessage: String?) { error = displayMessage }
        })
        presenter.getBalance()
        // Each callback sets one of the two captured variables, so the wait ends on the first
        // answer of either kind.
        waitUntil("an answer") { data != null || error != null }
        return data to error
    }

    private fun assertSentToLogin() {
        assertFalse(FunUtils.isLogin())
        // This only peeks at the started activities, so a second check needs them cleared first.
        waitUntil("the login screen") { shadowOf(app).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name }
    }

    @Test
    fun retrofitEnvelope() {
        signIn()
        assertNotNull(balance().first)
        backend.expireTokens()
        assertEquals("登录失效", balance().second)
        assertSentToLogin()
        // Clearing makes the next check see a new start of the login screen rather than the
        // earlier one.
        shadowOf(app).clearNextStartedActivities()
        // The login is already cleared, so this request goes out without a token and must still
        // fail.
        assertNotNull(balance().second)
        assertSentToLogin()
    }

    @Test
    fun easyHttpEnvelope() {
        signIn()
        // The launched activity is the owner handed to both the EasyHttp request and its callback.
        val owner = launch(GuideActivity::class.java)
        var orders: OrderBean? = null
        var failed = false
        // A local function, so that the same first page of ten orders is requested before and
        // after the expiry.
        fun unpaid() = EasyHttp.get(owner).server(HttpConstants.HIK_BASE_URL).api(ParckingOrderListApi().setPageSize(10).setPageNum(1).setRequestType(2))
            .request(object : BusinessCallback<HttpData<OrderBean>>(owner) {
                override fun onBusinessSucceed(data: HttpData<OrderBean>) { orders = data.data }
                override fun onBusinessFailed(data: HttpData<OrderBean>) { failed = true }
            })
        unpaid()
        waitUntil("the orders") { orders != null }
        backend.expireTokens()
        unpaid()
        waitUntil("the failure") { failed }
        assertSentToLogin()
    }
}
