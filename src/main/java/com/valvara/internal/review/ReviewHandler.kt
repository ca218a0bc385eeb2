/*
 * Tracks, in LocalPreferences, the session count and saved-or-sent activity that make a user
 * eligible for a review prompt, and shows that prompt as a bottom sheet. Callers bump these values
 * through the on… methods and ask shouldShowReviewPrompt. They then call showPrompt, which does
 * not re-check eligibility itself.
 */
package com.valvara.internal.review

import android.os.Handler
import androidx.fragment.app.FragmentManager
import com.valvara.internal.preferences.LocalPreferences
import com.valvara.internal.util.BuildWrapper
import com.valvara.internal.view.ReviewPromptBottomSheet
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class ReviewHandler : KoinComponent {

    companion object {
        private const val SESSION_NUMBER_THRESHOLD = 30
        private const val MAX_ATTEMPT_NUMBER = 3
    }

    private val localPreferences: LocalPreferences by inject()
    private val build: BuildWrapper by inject()

    fun onNewSessionStarted() {
        localPreferences.sessionNumber++
    }

    fun onUserSavedOrSentItem() {
        localPreferences.hasSavedOrSentItem = true
    }

    fun shouldShowReviewPrompt(): Boolean {
        return when {
            localPreferences.hasReviewed -> false
            !localPreferences.hasSavedOrSentItem -> false
            // The rules apply in order. For example, with hasReviewed false, an item saved, 2
            // attempts and session 30, the result is true. Session 29, or a third attempt, gives
            // false.
            localPreferences.reviewAttemptNumber >= MAX_ATTEMPT_NUMBER -> false
            else -> localPreferences.sessionNumber >= SESSION_NUMBER_THRESHOLD
        }
    }

    fun showPrompt(fragmentManager: FragmentManager) {
        // Sandbox builds never show the prompt, whatever eligibility says.
        if (build.flavour == "sandbox")
            return

        val fragmentTag = "review_prompt_fragment"
        var existingPromptFragment = fragmentManager.findFragmentByTag(fragmentTag)
        if (existingPromptFragment == null) {
            val runnable = object : Runnable {
                override fun run() {
                    val fragment = ReviewPromptBottomSheet.newInstance()
                    // Showing after state is saved would throw, so in that case the prompt is
                    // dropped.
                    if (!fragmentManager.isStateSaved)
                        fragment.show(fragmentManager, fragmentTag)
                }
            }
            // Handler() binds to the calling thread's Looper, so showPrompt must run on a Looper
            // thread such as main; the sheet appears one second later.
            val handler = Handler()
            handler.postDelayed(runnable, 1000)
        }
    }
}
