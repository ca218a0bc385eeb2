/*
 * Converts a parsed cashflow summary, whose amounts arrive as strings, into a CashflowResponse.
 * Each amount is parsed into a BigDecimal and wrapped in an Amount using a currency the caller
 * provides. Incoming and outgoing monthly entries are mapped one to one, in order.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.base.DataResponse
import com.valvara.internal.libnetwork.model.api.data.CashflowResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import java.math.BigDecimal
import java.util.Date

data class CashflowNetworkResponse(
    val cashflow: Cashflow
) {
    /**
     * This overload always throws. The payload carries no currency, so callers must use the
     * overload that takes one.
     */
    fun toDataResponse(): CashflowResponse =
        throw UnsupportedOperationException("Please call toDataResponse with a Currency")

    /**
     * BigDecimal(String) throws NumberFormatException on text that is not a number. For example,
     * "1250.75" parses but an empty string fails. The from and to dates are copied without change.
     */
    fun toDataResponse(currency: Currency): CashflowResponse =
        CashflowResponse(
            balance = Amount(currency, BigDecimal(cashflow.balance)),
            from = cashflow.from,
            to = cashflow.to,
            incoming = CashflowResponse.SummaryTotals(
                total = Amount(currency, BigDecimal(cashflow.incoming.total)),
                months = cashflow.incoming.months.map { networkMonth ->
                    CashflowResponse.SummaryMonth(
                        month = networkMonth.month,
                        total = Amount(currency, BigDecimal(networkMonth.total)),
                        year = networkMonth.year
                    )
                }
            ),
            outgoing = CashflowResponse.SummaryTotals(
                total = Amount(currency, BigDecimal(cashflow.outgoing.total)),
                months = cashflow.outgoing.months.map { networkMonth ->
                    CashflowResponse.SummaryMonth(
                        month = networkMonth.month,
                        total = Amount(currency, BigDecimal(networkMonth.total)),
                        year = networkMonth.year
                    )
                }
            )
        )

    /**
     * Amounts are kept here as strings and are only turned into numbers in toDataResponse.
     */
    data class Cashflow(
        val balance: String,
        val from: Date,
        val to: Date,
        val incoming: SummaryTotals,
        val outgoing: SummaryTotals
    ) : DataResponse {
        data class SummaryTotals(
            val total: String,
            val months: List<SummaryMonth>
        )

        // Month and year are separate integers and are copied as they are, with no range check.
        data class SummaryMonth(
            val month: Int,
            val total: String,
            val year: Int
        )
    }
}
