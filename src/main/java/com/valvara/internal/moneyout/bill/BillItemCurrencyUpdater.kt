/*
 * Reacts to a picked currency by rewriting the bill form's amount field in that currency. The
 * field is looked up by id on each call, and the form is the only state it changes.
 */
package com.valvara.internal.moneyout.bill

import com.valvara.internal.form.Form
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.moneyout.R
import java.math.BigDecimal
import kotlin.coroutines.Continuation

// Switches the amount field to the chosen currency, keeping its current value.
internal class BillItemCurrencyUpdater(
    private val presenter: BillPresenter,
    private val form: Form,
    private val continuation: Continuation<*>,
    private val billItem: Bill
) : Function1<Currency?, Unit> {
    /**
     * A null currency, or a form lacking the amount field, leaves the form unchanged.
     */
    override fun invoke(it: Currency?) {
        if (it != null) {
            val amountField = form.findFieldById<Amount>(R.id.bill_form_amount)
            if (amountField != null) {
                // With no current value the amount falls back to zero. Choosing a currency on an
                // empty field yields Amount(currency, 0), while a field showing 12.50 yields
                // Amount(currency, 12.50).
                val currentValue = amountField.currentValue as Amount?
                val amountValue = currentValue?.value ?: BigDecimal.ZERO

                amountField.updateValue(Amount(it, amountValue))
            }
        }
    }
}
