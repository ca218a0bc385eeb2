/*
 * Per-month incoming and outgoing amounts, plus a currency symbol, for a cashflow graph.
 */
package com.valvara.internal.insights.cashflow

import com.valvara.internal.model.common.Amount

import java.math.BigDecimal

data class CashflowGraphData(
        val currencySymbol: String,
        val entries: List<Entry>
) {
    data class Entry(val month: String, val incoming: Amount, val outgoing: Amount)

    /**
     * Largest incoming or outgoing value across all months; null when entries is empty.
     */
    fun calcMaxValue(): BigDecimal? = entries.flatMap { listOf(it.incoming.value, it.outgoing.value) }.maxOrNull()
}
