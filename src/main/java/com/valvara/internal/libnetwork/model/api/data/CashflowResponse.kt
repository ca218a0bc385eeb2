/*
 * Cashflow summary between two dates: an overall balance, plus incoming and outgoing totals each
 * broken down by month.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.libnetwork.model.api.base.DataResponse
import com.valvara.internal.model.common.Amount
import java.util.Date

data class CashflowResponse(
        val balance: Amount,
        val from: Date,
        val to: Date,
        val incoming: SummaryTotals,
        val outgoing: SummaryTotals
) : DataResponse {

    data class SummaryTotals(
            val total: Amount,
            val months: List<SummaryMonth>
    )

    /**
     * Month and year are held as separate integers.
     */
    data class SummaryMonth(
            val month: Int,
            val total: Amount,
            val year: Int
    )
}
