package com.hikvision.carservice

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.hikvision.backend.Backend
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.carservice.util.FunUtils
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.greenrobot.eventbus.EventBus
import java.time.Duration

/**
 * Base of the app's tests: the backend stand-in serves both servers for the whole run (its URL reaches
 * the app through the backend.url setting before the app first reads it), and the helpers below drive
 * the main looper while the app's requests run on their own threads.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val backend: Backend by lazy { Backend.start(0).also { System.setProperty("backend.url", it.url()) } }

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend.url()
        }

        private var phones = java.util.Random().nextInt(90000000)
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** Screens of earlier tests are never destroyed: a fresh default EventBus keeps them from hearing this test's events. */
    /** Robolectric's native graphics looks up the NIO buffer classes on first use, and a first use on a background
     *  thread (an image decoded off the main thread) aborts the JVM: the first use happens here, on the main thread. */
    @Before
    fun nativeBuffersOnTheMainThread() {
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
    }

    @Before
    fun freshEventBus() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** A phone number no other test uses. */
    fun newPhone(): String = "139" + String.format("%08d", ++phones)

    /** Signs [phone] in at the stand-in and keeps the session as the app's login does. */
    fun signIn(phone: String = newPhone()): String {
        val (token, refresh, driverId) = backend.signIn(phone)
        FunUtils.saveIsAgree(true)
        FunUtils.saveIsNew(false)
        FunUtils.saveHIkToken(token, refresh)
        FunUtils.savePhoneNum(phone)
        FunUtils.saveDriverId(driverId)
        GenerateSigUtil.setCfHttpHeaner()
        return phone
    }

    /** Runs the main looper (moving its clock by [ms]) and lets the requests in flight answer. */
    fun settle(ms: Long = 0, rounds: Int = 15) {
        val looper = shadowOf(Looper.getMainLooper())
        if (ms > 0) looper.idleFor(Duration.ofMillis(ms))
        repeat(rounds) {
            looper.idle()
            Thread.sleep(30)
        }
        looper.idle()
    }

    /** Settles until [done] holds; fails after about ten seconds. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(30)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Starts the activity of [intent] as the system would, through its whole start-up. */
    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, Any?>): T {
        val intent = Intent(app, cls)
        extras.forEach { (k, v) ->
            when (v) {
                is String -> intent.putExtra(k, v)
                is Int -> intent.putExtra(k, v)
                is Boolean -> intent.putExtra(k, v)
                is Double -> intent.putExtra(k, v)
                is java.io.Serializable -> intent.putExtra(k, v)
            }
        }
        return launch(intent)
    }

    /** The activity that the app started last, started for real; fails when it started none. */
    fun <T : Activity> next(): T {
        var intent: Intent? = null
        waitUntil("an activity to start") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return launch(intent!!)
    }

    /** The next started activity's intent, without starting it. */
    fun nextIntent(): Intent = assertNotNullThen(shadowOf(app).nextStartedActivity)

    private fun <T> assertNotNullThen(t: T?): T { assertNotNull("no activity was started", t); return t!! }

    fun Activity.click(id: Int) { assertNotNull(findViewById<View>(id)); findViewById<View>(id).performClick(); settle() }

    fun Activity.type(id: Int, text: String) { findViewById<TextView>(id).text = text; settle() }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()
}
