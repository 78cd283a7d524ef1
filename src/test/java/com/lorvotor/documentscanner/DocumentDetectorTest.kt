/*
 * Checks that DocumentDetector finds the four corners of a light rectangle on a dark background in
 * the input's own pixel coordinates, and that it returns null when there is no rectangle.
 */
package com.lorvotor.documentscanner

import android.graphics.Bitmap
import android.graphics.Color
import nu.pattern.OpenCV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocumentDetectorTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun loadOpenCv() = OpenCV.loadLocally()
    }

    /**
     * Each test gets a fresh 1000×2000 bitmap filled with one dark colour, so nothing in it stands
     * out as a document.
     */
    private fun picture() = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 30, 40)) }

    @Test
    fun findsTheLightRectangleCornersInOriginalPixels() {
        val image = picture()
        // Paints a 600×1200 block with its top-left at (200, 300), so its corners fall at x 200
        // and 800 and at y 300 and 1500.
        image.setPixels(IntArray(600 * 1200) { Color.rgb(235, 235, 225) }, 0, 600, 200, 300, 600, 1200)

        val corners = DocumentDetector().findDocumentCorners(image)!!

        // Corners are expected in the order top-left, top-right, bottom-left, bottom-right.
        val expected = listOf(200.0 to 300.0, 800.0 to 300.0, 200.0 to 1500.0, 800.0 to 1500.0)
        assertEquals(4, corners.size)
        // Blurring rounds the corners slightly: allow 4 pixels of the 500-pixel-high copy.
        corners.zip(expected).forEach { (corner, want) ->
            assertEquals(want.first, corner.x, 16.0)
            // A 16-pixel tolerance in the 2000-pixel-high original equals 4 pixels at one quarter
            // of that height.
            assertEquals(want.second, corner.y, 16.0)
        }
    }

    @Test
    fun blankPictureHasNoCorners() {
        assertNull(DocumentDetector().findDocumentCorners(picture()))
    }
}
