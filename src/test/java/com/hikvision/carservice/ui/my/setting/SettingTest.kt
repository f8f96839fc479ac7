/*
 * Robolectric tests of the "my" page, profile, password, settings, version check and account
 * deletion screens, run from AppTest with its backend. Tests act through the UI with click, type
 * and tapText. They then check the account state at the backend through user(), which reads the
 * backend's private users map keyed by phone, along with toasts, started activities and the stored
 * token. SMS codes come from backend.lastSmsCode, so the tap that requests a code must come before
 * typing it. The version test changes the backend's seed JSON and restores it in a finally block.
 */
package com.hikvision.carservice.ui.my.setting

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.backend.Backend
import com.hikvision.baselib.bean.LoginInfoBean
import com.hikvision.carservice.AppTest
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.MainActivity
import com.hikvision.carservice.ui.my.MyCenterFragment
import com.hikvision.carservice.ui.my.car.MyCarActivity
import com.hikvision.carservice.ui.my.car.PayServiceActivity
import com.hikvision.carservice.ui.my.favorate.MyCollectActivity
import com.hikvision.carservice.ui.my.feedback.FeedbackRecordsActivity
import com.hikvision.carservice.ui.my.order.OrderManagerActivity
import com.hikvision.carservice.ui.my.login.ForgetPswActivity
import com.hikvision.carservice.ui.my.login.LoginActivity
import com.hikvision.carservice.ui.my.login.LoginWithPswActivity
import com.hikvision.carservice.util.FunUtils
import com.luck.picture.lib.PictureSelectorActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SettingTest : AppTest() {

    /** The stand-in's account of [phone], or null. */
    fun user(phone: String): Backend.User? =
        (Backend::class.java.getDeclaredField("users").apply { isAccessible = true }.get(backend) as Map<*, *>)[phone] as Backend.User?

    /** Taps the view under [root] showing [text] (a list row, a popup button). */
    fun tapText(root: View, text: String) {
        // Depth-first search that returns the first TextView whose whole text equals the target,
        // so "密码" does not match a view reading "修改密码".
        fun find(v: View): View? = when {
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var v: View = find(root) ?: throw AssertionError("no \"$text\" in " + texts(root))
        // The TextView itself often has no listener, so this climbs to the nearest ancestor that
        // has one, such as the owning row or button. If none has one, the topmost view reached is
        // clicked.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        v.performClick()
        settle()
    }

    /**
     * decorView is the window's top view, so tapText searches everything in the activity's window,
     * not only its content layout.
     */
    fun Activity.root(): View = window.decorView

    @Test
    fun myPageShowsTheAccountAndOpensItsEntries() {
        val phone = signIn()
        val main = launch(MainActivity::class.java)
        main.click(R.id.tabMy)
        val my = main.supportFragmentManager.fragments.single { it is MyCenterFragment }.requireView()
        // A new account is named "用户" plus the last four digits of its phone. For 13812345678 that
        // is "用户5678", and the next line expects "138****5678".
        waitUntil("the nickname") { my.findViewById<TextView>(R.id.name_tv).text.toString() == "用户" + phone.takeLast(4) }
        assertEquals(phone.take(3) + "****" + phone.takeLast(4), my.findViewById<TextView>(R.id.phone).text.toString())
        waitUntil("the counts") { my.findViewById<TextView>(R.id.tvMonthCardValue).text.toString() == "0" }
        assertEquals("0", my.findViewById<TextView>(R.id.tvCarValue).text.toString())
        // pull to refresh shows what changed at the server
        user(phone)!!.nick = "新名字"
        my.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).autoRefresh()
        waitUntil("the new nickname") { my.findViewById<TextView>(R.id.name_tv).text.toString() == "新名字" }
        // Clears the activities started so far, so the checks below see only those started by the
        // following taps.
        shadowOf(app).clearNextStartedActivities()
        // laidOut makes the rows real child views, which tapText needs since it walks the view
        // tree.
        my.findViewById<RecyclerView>(R.id.recyclerview).laidOut()
        for ((label, screen) in listOf(R.string.order_manage to OrderManagerActivity::class.java, R.string.my_favorite to MyCollectActivity::class.java,
                R.string.feedback to FeedbackRecordsActivity::class.java, R.string.senseless_payment to PayServiceActivity::class.java,
                R.string.setting to SettingActivity::class.java)) {
            tapText(my.findViewById(R.id.recyclerview), main.getString(label))
            started(screen)
        }
        my.findViewById<View>(R.id.tvCar).performClick()
        started(MyCarActivity::class.java)
        my.findViewById<View>(R.id.header_layout).performClick()
        started(MyInfoActivity::class.java)
        // logged out, the entries ask for the login
        FunUtils.clearToken()
        my.findViewById<View>(R.id.tvCar).performClick()
        settle()
        started(LoginActivity::class.java)
    }

    @Test
    fun profileChangesTheNicknameAndThePhone() {
        val phone = signIn()
        // The profile's userInfo extra is built by hand with the default nickname, which the
        // nickname page must show prefilled.
        val info = LoginInfoBean(FunUtils.getDriverId(), phone, 0, "用户" + phone.takeLast(4))
        val profile = launch(MyInfoActivity::class.java, "userInfo" to info)
        tapText(profile.root(), "昵称")
        val nick = opened<ChangeNickNameActivity>()
        assertEquals(info.nickName, nick.text(R.id.nick_et))
        nick.type(R.id.nick_et, "小明")
        nick.click(R.id.submit)
        // The check reads the nickname from the backend's user, not from the screen, and the page
        // must finish after storing it.
        waitUntil("the nickname stored") { user(phone)!!.nick == "小明" }
        assertTrue(nick.isFinishing)

        tapText(profile.root(), "手机号")
        val change = opened<ChangePhoneActivity>()
        assertEquals(phone, change.text(R.id.phone_et))
        change.click(R.id.verifyCode_tv)
        change.type(R.id.code_et, "12345")
        // A wrong code keeps submit disabled.
        assertFalse(change.findViewById<View>(R.id.submit).isEnabled)
        // The right code is the one the backend sent on the verifyCode tap.
        change.type(R.id.code_et, backend.lastSmsCode(phone)!!)
        change.click(R.id.submit)
        // Step two takes the new phone and its own SMS code, and the backend moves the account
        // from the old phone key to the new one.
        val change2 = opened<ChangePhone2Activity>()
        val newPhone = newPhone()
        change2.type(R.id.phone_et, newPhone)
        change2.click(R.id.verifyCode_tv)
        change2.type(R.id.code_et, backend.lastSmsCode(newPhone)!!)
        change2.click(R.id.submit)
        waitUntil("the phone stored") { user(newPhone) != null && user(phone) == null }
        assertEquals("修改成功", lastToast())
        // After the change the app opens MyInfoActivity again, which must list the new phone.
        val shown = opened<MyInfoActivity>()
        waitUntil("the new phone on the profile") { texts(shown.root()).contains(newPhone) }
    }

    @Test
    fun profileAvatarIsPickedAndShown() {
        val phone = signIn()
        val profile = launch(MyInfoActivity::class.java, "userInfo" to LoginInfoBean(FunUtils.getDriverId(), phone, 0, "n"))
        profile.click(R.id.header_iv)
        // The gallery choice starts PictureSelectorActivity for a result. returnPicture then
        // answers it, and the header must show the picture as a bitmap 40 pixels wide.
        tapText(profile.root(), "从相册图库选择")
        assertEquals(PictureSelectorActivity::class.java.name, shadowOf(profile).peekNextStartedActivityForResult().intent.component!!.className)
        profile.returnPicture()
        assertEquals(40, (profile.findViewById<ImageView>(R.id.header_iv).drawable as BitmapDrawable).bitmap.width)
    }

    @Test
    fun profilePasswordEntryResetsWithThePhoneLocked() {
        val phone = signIn()
        backend.addUser(newPhone(), "abcd1234")
        val profile = launch(MyInfoActivity::class.java, "userInfo" to LoginInfoBean(FunUtils.getDriverId(), phone, 0, "n"))
        waitUntil("the rows") { texts(profile.root()).any { it.contains("修改密码") } }
        tapText(profile.root(), "密码")
        val forget = opened<ForgetPswActivity>()
        // Reached from the profile, the reset page fills in the signed-in phone, locks the field
        // and uses the change-password title. The reset then signs the user out, leaving an empty
        // token and opening the password login.
        assertEquals(phone, forget.text(R.id.phone_et))
        assertFalse(forget.findViewById<EditText>(R.id.phone_et).isEnabled)
        assertEquals("修改密码", forget.text(R.id.titile_tv))
        forget.click(R.id.verifyCode_tv)
        forget.type(R.id.verity_code_et, backend.lastSmsCode(phone)!!)
        forget.type(R.id.new_psw_et, "abcd12345")
        forget.click(R.id.modify_psw)
        started(LoginWithPswActivity::class.java)
        assertTrue(FunUtils.getHIkToken().isEmpty())
        // A non-null stored hash shows the reset reached the backend.
        assertNotNull(user(phone)!!.hash)
    }

    @Test
    fun setAPasswordWithAnSmsCode() {
        val phone = signIn()
        // Setting a password needs only an SMS code sent to the signed-in phone, which the page
        // fills in itself.
        val set = launch(SettingPswActivity::class.java)
        assertEquals(phone, set.text(R.id.phone_et))
        set.click(R.id.verifyCode_tv)
        set.type(R.id.code_et, backend.lastSmsCode(phone)!!)
        set.type(R.id.psw_et, "abcd1234")
        set.click(R.id.submit)
        waitUntil("the password stored") { user(phone)!!.hash != null }
        assertEquals("密码设置成功", lastToast())
    }

    @Test
    fun settingsPagesThenLogOut() {
        val phone = signIn()
        val settings = launch(SettingActivity::class.java)
        settings.click(R.id.notify_layout1)
        // notify_layout1 opens the privacy settings page, while notify_layout hands over to the
        // system's app notification settings.
        started(PraviceSettingActivity::class.java)
        settings.click(R.id.notify_layout)
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, nextIntent().action)
        // the installed package's version name (the manifest here names none)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        settings.click(R.id.about_layout)
        val about = opened<AboutActivity>()
        waitUntil("the service phone") { about.text(R.id.phone_value).isNotEmpty() }
        settings.click(R.id.tv_share_app)
        waitUntil("the share popup") { shadowOf(app).latestPopupWindow?.isShowing == true }
        settings.click(R.id.exit_bt)
        // Confirms the logout dialog by its button text. Logging out clears the token and finishes
        // settings but keeps the account at the backend.
        tapText(settings.root(), "确定")
        started(LoginActivity::class.java)
        assertTrue(FunUtils.getHIkToken().isEmpty())
        assertTrue(settings.isFinishing)
        assertNotNull(user(phone))
    }

    @Test
    fun versionCheckShowsTheUpdateOrSaysItIsTheLatest() {
        signIn()
        // Takes the "about" object from the backend's private seed JSON, the object that the
        // exportApp route reads for the version.
        val about = (Backend::class.java.getDeclaredField("seed").apply { isAccessible = true }.get(backend) as com.google.gson.JsonObject)
            .getAsJsonObject("about")
        // Each check launches a new SettingActivity and clicks the version row only once the row
        // has a click listener.
        fun check(): SettingActivity = launch(SettingActivity::class.java).also { s ->
            waitUntil("the version") { s.findViewById<View>(R.id.version_layout).hasOnClickListeners() }
            s.click(R.id.version_layout)
        }
        // With no versionCode the route reports code 1, and the app reports that it is already the
        // latest version.
        check()
        assertEquals("已是最新版", lastToast())
        // With versionCode 2 the route reports VersionName "1." + (2 - 1) = "1.1" and a non-empty
        // UpdateInfo. The page must then show a new version and "v1.1".
        about.addProperty("versionCode", 2)
        try {
            val settings = check()
            assertEquals("有新版本", settings.text(R.id.new_version_tv))
            assertTrue(texts(settings.root()).any { it.contains("v1.1") })
        } finally {
            // Restores the seed even when an assertion fails, so later reads of "about" again find
            // no versionCode.
            about.remove("versionCode")
        }
    }

    @Test
    fun changeThePasswordWithTheOldOne() {
        val phone = newPhone()
        // The account already has a password, so the change screen uses the old-password path.
        backend.addUser(phone, "abcd1234")
        signIn(phone)
        val change = launch(ChangePswActivity::class.java)
        change.type(R.id.orig_psw_et, "abcd1234")
        change.type(R.id.psw_et, "efgh5678")
        change.click(R.id.submit)
        waitUntil("the change") { change.isFinishing }
        assertEquals("密码修改成功", lastToast())
        val u = user(phone)!!
        // Recomputes SHA-256 over the new password followed by the stored salt, as lowercase hex.
        // A case-insensitive match with the stored hash shows the app hashed "efgh5678" with that
        // salt.
        val hash = java.security.MessageDigest.getInstance("SHA-256").digest(("efgh5678" + u.salt).toByteArray()).joinToString("") { "%02x".format(it) }
        assertTrue(hash.equals(u.hash, ignoreCase = true))
    }

    @Test
    fun cancelTheAccount() {
        val phone = signIn()
        val settings = launch(SettingActivity::class.java)
        settings.click(R.id.accountCancelBtn)
        val cancel = opened<AccountCancellationActivity>()
        // The backend builds three checks (unpaid orders, wallet balance, active month cards) and
        // allows deletion only when all three counts are zero.
        waitUntil("the check list") { cancel.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 3 }
        assertEquals(phone.take(3) + "****" + phone.takeLast(4), cancel.text(R.id.phone_tv))
        // With the agreement box unticked, submit only shows the tips toast; draining the started
        // activities proves the confirmation page was not opened.
        cancel.click(R.id.btn_sure)
        assertEquals(cancel.getString(R.string.account_cancel_tips), lastToast())
        assertFalse(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == SureCancellationActivity::class.java.name })
        cancel.findViewById<CheckBox>(R.id.checkTv).isChecked = true
        cancel.click(R.id.btn_sure)
        val sure = opened<SureCancellationActivity>()
        waitUntil("the final check") { sure.findViewById<View>(R.id.ok_btn).isEnabled }
        sure.click(R.id.ok_btn)
        // The final confirmation is a dialog button. The backend then removes the account, so
        // user(phone) becomes null.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_details).performClick()
        waitUntil("the account deleted") { user(phone) == null }
        assertEquals("你已注销当前账号！", lastToast())
        started(LoginActivity::class.java)
        assertTrue(FunUtils.getHIkToken().isEmpty())
    }
}
