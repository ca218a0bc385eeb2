/*
 * Implements the Flipper hooks as no-ops that change nothing.
 */
package com.valvara.internal.flipper

import android.app.Application
import org.koin.core.KoinComponent

internal class FlipperDelegateImpl : FlipperDelegate, KoinComponent {
    override fun startFlipper(application: Application) = Unit

    /**
     * The Nothing? return type allows only null, so no interceptor exists.
     */
    override fun createNetworkInterceptor(): Nothing? = null
}
