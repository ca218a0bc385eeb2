/*
 * Wraps a nullable Firebase performance trace; start and stop do nothing when it is null.
 */
package com.valvara.internal.analytics

import com.valvara.internal.logger.FreeAgentLogger
import com.google.firebase.perf.metrics.Trace

class TraceProxy(val trace: Trace?) : FreeAgentLogger {
    fun start() {
        trace?.start()
    }

    fun stop() {
        trace?.stop()
    }
}
