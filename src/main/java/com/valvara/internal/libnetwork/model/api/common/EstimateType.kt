/*
 * Lists the kinds of estimate, each with its wire string and title string resource; UNKNOWN pairs
 * an empty wire value with a blank title.
 */
package com.valvara.internal.libnetwork.model.api.common

import androidx.annotation.StringRes
import com.valvara.internal.enums.GenericEnumSerializable
import com.valvara.internal.libnetwork.R

enum class EstimateType(override val jsonValue: String, @StringRes val title: Int) : GenericEnumSerializable<String> {
    ESTIMATE("Estimate", R.string.estimate),
    QUOTE("Quote", R.string.quote),
    PROPOSAL("Proposal", R.string.proposal),
    UNKNOWN("", R.string.blank)
}
