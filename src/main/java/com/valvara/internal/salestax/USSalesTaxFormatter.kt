/*
 * Drives a form's single US sales tax from a list of taxes and the form's own fields. All fields
 * are looked up by role once at construction; any that is absent is null, and every step on it is
 * skipped. configureSalesTaxFields sets the active tax, which notifies the listener. It then shows
 * or hides the rate, value and include-in-totals fields according to the rules map and the
 * contact. It always clears and hides the second-tax fields and the EC status and place-of-supply
 * fields. setFieldListeners forwards changes of the observed fields to a single callback. Tax
 * amounts are worked out as the tax portion inside a tax-inclusive gross value.
 */
package com.valvara.internal.salestax

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.FieldRole
import com.valvara.internal.enums.FormSubject
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.enums.VATChargeType
import com.valvara.internal.extension.isIn
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormField
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.salestax.rules.USRulesMap
import com.valvara.internal.logger.FreeAgentLogger
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date
import org.koin.core.KoinComponent
import org.koin.core.inject

class USSalesTaxFormatter(
    val form: Form,
    val company: SettingsResponse.Company,
    val salesTaxHandlerOwner: SalesTaxHandler.Owner,
    val listener: SalesTaxListener?
) : KoinComponent, SalesTaxFormatter, FreeAgentLogger {

    val rulesMap: USRulesMap by inject()
    /**
     * The setter notifies the listener on every assignment, even when the new tax equals the old
     * one. Until configureSalesTaxFields runs, this is the default tax, and isRegistered reads
     * from it.
     */
    override var activeSalesTax: SalesTax = SalesTax.default()
        set(value) {
            field = value
            listener?.onSalesTaxChanged()
        }

    /**
     * Never reassigned, so it always stays the default tax. The second-tax fields are hidden
     * during configuration.
     */
    override val activeSecondSalesTax: SalesTax = SalesTax.default()

    /**
     * Holds the names from the latest configureSalesTaxFields call. It is empty before that call,
     * which is why the include-tax label falls back to "VAT".
     */
    override var salesTaxNames: List<String> = emptyList()
        private set

    private val dateField: FormField<DateWrapper>? = form.findFieldByRole(FieldRole.DATE)
    private val ecStatusField: FormField<ECVATStatus>? = form.findFieldByRole(FieldRole.EC_STATUS)
    private val placeOfSupplyField = form.findFieldByRole<MOSSCountry>(FieldRole.PLACE_OF_SUPPLY)
    private val valueField: FormField<Amount>? = form.findFieldByRole(FieldRole.VALUE)
    private val categoryField: FormField<Category>? = form.findFieldByRole(FieldRole.CATEGORY)
    private val primaryTaxRateField: FormField<TaxRate>? = form.findFieldByRole(FieldRole.PRIMARY_TAX_RATE)
    private val primaryTaxValueField: FormField<Amount>? = form.findFieldByRole(FieldRole.PRIMARY_TAX_VALUE)
    private val secondaryTaxRateField: FormField<TaxRate>? = form.findFieldByRole(FieldRole.SECONDARY_TAX_RATE)
    private val secondaryTaxValueField: FormField<Amount>? = form.findFieldByRole(FieldRole.SECONDARY_TAX_VALUE)
    private val contactField: FormField<Contact>? = form.findFieldByRole(FieldRole.CONTACT)
    private val explanationTypeField = form.findFieldByRole<ExplanationType>(FieldRole.EXPLANATION_TYPE)
    private val currencyField = form.findFieldByRole<Currency>(FieldRole.CURRENCY)
    private val includeVatInTotalsField: FormField<Boolean>? = form.findFieldByRole(FieldRole.INCLUDE_VAT_IN_TOTALS)
    /**
     * Always null, because this formatter has no second tax.
     */
    override val isSecondTaxCompound: Boolean?
        get() = null

    override val isRegistered: Boolean
        get() = activeSalesTax.isCharging

    /**
     * The field is shown only on estimates where the tax is charging and the rules allow showing
     * it, and it is labelled with the first tax name. On every other subject it is hidden,
     * including after the charging branch of configuration has made it active.
     */
    private fun configureIncludesSalesTaxField() {
        includeVatInTotalsField?.let { includesSalesTaxField ->
            if ((includesSalesTaxField.form.subject == FormSubject.ESTIMATE) && isRegistered && shouldShowSalesTax) {
                includesSalesTaxField.status = FormFieldStatus.ACTIVE
                includesSalesTaxField.setLabel(ViewString.create(
                    com.valvara.internal.libform.R.string.include_sales_tax_format,
                    salesTaxNames.firstOrNull() ?: "VAT"
                ))
            } else {
                includesSalesTaxField.status = FormFieldStatus.HIDDEN
            }
        }
    }

    override val shouldShowSalesTax: Boolean
        get() {
            // The boolean registration is turned into the status enum that the rules map expects.
            val registrationStatus =
                if (isRegistered) SalesTaxRegistrationStatus.REGISTERED else SalesTaxRegistrationStatus.NOT_REGISTERED
            return rulesMap.showSalesTax(
                registrationStatus,
                form.subject,
                explanationTypeField?.currentValue,
                contactIsChargeable
            )
        }

    /**
     * An ALWAYS contact is chargeable. An ONLY_LOCALLY_BASED contact is chargeable only when its
     * country equals the company's. Any other charge type, or a missing contact or contact field,
     * gives false.
     */
    val contactIsChargeable: Boolean
        get() = (contactField?.currentValue?.let { contact ->
            when (contact.chargeSalesTax) {
                VATChargeType.ALWAYS -> true
                VATChargeType.ONLY_LOCALLY_BASED -> company.country == contact.country
                else -> false
            }
        }) ?: false

    override val availableFirstTaxRates: List<TaxRate>
        get() = availableTaxRates()

    override val availableSecondTaxRates: List<TaxRate>
        get() = emptyList()

    override val currentCurrency: Currency?
        get() = currencyField?.currentValue

    /**
     * Only the date field passes its new value on; every other observed field invokes the callback
     * with null. The tax value, second-tax, EC status and place-of-supply fields are not observed.
     */
    override fun setFieldListeners(onFieldChangedListener: (DateWrapper?) -> Unit) {
        dateField?.addChangeListener { date -> onFieldChangedListener.invoke(date) }
        valueField?.addChangeListener { onFieldChangedListener.invoke(null) }
        categoryField?.addChangeListener { onFieldChangedListener.invoke(null) }
        explanationTypeField?.addChangeListener {
            onFieldChangedListener.invoke(null)
        }
        primaryTaxRateField?.addChangeListener {
            onFieldChangedListener.invoke(null)
        }
        includeVatInTotalsField?.addChangeListener { onFieldChangedListener.invoke(null) }
        contactField?.addChangeListener { onFieldChangedListener.invoke(null) }
        currencyField?.addChangeListener { onFieldChangedListener.invoke(null) }

    }

    override suspend fun configureSalesTaxFields(
        date: Date,
        salesTaxes: List<SalesTax>,
        formTypeName: ViewString
    ) {
        // salesTaxes must be non-empty: first() throws NoSuchElementException on an empty list.
        // Only the first tax becomes active, while every name is kept for labels.
        salesTaxNames = salesTaxes.map { it.name }
        activeSalesTax = salesTaxes.first()
        // This is read after activeSalesTax is assigned, because visibility depends on
        // isRegistered, which reads it.
        val showSalesTax = shouldShowSalesTax

        debug {
            buildString {
                appendLine()
                appendLine("form subject: ${form.subject}")
                appendLine("salesTaxRegistrationStatus : ${if (isRegistered) SalesTaxRegistrationStatus.REGISTERED else SalesTaxRegistrationStatus.NOT_REGISTERED}")
                appendLine("ecVatReportingEnabled : ${company.ecVatReportingEnabled}")
                appendLine("ecStatusField : ${ecStatusField?.currentValue}")
                appendLine("placeOfSupplyField : ${placeOfSupplyField?.currentValue}")
                appendLine("valueField : ${valueField?.currentValue}")
                appendLine("categoryField : ${categoryField?.currentValue}")
                appendLine("primaryTaxRateField : ${primaryTaxRateField?.currentValue}")
                appendLine("primaryTaxValueField : ${primaryTaxValueField?.currentValue}")
                appendLine("contactField : ${contactField?.currentValue}")
                appendLine("explanationTypeField : ${explanationTypeField?.currentValue}")
                appendLine("shouldShowSalesTax: $showSalesTax")
            }
        }
        // The second-tax fields are emptied and hidden on every configuration, whatever the branch
        // below does.
        secondaryTaxRateField?.setValue(null)
        secondaryTaxRateField?.status = FormFieldStatus.HIDDEN
        secondaryTaxValueField?.setValue(null)
        secondaryTaxValueField?.status = FormFieldStatus.HIDDEN

        if (activeSalesTax.isCharging && showSalesTax) {
            primaryTaxRateField?.apply {

                setLabel(ViewString.create(
                    com.valvara.internal.libform.R.string.sales_tax_rate_format, activeSalesTax.name
                ))

                // An out-of-scope rate is left untouched, yet the field still gets its adapter and
                // becomes active.
                if (currentValue != TaxRate.OUT_OF_SCOPE_RATE) {

                    // The current rate is kept by matching its numeric value against the available
                    // rates. If nothing matches and the amount is in the company currency, custom
                    // is chosen when it is offered and a value already existed; otherwise the
                    // first rate is taken, which throws if the list is empty. Any other amount
                    // currency falls to custom.
                    val rate = availableTaxRates()

                    setValue(rate.firstOrNull {
                        // Comparing as doubles ignores BigDecimal scale, so a current 8.0 matches
                        // an available 8.00.
                        it.rate.toDouble() == currentValue?.rate?.toDouble()
                    } ?: when (valueField?.currentValue?.currency) {
                        company.currency -> {
                            if (rate.contains(TaxRate.CUSTOM_RATE) && currentValue != null) {
                                TaxRate.CUSTOM_RATE
                            } else {
                                rate.first()
                            }
                        }

                        else -> TaxRate.CUSTOM_RATE
                    })
                }
                // The adapter is rebuilt after the value is set, from a fresh call to
                // availableTaxRates.
                createAdapter(availableTaxRates())
                status = FormFieldStatus.ACTIVE
            }

            // This must run after the rate field is settled, because the amount is computed from
            // that field's current rate.
            updateUSTaxAmountField(activeSalesTax)

            if (activeSalesTax.isCharging) includeVatInTotalsField?.status = FormFieldStatus.ACTIVE

        } else {
            // When the tax isn't charging or the rules hide it, the rate is zeroed and the amount
            // is zeroed in the form's currency, or the company currency if the form has none.
            primaryTaxRateField?.apply {
                setValue(TaxRate.ZERO_RATE)
                status = FormFieldStatus.HIDDEN
            }

            primaryTaxValueField?.apply {
                val currency = currencyField?.currentValue ?: company.currency
                setValue(Amount(currency, BigDecimal.ZERO))
                status = FormFieldStatus.HIDDEN
            }

            includeVatInTotalsField?.status = FormFieldStatus.HIDDEN
        }

        // This runs after both branches so that its estimate-only rule decides the include-tax
        // field's final status.
        configureIncludesSalesTaxField()
        configureEcVatFields(date)
    }

    private fun configureEcVatFields(date: Date) {
        // Both fields are hidden whenever present, whatever the date is.
        ecStatusField?.apply { this.status = FormFieldStatus.HIDDEN }
        placeOfSupplyField?.let { field -> field.status = FormFieldStatus.HIDDEN }
    }

    /**
     * Estimates also need the user's include toggle, and a missing or null toggle counts as false.
     * Every other subject includes tax whenever it is registered.
     */
    override val includeSalesTaxInTotals: Boolean
        get() = when (form.subject) {
            FormSubject.ESTIMATE -> {
                isRegistered && (includeVatInTotalsField?.currentValue
                    ?: false)
            }

            else -> isRegistered
        }

    /**
     * The first matching branch wins, so order matters. A bill or expense in a currency other than
     * the company's gets only the custom rate. That includes a form with no currency field, since
     * null differs from the company currency. In the company currency, a bill or expense falls
     * through to the next branch, which keeps custom and out-of-scope.
     */
    fun availableTaxRates(): List<TaxRate> = when {

        form.subject.isIn(FormSubject.INVOICE, FormSubject.ESTIMATE) -> activeSalesTax.rates.filter {
            it !in setOf(
                TaxRate.NOT_APPLICABLE_RATE,
                TaxRate.AUTO_RATE,
                TaxRate.OUT_OF_SCOPE_RATE,
            )
        }

        form.subject.isIn(
            FormSubject.BILL,
            FormSubject.EXPENSE
        ) && company.currency != currencyField?.currentValue -> {
            listOf(TaxRate.CUSTOM_RATE)
        }

        form.subject.isIn(
            FormSubject.EXPLANATION,
            FormSubject.BILL,
            FormSubject.EXPENSE
        ) -> activeSalesTax.rates.filter { it !in setOf(TaxRate.NOT_APPLICABLE_RATE, TaxRate.AUTO_RATE) }

        else -> activeSalesTax.rates.filter {
            it !in setOf(
                TaxRate.CUSTOM_RATE,
                TaxRate.NOT_APPLICABLE_RATE,
                TaxRate.AUTO_RATE
            )
        }
    }

    val shouldForceCustomRate: Boolean
        get() {
            // True only when the EC status isn't EC_MOSS and both the form currency and the amount
            // currency differ from the company's. A missing field reads as null and so counts as
            // differing.
            return ecStatusField?.currentValue != ECVATStatus.EC_MOSS
                    && (currencyField?.currentValue != company.currency)
                    && valueField?.currentValue?.currency != company.currency
        }

    private fun updateUSTaxAmountField(salesTax: SalesTax) {
        primaryTaxValueField?.apply {
            // With no rate chosen yet, the first rate of the tax is used, which throws if it has
            // no rates.
            val currentRate = primaryTaxRateField?.currentValue ?: salesTax.rates.first()
            // Without a value amount, the tax amount and label are left unchanged, but status and
            // errorName below are still updated.
            valueField?.currentValue?.let { amount ->
                val currency = amount.currency
                val taxAmount = when (currentRate) {
                    TaxRate.OUT_OF_SCOPE_RATE -> Amount(currency, BigDecimal.ZERO)

                    TaxRate.AUTO_RATE -> {
                        // An auto rate follows the category's default rate text. "Standard rate"
                        // passes the handler constant straight in as a fraction, unlike the
                        // percentage rates below, and any other or missing text gives zero.
                        when (categoryField?.currentValue?.defaultSalesTaxRate) {
                            "Zero rate" -> Amount(currency, BigDecimal.ZERO)
                            "Standard rate" -> {
                                val rate = SalesTaxHandler.AUTO_SALES_STANDARD_RATE
                                calculateSalesTax(currency, amount, rate)
                            }

                            else -> {
                                Amount(currency, BigDecimal.ZERO)
                            }
                        }
                    }

                    TaxRate.EXEMPT_RATE -> Amount(currency, BigDecimal.ZERO)
                    // A custom rate keeps the user's own entry in its absolute form, or zero if
                    // the field is empty.
                    TaxRate.CUSTOM_RATE -> Amount(
                        currency,
                        value = currentValue?.absAmount()?.value ?: BigDecimal.ZERO
                    )

                    else -> {
                        // The percentage becomes a fraction, so 8.25 turns into 0.0825. Dividing
                        // by 100 always terminates, so the divide call without a scale cannot
                        // throw here.
                        val newRate = currentRate.rate.divide("100".toBigDecimal())
                        calculateSalesTax(currency, amount, newRate)
                    }
                }

                setValue(taxAmount)

                this.setLabel(ViewString.create(
                    com.valvara.internal.libform.R.string.sales_tax_name_format,
                    salesTax.name
                ))
            }

            // The field is hidden when the rules hide tax, editable for a custom rate, and locked
            // otherwise.
            status = when {
                shouldShowSalesTax.not() -> FormFieldStatus.HIDDEN
                currentRate == TaxRate.CUSTOM_RATE -> FormFieldStatus.ACTIVE
                else -> FormFieldStatus.LOCKED
            }

            // Custom entry and computed amounts report errors under different names supplied by
            // the owner.
            errorName =
                if (currentRate == TaxRate.CUSTOM_RATE)
                    salesTaxHandlerOwner.manualSalesTaxFieldErrorName
                else
                    salesTaxHandlerOwner.salesTaxValueFieldErrorName
        }
    }

    // Extracts the tax portion contained in a tax-inclusive gross amount.
    private fun calculateSalesTax(currency: Currency, grossAmount: Amount, rate: BigDecimal): Amount {
        val amountValue = grossAmount.value
        // Net is gross divided by one plus the rate, kept to 2 places with HALF_DOWN rounding, and
        // tax is gross minus net. A gross of 108.25 at 0.0825 gives 100.00 net and 8.25 tax. A
        // gross of 10.00 at 0.07 gives 9.3457… net, which rounds to 9.35, so the tax is 0.65.
        val networkAmount = amountValue.divide(BigDecimal.ONE + rate, 2, RoundingMode.HALF_DOWN)
        val salesTaxAmount = amountValue - networkAmount
        return Amount(currency, salesTaxAmount)
    }

}
