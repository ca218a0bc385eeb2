/*
 * Carries the fingerprint-lock setting from a legacy SharedPreferences file into
 * FreeAgentSecurity. It then removes the legacy keys, so later calls find nothing and do nothing.
 */
package com.valvara.internal.libmigration.settings

import android.content.Context
import com.valvara.internal.libsecurity.FreeAgentSecurity
import com.valvara.internal.model.common.SecurityTimeout
import org.koin.core.KoinComponent
import org.koin.core.inject

class SettingsMigration(private val applicationContact: Context) : KoinComponent {

    companion object {

        const val LEGACY_PREFS_FILE = "fieldagent"
        const val LEGACY_FINGERPRINT_REQUIRED_KEY = "fingerprintActivated"
        const val LEGACY_FINGERPRINT_TIMEOUT_KEY = "fingerprintTimeout"
    }

    private val security: FreeAgentSecurity by inject()

    fun migrateLegacySettings() {
        // Mode 0 is Context.MODE_PRIVATE.
        val prefs = applicationContact.getSharedPreferences(LEGACY_PREFS_FILE, 0)
        if (prefs.contains(LEGACY_FINGERPRINT_REQUIRED_KEY)) {
            // The flag is stored as a string, and only "1" counts as on. A missing value defaults
            // to "0", which means off.
            val fingerprintOn = prefs.getString(LEGACY_FINGERPRINT_REQUIRED_KEY, "0")!! == "1"
            // A non-numeric stored timeout makes parseInt throw before any key is removed.
            val fingerprintTimeout = Integer.parseInt(prefs.getString(LEGACY_FINGERPRINT_TIMEOUT_KEY, "0")!!)

            if (fingerprintOn) {
                val timeout = SecurityTimeout.fromMinutes(fingerprintTimeout)
                // A minute count that fromMinutes does not match falls back to
                // SecurityTimeout.ZERO.
                security.setFingerprintRequired(timeout ?: SecurityTimeout.ZERO)
            }

            // Clear values
            val editor = prefs.edit()
            editor.remove(LEGACY_FINGERPRINT_REQUIRED_KEY)
            editor.remove(LEGACY_FINGERPRINT_TIMEOUT_KEY)
            editor.apply()
        }
    }
}
