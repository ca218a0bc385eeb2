// Stand-in for Firebase Performance Monitoring: no telemetry service is reachable here; hands out
// traces that log their name and duration.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

class FirebasePerformance private constructor() {

    /**
     * Traces here only log; Firebase uploads them.
     */
    fun newTrace(name: String): Trace = Trace(name)

    companion object {
        private val shared by lazy { FirebasePerformance() }

        @JvmStatic
        fun getInstance(): FirebasePerformance = shared
    }
}
