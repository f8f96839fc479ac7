/*
 * Helpers that turn bitmaps into byte arrays under a size limit for share thumbnails, plus a
 * loader for the app icon.
 */
package com.hikvision.baselib.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build

import com.hikversion.baselib.R

import java.io.ByteArrayOutputStream

fun Context.getAppIconBitmap(): Bitmap {
    val options = BitmapFactory.Options()
    return BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher, options)
}

internal fun getDecreaseBArray(bitmap: Bitmap): ByteArray {
    return bitmap.getLimitByte(131072, false)
}

/**
 * 将bitmap转为byte最大限度
 */
fun Bitmap.getLimitByte(totalCount: Int = 1024 * 100, recycle: Boolean = true): ByteArray {
    val output = ByteArrayOutputStream()
    // The starting quality drops by 1 for every twice the limit in bytes. A 640000-byte bitmap
    // with a 131072 limit gives 640000/131072=4, then 4/2=2, so quality 98. A bitmap under twice
    // the limit gets 100 and is written as PNG, which ignores quality and skips the size loop.
    var quitly = (100 - getByteCount(this) / totalCount / 2).coerceAtLeast(0)
    if (quitly == 100) {
        compress(Bitmap.CompressFormat.PNG, quitly, output)
        return output.use { it.toByteArray() }
    }
    compress(Bitmap.CompressFormat.JPEG, quitly, output)
    // Lowers JPEG quality by 5 each round until the output fits or quality reaches 0; the result
    // may still exceed the limit.
    while (output.toByteArray().size > totalCount && quitly > 0) {
        quitly = (quitly - 5).coerceAtLeast(0)
        output.reset()
        compress(Bitmap.CompressFormat.JPEG, quitly, output)
    }
    if (recycle) {
        recycle()
    }
    return output.use { it.toByteArray() }
}

fun getByteCount(bitmap: Bitmap): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // allocationByteCount can be larger than byteCount when the bitmap's memory was reused for
        // a smaller image.
        bitmap.allocationByteCount
    } else {
        bitmap.byteCount
    }
}
