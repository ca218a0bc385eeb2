package com.valvara.internal.navdrawer.capture.cropper

/**
 * Enum class for compass directions.
 * This is used to position the corner handles for the regional selector view.
 */
enum class Compass(val xScaleSign: Int, val yScaleSign: Int)   {
    /**
     * Signs are +1 on the west and north corners, -1 on east and south.
     */
    NW(1, 1),
    NE(-1, 1),
    SE(-1, -1),
    SW(1, -1)
}
