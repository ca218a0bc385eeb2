// Stand-in for OpenCV-Android's loader: loads the native library that the org.openpnp:opencv jar
// ships for this machine; true once it is loaded, false when it cannot be.
package org.opencv.android

import nu.pattern.OpenCV

object OpenCVLoader {

    @JvmStatic
    fun initDebug(): Boolean = try {
        OpenCV.loadLocally()
        true
    } catch (e: Exception) {
        false
    } catch (e: LinkageError) {
        false
    }
}
