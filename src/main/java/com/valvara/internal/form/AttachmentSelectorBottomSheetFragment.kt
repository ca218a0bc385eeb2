/*
 * Builds a bottom sheet that offers gallery, camera and file choices for attaching something to
 * one form field, then starts the matching capture flow or system file picker. The arguments
 * bundle written by newInstance carries the field id, the title resource and the file flag.
 * onViewCreated reads that bundle to show or hide buttons and to describe the buttons to screen
 * readers as a one-row collection. onActivityResult maps the request code back to an
 * AttachmentType and passes the outcome to the listener, which must be set beforehand or results
 * are dropped. The sheet then always dismisses itself.
 */
package com.valvara.internal.form

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.valvara.internal.form.FormAttachment.AttachmentType
import com.valvara.internal.libform.R
import com.valvara.internal.libsecurity.SecuritySuppressor
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.navigation.CrossFeatureNavigation
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.lang.ref.WeakReference
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Displays a bottom sheet for choosing an attachment type to add to a field.
 * Choices will vary based on camera availability and whether the field allows files.
 * Presents differing headings depending on the title passed in.
 * If the hosting activity implements [AttachmentHandler], it is given this fragment once created.
 */
class AttachmentSelectorBottomSheetFragment : BottomSheetDialogFragment(), FreeAgentLogger, KoinComponent {
    private val crossFeatureNavigation: CrossFeatureNavigation by inject()

    /**
     * Listener for receiving selected attachments from the bottom sheet.
     * It is up to the hosting activity to create an implementation of [AttachmentListener] and call
     * [AttachmentSelectorBottomSheetFragment.setListener] to wire it up.
     */
    var listener: AttachmentListener? = null

    /**
     * Throws when the fragment has no arguments at all; if the bundle lacks the key, Bundle.getInt
     * gives 0.
     */
    private val formFieldId
        get() = arguments?.getInt(FORM_FIELD_ID_KEY) ?: throw NullPointerException()

    /**
     * Held weakly, so get() can return null once the activity is gone, and the suppression in
     * startFileActivity is then skipped.
     */
    private var securitySuppressor: WeakReference<SecuritySuppressor>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host activity does not implement SecuritySuppressor, which makes the
        // suppression step a no-op.
        securitySuppressor = when (requireActivity()) {
            is SecuritySuppressor -> WeakReference(requireActivity() as SecuritySuppressor)
            else -> null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_attachment_bottom_sheet_dialog, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The gallery button is always wired and uses the FILE request code, the same one the file
        // picker uses, so onActivityResult reports both choices as FILE.
        requireView().findViewById<Button>(R.id.add_attachment_gallery).apply {
            setOnClickListener {
                crossFeatureNavigation.navigateToCapture(
                    this@AttachmentSelectorBottomSheetFragment,
                    AttachmentType.FILE.requestCode
                )
            }
        }

        // The camera button is shown only when the device reports any camera; a null context makes
        // the comparison false, which hides it.
        if (context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) == true) {
            requireView().findViewById<Button>(R.id.add_attachment_camera).apply {
                setOnClickListener {
                    crossFeatureNavigation.navigateToCapture(
                        this@AttachmentSelectorBottomSheetFragment,
                        AttachmentType.CAMERA.requestCode
                    )
                }
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<Button>(R.id.add_attachment_camera).apply {
                visibility = View.GONE
            }
        }
        // A missing key defaults to true, and null arguments also pass the != false check, so the
        // file button is hidden only when allowFiles was explicitly false.
        if (arguments?.getBoolean(ALLOW_FILES_KEY, true) != false) {
            requireView().findViewById<Button>(R.id.add_attachment_file).apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    startFileActivity()
                }
            }
        } else {
            requireView().findViewById<Button>(R.id.add_attachment_file).apply {
                visibility = View.GONE
            }
        }

        // newInstance always stores a title, so the attach_using fallback applies only when
        // arguments are null.
        requireView().findViewById<TextView>(R.id.attachment_selection_title).text =
            getString(
                arguments?.getInt(
                    TITLE_KEY
                ) ?: R.string.attach_using
            )

        // The root is exposed to accessibility but the title is not, so only the root and the
        // buttons take part in the collection description.
        view.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        requireView().findViewById<TextView>(R.id.attachment_selection_title)
            .importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // The count depends only on camera visibility: 3 with the camera button, 2 without it.
        val numItems =
            if (requireView().findViewById<Button>(R.id.add_attachment_camera).visibility == View.VISIBLE) {
                3
            } else {
                2
            }

        // One delegate instance serves the root and all three buttons and tells them apart by view
        // id.
        val accessibilityDelegate = AccessibilityDelegate(numItems)
        ViewCompat.setAccessibilityDelegate(
            requireView().findViewById<ConstraintLayout>(R.id.attach_dialog_layout),
            accessibilityDelegate
        )
        ViewCompat.setAccessibilityDelegate(
            requireView().findViewById<Button>(R.id.add_attachment_camera),
            accessibilityDelegate
        )
        ViewCompat.setAccessibilityDelegate(
            requireView().findViewById<Button>(R.id.add_attachment_gallery),
            accessibilityDelegate
        )
        ViewCompat.setAccessibilityDelegate(
            requireView().findViewById<Button>(R.id.add_attachment_file),
            accessibilityDelegate
        )
    }

    /**
     * Runs once the host activity exists and hands this fragment and the field id to an
     * AttachmentHandler host; formFieldId throws here if arguments were never set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? AttachmentHandler)?.attachBottomSheetFragment(this, formFieldId)
    }

    /**
     * Opens the system picker for any openable content of any MIME type under the FILE request
     * code, then clears the host's shouldShowSecurityPrompt flag if the host is still reachable.
     */
    private fun startFileActivity() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        startActivityForResult(intent, AttachmentType.FILE.requestCode)
        debug { "Supressing security prompt" }
        securitySuppressor?.get()?.shouldShowSecurityPrompt = false
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // An unknown request code matches no type, so nothing reaches the listener, but the sheet
        // is still dismissed.
        val attachmentType = AttachmentType.values().firstOrNull { it.requestCode == requestCode }
        if (attachmentType != null) {
            when (resultCode) {
                // A null result intent delivers nothing; otherwise its data URI, which may be
                // null, is passed on along with the REMOVE_FILE_KEY extra, defaulting to false.
                Activity.RESULT_OK -> {
                    data?.let { intent ->
                        listener?.onAttachmentSelected(
                            attachmentType,
                            intent.data,
                            intent.getBooleanExtra(REMOVE_FILE_KEY, false)
                        )
                    }
                }
                // Cancellation is silent; any other non-OK result code goes to onError.
                Activity.RESULT_CANCELED -> {}
                else -> {
                    listener?.onError()
                }
            }
        }
        // Dismisses after every result, whether or not the request code was recognised.
        dismiss()
    }

    /**
     * Describes the sheet as a single row of numItems columns with single selection, so screen
     * readers can announce each button's position.
     */
    class AccessibilityDelegate(private val numItems: Int) : AccessibilityDelegateCompat() {

        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)

            if (host.id == R.id.attach_dialog_layout) {
                // obtain takes rowCount, then columnCount: one row, numItems columns.
                info.setCollectionInfo(
                    AccessibilityNodeInfoCompat.CollectionInfoCompat
                        .obtain(1, numItems, false, AccessibilityNodeInfoCompat.CollectionInfoCompat.SELECTION_MODE_SINGLE)
                )
            } else {
                // Each button takes a column index in row 0. With a camera (numItems 3) the camera
                // is column 0, the gallery 1 and the file button 2; without one (numItems 2) the
                // gallery is 0 and the file button 1.
                info.setCollectionItemInfo(
                    when (host.id) {
                        R.id.add_attachment_camera -> {
                            AccessibilityNodeInfoCompat.CollectionItemInfoCompat
                                .obtain(0, 1, 0, 1, false)
                        }

                        R.id.add_attachment_gallery -> {
                            AccessibilityNodeInfoCompat.CollectionItemInfoCompat
                                .obtain(0, 1, numItems - 2, 1, false)
                        }

                        R.id.add_attachment_file -> {
                            AccessibilityNodeInfoCompat.CollectionItemInfoCompat
                                .obtain(0, 1, numItems - 1, 1, false)
                        }

                        else -> {
                            // Any other view gets no item info.
                            null
                        }
                    }
                )
            }
        }

        override fun onInitializeAccessibilityEvent(
            host: View,
            event: AccessibilityEvent
        ) {
            super.onInitializeAccessibilityEvent(host, event)
            if (host.id == R.id.attach_dialog_layout) {
                // Only the root's events carry the item count.
                event.itemCount = numItems
            }
        }
    }

    companion object {
        /**
         * Argument-bundle keys; they are private and are written only by newInstance.
         */
        private const val FORM_FIELD_ID_KEY = "formId"
        private const val TITLE_KEY = "title"
        private const val ALLOW_FILES_KEY = "allow_files"
        val TAG: String = AttachmentSelectorBottomSheetFragment::class.java.simpleName
        /**
         * Public so that whatever returns the result can set this boolean extra, which
         * onActivityResult reads.
         */
        const val REMOVE_FILE_KEY = "remove_file"

        /**
         * Creates a [AttachmentSelectorBottomSheetFragment] instance to display to the user when asking for an attachment.
         * @param formId      The id of the field which we are getting this attachment for
         * @param title       Optional resource id used to display a different title for the bottom sheet
         * @param allowFiles  Whether the selector should show an option to "attach using file"
         * @return an instance of [AttachmentSelectorBottomSheetFragment]
         */
        fun newInstance(
            formId: Int,
            @StringRes title: Int = R.string.attach_using,
            allowFiles: Boolean = true
        ) =
            AttachmentSelectorBottomSheetFragment()
                .apply {
                    // Writes all three keys, so the fallbacks in onViewCreated and formFieldId
                    // matter only when arguments were never set.
                    arguments = Bundle().apply {
                        putInt(FORM_FIELD_ID_KEY, formId)
                        putInt(TITLE_KEY, title)
                        putBoolean(ALLOW_FILES_KEY, allowFiles)
                    }
                }
    }
}
