/*
 * Holds a profit-and-loss summary as Gson reads it from JSON, with each money figure kept as a
 * decimal string. toDataResponse turns it into a ProfitAndLossResponse by parsing every figure
 * into a BigDecimal and pairing it with the caller's currency, while the dates pass through
 * unchanged.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.ProfitAndLossResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.google.gson.annotations.SerializedName
import java.util.Date

data class ProfitAndLossNetworkResponse(
    @SerializedName("profit_and_loss_summary")
    val profitAndLossSummary: ProfitAndLossSummary
) {

    /**
     * Properties without SerializedName, such as from, to, less, expenses and income, are matched
     * by Gson to JSON keys of the same name.
     */
    data class ProfitAndLossSummary(
        val from: Date,
        val to: Date,
        @SerializedName("retained_profit_brought_forward")
        val retainedProfitBroughtForward: String,
        val less: List<DeductionItem>,
        @SerializedName("operating_profit")
        val operatingProfit: String,
        val expenses: String,
        @SerializedName("retained_profit_carried_forward")
        val retainedProfitCarriedForward: String,
        @SerializedName("retained_profit")
        val retainedProfit: String,
        val income: String
    ) {
        data class DeductionItem(
            val title: String,
            val total: String
        )
    }

    /**
     * toBigDecimal throws NumberFormatException on any figure that is not a plain decimal, so one
     * malformed string fails the whole conversion.
     */
    fun toDataResponse(currency: Currency): ProfitAndLossResponse {
        val profitAndLossSummary = profitAndLossSummary

        return ProfitAndLossResponse(
            from = profitAndLossSummary.from,
            to = profitAndLossSummary.to,
            less = profitAndLossSummary.less.map {
                // Each item keeps its title and the order of less, and takes the summary's single
                // currency, so a total of "12.50" becomes Amount(currency, 12.50).
                ProfitAndLossResponse.DeductionItem(title = it.title, total = Amount(currency, it.total.toBigDecimal()))
            },
            income = Amount(currency, profitAndLossSummary.income.toBigDecimal()),
            expenses = Amount(currency, profitAndLossSummary.expenses.toBigDecimal()),
            operatingProfit = Amount(currency, profitAndLossSummary.operatingProfit.toBigDecimal()),
            retainedProfit = Amount(currency, profitAndLossSummary.retainedProfit.toBigDecimal()),
            retainedProfitBroughtForward = Amount(currency, profitAndLossSummary.retainedProfitBroughtForward.toBigDecimal()),
            retainedProfitCarriedForward = Amount(currency, profitAndLossSummary.retainedProfitCarriedForward.toBigDecimal())
        )

    }
}
