/*
 * Builds the ordered rows of a profit-and-loss summary from a ProfitAndLossResponse, together with
 * the helpers that format a negated amount and an accounting-year label. The sealed item types
 * carry display-ready strings, except the footer, which keeps an Amount so the adapter can colour
 * it by sign.
 */
package com.valvara.internal.insights.profitandloss.model

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.Amount
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.insights.R
import com.valvara.internal.libnetwork.model.api.data.ProfitAndLossResponse
import java.util.Calendar
import java.util.Locale

sealed class ProfitAndLossSummaryItem {
    data class HeaderItem(val title: ViewString) : ProfitAndLossSummaryItem()
    data class StandardItem(val title: ViewString, val amount: ViewString, val subtitle: ViewString? = null) :
        ProfitAndLossSummaryItem()

    /**
     * The amount stays an Amount rather than a ViewString because the adapter compares its value
     * against zero.
     */
    data class FooterItem(val title: ViewString, val amount: Amount, val subtitle: ViewString) : ProfitAndLossSummaryItem()
    data class DeductionItem(val title: ViewString, val amount: ViewString) : ProfitAndLossSummaryItem()
}

/**
 * Row order is fixed: income, outgoings and operating profit, then the deductions, then retained
 * profit, profit brought forward and distributable profit. That makes three footers in total.
 */
internal fun ProfitAndLossResponse.processResponse(dateFormatter: FADateFormatter): List<ProfitAndLossSummaryItem> {
    val list = mutableListOf(
        ProfitAndLossSummaryItem.StandardItem(
            title = ViewString.create(R.string.p_and_l_income),
            amount = ViewString.create(income.stringValue)
        ),
        ProfitAndLossSummaryItem.StandardItem(
            title = ViewString.create(R.string.p_and_l_outgoings),
            amount = ViewString.create(expenses.toNegativeCurrencyValue())
        ),
        ProfitAndLossSummaryItem.FooterItem(
            title = ViewString.create(R.string.p_and_l_operating_profit),
            amount = operatingProfit,
            subtitle = ViewString.create(R.string.p_and_l_year_to_date)
        )
    )

    // One deduction row is added per entry of less, in that list's order. An empty list adds none,
    // and the retained-profit footer then follows operating profit directly.
    val deductionItems = less.map { deductible ->
        ProfitAndLossSummaryItem.DeductionItem(
            title = ViewString.create(R.string.p_and_l_deduction_title_format, deductible.title),
            amount = ViewString.create(deductible.total.stringValue)
        )
    }
    list.addAll(deductionItems)

    list.add(
        ProfitAndLossSummaryItem.FooterItem(
            title = ViewString.create(R.string.p_and_l_retained_profit),
            amount = retainedProfit,
            subtitle = ViewString.create(R.string.p_and_l_year_to_date)
        )
    )
    list.add(
        ProfitAndLossSummaryItem.StandardItem(
            title = ViewString.create(R.string.p_and_l_profit_brought_forward),
            amount = ViewString.create(retainedProfitBroughtForward.stringValue),
            subtitle = ViewString.create(
                R.string.p_and_l_accounting_year_format,
                getFromAccountingYearString()
            )
        )
    )
    list.add(
        ProfitAndLossSummaryItem.FooterItem(
            title = ViewString.create(R.string.p_and_l_distributable_profit),
            amount = retainedProfitCarriedForward,
            subtitle = ViewString.create(
                R.string.p_and_l_as_of_today_format,
                dateFormatter.toShortDateString(to)
            )
        )
    )

    // toList returns a read-only copy, so later changes to the builder list do not reach the
    // caller.
    return list.toList()
}

internal fun Amount.toNegativeCurrencyValue(): String {

    // Taking abs() before formatting keeps the sign from doubling, and a fixed "- " is prefixed
    // instead. The format groups thousands and always shows two decimals in the default locale;
    // width 1 means no padding is ever added. For example, a value of -1234.5 with symbol £
    // becomes "- £1,234.50" in an English locale.
    return "- ${currency.symbol}${"%,01.2f".format(Locale.getDefault(), value.abs())}"
}

/**
 * Reads the calendar year of from in the default time zone and pairs it with the previous year. If
 * from falls in year N, the result is "N-1/N".
 */
internal fun ProfitAndLossResponse.getFromAccountingYearString(): String {
    val calendar = Calendar.getInstance().apply {
        time = from
    }
    val year = calendar.get(Calendar.YEAR)
    return "${year - 1}/${year}"
}
