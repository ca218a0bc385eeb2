/*
 * Asks for runtime permissions as soon as the fragment is created, reading the list and an
 * optional message resource from its arguments. The answer is split into granted, denied and
 * rationale lists and passed to the listener. If some need a rationale and a message was given, a
 * dialog shows it first. Its OK button asks again, and cancelling it delivers the stored result.
 * If no listener is set when the system replies, the result is dropped.
 */
package com.valvara.internal.permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.valvara.internal.libcommonui.R
import com.valvara.internal.logger.FreeAgentLogger
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class PermissionsFragment : Fragment(), FreeAgentLogger {
    private var permissions = arrayListOf<String>()
    var listener: Listener? = null
    private var moreInfoMessage: Int? = null
    /**
     * Holds the result while the dialog is open, so that cancelling can still report it.
     */
    private var pendingResult: PermissionsRequestHandler.Result? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            permissions = getStringArrayList(PERMISSIONS_KEY) as ArrayList<String>
            // The key is absent when no message was given, which yields null and turns the dialog
            // off.
            moreInfoMessage = get(MORE_INFO_KEY) as Int?

            if (permissions.size > 0)
                requestPermissions(permissions.toTypedArray(), PERMISSIONS_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // A reply with another request code, with an empty permissions array, or with no listener
        // set is ignored.
        if(listener != null && requestCode == PERMISSIONS_REQUEST_CODE && permissions.isNotEmpty()) {
            val granted = permissions.filterIndexed { i, _ -> grantResults[i] == PackageManager.PERMISSION_GRANTED }
            // These were denied and the system would show no rationale for them.
            val denied = permissions.filterIndexed { i, p -> grantResults[i] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(p) }
            val rational = permissions.filterIndexed { i, p -> grantResults[i] == PackageManager.PERMISSION_DENIED && shouldShowRequestPermissionRationale(p) }

            // For example, one permission denied with a rationale due and a message set shows the
            // dialog instead of calling the listener.
            if (rational.isNotEmpty() && moreInfoMessage != null) {
                pendingResult = PermissionsRequestHandler.Result(granted, denied, rational)
                showMoreInfoDialog(activity)
            } else {
                listener?.onPermissionsResult(PermissionsRequestHandler.Result(granted, denied, rational))
            }
        }
    }

    private fun showMoreInfoDialog(activity: FragmentActivity?) {
        activity?.apply {
            MaterialAlertDialogBuilder(this).apply {
                setTitle(R.string.write_permission_title)
                // This cannot be null, because the dialog is only opened when a message is set.
                setMessage(moreInfoMessage!!)
                setCancelable(true)
                setOnCancelListener {
                    this@PermissionsFragment.pendingResult?.let { this@PermissionsFragment.listener?.onPermissionsResult(it) }
                }
                setPositiveButton("OK") { dialog, _ ->
                    dialog?.dismiss()
                    // Asks again for the whole original list, not just the rationale ones. The new
                    // answer comes back through onRequestPermissionsResult.
                    this@PermissionsFragment.requestPermissions(permissions.toTypedArray(), PERMISSIONS_REQUEST_CODE)
                }
            }.create().show()
        }
    }

    interface Listener {
        fun onPermissionsResult(result: PermissionsRequestHandler.Result)
    }

    companion object {
        const val PERMISSIONS_KEY = "permissions"
        const val MORE_INFO_KEY = "more_info"
        const val PERMISSIONS_REQUEST_CODE = 1

        fun newInstance(permissions: List<String>, @StringRes moreInfoMessage: Int?): PermissionsFragment {
            val fragment = PermissionsFragment()
            fragment.arguments = Bundle().apply {
                putStringArrayList(PERMISSIONS_KEY, ArrayList(permissions))
                // The message is stored only when it is non-null, which keeps the null check in
                // onCreate meaningful.
                if (moreInfoMessage != null)
                    putInt(MORE_INFO_KEY, moreInfoMessage)
            }
            return fragment
        }
    }
}
