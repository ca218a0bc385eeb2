/*
 * Forwards each FreeAgentLogger level to the matching android.util.Log call, passing tag, message
 * and throwable through unchanged.
 */
package com.valvara.internal.logger

import android.util.Log

@Suppress("KDocMissingDocumentation")
internal class AndroidLogWrapper : FreeAgentLogger.LogWrapper {
    /**
     * Fixed at false, so the debug and verbose helpers in FreeAgentLogger never log through this
     * wrapper.
     */
    override val isDebugBuild: Boolean
        get() = false

    override fun v(tag: String, message: String?, t: Throwable?) {
        Log.v(tag, message, t)
    }

    override fun d(tag: String, message: String?, t: Throwable?) {
        Log.d(tag, message, t)
    }

    override fun i(tag: String, message: String?, t: Throwable?) {
        Log.i(tag, message, t)
    }

    override fun w(tag: String, message: String?, t: Throwable?) {
        Log.w(tag, message, t)
    }

    override fun e(tag: String, message: String?, t: Throwable?) {
        Log.e(tag, message, t)
    }
}
