/*
 * Fills a Form with the values of one Expense. showExpense hides every field, then passes each id
 * from fieldsForExpense to populateField, and finally locks the fields named by the expense.
 * populateField sets the value, choices and status for each known field id. It also attaches two
 * listeners that keep dependent fields in step later. One shows or hides the recur-until field
 * when the recurrence changes, and the other moves the amount into a newly picked currency.
 */
package com.valvara.internal.moneyout.expense.form

import com.valvara.internal.enums.Recurrence
import com.valvara.internal.enums.Recurrence.DOES_NOT_RECUR
import com.valvara.internal.enums.Recurrence.UNKNOWN
import com.valvara.internal.extension.today
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormAttachment
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.FormFieldStatus.ACTIVE
import com.valvara.internal.form.FormFieldStatus.HIDDEN
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.wrapDate
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.Expense
import com.valvara.internal.libnetwork.model.api.network.response.CategoriesNetworkResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.model.common.PaymentType
import com.valvara.internal.moneyout.R
import com.valvara.internal.moneyout.expense.fieldsForExpense

import java.math.BigDecimal
import java.util.Date

class ExpenseFormatter(
        private val categories: CategoriesResponse,
        private val form: Form) {

    suspend fun showExpense(expense: Expense, newExpenseItem: Boolean) {
        with(form) {
            // Every field is hidden first, so a field whose id is not returned by fieldsForExpense
            // stays hidden after this call.
            formFields.forEach { formField -> formField.status = FormFieldStatus.HIDDEN }
            fieldsForExpense().forEach {
                populateField(it, expense, newExpenseItem)
            }
            // Runs only after all fields are populated, so the locks apply to the filled-in form.
            lockFieldsByName(expense.lockedAttributes)
        }
    }

    private val recurrenceListener = object : FormField.Listener<Recurrence?> {
        override fun onValueChanged(value: Recurrence?) {
            // Any value other than DOES_NOT_RECUR shows the field, null and UNKNOWN included; the
            // initial check in the recur-until branch instead hides the field for those two
            // values.
            form.findFieldById<Any?>(R.id.expense_recur_until)?.status = if (value != DOES_NOT_RECUR) ACTIVE else HIDDEN
        }

        override fun onCancelled() {

        }
    }

    private val currencyListener = object : FormField.Listener<Currency> {
        override fun onValueChanged(value: Currency?) {
            if (value != null) {
                // Only the currency is swapped and the number is kept, with no conversion. For
                // example, an amount of 12.50 stays 12.50 in the new currency. An empty amount
                // field becomes zero in the chosen currency.
                form.findFieldById<Amount>(R.id.expense_amount)?.let { amountField ->
                    amountField.updateValue(Amount(value, (amountField.currentValue as Amount?)?.value ?: BigDecimal.ZERO))
                }
            }
        }

        override fun onCancelled() {

        }
    }

    /**
     * Dispatches on the field id; an id with no branch here leaves the form unchanged.
     */
    private suspend fun populateField(resId: Int, expense: Expense, newExpenseItem: Boolean) {
        form.apply {
            when (resId) {

                R.id.expense_category -> {
                    val field = expense::category.getFieldData()
                    findFieldById<Category>(resId)?.apply {
                        errorName = field.first
                        // Once the category reference resolves, a new expense item clears the
                        // field's original value.
                        getReferenceWithClass(field.second, CategoriesNetworkResponse::class.java) { _: Category? ->
                            if (newExpenseItem) clearOriginalValue()
                        }
                        // The field is activated before the selector adapter is built from the
                        // expense categories.
                        status = FormFieldStatus.ACTIVE
                    }?.createSelectorAdapter(categories.expensesSelectorsForPayment)
                }

                R.id.expense_description -> setFieldValue(resId, expense::description.getFieldData())?.apply {
                    setLabel(ViewString.create(R.string.description))
                }

                R.id.expense_payment_type -> setFieldValue(resId, expense::paymentType.getFieldData(), PaymentType.values().toList())

                // New expense items default to today's date.
                R.id.expense_date -> setFieldValue(resId, if (newExpenseItem) (expense::datedOn.getFieldData().first to DateWrapper.ChosenDate(Date().today())) else expense::datedOn.wrapDate())

                R.id.expense_reference -> setFieldValue(resId, expense::receiptReference.getFieldData())

                R.id.expense_attachment -> (findFieldById<Any?>(resId) as FormAttachment).setValueIfNotSetByUser(expense::attachment.getFieldData())

                R.id.expense_currency -> {
                    findFieldById<Currency>(resId)?.apply {
                        setValue(expense::currency.getFieldData())
                        createSelectorAdapter(Currency.groupedSelectorItems)
                        // The listener is attached after the initial setValue, so only later
                        // currency changes reach the amount field.
                        listeners.add(currencyListener)
                        status = FormFieldStatus.ACTIVE
                    }
                }

                R.id.expense_first_tax_rate -> setFieldValue(resId, expense::salesTaxRate.getFieldData())

                R.id.expense_second_tax_rate -> setFieldValue(resId, expense::secondSalesTaxRate.getFieldData())

                R.id.expense_ec_vat_status -> setFieldValue(resId, expense::ecStatus.getFieldData())

                R.id.expense_recurrence -> {
                    val field = expense::recurring.getFieldData()
                    // UNKNOWN is left out of the recurrence choices, while every other Recurrence
                    // value is offered; the listener is attached only when setFieldValue returns a
                    // field.
                    setFieldValue(resId, field, Recurrence.values().filter { it != UNKNOWN })
                            ?.listeners?.add(recurrenceListener)
                }

                R.id.expense_amount -> setFieldValue(resId, expense::grossValue.getFieldData())

                // Expense is considered to have a manual tax amount if it has a manual tax amount specified
                R.id.expense_first_tax_amount -> {
                    // A non-null result from setFieldValue counts as the manual amount having been
                    // shown.
                    val wasSetToManualAmount = if (expense.manualSalesTaxAmount != null) {
                        setFieldValue(resId, expense::manualSalesTaxAmount.getFieldData()) != null
                    } else {
                        // No manual amount, so the computed value is used below.
                        false
                    }
                    // For example, when manualSalesTaxAmount is null, the flag stays false and the
                    // computed salesTaxValue is written to the same field.
                    if (!wasSetToManualAmount) {
                        setFieldValue(resId, expense::salesTaxValue.getFieldData())
                    }
                }

                R.id.expense_second_tax_amount -> setFieldValue(resId, expense::secondSalesTaxValue.getFieldData())

                R.id.expense_recur_until -> {
                    // The starting visibility follows the stored recurrence: null, UNKNOWN and
                    // DOES_NOT_RECUR hide the end date, and any other value shows it.
                    val isHidden = when (expense.recurring) {
                        null, UNKNOWN, DOES_NOT_RECUR -> HIDDEN
                        else -> ACTIVE
                    }
                    // The status is passed in so the field starts out hidden or shown to match the
                    // recurrence before any listener fires.
                    setFieldValue(resId, expense::recurringEndDate.getFieldData(), status = isHidden)
                }

                R.id.expense_link_project -> setFieldValue(resId, expense::project.getFieldData())
            }
        }
    }
}
