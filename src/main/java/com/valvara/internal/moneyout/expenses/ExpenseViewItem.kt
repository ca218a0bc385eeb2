/*
 * Models the rows of the paged expense list: an Expense row carries display text, an amount and
 * click data, and a Continuation row marks where the next page begins.
 */
package com.valvara.internal.moneyout.expenses

import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.PaymentType

import java.math.BigDecimal

sealed class ExpenseViewItem {

    data class Expense(
        val type: PaymentType,
        val description: ViewString,
        val date: ViewString,
        val amount: Amount = Amount(Currency.GBP, BigDecimal.ZERO),
        val category: ViewString,
        val url: String,
        val hasAttachment: Boolean = false,
        val isLocked: Boolean = false,
        val mileageOrExpense: String
    ) : ExpenseViewItem()

    /**
     * nextIndex is handed unchanged to the listener's getMoreItems when this row is bound.
     */
    data class Continuation(val nextIndex: Int) : ExpenseViewItem()
}
