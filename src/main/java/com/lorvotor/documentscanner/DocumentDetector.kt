package com.lorvotor.documentscanner

import android.graphics.Bitmap
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class DocumentDetector {
    /**
     * Returns top-left, top-right, bottom-left, bottom-right in original pixel coordinates, or
     * null when no channel yields a rectangle.
     */
    fun findDocumentCorners(image: Bitmap): List<Point>? {
        // 1. Preprocessing
        val mat = Mat()
        Utils.bitmapToMat(image, mat)

        // Resize everything to a more manageable size
        val processingHeight = 500.0
        // Width is scaled by the same factor to keep the aspect ratio: 1000x2000 becomes 250x500.
        Imgproc.resize(mat, mat, Size(image.width * processingHeight / image.height, processingHeight))

        // Convert color space before splitting into channels
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGR2Luv)

        // 2. Approach with mask split
        val channels = mutableListOf<Mat>()
        Core.split(mat, channels)

        val boundingBoxes = mutableListOf<MatOfPoint>()
        // Each channel is searched on its own; the largest rectangle across all channels wins.
        channels.forEach { channel ->
            val corners = findCorners(channel)
            if (corners != null) {
                boundingBoxes.add(corners)
            }
        }
        val maxBoundingBox = boundingBoxes.maxByOrNull { Imgproc.contourArea(it) }

        // Resize corner points back to original image size. Both axes use image.height / 500
        // because the resize kept the aspect ratio, e.g. height 2000 scales by 4.
        return maxBoundingBox?.toList()
            ?.map { Point(it.x * image.height / processingHeight, it.y * image.height / processingHeight) }
            ?.sortedBy { it.y }
            ?.chunked(2)
            ?.flatMap { pair ->
                // Order the points within each pair
                pair.sortedBy { it.x }
            }
    }

    private fun findCorners(image: Mat): MatOfPoint? {
        // Smooth image with gaussian blur
        val blurredImage = Mat()
        Imgproc.GaussianBlur(image, blurredImage, Size(5.0, 5.0), 0.0)
        
        // Otsu threshold
        Imgproc.threshold(blurredImage, blurredImage, 0.0, 255.0, Imgproc.THRESH_BINARY + Imgproc.THRESH_OTSU)
        
        // Detect edges using Canny edge detector
        Imgproc.Canny(blurredImage, blurredImage, 50.0, 200.0)
        
        // Perform a dilation + erosion to close gaps in between object edges
        Imgproc.morphologyEx(blurredImage, blurredImage, Imgproc.MORPH_CLOSE, Mat.ones(Size(5.0, 5.0), CvType.CV_8U))

        // Find the four outline corners of the largest rectangular-shaped countour
        val contours = mutableListOf<MatOfPoint>()
        // RETR_LIST returns every contour without nesting, and the hierarchy is discarded.
        Imgproc.findContours(blurredImage, contours, Mat(), Imgproc.RETR_LIST, Imgproc.CHAIN_APPROX_SIMPLE)
        val approxContours = contours.map {
            val matPoint2f = MatOfPoint2f(*it.toArray())
            val approx = MatOfPoint2f()
            // A tolerance of 2% of the perimeter lets slightly bent edges reduce to four vertices.
            Imgproc.approxPolyDP(matPoint2f, approx, 0.02 * Imgproc.arcLength(matPoint2f, true), true)
            MatOfPoint(*approx.toArray())
        }
        // height() is the vertex count here; area over 1000 is measured at the 500-pixel
        // processing scale.
        val rectangles = approxContours.filter { it.height() == 4 && Imgproc.contourArea(it) > 1000.0 && Imgproc.isContourConvex(it) }

        // Return the largest rectangle found
        return rectangles.maxByOrNull { Imgproc.contourArea(it) }
    }
}
