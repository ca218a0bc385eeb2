/*
 * Lists the selectable security timeouts in minutes, each with a display title built from a string
 * resource and, for every timeout except zero, the minute count as an argument.
 */
package com.valvara.internal.model.common

import com.valvara.internal.libcommonui.R
import com.valvara.internal.libcommonui.ViewString

/**
 * This enum class declares an available security timeout of zero to five minutes, ten, fifteen
 * and thirty minutes.
 */
enum class SecurityTimeout(val timeoutMins: Int, val title: ViewString) {
    ZERO(0, ViewString.create(R.string.biometric_security_timeout_zero)),
    /**
     * One minute has its own string resource, while TWO and above share the "other" resource with
     * their count passed in.
     */
    ONE(1, ViewString.create(R.string.biometric_security_timeout_one, 1)),
    TWO(2, ViewString.create(R.string.biometric_security_timeout_other, 2)),
    THREE(3, ViewString.create(R.string.biometric_security_timeout_other, 3)),
    FOUR(4, ViewString.create(R.string.biometric_security_timeout_other, 4)),
    FIVE(5, ViewString.create(R.string.biometric_security_timeout_other, 5)),
    TEN(10, ViewString.create(R.string.biometric_security_timeout_other, 10)),
    FIFTEEN(15, ViewString.create(R.string.biometric_security_timeout_other, 15)),
    THIRTY(30, ViewString.create(R.string.biometric_security_timeout_other, 30));

    companion object {
        /**
         * Looks up a timeout by its exact minute count and returns null for counts not listed,
         * such as 6 or 20.
         */
        fun fromMinutes(timeoutMins: Int): SecurityTimeout? =
            values().find { it.timeoutMins == timeoutMins }
    }
}
