/*
 * Drives the app's start screens: the splash screen's consent popup, both agreed and declined; the
 * guide and login after agreeing; the start advert and home for a signed-in user; and switching
 * the main screen's tabs by tap and by local broadcast. Most steps launch an activity or click a
 * view, let time pass with settle, and then take the next started activity with next.
 */
package com.hikvision.carservice.ui

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.hikvision.carservice.R
import com.hikvision.carservice.ui.home.AdvertActivity
import com.hikvision.carservice.ui.home.GuideActivity
import com.hikvision.carservice.ui.home.HomeFragment
import com.hikvision.carservice.ui.home.MessageFragment
import com.hikvision.carservice.ui.home.SplashActivity
import com.hikvision.carservice.ui.my.MyCenterFragment
import com.hikvision.carservice.ui.my.car.CarAreaTest
import com.hikvision.carservice.ui.my.login.LoginActivity
import com.hikvision.carservice.ui.service.ServiceFragment
import com.hikvision.carservice.ui.shop.ShopFragment1
import com.hikvision.carservice.util.FunUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class StartTest : CarAreaTest() {

    /**
     * Launches the splash screen and lets 2000 ms pass before reading the latest dialog, which
     * must be the showing consent popup.
     */
    private fun consentDialog(): android.app.Dialog {
        launch(SplashActivity::class.java)
        settle(2000)
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull("the consent popup shows", dialog)
        assertTrue(dialog.isShowing)
        return dialog
    }

    @Test
    fun freshInstallAgreesThenGuideThenLogin() {
        consentDialog().findViewById<TextView>(R.id.tvSure).performClick()
        settle()
        assertTrue(FunUtils.getIsAgree())
        val guide = next<GuideActivity>()
        assertEquals(3, guide.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        // Skipping the guide leads straight to the login screen rather than the main screen.
        guide.click(R.id.tv_skip_guid)
        next<LoginActivity>()
    }

    @Test
    fun declineStillOpensMainWithAToast() {
        // Declining does not stop the app: the agreement flag stays false, a toast is shown and
        // MainActivity still starts.
        consentDialog().findViewById<TextView>(R.id.tvCancel).performClick()
        settle(500)
        assertFalse(FunUtils.getIsAgree())
        assertTrue(ShadowToast.shownToastCount() > 0)
        next<MainActivity>()
    }

    @Test
    fun loggedInStartShowsTheAdvertThenHomeStillLoggedIn() {
        val phone = signIn()
        // One car of the phone is parked at park 1001 and a second is only added, so the home is
        // expected to show two cars.
        backend.park(addCar(phone), "1001", 30)
        addCar(phone)
        launch(SplashActivity::class.java)
        // the start advert that the splash screen fetches is saved, then shown for 3 s after the 2 s splash
        waitUntil("the start advert") { FunUtils.getStartAdvice().isNotEmpty() }
        settle(2000)
        val advert = next<AdvertActivity>()
        settle(3000)
        assertTrue(advert.isFinishing)
        val main = next<MainActivity>()
        // The shown tab is the visible fragment in R.id.container; single fails if none or more
        // than one is visible.
        val home = main.supportFragmentManager.fragments.single { it.id == R.id.container && it.isVisible }
        assertTrue(home is HomeFragment)
        waitUntil("the home articles") { (home.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerview).adapter?.itemCount ?: 0) > 0 }
        // the token that the splash refreshed reaches the home's requests: both bound cars show, the login stays
        waitUntil("the bound cars") { home.requireView().findViewById<ViewPager>(R.id.viewpagerCar).adapter?.count == 2 }
        assertTrue(FunUtils.isLogin())
        // Drains every remaining started activity and requires that none of them is the login
        // screen, so no request during the start lost the login.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == LoginActivity::class.java.name })
    }

    @Test
    fun tabsSwitchByTapAndByBroadcast() {
        signIn()
        val main = launch(MainActivity::class.java)
        // A function rather than a value, so that each check reads the fragment shown at that
        // moment.
        fun shown(): Fragment = main.supportFragmentManager.fragments.single { it.id == R.id.container && it.isVisible }
        assertTrue(shown() is HomeFragment)
        main.click(R.id.tabService)
        assertTrue(shown() is ServiceFragment)
        main.click(R.id.tabMy)
        assertTrue(shown() is MyCenterFragment)
        // The actions are plain strings; settle lets the receiver switch the tab before the check.
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent("ACTION_TO_MALL"))
        settle()
        assertTrue(shown() is ShopFragment1)
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent("ACTION_TO_MESSAGE"))
        settle()
        assertTrue(shown() is MessageFragment)
    }
}
