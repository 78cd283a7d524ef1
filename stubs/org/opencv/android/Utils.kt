// Stand-in for OpenCV's Android Utils, whose native code is built for Android only: it copies a
// Bitmap's pixels into an 8-bit RGBA Mat in plain Kotlin, as the real bitmapToMat lays them out.
package org.opencv.android

import android.graphics.Bitmap
import org.opencv.core.CvType
import org.opencv.core.Mat

object Utils {
    @JvmStatic
    fun bitmapToMat(bmp: Bitmap, mat: Mat) {
        // Takes any config; OpenCV allows only ARGB_8888, RGB_565.
        val pixels = IntArray(bmp.width * bmp.height)
        bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        val rgba = ByteArray(pixels.size * 4)
        pixels.forEachIndexed { i, argb ->
            rgba[4 * i] = (argb shr 16).toByte()
            rgba[4 * i + 1] = (argb shr 8).toByte()
            rgba[4 * i + 2] = argb.toByte()
            rgba[4 * i + 3] = (argb ushr 24).toByte()
        }
        mat.create(bmp.height, bmp.width, CvType.CV_8UC4)
        mat.put(0, 0, rgba)
    }
}
