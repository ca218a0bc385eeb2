/*
 * Bottom sheet that asks the user to review the app and records the answer in LocalPreferences.
 * Rate opens the store listing and sets hasReviewed. Not now, or cancelling the sheet, counts a
 * declined attempt by incrementing reviewAttemptNumber and resetting sessionNumber to 0.
 */
package com.valvara.internal.view

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import com.valvara.internal.libcommonui.R
import com.valvara.internal.preferences.LocalPreferences
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.core.KoinComponent
import org.koin.core.inject

class ReviewPromptBottomSheet: BottomSheetDialogFragment(), KoinComponent {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_review_prompt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // dismiss() does not trigger onCancel, so a Not now tap counts one decline, not two.
        requireView().findViewById<Button>(R.id.review_prompt_button_not_now).setOnClickListener {
            onReviewDeclined()
            dismiss()
        }
        requireView().findViewById<Button>(R.id.review_prompt_button_rate).setOnClickListener {
            openGooglePlay(it)
            localPreferences.hasReviewed = true
            dismiss()
        }
    }

    /**
     * Called when the dialog is cancelled, for example by the back key, and counts as a decline.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onReviewDeclined()
    }

    private fun openGooglePlay(view: View) {
        val appPackageName = view.context.packageName
        // Tries the market: scheme first; if no app handles it, ActivityNotFoundException switches
        // to the https store page.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))

        try {
            ContextCompat.startActivity(
                view.context,
                intent, null)
        } catch (ex: ActivityNotFoundException) {
            val intentWeb = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            )
            ContextCompat.startActivity(
                view.context,
                intentWeb, null)
        }
    }

    /**
     * Resolved through Koin on first use.
     */
    private val localPreferences by inject<LocalPreferences>()

    /**
     * Example: a second decline takes reviewAttemptNumber from 1 to 2 and sets sessionNumber to 0.
     */
    private fun onReviewDeclined() {
        localPreferences.reviewAttemptNumber = localPreferences.reviewAttemptNumber + 1
        localPreferences.sessionNumber = 0
    }

    companion object {
        fun newInstance() = ReviewPromptBottomSheet()
    }
}
