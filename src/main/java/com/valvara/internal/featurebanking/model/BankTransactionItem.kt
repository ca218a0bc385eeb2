/*
 * Maps a bank transaction, optionally paired with one of its explanations, to a main colour, a
 * status-bar colour and a label resource. All three extensions use the same decision order: manual
 * first, then an explanation with a non-blank url split by its review flag, and red or unexplained
 * otherwise.
 */
package com.valvara.internal.featurebanking.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.valvara.internal.featurebanking.R
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.libnetwork.model.api.data.BankTransaction.Explanation

/**
 * Returns a colour resource id. The branches are checked in order, so a manual transaction stays
 * purple even when an explanation is marked for review.
 */
fun BankTransaction.getColour(explanation: Explanation? = null): Int {
    return when {
        isManual -> R.color.purple
        explanation != null || isFullyExplained -> when {
            explanation?.url?.isNotBlank() == true -> {
                // The smart cast works because the url check above is true only when explanation
                // is non-null.
                if (explanation.markedForReview) R.color.amber_dark
                else R.color.green_dark
            }
            else -> R.color.red
        }
        else -> R.color.red
    }
}

@ColorRes
fun BankTransaction.getStatusBarColour(explanation: Explanation? = null): Int {
    return when {
        isManual -> R.color.purple_dark
        explanation != null || isFullyExplained -> when {
            explanation?.url?.isNotBlank() == true -> {
                if (explanation.markedForReview) R.color.amber_darker
                else R.color.green_dark
            }
            else -> R.color.red_dark
        }
        else -> R.color.red_dark
    }
}

@StringRes
fun BankTransaction.getAddedMethod(explanation: Explanation? = null): Int {
    return when {
        isManual -> R.string.explanation_manually_added
        explanation != null || isFullyExplained -> when {
            explanation?.url?.isNotBlank() == true -> {
                if (explanation.markedForReview) R.string.explanation_review_required
                else R.string.explanation_explained
            }
            else -> R.string.explanation_unexplained
        }
        else -> R.string.explanation_unexplained
    }
}
