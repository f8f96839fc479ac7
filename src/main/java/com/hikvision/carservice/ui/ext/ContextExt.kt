/*
 * Small helpers for reading colours and resource ids, styling whole Spannables and formatting
 * display values.
 */
package com.hikvision.carservice.ui.ext

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import com.hikvision.carservice.util.DisplayUtil

/**
 * 获取资源文件中的颜色
 * @params color 颜色资源id
 */
fun Context.getResColor(@ColorRes color: Int): Int {
    // API 23 and later resolve the colour against the current theme; older releases use the
    // two-argument-free getColor.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) resources.getColor(color, theme)
    else resources.getColor(color)
}

/**
 *  指定当前文字颜色
 */
fun <T : Spannable> T.colorSpan(color: Int): T {
    // The span covers the whole current text; INCLUSIVE_EXCLUSIVE means text inserted at the start
    // takes the colour, while text appended at the end does not.
    setSpan(ForegroundColorSpan(color), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}

/**
 *  指定当前文字大小
 */
fun <T : Spannable> T.textSizeSpan(context: Context, size: Float): T {
    setSpan(
        AbsoluteSizeSpan(DisplayUtil.sp2px(context, size)),
        0,
        length,
        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return this
}

/**
 * getIdentifier returns 0 when no resource of that name and type exists in this package.
 */
fun Context.targetRes(name: String, defType: String): Int =
    resources.getIdentifier(name, defType, packageName)

fun Context.targetResDrawable(name: String): Int = targetRes(name, "drawable")

fun Context.getUriFromDrawableRes(id: Int): Uri {
    val uri = Uri.parse(
        (ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + resources.getResourcePackageName(id)
                + "/" + resources.getResourceTypeName(id)
                + "/" + resources.getResourceEntryName(id))
    )
    return uri
}

/**
 * 将手机号中间四位显要示为*
 */
fun String.getPhoneHinNum(): String {
    // Needs at least 7 characters; for example "12345678901" becomes "123****8901", keeping the
    // first three and everything from index 7.
    return "${substring(0, 3)}****${substring(7, length)}"
}
/**
 * dp2px
 */
fun Context.dp2px(dp: Float): Int {
    val scale: Float = this.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
    return (dp * scale + 0.5).toInt()
}
