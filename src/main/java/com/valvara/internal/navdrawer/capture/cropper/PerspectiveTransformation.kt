/*
 * Crops and straightens a four-cornered region of an image. transform sizes an output rectangle
 * from the distances between corners and makes a zeroed image with the source's type. It then
 * warps the source so that each corner maps onto the matching output corner.
 */
package com.valvara.internal.navdrawer.capture.cropper

import kotlin.math.sqrt
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint2f
import org.opencv.core.Point
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class PerspectiveTransformation {

    fun transform(src: Mat, corners: MatOfPoint2f): Mat {

        val cornerRectangle = getRectangleSize(corners)
        val image = Mat.zeros(cornerRectangle, src.type())
        val outline = getOutline(image)

        Imgproc.warpPerspective(
            src,
            image,
            Imgproc.getPerspectiveTransform(corners, outline),
            cornerRectangle
        )

        return image
    }

    private fun getRectangleSize(rectangle: MatOfPoint2f): Size {
        // Corners are matched by index to getOutline, which runs top-left, top-right,
        // bottom-right, bottom-left; fewer than four throws.
        val rectangleArray = rectangle.toArray()
        val width1 = getDistance(rectangleArray[0], rectangleArray[1])
        val width2 = getDistance(rectangleArray[1], rectangleArray[2])
        val height1 = getDistance(rectangleArray[2], rectangleArray[3])
        val height2 = getDistance(rectangleArray[3], rectangleArray[0])
        // Opposite edges are averaged: edges 0-1 and 2-3 give the width, and edges 1-2 and 3-0
        // give the height. Edges of 100 and 120 give 110.
        return Size(Point((width1 + height1) / 2, (width2 + height2) / 2))
    }

    private fun getDistance(p1: Point, p2: Point): Double {
        val dx = p2.x - p1.x
        val dy = p2.y - p1.y
        return sqrt(dx * dx + dy * dy)
    }

    private fun getOutline(image: Mat): MatOfPoint2f {
        return MatOfPoint2f(
            Point(0.0, 0.0),
            Point(image.cols().toDouble(), 0.0),
            Point(image.cols().toDouble(), image.rows().toDouble()),
            Point(0.0, image.rows().toDouble())
        )
    }
}
