/*
 * Holds the values a transaction header shows. Colour, status-bar colour, title and subtitle are
 * resource ids, while description, date and amount are ready to display.
 */
package com.valvara.internal.featurebanking.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.valvara.internal.model.common.Amount

data class TransactionHeaderViewItem(
    @ColorRes val colour: Int,
    @ColorRes val statusBarColour: Int,
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    val description: String,
    val date: String,
    val amount: Amount,
    val isManual: Boolean = false,
    val isNew: Boolean = false
)
