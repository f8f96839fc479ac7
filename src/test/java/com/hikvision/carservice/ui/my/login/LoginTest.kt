/*
 * Covers sign-up, login and password flows against backend. It tests SMS login for known and new
 * numbers, and password login that asks for a captcha after a wrong password. It also covers
 * registration, password reset, setting a password after SMS login, and WeChat login followed by
 * binding a phone. Each test uses a fresh number from newPhone and, where an existing account is
 * needed, seeds it with backend.addUser. Codes are read back with lastSmsCode or lastCaptcha,
 * never guessed. loggedInAs is the shared success check, and registered plus the WeChat test read
 * backend's private users map by reflection.
 */
package com.hikvision.carservice.ui.my.login

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.hikvision.backend.Backend
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.home.ChooseCityActivity
import com.hikvision.carservice.util.FunUtils
import com.hikvision.lc.mcmk.wxapi.WXEntryActivity
import com.hjq.http.EasyConfig
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    /** Whether the stand-in holds an account for [phone]. */
    fun registered(phone: String): Boolean =
        (Backend::class.java.getDeclaredField("users").apply { isAccessible = true }.get(backend) as Map<*, *>).containsKey(phone)

    /**
     * Ticks the agreement box the login, register and bind screens check before they send
     * anything.
     */
    fun Activity.tick() { findViewById<CheckBox>(R.id.checkTv).isChecked = true }

    /**
     * Must follow the submit: started expects MainActivity next, then the token and phone stored
     * by FunUtils are checked, and the token must be the Authorization header held by EasyConfig.
     */
    fun loggedInAs(phone: String) {
        started(MainActivity::class.java)
        assertTrue(FunUtils.getHIkToken().isNotEmpty())
        assertEquals(phone, FunUtils.getPhoneNum())
        // later requests made through EasyHttp carry the new session
        assertEquals(FunUtils.getHIkToken(), (EasyConfig::class.java.getDeclaredField("mHeaders").apply { isAccessible = true }.get(EasyConfig.getInstance()) as Map<*, *>)["Authorization"])
    }

    @Test
    fun smsLoginOfARegisteredNumber() {
        val phone = newPhone()
        backend.addUser(phone, "abcd1234")
        val login = launch(LoginActivity::class.java)
        login.type(R.id.phone_et, phone)
        login.click(R.id.verifyCode_tv)
        val code = backend.lastSmsCode(phone)
        assertNotNull(code)
        // For a registered number the password group stays hidden; the next test shows a new
        // number makes it visible.
        assertEquals(View.GONE, login.findViewById<View>(R.id.group3).visibility)
        login.type(R.id.verity_code_et, code!!)
        login.tick()
        login.click(R.id.submit)
        loggedInAs(phone)
    }

    @Test
    fun smsLoginOfANewNumberRegistersIt() {
        val phone = newPhone()
        val login = launch(LoginActivity::class.java)
        login.type(R.id.phone_et, phone)
        login.click(R.id.verifyCode_tv)
        // Asking for a code for an unknown number switches the screen to registration, which
        // reveals the password field.
        assertEquals("手机号码未注册，正在注册", lastToast())
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.group3).visibility)
        login.type(R.id.verity_code_et, backend.lastSmsCode(phone)!!)
        // short1 fails the password rule: submit stays disabled and the field shows the pws_tips
        // error; abcd1234 then passes the same check.
        login.type(R.id.pwd_et, "short1")
        assertFalse(login.findViewById<View>(R.id.submit).isEnabled)
        assertEquals(login.getString(R.string.pws_tips), login.findViewById<EditText>(R.id.pwd_et).error)
        login.type(R.id.pwd_et, "abcd1234")
        login.tick()
        login.click(R.id.submit)
        loggedInAs(phone)
        assertTrue(registered(phone))
    }

    @Test
    fun smsLoginNeedsTheAgreementAndTheRightCode() {
        val phone = newPhone()
        backend.addUser(phone, "abcd1234")
        val login = launch(LoginActivity::class.java)
        // Dropping the first digit leaves a number one digit short, and the code button stays
        // disabled.
        login.type(R.id.phone_et, phone.substring(1))
        assertFalse(login.findViewById<View>(R.id.verifyCode_tv).isEnabled)
        login.type(R.id.phone_et, phone)
        login.click(R.id.verifyCode_tv)
        val code = backend.lastSmsCode(phone)!!
        // Chooses a code sure to differ from the issued one: 111111 when the issued code is
        // 000000, otherwise 000000.
        login.type(R.id.verity_code_et, if (code == "000000") "111111" else "000000")
        login.click(R.id.submit)
        // Without the tick, submit shows the agreement tips text somewhere in the window instead
        // of sending the request.
        assertTrue(texts(login.window.decorView).any { it.contains(login.getString(R.string.login_agreement_tips)) })
        login.tick()
        login.click(R.id.submit)
        waitUntil("the refusal") { lastToast() == "验证码错误或已过期" }
        // A refused code leaves no token stored.
        assertTrue(FunUtils.getHIkToken().isEmpty())
        // Drains every started activity and checks that none of them is MainActivity.
        assertFalse(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun passwordLoginAsksForTheCaptchaAfterAWrongPassword() {
        val phone = newPhone()
        backend.addUser(phone, "abcd1234")
        val login = launch(LoginWithPswActivity::class.java)
        login.type(R.id.phone_et, phone)
        // The captcha group is hidden until a wrong password has been refused.
        assertEquals(View.GONE, login.findViewById<View>(R.id.group).visibility)
        login.type(R.id.psw_et, "wrong1234")
        login.tick()
        login.click(R.id.submit)
        waitUntil("the refusal") { lastToast() == "账号或密码错误" }
        waitUntil("the captcha") { login.findViewById<View>(R.id.group).visibility == View.VISIBLE }
        // Once the captcha is shown, submit stays disabled until the captcha field is filled too.
        assertFalse(login.findViewById<View>(R.id.submit).isEnabled)
        login.type(R.id.psw_et, "abcd1234")
        login.type(R.id.verify_et, backend.lastCaptcha(phone)!!)
        login.click(R.id.submit)
        loggedInAs(phone)
    }

    @Test
    fun registerByPhone() {
        val phone = newPhone()
        val register = launch(RegisterByphoneActivity::class.java)
        register.type(R.id.phone_et, phone)
        register.click(R.id.verifyCode_tv)
        register.type(R.id.verity_code_et, backend.lastSmsCode(phone)!!)
        register.type(R.id.pwd_et, "abc")
        assertFalse(register.findViewById<View>(R.id.submit).isEnabled)
        assertEquals(register.getString(R.string.pws_tips), register.findViewById<EditText>(R.id.pwd_et).error)
        register.type(R.id.pwd_et, "abcd1234")
        register.tick()
        register.click(R.id.submit)
        // Success is checked on backend by waiting for the account to appear in its users map,
        // then the toast and the finishing screen.
        waitUntil("the account") { registered(phone) }
        assertEquals("注册成功", lastToast())
        assertTrue(register.isFinishing)
    }

    @Test
    fun registerRefusesARegisteredPhone() {
        val phone = newPhone()
        backend.addUser(phone, "abcd1234")
        val register = launch(RegisterByphoneActivity::class.java)
        register.type(R.id.phone_et, phone)
        register.click(R.id.verifyCode_tv)
        assertEquals("手机号码已注册", lastToast())
        // A refused number gets no SMS code at all.
        assertNull(backend.lastSmsCode(phone))
    }

    @Test
    fun resetAForgottenPasswordThenLogInWithIt() {
        val phone = newPhone()
        backend.addUser(phone, "abcd1234")
        // The reset screen is reached through the password login screen's link; a successful reset
        // opens the password login screen again, read with opened.
        launch<LoginWithPswActivity>(Intent(app, LoginWithPswActivity::class.java)).click(R.id.forget_psw)
        val forget = opened<ForgetPswActivity>()
        forget.type(R.id.phone_et, phone)
        forget.click(R.id.verifyCode_tv)
        forget.type(R.id.verity_code_et, backend.lastSmsCode(phone)!!)
        forget.type(R.id.new_psw_et, "newpass123")
        forget.click(R.id.modify_psw)
        val login = opened<LoginWithPswActivity>()
        assertEquals(forget.getString(R.string.new_psw_success), lastToast())
        login.type(R.id.phone_et, phone)
        login.type(R.id.psw_et, "newpass123")
        login.tick()
        login.click(R.id.submit)
        loggedInAs(phone)
    }

    @Test
    fun resetRefusesAnUnregisteredPhone() {
        val phone = newPhone()
        val forget = launch(ForgetPswActivity::class.java)
        forget.type(R.id.phone_et, phone)
        forget.click(R.id.verifyCode_tv)
        assertEquals("该手机号码未注册", lastToast())
        assertNull(backend.lastSmsCode(phone))
    }

    @Test
    fun setAPasswordAfterAnSmsLogin() {
        val phone = signIn()
        val guide = launch(LoginSetPswGuideActivity::class.java)
        guide.type(R.id.psw1, "abc")
        guide.click(R.id.submit)
        // abc breaks the password rule, so only the pws_tips toast appears and nothing is started.
        assertEquals(guide.getString(R.string.pws_tips), lastToast())
        guide.type(R.id.psw1, "abcd1234")
        guide.click(R.id.submit)
        // After the password is set the app moves on to ChooseCityActivity, not MainActivity.
        started(ChooseCityActivity::class.java)
        // the new password logs in
        val login = launch(LoginWithPswActivity::class.java)
        // Clears the SMS session first, so loggedInAs proves the token came from the password
        // login.
        FunUtils.clearToken()
        login.type(R.id.phone_et, phone)
        login.type(R.id.psw_et, "abcd1234")
        login.tick()
        login.click(R.id.submit)
        loggedInAs(phone)
    }

    @Test
    fun weChatLoginThenBindAPhone() {
        val login = launch(LoginWithPswActivity::class.java)
        login.click(R.id.wechat)
        // While no package named com.tencent.mm is installed, the WeChat button only shows this
        // toast.
        assertEquals("未安装微信客户端，请先下载", lastToast())
        // once WeChat is on the phone, the app asks it for a code under a state of its own
        val sdk = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature(sdk.get(null) as String)) })
        login.click(R.id.wechat)
        // The first started activity in the com.tencent.mm package is the auth request; its
        // _wxapi_sendauth_req_state extra is the state the reply must echo.
        val request = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.packageName == "com.tencent.mm" }
        val issued = request.getStringExtra("_wxapi_sendauth_req_state")!!
        // WeChat hands the code to the app's entry screen through the SDK's own channel, with the request's state
        val entry = weChatReplies<WXEntryActivity>(SendAuth.Resp().apply { code = "wx-code-" + newPhone(); state = issued })
        // The entry screen finishes after handing the code on, and the bind screen is opened.
        assertTrue(entry.isFinishing)
        val bind = opened<BindPhoneActivity>()
        // The tag extra must be 1; the 0 passed here is only the default for a missing extra.
        assertEquals(1, bind.intent.getIntExtra("tag", 0))
        val phone = newPhone()
        bind.type(R.id.phone_et, phone)
        bind.click(R.id.verifyCode_tv)
        bind.type(R.id.verity_code_et, backend.lastSmsCode(phone)!!)
        bind.tick()
        bind.click(R.id.submit)
        started(ChooseCityActivity::class.java)
        // the stand-in's account of the phone now carries the WeChat openid
        val users = Backend::class.java.getDeclaredField("users").apply { isAccessible = true }.get(backend) as Map<*, *>
        // Only the openid prefix is checked, through the private users map.
        assertTrue((users[phone] as Backend.User).openid!!.startsWith("wx"))
    }
}
