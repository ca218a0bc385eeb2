// Stand-in for Firebase Dynamic Links: no link service is reachable here, so the link handed back
// is the incoming intent's own data URI (null when the intent carries none), delivered on the main
// thread as the real task's listeners are.
package com.google.firebase.dynamiclinks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper

class PendingDynamicLinkData(val link: Uri?)

class FirebaseDynamicLinks private constructor() {

    fun getDynamicLink(intent: Intent?): DynamicLinkTask =
        DynamicLinkTask(intent?.data?.let { PendingDynamicLinkData(it) })

    companion object {
        private val shared by lazy { FirebaseDynamicLinks() }

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = shared
    }
}

/** Already complete: it never fails, as reading the intent's data cannot. */
class DynamicLinkTask internal constructor(private val result: PendingDynamicLinkData?) {

    /**
     * The activity is ignored, whereas the real activity-scoped listener is removed when that
     * activity stops.
     */
    fun addOnSuccessListener(activity: Activity, listener: (PendingDynamicLinkData?) -> Unit): DynamicLinkTask {
        Handler(Looper.getMainLooper()).post { listener(result) }
        return this
    }

    fun addOnFailureListener(activity: Activity, listener: (Exception) -> Unit): DynamicLinkTask = this
}
