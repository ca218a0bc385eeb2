/*
 * Backs LocalPreferences with an injected SharedPreferences. Each property reads its key on every
 * get and writes with a synchronous commit on every set, so nothing is cached and the value is on
 * disk when the setter returns. Enum values are stored by their constant names. The companion
 * loaders turn them back with valueOf, falling back to Setup.DEV or CALCULATOR when the key is
 * absent.
 */
package com.valvara.internal.preferences

import android.content.SharedPreferences
import com.valvara.internal.libcommonui.setup.Setup
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class LocalPreferencesImpl : LocalPreferences, KoinComponent {

    private val sharedPreferences: SharedPreferences by inject()

    override var devSetup: Setup
        get() = loadSetup(sharedPreferences)
        set(value) {
            sharedPreferences.edit().apply {
                putString(SETUP_NAME, value.name)
                // commit writes synchronously on the calling thread; its boolean success result is
                // not checked here.
                commit()
            }
        }

    override var amountInputStyle: AmountStylePreference
        get() = loadAmountStyle(sharedPreferences)
        set(value) {
            sharedPreferences.edit().apply {
                putString(AMOUNT_STYLE, value.name)
                commit()
            }
        }

    /**
     * Reads 0 until the first write; incrementing is left to callers.
     */
    override var sessionNumber: Int
        get() = sharedPreferences.getInt(SESSION_NUMBER, 0)
        set(value) {
            sharedPreferences.edit().apply {
                putInt(SESSION_NUMBER, value)
                commit()
            }
        }

    override var reviewAttemptNumber: Int
        get() = sharedPreferences.getInt(ATTEMPT_NUMBER, 0)
        set(value) {
            sharedPreferences.edit().apply {
                putInt(ATTEMPT_NUMBER, value)
                commit()
            }
        }

    override var hasSavedOrSentItem: Boolean
        get() = sharedPreferences.getBoolean(HAS_SAVED, false)
        set(value) {
            sharedPreferences.edit().apply {
                putBoolean(HAS_SAVED, value)
                commit()
            }
        }

    override var hasReviewed: Boolean
        get() = sharedPreferences.getBoolean(HAS_REVIEWED, false)
        set(value) {
            sharedPreferences.edit().apply {
                putBoolean(HAS_REVIEWED, value)
                commit()
            }
        }

    companion object {
        /**
         * These strings are the stored keys, so changing one makes previously saved values
         * unreachable.
         */
        const val SETUP_NAME = "setup_name"
        const val SESSION_NUMBER = "session_number"
        const val ATTEMPT_NUMBER = "attempt_number"
        const val HAS_SAVED = "has_saved"
        const val HAS_REVIEWED = "has_reviewed"
        const val AMOUNT_STYLE = "amount_style"

        fun loadSetup(sharedPreferences: SharedPreferences): Setup {
            // A missing key yields DEV's name; a stored name that matches no Setup constant makes
            // valueOf throw IllegalArgumentException.
            val setupName = sharedPreferences.getString(SETUP_NAME, Setup.DEV.name)!!
            return Setup.valueOf(setupName)
        }

        fun loadAmountStyle(sharedPreferences: SharedPreferences): AmountStylePreference {
            // For example, a stored "CONVENTIONAL" returns CONVENTIONAL, and no stored key returns
            // CALCULATOR.
            val amountStylePreferenceName = sharedPreferences.getString(
                AMOUNT_STYLE, AmountStylePreference.CALCULATOR.name)!!
            return AmountStylePreference.valueOf(amountStylePreferenceName)
        }
    }
}
