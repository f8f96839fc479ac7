package com.hikvision.carservice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import androidx.recyclerview.widget.RecyclerView
import com.hikvision.backend.Backend
import com.hikvision.baselib.util.GenerateSigUtil
import com.hikvision.carservice.util.FunUtils
import com.lxj.xpopup.core.BasePopupView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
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
            // Reading the URL forces the lazy start before any test of the class runs.
            backend.url()
        }

        /**
         * The random start keeps the numbers of different runs apart. Each newPhone adds one, so a
         * start of 41 gives 13900000042 first.
         */
        private var phones = java.util.Random().nextInt(90000000)
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** Screens of earlier tests are never destroyed: a fresh default EventBus keeps them from hearing this test's events. */
    /** Robolectric's native graphics looks up the NIO buffer classes on first use, and a first use on a background
     *  thread (an image decoded off the main thread) aborts the JVM: the first use happens here, on the main thread. */
    @Before
    fun nativeBuffersOnTheMainThread() {
        // One ARGB_8888 pixel is 4 bytes, which is exactly the buffer allocated here.
        android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4))
    }

    @Before
    fun freshEventBus() {
        // Clearing the static default instance makes the next EventBus.getDefault() build a new
        // bus.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** A phone number no other test uses. */
    fun newPhone(): String = "139" + String.format("%08d", ++phones)

    /** Signs [phone] in at the stand-in and keeps the session as the app's login does. */
    fun signIn(phone: String = newPhone()): String {
        val (token, refresh, driverId) = backend.signIn(phone)
        // These flags make the app start as for a user who has agreed and is not new, so the
        // consent popup and the guide stay away.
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
        // Moving the clock fires delayed posts such as splash timers. The rounds then give
        // background requests about 15 × 30 ms = 450 ms to post back.
        if (ms > 0) looper.idleFor(Duration.ofMillis(ms))
        repeat(rounds) {
            looper.idle()
            Thread.sleep(30)
        }
        // This final idle runs whatever the last sleep let arrive.
        looper.idle()
    }

    /** Settles until [done] holds; fails after about ten seconds. */
    fun waitUntil(what: String = "condition", done: () -> Boolean) {
        // 300 rounds of 30 ms make the ten seconds. The check runs after each idle, so a condition
        // that already holds returns without sleeping.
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
        // setup() takes the activity through create, start, resume and visible. settle then lets
        // its first requests answer.
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }

    fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, Any?>): T {
        val intent = Intent(app, cls)
        // Only these types are put into the intent, and a null or any other value adds nothing.
        // Serializable comes last so that String, Int, Boolean and Double keep their own
        // overloads.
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
        // nextStartedActivity removes the intent it returns, so each started activity is taken
        // once.
        waitUntil("an activity to start") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return launch(intent!!)
    }

    /** The next started activity's intent, without starting it. */
    fun nextIntent(): Intent = assertNotNullThen(shadowOf(app).nextStartedActivity)

    private fun <T> assertNotNullThen(t: T?): T { assertNotNull("no activity was started", t); return t!! }

    fun Activity.click(id: Int) { assertNotNull(findViewById<View>(id)); findViewById<View>(id).performClick(); settle() }

    fun Activity.type(id: Int, text: String) { findViewById<TextView>(id).text = text; settle() }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /** The text of the latest toast: the first text of its own view, else its text. */
    fun lastToast(): String {
        // A toast with its own view shows its text in a child TextView. The search is depth-first
        // and the first text found wins.
        fun find(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return ShadowToast.getLatestToast()?.let { find(it.view) ?: ShadowToast.getTextOfLatestToast() } ?: ""
    }

    /** The texts of the view's text views, in view order. */
    fun texts(v: View?): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The list laid out 6000 pixels tall, so that every row of a short list is bound. */
    fun RecyclerView.laidOut(): RecyclerView {
        // Both sizes are EXACTLY, so the list is 1080 × 6000 whatever its layout params say.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
        return this
    }

    /** The view of the adapter position once the list holds it; a list that is not laid out is laid out tall enough to show it. */
    fun RecyclerView.row(position: Int): View {
        waitUntil("row $position") {
            // The tall layout is tried only once the adapter holds the position; until then the
            // wait goes on.
            findViewHolderForAdapterPosition(position) != null ||
                (adapter?.itemCount ?: 0) > position && laidOut().findViewHolderForAdapterPosition(position) != null
        }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A finger pulling the list up past its end, as the user asks for the next page. */
    fun SmartRefreshLayout.pullUp() {
        val t = SystemClock.uptimeMillis()
        // The finger goes down at y=1500, moves to 1400 and then to 100, and lifts there. That is
        // a 1400-pixel upward drag, all events sharing one timestamp.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 1500f, MotionEvent.ACTION_MOVE to 1400f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f))
            dispatchTouchEvent(MotionEvent.obtain(t, t, action, 200f, y, 0))
        settle()
    }

    /** Returns a picture chosen in the gallery that the activity opened for result, as PictureSelector returns it. */
    fun Activity.returnPicture() {
        val file = File.createTempFile("pic", ".jpg")
        // A real 40×40 JPEG on disk gives the picked media a path that can be read.
        file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val media = LocalMedia().apply { path = file.path; realPath = file.path; mimeType = "image/jpeg" }
        // Activities started for result before the gallery are passed over. first throws when no
        // PictureSelector request was made.
        val request = generateSequence { shadowOf(this).nextStartedActivityForResult }.first { it.intent.component!!.className.startsWith("com.luck.picture") }
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        settle()
    }

    /** A button of the popup (XPopup) shown last over the activity. */
    fun Activity.popup(id: Int): View {
        val content = findViewById<ViewGroup>(android.R.id.content)
        // Children are searched from the top down, so the popup added last is the one found.
        val pop = (content.childCount - 1 downTo 0).map { content.getChildAt(it) }.first { it is BasePopupView }
        return pop.findViewById(id)
    }

    fun grantPictures() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Starts for real the activity of class T once the app starts it (others it starts meanwhile are passed over). */
    inline fun <reified T : Activity> opened(): T {
        var intent: Intent? = null
        waitUntil("${T::class.java.simpleName} to start") {
            // Intents for other classes are taken off the queue while searching and cannot be
            // found later.
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == T::class.java.name }?.also { intent = it } != null
        }
        return launch(intent!!)
    }

    /** Waits until the app starts [cls] (without starting it). */
    fun started(cls: Class<*>) =
        waitUntil("${cls.simpleName} to start") { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == cls.name } }

    /** WeChat hands [resp] to the app's entry screen T through the SDK's own channel; returns that screen, started. */
    inline fun <reified T : Activity> weChatReplies(resp: BaseResp): T {
        val args = MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = T::class.java.name
            token = "com.tencent.mm.openapi.token"
            bundle = Bundle().also { resp.toBundle(it); it.putString("wx_token_key", token) }
        }
        // A send that is not delivered fails here, instead of timing out in opened().
        assertTrue(MMessageActV2.send(app, args))
        return opened()
    }

    /** Calls the stand-in as the phone's own session would; returns the envelope. */
    fun call(phone: String, method: String, path: String, body: String? = null): JsonObject {
        val c = URL(backend.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        // Each call signs the phone in again to get its token, which is sent bare in
        // Authorization.
        c.setRequestProperty("Authorization", backend.signIn(phone)[0])
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // The status is not checked. For a 4xx or 5xx answer HttpURLConnection throws when the
        // input stream is read.
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }
}
