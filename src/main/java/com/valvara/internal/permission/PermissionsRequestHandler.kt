/*
 * Checks runtime permissions for an activity that is held only weakly, and reports a Result to the
 * caller's listener. requestPermissions sorts the permissions into three groups. On API M and
 * above, if any permission is not granted, it adds a headless PermissionsFragment under
 * FRAGMENT_TAG with this handler as the fragment's listener. When that fragment calls back
 * onPermissionsResult, the handler removes the fragment and forwards the result to the stored
 * listener. Below M, or when everything is already granted, the listener is called straight away,
 * and if the activity has been collected neither entry point does anything.
 */
package com.valvara.internal.permission

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.valvara.internal.util.BuildWrapper
import java.lang.ref.WeakReference
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The activity is reached only through this WeakReference, so the handler does not keep it alive;
 * by default the reference is built from the activity argument.
 */
class PermissionsRequestHandler(
    activity: FragmentActivity,
    val activityReference: WeakReference<FragmentActivity> = WeakReference(activity)
) : PermissionsFragment.Listener, KoinComponent {

    /**
     * Set by each requestPermissions call and overwritten by the next one, so a fragment result is
     * forwarded only to the most recent caller.
     */
    var listener: PermissionsFragment.Listener? = null
    val buildWrapper: BuildWrapper by inject()

    fun requestPermissions(
        permissions: List<String>,
        moreInfoMessage: Int? = null,
        listener: PermissionsFragment.Listener
    ) {
        val activity = activityReference.get()
        activity?.let {
            this.listener = listener
            val permissionsAlreadyAccepted = arePermissionsAlreadyAccepted(it, permissions)
            // Below API M permissions are granted at install time, so the sorted result is
            // reported without asking the user.
            if (buildWrapper.isAtLeastM()) {
                if (permissionsAlreadyAccepted.allPermitted()) {
                    listener.onPermissionsResult(permissionsAlreadyAccepted)
                } else {
                    // For example, CAMERA granted and LOCATION denied gives a non-empty denied
                    // list, allPermitted is false, and the fragment is shown.
                    startPermissionsFragment(permissions, moreInfoMessage, it)
                }
            } else {
                listener.onPermissionsResult(permissionsAlreadyAccepted)
            }
        }
    }

    override fun onPermissionsResult(result: Result) {
        val activity = activityReference.get()
        activity?.let {
            // Removal is posted to the UI thread, so when called from a background thread it may
            // run after the listener below has been notified.
            removePermissionsFragment(it)
            listener?.onPermissionsResult(result)
        }
    }

    // Splits the permissions into granted, denied without rationale, and denied with rationale
    private fun arePermissionsAlreadyAccepted(
        activity: FragmentActivity,
        permissions: List<String>
    ): Result {
        // checkSelfPermission is called again in each filter; a permission lands in at most one of
        // the three lists.
        return Result(
            permissions.filter { permission ->
                ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
            },
            permissions.filter { permission ->
                ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED &&
                        !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            },
            permissions.filter { permission ->
                ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED &&
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
            }
        )
    }

    private fun startPermissionsFragment(
        permissions: List<String>,
        moreInfoMessage: Int?,
        activity: FragmentActivity
    ) {
        val fragment = PermissionsFragment.newInstance(permissions, moreInfoMessage)
        // Registering the handler routes the fragment's result through onPermissionsResult, which
        // removes the fragment before forwarding.
        fragment.listener = this
        // Fragment transactions are run on the main thread; runOnUiThread runs the block at once
        // if already on it.
        activity.runOnUiThread {
            activity.supportFragmentManager
                .beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commit()
        }
    }

    private fun removePermissionsFragment(activity: FragmentActivity) {
        activity.runOnUiThread {
            // If no fragment with this tag is attached, nothing is removed.
            val fragment = activity.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
            fragment?.let {
                activity.supportFragmentManager
                    .beginTransaction()
                    .remove(it)
                    .commit()
            }
        }
    }

    data class Result(
        val permitted: List<String>,
        val denied: List<String>,
        val askAgain: List<String>
    ) {
        /**
         * Only denied and askAgain are checked, so an empty permission list counts as all
         * permitted.
         */
        fun allPermitted(): Boolean = denied.isEmpty() && askAgain.isEmpty()
    }

    companion object {
        const val FRAGMENT_TAG = "permissions_fragment"
    }
}
