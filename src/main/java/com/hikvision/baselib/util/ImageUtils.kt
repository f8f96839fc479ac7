package com.hikvision.baselib.util

object ImageUtils {
    /**
     * 2^18 - 1; after clamping, shifting right by 10 leaves at most 255 per channel.
     */
    private const val MAX_CHANNEL_VALUE = 262143

    /**
     * 将单个YUV像素转换为ARGB颜色值
     */
    private fun convertYUVToRGB(y: Int, u: Int, v: Int): Int {
        var y = y
        var u = u
        var v = v
        var r: Int
        var g: Int
        var b: Int

        // Shifts Y from the 16..235 video range and centres U and V on zero; a negative Y is
        // clamped to 0 so dark pixels cannot go below black.
        y -= 16
        u -= 128
        v -= 128
        if (y < 0) y = 0

        // 这是在计算ARGB a = 0xff左移24次方,r，g，b它们都是0-255之间的数字，所以在下面需要进行数据的边界检测，
        // 否则右移10位后的值就不为255了。
        r = 1192 * y + 1634 * v
        g = 1192 * y - 833 * v - 400 * u
        b = 1192 * y + 2066 * u

        r = if (r > MAX_CHANNEL_VALUE) MAX_CHANNEL_VALUE else (if (r < 0) 0 else r)
        g = if (g > MAX_CHANNEL_VALUE) MAX_CHANNEL_VALUE else (if (g < 0) 0 else g)
        b = if (b > MAX_CHANNEL_VALUE) MAX_CHANNEL_VALUE else (if (b < 0) 0 else b)

        // 组合为ARGB格式的整型数据
        return -0x1000000 or (r shl 6 and 0xff0000) or (g shr 2 and 0xff00) or (b shr 10 and 0xff)
    }

    /**
     * 将YUV图像数据转换为RGB图像数据
     *
     * @param yData     Y分量
     * @param uData     U分量
     * @param vData     V分量
     * @param width     图像宽度
     * @param height    图像高度
     * @param yRowStride    The byte stride between adjacent rows in the Y slice
     * @param uvRowStride   The byte stride between adjacent rows in the U and V slices
     * @param uvPixelStride The byte stride between adjacent pixels in the U and V slices
     * @param out 接收数据的数组
     */
    fun convertYUV420ToARGB8888(yData: ByteArray, uData: ByteArray, vData: ByteArray,
                                width: Int, height: Int, yRowStride: Int, uvRowStride: Int,
                                uvPixelStride: Int, out: IntArray) {
        var yp: Int
        var uvp = 0
        var u: Int
        var v: Int

        var j = 0
        var y1 = 0
        while (j < height) {
            // this take into account the y stride
            yp = j * yRowStride
            // Chroma is subsampled 2x vertically: rows 2k and 2k+1 read the same U/V row.
            uvp = (j shr 1) * uvRowStride
            u = uvp
            v = uvp

            var i = 0
            var x = 0
            while (i < width) {
                val y2 = yData[yp + i].toInt() and 0xff
                // out must hold at least width * height ints; it is filled row by row with no
                // padding.
                out[y1++] = convertYUVToRGB(y2,
                    uData[u].toInt() and 0xff,
                    vData[v].toInt() and 0xff)
                // Chroma is also subsampled horizontally: the U/V index advances only after odd
                // columns, so each pair of pixels shares one sample.
                if (x and 1 == 1) {
                    u += uvPixelStride
                    v += uvPixelStride
                }
                x++
                i++
            }
            j++
        }
    }
}
