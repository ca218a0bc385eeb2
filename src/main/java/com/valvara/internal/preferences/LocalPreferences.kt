/*
 * Persisted values for the app: session and review-attempt counters, save and review flags, the
 * chosen setup and the amount input style.
 */
package com.valvara.internal.preferences

import com.valvara.internal.libcommonui.setup.Setup

internal interface LocalPreferences {

    var sessionNumber: Int

    var hasSavedOrSentItem: Boolean

    var hasReviewed: Boolean

    var reviewAttemptNumber: Int

    var devSetup: Setup

    var amountInputStyle: AmountStylePreference
}
