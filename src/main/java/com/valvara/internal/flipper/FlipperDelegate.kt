/*
 * Declares hooks to start Flipper and supply an optional network interceptor.
 */
package com.valvara.internal.flipper

import android.app.Application
import okhttp3.Interceptor

internal interface FlipperDelegate {
    fun startFlipper(application: Application)

    fun createNetworkInterceptor(): Interceptor?
}
