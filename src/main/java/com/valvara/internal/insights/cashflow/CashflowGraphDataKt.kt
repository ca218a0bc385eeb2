/*
 * Turns a cashflow response into graph data, with one entry per incoming month labelled with the
 * default locale's short month name.
 */
@file:JvmName("CashflowGraphDataKt")

package com.valvara.internal.insights.cashflow

import com.valvara.internal.libnetwork.model.api.data.CashflowResponse

import java.text.DateFormatSymbols

fun CashflowResponse.toGraphData(): CashflowGraphData {

    val monthNames = DateFormatSymbols().shortMonths
    val currencySymbol = incoming.total.currency.symbol

    return CashflowGraphData(currencySymbol, ArrayList<CashflowGraphData.Entry>(incoming.months.size).apply {
        for (i in 0 until incoming.months.size) {
            // Months are 1-based, so month 1 reads shortMonths[0].
            val monthName = monthNames[incoming.months[i].month - 1]
            val incomingAmount = incoming.months[i].total
            // Outgoing is paired by index, so it needs at least as many months as incoming.
            val outgoingAmount = outgoing.months[i].total
            add(CashflowGraphData.Entry(monthName, incomingAmount, outgoingAmount))
        }
    })
}
