/*
 * Carries a profit and loss figure set for the period between from and to, held as immutable
 * values.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.model.common.Amount
import java.util.Date

data class ProfitAndLossResponse (
    val from: Date,
    val to: Date,
    val less: List<DeductionItem>,
    val income: Amount,
    val expenses: Amount,
    val operatingProfit: Amount,
    val retainedProfit: Amount,
    val retainedProfitBroughtForward: Amount,
    val retainedProfitCarriedForward: Amount
) {
    /**
     * One titled deduction line and its total amount.
     */
    data class DeductionItem  (
        val title: String,
        val total: Amount
    )
}
