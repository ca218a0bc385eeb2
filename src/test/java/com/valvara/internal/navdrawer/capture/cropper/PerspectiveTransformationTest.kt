/*
 * Checks PerspectiveTransformation.transform on synthetic OpenCV matrices. The output size follows
 * the averaged lengths of opposite sides of the corner quadrilateral. Corners given clockwise from
 * top-left map the region upright, with no flip or mirror. OpenCV's native library is loaded once,
 * before any Mat is built.
 */
package com.valvara.internal.navdrawer.capture.cropper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.opencv.android.OpenCVLoader
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Rect
import org.opencv.core.Scalar

class PerspectiveTransformationTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun loadOpenCV() {
            // initDebug loads the native library for the JVM test run; if it returns false, no Mat
            // can be created.
            assertTrue(OpenCVLoader.initDebug())
        }
    }

    @Test
    fun `output width averages the top and bottom sides and height the left and right sides`() {
        val src = Mat.zeros(100, 200, CvType.CV_8UC1)
        // Trapezoid: top 100 long, bottom 120 long, both slanted sides sqrt(2600) long.
        val corners = MatOfPoint2f(Point(10.0, 10.0), Point(110.0, 10.0), Point(120.0, 60.0), Point(0.0, 60.0))

        val result = PerspectiveTransformation().transform(src, corners)

        // Top 100 and bottom 120 average to 110 columns. Both slanted sides are about 50.99, so
        // the rows come to 50 with the fraction dropped.
        assertEquals(110, result.cols())
        assertEquals(50, result.rows())
    }

    @Test
    fun `corners given top-left, top-right, bottom-right, bottom-left map onto the output's corners`() {
        // Region x 50..150, y 40..90: its left half dark (50), its right half bright (200).
        val src = Mat(200, 200, CvType.CV_8UC1, Scalar(0.0))
        src.submat(Rect(50, 40, 50, 50)).setTo(Scalar(50.0))
        src.submat(Rect(100, 40, 50, 50)).setTo(Scalar(200.0))
        val corners = MatOfPoint2f(Point(50.0, 40.0), Point(150.0, 40.0), Point(150.0, 90.0), Point(50.0, 90.0))

        val result = PerspectiveTransformation().transform(src, corners)

        assertEquals(100, result.cols())
        assertEquals(50, result.rows())
        // Row 25, column 20 lies in the left half of the 100-wide output and column 80 in the
        // right. Values within 1 of 50 and 200 show that the halves kept their sides.
        assertEquals(50.0, result.get(25, 20)[0], 1.0)
        assertEquals(200.0, result.get(25, 80)[0], 1.0)
    }
}
