// Stand-in for a Firebase Performance trace: no telemetry service is reachable here; logs its name
// on start and its name and elapsed time on stop.
package com.google.firebase.perf.metrics

import android.os.SystemClock
import android.util.Log

class Trace internal constructor(private val name: String) {
    private var startedAt = 0L

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
        Log.i(TAG, "start $name")
    }

    /**
     * Unlike Firebase, a stop without start is still logged.
     */
    fun stop() {
        Log.i(TAG, "stop $name after ${SystemClock.elapsedRealtime() - startedAt} ms")
    }

    private companion object {
        const val TAG = "FirebasePerformance"
    }
}
