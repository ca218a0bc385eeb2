/*
 * Sends exceptions and log messages to Firebase Crashlytics when enabled, otherwise only to the
 * debug log.
 */
package com.valvara.internal.analytics

import com.valvara.internal.logger.FreeAgentLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class CrashlyticsProxy: FreeAgentLogger {

    /**
     * Public and mutable, so callers can switch reporting off at runtime.
     */
    var isEnabled = true

    fun logException(e: Throwable) {
        if (isEnabled)
            FirebaseCrashlytics.getInstance().recordException(e)
        else
            debug { "CRASHLYTICS - LogException: $e" }
    }

    fun log(message: String) {
        if (isEnabled)
            FirebaseCrashlytics.getInstance().log(message)
        else
            debug { "CRASHLYTICS - Log: $message" }
    }
}
