/*
 * View visibility toggles, regex checks on input, keyword colouring of spannable text, and posting
 * a notification. Each check compiles its pattern on every call and tests the whole string.
 * getPushNotification creates its channel on Android 8.0 and later before posting, because
 * notifications there need an existing channel.
 */
package com.hikvision.carservice.ui.ext

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText

import androidx.core.app.NotificationCompat

import com.hikvision.carservice.R

import java.util.regex.Pattern

fun View.show(show: Boolean) {
    this.visibility = if (show) View.VISIBLE else View.GONE
}

/**
 * INVISIBLE keeps the view's layout space, unlike the GONE used by show.
 */
fun View.showInvisible(show: Boolean) {
    this.visibility = if (show) View.VISIBLE else View.INVISIBLE
}

/**
 * 校验手机号
 * @param num 需要校验的号码
 * @return true:合法的手机号
 */
fun checkPhoneNum(num: String): Boolean {
    // A number passes only as one of the listed three-character prefixes followed by exactly 8
    // digits.
    val p = Pattern.compile("^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(14[5-9])|(166)|(19[8,9]))\\d{8}\$")
    val m = p.matcher(num)
    return m.matches()
}

fun isEmail(email: String): Boolean {
    val P = Pattern
        .compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)\$")
    val m = P.matcher(email)
    return m.matches()
}

fun isOkPas(s: String): Boolean {
    // The lookaheads reject strings with no letter or with no digit, so "abc123" passes while
    // "abcdef" and "123456" fail; the length must be 6 to 18.
    val m = Pattern.compile("^(?![^a-zA-Z]+\$)(?!\\D+\$)[a-zA-Z0-9]{6,18}\$").matcher(s)
    return m.matches()
}

fun <T : Spannable> T.keyColorSpan(key: String, color: Int): T {
    // An empty key returns the text unchanged; otherwise the search index would never advance.
    if (key.isEmpty()) return this
    val keyLen = key.length

    // Each occurrence gets its own span, and the search resumes after the match, so overlaps are
    // skipped: the key "aa" in "aaa" colours only the first two characters.
    var index = this.indexOf(key)
    while (index != -1) {
        val fcs = ForegroundColorSpan(color)
        setSpan(fcs, index, index + keyLen, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        index = this.indexOf(key, index + keyLen)
    }
    return this
}

fun EditText.isValid(minLen: Int = 8, maxLen: Int = 20): Boolean {
    // The pattern itself fixes the length at 8 to 18, and minLen and maxLen also bound the trimmed
    // length, so both limits must hold.
    val m = Pattern.compile("^(?![^a-zA-Z]+\$)(?!\\D+\$)[a-zA-Z0-9]{8,18}\$")
        .matcher(this.text.toString().trim())
    val len = this.text.toString().trim().length
    if (minLen <= len && maxLen >= len && m.find()) return true
    return false
}

//判断开头
fun String?.isHttpUrl(): Boolean {
    // Null gives false; any string starting with "http", including "https", counts.
    return this != null && this.startsWith("http")
}


@SuppressLint("ObsoleteSdkInt")
fun Context.getPushNotification() {
    val bitmap = BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_round) //需要icon
    //Android 8.0
    val builder = NotificationCompat.Builder(this, this.packageName)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle("消息") //需要标题
        .setContentText("新消息") //需要内容
        .setLargeIcon(bitmap)
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setDefaults(NotificationCompat.DEFAULT_ALL)

    val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // The channel id is the package name, the same id given to the builder; channels exist only
    // from API 26.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val channel = NotificationChannel(
            this.packageName,
            "通知栏", NotificationManager.IMPORTANCE_DEFAULT
        )
        manager.createNotificationChannel(channel)
    }
    //需要id和notification（在上面有设置）
    manager.notify(1, builder.build())
}
