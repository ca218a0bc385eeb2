/*
 * Maps each estimate status to its wire string, a title string resource and three colour resources
 * for display. The three colour methods are separate `when` expressions over the same constants,
 * so a new status needs a branch in each of them or it falls through to the else colour.
 */
package com.valvara.internal.libnetwork.model.api.common

import androidx.annotation.ColorRes
import com.valvara.internal.enums.GenericEnumSerializable
import com.valvara.internal.libnetwork.R

enum class EstimateStatus(override val jsonValue: String, val title: Int) : GenericEnumSerializable<String> {

    DRAFT("Draft", R.string.draft),
    OPEN("Open", R.string.open),
    APPROVED("Approved", R.string.approved),
    REJECTED("Rejected", R.string.rejected),
    INVOICED("Invoiced", R.string.invoiced),
    UNKNOWN("", R.string.blank);

    @ColorRes
    fun colour(): Int {
        // Only UNKNOWN reaches else here. summaryColour currently returns the same resource for
        // every constant, but the two mappings are kept apart, so editing one leaves the other
        // unchanged.
        return when (this) {
            DRAFT -> R.color.grey_6
            OPEN -> R.color.amber_darker
            APPROVED -> R.color.green_darker
            REJECTED -> R.color.red
            INVOICED -> R.color.purple
            else -> R.color.black
        }
    }

    @ColorRes
    fun summaryColour(): Int {
        return when (this) {
            DRAFT -> R.color.grey_6
            OPEN -> R.color.amber_darker
            APPROVED -> R.color.green_darker
            REJECTED -> R.color.red
            INVOICED -> R.color.purple
            else -> R.color.black
        }
    }

    @ColorRes
    fun backgroundColour(): Int {
        // These are lighter shades than the text colours. DRAFT and UNKNOWN both use grey_4, so
        // those two can't be told apart by background alone.
        return when (this) {
            DRAFT -> R.color.grey_4
            OPEN -> R.color.amber_lighter
            APPROVED -> R.color.green_lighter
            REJECTED -> R.color.red_lighter
            INVOICED -> R.color.purple_light
            else -> R.color.grey_4
        }
    }

}
