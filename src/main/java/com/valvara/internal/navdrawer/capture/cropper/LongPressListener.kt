/*
 * Passes long presses found by a GestureDetector on to the region selector view.
 */
package com.valvara.internal.navdrawer.capture.cropper

import android.view.GestureDetector
import android.view.MotionEvent

class LongPressListener(val view: RegionSelectorView): GestureDetector.SimpleOnGestureListener() {
    override fun onLongPress(e: MotionEvent?) {
        view.onLongPress()
    }
}
