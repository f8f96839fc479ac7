/*
 * Crops a Glide bitmap to the aspect ratio of the requested output size, centred on the source,
 * and paints it into a pooled bitmap with rounded corners. Any corner whose flag is false is left
 * square. transform picks the crop size, rescales the radius, then draws through a shader, so the
 * crop needs no extra copy. equals, hashCode and updateDiskCacheKey all cover the radius and the
 * four flags, so Glide caches each setting separately.
 */
package com.hikvision.baselib.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource

import java.security.MessageDigest

class RoundedCornersTransform(context: Context?,
                              var radius: Float,
                              var leftTop: Boolean = true,
                              var rightTop: Boolean = true,
                              var leftBottom: Boolean = true,
                              var rightBottom: Boolean = true
) : Transformation<Bitmap> {
    /**
     * Construction throws if context is null. The pool both supplies the result bitmap and takes
     * it back when the returned resource is released.
     */
    private val mBitmapPool: BitmapPool = Glide.get(context!!).bitmapPool

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is the class name with the radius and corner flags, so each setting is cached
        // apart.
        messageDigest.update(idBytes)
        messageDigest.update("$radius$leftTop$rightTop$leftBottom$rightBottom".toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransform && other.radius == radius && other.leftTop == leftTop &&
                other.rightTop == rightTop && other.leftBottom == leftBottom && other.rightBottom == rightBottom
    }

    override fun hashCode(): Int {
        return listOf(id, radius, leftTop, rightTop, leftBottom, rightBottom).hashCode()
    }

    override fun transform(context: Context,
                        resource: Resource<Bitmap>,
                        outWidth: Int,
                        outHeight: Int): Resource<Bitmap> {
        val bitmap = resource.get()
        var targetHeight = outHeight
        var bitmapWidth: Int
        var bitmapHeight: Int
        // Keeps the full source extent along one axis and shortens the other to the output ratio,
        // switching axes if that would overrun the bitmap. For output 200x100 on a 400x150 source,
        // the height would be 400*0.5=200, which exceeds 150, so the height becomes 150 and the
        // width 150*2=300.
        if (outWidth > outHeight) {
            val scale = outHeight.toFloat() / outWidth.toFloat()
            bitmapWidth = bitmap.width
            bitmapHeight = (bitmapWidth * scale).toInt()
            if (bitmapHeight > bitmap.height) {
                bitmapHeight = bitmap.height
                val scale2 = outWidth.toFloat() / outHeight.toFloat()
                bitmapWidth = (bitmapHeight * scale2).toInt()
            }
            targetHeight = bitmapHeight
        } else if (outWidth < outHeight) {
            val scale = outWidth.toFloat() / outHeight.toFloat()
            bitmapHeight = bitmap.height
            bitmapWidth = (bitmapHeight * scale).toInt()
            if (bitmapWidth > bitmap.width) {
                bitmapWidth = bitmap.width
                val scale2 = outHeight.toFloat() / outWidth.toFloat()
                bitmapHeight = (bitmapWidth * scale2).toInt()
            }
            targetHeight = bitmapHeight
        } else {
            // A square output crops the largest centred square of the source.
            targetHeight = minOf(bitmap.width, bitmap.height)
            bitmapWidth = targetHeight
            bitmapHeight = targetHeight
        }
        // Rescales radius from output pixels to source pixels for this call only.
        val radius = this.radius * (targetHeight.toFloat() / outHeight)

        // Glide's get returns a cleared bitmap, so the areas outside the rounded rectangle stay
        // transparent.
        val result: Bitmap = mBitmapPool.get(bitmapWidth, bitmapHeight,
            Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint()
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP,
            Shader.TileMode.CLAMP)
        // Shifting the shader by half the surplus centres the crop; for the 400x150 source cropped
        // to 300x150, x is 50 and y is 0.
        val x = (bitmap.width - bitmapWidth) / 2
        val y = (bitmap.height - bitmapHeight) / 2
        if (x != 0 || y != 0) {
            val matrix = Matrix()
            matrix.setTranslate((-x).toFloat(), (-y).toFloat())
            paint.shader.setLocalMatrix(matrix)
        }
        paint.isAntiAlias = true
        val rectF = RectF(0f, 0f, canvas.width.toFloat(),
            canvas.height.toFloat())
        canvas.drawRoundRect(rectF, radius, radius, paint)
        if (!leftTop) {
            // Drawing a plain rectangle with the same shader fills the corner with image pixels
            // again, which squares it.
            canvas.drawRect(0f, 0f, radius, radius, paint)
        }
        if (!rightTop) {
            canvas.drawRect(canvas.width - radius, 0f, canvas.width.toFloat(), radius, paint)
        }
        if (!leftBottom) {
            canvas.drawRect(0f, canvas.height - radius, radius, canvas.height.toFloat(), paint)
        }
        if (!rightBottom) {
            canvas.drawRect(
                canvas.width - radius, canvas.height - radius,
                canvas.width.toFloat(), canvas.height.toFloat(), paint
            )
        }
        return BitmapResource.obtain(result, mBitmapPool)!!
    }


    /**
     * The class name, used in hashCode and as the first part of the disk cache key.
     */
    private val id: String = javaClass.name

    private val idBytes: ByteArray = id.toByteArray(Charsets.UTF_8)
}
