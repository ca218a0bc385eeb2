package com.valvara.internal.libsecurity

import android.content.Context

import androidx.biometric.BiometricManager

/**
 * Performs checks for the presence for biometric capabilities on the device
 */
internal sealed class BiometricChecker {

    /**
     * Check for the availability of biometric hardware
     */
    abstract val hasBiometricsHardware: Boolean

    /**
     * Check for the presence of enrolled biometrics
     */
    abstract val hasBiometricsEnrolled: Boolean

    class AndroidXBiometricChecker(private val context: Context) : BiometricChecker() {

        override val hasBiometricsHardware: Boolean
            get() {
                val result = BiometricManager.from(context).canAuthenticate()
                // Any result other than no-hardware or hardware-unavailable counts as present,
                // including success and none-enrolled.
                return result != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE &&
                    result != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
            }

        /**
         * Only BIOMETRIC_ERROR_NONE_ENROLLED yields false; every other result, including missing
         * hardware, yields true.
         */
        override val hasBiometricsEnrolled: Boolean
            get() = BiometricManager.from(context).canAuthenticate() != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
    }

    companion object {

        fun getInstance(context: Context): BiometricChecker {
            return AndroidXBiometricChecker(context)
        }
    }
}
