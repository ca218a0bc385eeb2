/*
 * Shows, hides, labels and fills a form's sales tax fields from up to two company sales taxes, and
 * works out how much of a gross value each tax accounts for. configureSalesTaxFields is the entry
 * point. It stores the tax names and active taxes, asks the injected rules map whether tax should
 * be shown, then sets the rate fields, the amount fields, the include-in-totals field and the EC
 * fields, in that order. Fields are looked up by role once, at construction, and any of them may
 * be absent, so every use goes through a safe call. setFieldListeners lets a caller run
 * configuration again when a watched field changes.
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
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.salestax.rules.UniversalRulesMap

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * form supplies the fields and the subject, company supplies the home currency and country, and
 * salesTaxHandlerOwner supplies the error names given to the primary amount field. listener may be
 * null, and then tax changes are not reported.
 */
class UniversalSalesTaxFormatter(
    val form: Form,
    val company: SettingsResponse.Company,
    val salesTaxHandlerOwner: SalesTaxHandler.Owner,
    val listener: SalesTaxListener?
) : SalesTaxFormatter, KoinComponent, FreeAgentLogger {

    /**
     * Resolved from Koin lazily on first access, so the first read of shouldShowSalesTax needs the
     * Koin module to be loaded.
     */
    val rulesMap: UniversalRulesMap by inject()

    /**
     * Every assignment calls onSalesTaxChanged, even one with an equal value.
     * configureSalesTaxFields assigns both taxes, so one configuration reports twice.
     */
    override var activeSalesTax: SalesTax = SalesTax.default()
        set(value) {
            field = value
            listener?.onSalesTaxChanged()
        }

    override var activeSecondSalesTax: SalesTax = SalesTax.default()
        set(value) {
            field = value
            listener?.onSalesTaxChanged()
        }

    /**
     * Only configureSalesTaxFields fills this. Its size decides whether a second tax takes part in
     * the rate lists and amount calculations.
     */
    override var salesTaxNames: List<String> = listOf()
        private set

    /**
     * Null until configureSalesTaxFields runs, and it stays null when only one tax is given.
     */
    override var isSecondTaxCompound: Boolean? = null
        private set

    /**
     * Recomputed on each read from the current active tax, subject, explanation type and contact,
     * so the answer follows later field edits. Registration is judged only by whether the first
     * tax is charging.
     */
    override val shouldShowSalesTax: Boolean
        get() {
            val registrationStatus = if (isRegistered) {
                SalesTaxRegistrationStatus.REGISTERED
            }
            else {
                SalesTaxRegistrationStatus.NOT_REGISTERED
            }
            return rulesMap.showSalesTax(
                status = registrationStatus,
                subject = form.subject,
                explanationType = explanationTypeField?.currentValue,
                contactChargeable = contactIsChargeable,
                salesTax = activeSalesTax
            )
        }

    override val isRegistered: Boolean
        get() = activeSalesTax.isCharging

    /**
     * Worked cases: a registered company on an estimate whose include field is missing or unset
     * gets false. On an invoice the result is just whether the first tax is charging.
     */
    override val includeSalesTaxInTotals: Boolean
        get() = when {
            form.subject == FormSubject.ESTIMATE -> {
                // If the company is not registered then estimates do not include sales
                // tax in totals. If the company is registered then it depends on whether the
                // includeVatInTotalsField is set.
                if (!isRegistered) {
                    false
                }
                else {
                    includeVatInTotalsField?.currentValue ?: false
                }
            }
            else -> isRegistered
        }

    override val currentCurrency: Currency?
        get() = currencyField?.currentValue

    /**
     * A role missing from the form leaves its field null for the life of this formatter, and that
     * field is then skipped everywhere.
     */
    private val dateField: FormField<DateWrapper?>? = form.findFieldByRole(FieldRole.DATE)
    private val ecStatusField: FormField<ECVATStatus?>? = form.findFieldByRole(FieldRole.EC_STATUS)
    private val placeOfSupplyField: FormField<MOSSCountry?>? =
        form.findFieldByRole(FieldRole.PLACE_OF_SUPPLY)
    private val valueField: FormField<Amount?>? = form.findFieldByRole(FieldRole.VALUE)
    private val categoryField: FormField<Category?>? = form.findFieldByRole(FieldRole.CATEGORY)
    private val primaryTaxRateField: FormField<TaxRate?>? =
        form.findFieldByRole(FieldRole.PRIMARY_TAX_RATE)
    private val primaryTaxValueField: FormField<Amount?>? =
        form.findFieldByRole(FieldRole.PRIMARY_TAX_VALUE)
    private val secondaryTaxRateField: FormField<TaxRate?>? =
        form.findFieldByRole(FieldRole.SECONDARY_TAX_RATE)
    private val secondaryTaxValueField: FormField<Amount?>? =
        form.findFieldByRole(FieldRole.SECONDARY_TAX_VALUE)
    private val contactField: FormField<Contact?>? = form.findFieldByRole(FieldRole.CONTACT)
    private val explanationTypeField: FormField<ExplanationType?>? =
        form.findFieldByRole(FieldRole.EXPLANATION_TYPE)
    private val includeVatInTotalsField: FormField<Boolean?>? =
        form.findFieldByRole(FieldRole.INCLUDE_VAT_IN_TOTALS)
    private val currencyField: FormField<Currency?>? = form.findFieldByRole(FieldRole.CURRENCY)

    /**
     * Only the date listener forwards its new value. Every other watched field passes null, so the
     * callback can tell a date change from any other change.
     */
    override fun setFieldListeners(onFieldChangedListener: (DateWrapper?) -> Unit) {
        dateField?.addChangeListener { value ->
            onFieldChangedListener.invoke(value)
        }
        ecStatusField?.addChangeListener {
            onFieldChangedListener.invoke(null)
        }
        placeOfSupplyField?.addChangeListener {
            onFieldChangedListener.invoke(null)
        }
        valueField?.addChangeListener {
            onFieldChangedListener.invoke(null)
        }
        categoryField?.addChangeListener {
            onFieldChangedListener.invoke(null)
        }
        primaryTaxRateField?.addChangeListener {
            onFieldChangedListener.invoke(null)
        }
        secondaryTaxRateField?.addChangeListener {
            onFieldChangedListener.invoke(null)
        }
        includeVatInTotalsField?.addChangeListener {
            onFieldChangedListener.invoke(null)
        }
        contactField?.addChangeListener {
            onFieldChangedListener.invoke(null)
        }
        currencyField?.addChangeListener {
            onFieldChangedListener.invoke(null)
        }
    }

    /**
     * Both properties build a new list on every read, from the active taxes, the subject and the
     * current currency field.
     */
    override val availableFirstTaxRates: List<TaxRate>
        get() = availableFirstTaxRates()
    override val availableSecondTaxRates: List<TaxRate>
        get() = availableSecondTaxRates()

    /**
     * && binds tighter than ||. So a contact is chargeable when it is set to ALWAYS, or when it is
     * set to ONLY_LOCALLY_BASED and its country equals the company's. No contact gives false.
     */
    val contactIsChargeable: Boolean
        get() = contactField?.currentValue?.let { contact ->
            contact.chargeSalesTax == VATChargeType.ALWAYS
                    || contact.chargeSalesTax == VATChargeType.ONLY_LOCALLY_BASED
                    && company.country == contact.country
        } ?: false

    /**
     * salesTaxes must hold at least one entry, because first() throws on an empty list; a second
     * entry, when present, becomes the second tax. The names and active taxes are set before
     * shouldShowSalesTax is read, because that property depends on them.
     */
    override suspend fun configureSalesTaxFields(
        date: Date,
        salesTaxes: List<SalesTax>,
        formTypeName: ViewString
    ) {
        // Get the sales tax names from the sales taxes
        this.salesTaxNames = salesTaxes.map { it.name }
        // Set the active sales tax
        this.activeSalesTax = salesTaxes.first()
        this.activeSecondSalesTax = salesTaxes.getOrNull(1) ?: SalesTax.default()
        isSecondTaxCompound = salesTaxes.getOrNull(1)?.isCompound

        // Read once, so the log and the rate-field setup use the same answer. The amount fields
        // and the include field read the property again later.
        val shouldShowSalesTax = shouldShowSalesTax

        debug {
            """
            |
            |salesTaxRegistrationStatus : ${
                if (isRegistered) {
                    SalesTaxRegistrationStatus.REGISTERED
                }
                else {
                    SalesTaxRegistrationStatus.NOT_REGISTERED
                }
            }
            |form subject: ${form.subject}
            |explanationTypeField : ${explanationTypeField?.currentValue}
            |ecVatReportingEnabled : ${company.ecVatReportingEnabled}
            |ecStatusField : ${ecStatusField?.currentValue}
            |placeOfSupplyField : ${placeOfSupplyField?.currentValue}
            |valueField : ${valueField?.currentValue}
            |categoryField : ${categoryField?.currentValue}
            |primaryTaxRateField : ${primaryTaxRateField?.currentValue}
            |primaryTaxValueField : ${primaryTaxValueField?.currentValue}
            |secondaryTaxRateField : ${secondaryTaxRateField?.currentValue}
            |secondaryTaxValueField : ${secondaryTaxValueField?.currentValue}
            |contactField : ${contactField?.currentValue}
            |shouldShowSalesTax: $shouldShowSalesTax
            |
            """.trimMargin()
        }

        // If we are charging sales tax and it should be shown then we setup our fields
        if (activeSalesTax.isCharging && shouldShowSalesTax) {
            //Show primaryTaxRateField if necessary
            primaryTaxRateField?.apply {
                if (shouldShowSalesTax) {
                    // Set the label to the sales_tax_rate_format
                    setLabel(ViewString.create(
                        R.string.sales_tax_rate_format,
                        activeSalesTax.name
                    ))
                    // If the current value is unset or not valid then reset it to a have proper
                    // default
                    if (currentValue != TaxRate.OUT_OF_SCOPE_RATE) {
                        val availableTaxRates = availableFirstTaxRates()
                        val validTaxRate = availableTaxRates.find {
                            it.rate.toDouble() == currentValue?.rate?.toDouble()
                        } ?: if (valueField?.currentValue?.currency != company.currency) {
                            TaxRate.CUSTOM_RATE
                        }
                        else {
                            when {
                                availableTaxRates.contains(TaxRate.CUSTOM_RATE)
                                        && currentValue != null -> {
                                    TaxRate.CUSTOM_RATE
                                }
                                else -> availableTaxRates.first()
                            }
                        }
                        setValue(validTaxRate)
                    }
                    // The adapter is built from a fresh list after setValue, so its choices match
                    // the current active tax and currency.
                    createAdapter(availableFirstTaxRates())
                    status = FormFieldStatus.ACTIVE
                }
                else {
                    status = FormFieldStatus.HIDDEN
                }
            }
            // Show secondaryTaxRateField if necessary
            secondaryTaxRateField?.apply {
                // This guard keeps first() below from running on an empty list. It also hides the
                // field for bills and expenses in a foreign currency, where no second rates are
                // offered.
                if (shouldShowSalesTax && availableSecondTaxRates().isNotEmpty()) {
                    // Set the label to the sales_tax_rate_format
                    setLabel(ViewString.create(
                        R.string.sales_tax_rate_format,
                        activeSecondSalesTax.name
                    ))
                    // If the current value is unset or not valid then reset it to a have proper
                    // default
                    if (currentValue != TaxRate.OUT_OF_SCOPE_RATE) {
                        val availableTaxRates = availableSecondTaxRates()
                        val validTaxRate = availableTaxRates.find {
                            it.rate.toDouble() == currentValue?.rate?.toDouble()
                        } ?: if (valueField?.currentValue?.currency != company.currency) {
                            TaxRate.CUSTOM_RATE
                        }
                        else {
                            // Unlike the primary field, CUSTOM_RATE is kept here only when the
                            // previous rate was above zero. An unset or zero rate moves to the
                            // first listed rate.
                            when {
                                availableTaxRates.contains(TaxRate.CUSTOM_RATE) &&
                                        (currentValue?.rate?.toDouble() ?: 0.0) > 0.0 -> {

                                    TaxRate.CUSTOM_RATE
                                }
                                else -> availableTaxRates.first()
                            }
                        }
                        setValue(validTaxRate)
                    }
                    createAdapter(availableSecondTaxRates())
                    status = FormFieldStatus.ACTIVE
                }
                else {
                    status = FormFieldStatus.HIDDEN
                }
            }
            // Show primaryTaxValueField and secondaryTaxValueField if necessary
            updateUniversalTaxAmountFields(
                firstSalesTax = activeSalesTax,
                secondSalesTax = activeSecondSalesTax
            )
            // The include field is switched on here, but configureIncludesSalesTaxField runs
            // afterwards and hides it again on anything but a registered estimate with tax shown.
            if (activeSalesTax.isCharging) {
                includeVatInTotalsField?.status = FormFieldStatus.ACTIVE
            }
        }
        else {
            // When tax is not charged or not shown, all rate fields, amount fields and the include
            // field are hidden. Their values are left as they are.
            primaryTaxRateField?.status = FormFieldStatus.HIDDEN
            primaryTaxValueField?.status = FormFieldStatus.HIDDEN
            secondaryTaxRateField?.status = FormFieldStatus.HIDDEN
            secondaryTaxValueField?.status = FormFieldStatus.HIDDEN
            includeVatInTotalsField?.status = FormFieldStatus.HIDDEN
        }
        // These two run in both branches and run last, so the statuses they set override any set
        // above.
        configureIncludesSalesTaxField()
        configureEcVatFields(date = date)
    }

    /**
     * include sales tax in totals displays on [FormSubject]s where a sales tax rate is not required
     * on a line item. This is only the case for estimates.
     */
    private fun configureIncludesSalesTaxField() {
        // Worked case: on an invoice this field is hidden even if it was made active just before.
        // On a registered estimate with tax shown it becomes active and is relabelled.
        includeVatInTotalsField?.apply {
            if (
                form.subject == FormSubject.ESTIMATE &&
                isRegistered == true &&
                shouldShowSalesTax
            ) {
                status = FormFieldStatus.ACTIVE
                // Two names, say "A" and "B", give "A & B". No names, or only blank ones, fall
                // back to "VAT".
                val currencySymbol =
                    salesTaxNames
                        .joinToString(separator = " & ")
                        .ifBlank {
                            "VAT"
                        }
                setLabel(ViewString.create(
                    R.string.include_sales_tax_format,
                    currencySymbol
                ))
            }
            else {
                status = FormFieldStatus.HIDDEN
            }
        }

    }

    /**
     * Both EC fields are hidden on every configuration, whatever the date.
     */
    private fun configureEcVatFields(date: Date) {
        ecStatusField?.status = FormFieldStatus.HIDDEN
        placeOfSupplyField?.status = FormFieldStatus.HIDDEN
    }

    /**
     * The branches are tested in order. A bill or expense in a foreign currency therefore gets
     * only CUSTOM_RATE before the single-tax bill case is reached.
     */
    fun availableFirstTaxRates(): List<TaxRate> {
        return when {
            form.subject.isIn(FormSubject.INVOICE, FormSubject.ESTIMATE) -> {
                // The special rates are filtered out and CUSTOM_RATE is appended. It therefore
                // appears exactly once and last, whatever the tax's own list held, and the list is
                // never empty.
                activeSalesTax.rates
                    .filterNot {
                        it in setOf(
                            TaxRate.CUSTOM_RATE,
                            TaxRate.NOT_APPLICABLE_RATE,
                            TaxRate.AUTO_RATE,
                            TaxRate.OUT_OF_SCOPE_RATE,
                        )
                    }
                    .plus(
                        TaxRate.CUSTOM_RATE
                    )
            }
            // Explanations keep CUSTOM_RATE and OUT_OF_SCOPE_RATE when the tax lists them.
            form.subject.isIn(FormSubject.EXPLANATION) -> {
                activeSalesTax.rates.filterNot {
                    it in setOf(
                        TaxRate.NOT_APPLICABLE_RATE,
                        TaxRate.AUTO_RATE
                    )
                }
            }
            // for custom currency bills/expenses, we only use custom rates
            (form.subject.isIn(FormSubject.BILL, FormSubject.EXPENSE)
                    && company.currency != currencyField?.currentValue) -> {
                // A missing currency field gives null, which is treated as a foreign currency
                // whenever the company currency is set.
                listOf(TaxRate.CUSTOM_RATE)
            }
            (form.subject.isIn(FormSubject.BILL, FormSubject.EXPENSE)
                    && salesTaxNames.size < 2) -> {
                // Bills and expenses with a single tax keep CUSTOM_RATE from the tax's list. With
                // two taxes they fall through to the last branch, which removes it.
                activeSalesTax.rates.filterNot {
                    it in setOf(
                        TaxRate.NOT_APPLICABLE_RATE,
                        TaxRate.AUTO_RATE
                    )
                }
            }
            else -> {
                // Any other subject, and bills or expenses with two taxes, get the tax's rates
                // without any of the three special entries.
                activeSalesTax.rates.filterNot {
                    it in setOf(
                        TaxRate.CUSTOM_RATE,
                        TaxRate.NOT_APPLICABLE_RATE,
                        TaxRate.AUTO_RATE
                    )
                }
            }
        }
    }

    /**
     * Mirrors the first list, except that invoices and estimates keep CUSTOM_RATE only if the
     * second tax lists it, instead of always appending it.
     */
    fun availableSecondTaxRates(): List<TaxRate> {
        return when {
            form.subject.isIn(FormSubject.INVOICE, FormSubject.ESTIMATE) -> {
                activeSecondSalesTax.rates
                    .filterNot {
                        it in setOf(
                            TaxRate.NOT_APPLICABLE_RATE,
                            TaxRate.AUTO_RATE,
                            TaxRate.OUT_OF_SCOPE_RATE,
                        )
                    }
            }
            form.subject.isIn(FormSubject.EXPLANATION) -> {
                activeSecondSalesTax.rates.filterNot {
                    it in setOf(
                        TaxRate.NOT_APPLICABLE_RATE,
                        TaxRate.AUTO_RATE
                    )
                }
            }
            // for custom currency bills/expenses, no second tax rates are offered
            (form.subject.isIn(FormSubject.BILL, FormSubject.EXPENSE)
                    && company.currency != currencyField?.currentValue) -> {
                // The empty list makes both configureSalesTaxFields and
                // updateUniversalTaxAmountFields hide the second-tax fields.
                listOf()
            }
            else -> {
                activeSecondSalesTax.rates.filterNot {
                    it in setOf(
                        TaxRate.CUSTOM_RATE,
                        TaxRate.NOT_APPLICABLE_RATE,
                        TaxRate.AUTO_RATE
                    )
                }
            }
        }
    }

    /**
     * Updates the primary and secondary sales tax amount fields from the selected rates.
     */
    private fun updateUniversalTaxAmountFields(
        firstSalesTax: SalesTax,
        secondSalesTax: SalesTax
    ) {
        // When no primary rate is selected, the first tax's own rate list must not be empty,
        // because first() would throw.
        primaryTaxValueField?.apply {
            val calculationTaxRate =
                primaryTaxRateField?.currentValue ?: firstSalesTax.rates.first()
            // With a single tax, the second rate is OUT_OF_SCOPE_RATE, which rateForTaxRate turns
            // into zero. The primary result is then the single tax's share of the gross.
            val secondCalculationTaxRate =
                if (salesTaxNames.size > 1) {
                    secondaryTaxRateField?.currentValue ?: secondSalesTax.rates.first()
                }
                else {
                    TaxRate.OUT_OF_SCOPE_RATE
                }
            // The entered amount's currency wins. The company currency is used only when there is
            // no amount.
            val currency = valueField?.currentValue?.currency ?: company.currency
            // If we're a custom rate then copy the value across
            if (calculationTaxRate == TaxRate.CUSTOM_RATE) {
                // A custom rate keeps whatever amount the field already holds, made non-negative
                // and rewrapped in the current currency. An empty field becomes zero.
                setValue(
                    Amount(
                        currency = currency,
                        value = currentValue?.absAmount()?.value ?: BigDecimal.ZERO
                    )
                )
            }
            // Otherwise calculate the amount
            else {
                // With no gross amount the field keeps its previous value. Its label, status and
                // error name are still updated below.
                valueField?.currentValue?.let { grossAmount ->
                    // Calculate the rates for the primary and secondary
                    val primaryRate = calculationTaxRate.rateForTaxRate(currentValue)
                    // Both rates are read with this field's current amount, which only matters
                    // when a rate is CUSTOM_RATE.
                    val secondaryRate = secondCalculationTaxRate.rateForTaxRate(currentValue)
                    setValue(
                        calculatePrimarySalesTax(
                            currency = currency,
                            grossAmount = grossAmount,
                            primaryRate = primaryRate,
                            secondaryRate = secondaryRate,
                            secondaryIsCompound = activeSecondSalesTax.isCompound
                        )
                    )
                }
            }
            setLabel(ViewString.create(
                R.string.sales_tax_name_format,
                firstSalesTax.name
            ))
            // Hidden whenever tax is not shown. Editable for a custom rate, where the user types
            // the amount. Otherwise locked, because the value is computed.
            status = when {
                !shouldShowSalesTax -> FormFieldStatus.HIDDEN
                // custom amounts can be edited
                calculationTaxRate == TaxRate.CUSTOM_RATE -> FormFieldStatus.ACTIVE
                else -> FormFieldStatus.LOCKED
            }
            // The owner supplies separate error names for a typed amount and a computed one.
            errorName = if (calculationTaxRate == TaxRate.CUSTOM_RATE) {
                salesTaxHandlerOwner.manualSalesTaxFieldErrorName
            }
            else {
                salesTaxHandlerOwner.salesTaxValueFieldErrorName
            }

        }
        secondaryTaxValueField?.apply {
            // This needs a non-empty list of second rates, as the rate field does, before the
            // secondary amount is shown.
            if (salesTaxNames.size > 1 && availableSecondTaxRates().isNotEmpty()) {
                // When no primary rate is selected, the first offered rate is used. For invoices
                // and estimates that list is never empty, since it always ends with CUSTOM_RATE.
                val firstCalculationTaxRate =
                    primaryTaxRateField?.currentValue ?: availableFirstTaxRates().first()
                val calculationTaxRate =
                    secondaryTaxRateField?.currentValue ?: availableSecondTaxRates().first()
                val currency = valueField?.currentValue?.currency ?: company.currency
                // If we're a custom rate then copy the value across
                if (calculationTaxRate == TaxRate.CUSTOM_RATE) {
                    setValue(
                        Amount(
                            currency = currency,
                            value = currentValue?.absAmount()?.value ?: BigDecimal.ZERO
                        )
                    )
                }
                // Otherwise calculate the amount
                else {
                    // As with the primary amount, a missing gross leaves the value untouched. The
                    // label is set only on this calculated path.
                    valueField?.currentValue?.let { grossAmount ->
                        // Calculate the rates for the primary and secondary
                        val primaryRate =
                            firstCalculationTaxRate.rateForTaxRate(secondaryTaxValueField?.currentValue)
                        // Both rates here take the second amount field's value as the percentage
                        // when a rate is CUSTOM_RATE.
                        val secondaryRate =
                            calculationTaxRate.rateForTaxRate(secondaryTaxValueField?.currentValue)
                        setValue(
                            calculateSecondarySalesTax(
                                currency = currency,
                                grossAmount = grossAmount,
                                primaryRate = primaryRate,
                                secondaryRate = secondaryRate,
                                secondaryIsCompound = activeSecondSalesTax.isCompound
                            )
                        )
                        setLabel(ViewString.create(
                            R.string.sales_tax_name_format,
                            secondSalesTax.name
                        ))
                    }
                }
                // Same status rule as the primary amount: hidden, editable for a custom rate,
                // otherwise locked.
                status = when {
                    !shouldShowSalesTax -> FormFieldStatus.HIDDEN
                    // custom amounts can be edited
                    calculationTaxRate == TaxRate.CUSTOM_RATE -> FormFieldStatus.ACTIVE
                    else -> FormFieldStatus.LOCKED
                }
            }
            else {
                status = FormFieldStatus.HIDDEN
            }
        }
    }

    /**
     * Handy little method for working out how much of the original amount was the primary VAT.
     */
    private fun calculatePrimarySalesTax(
        currency: Currency,
        grossAmount: Amount,
        primaryRate: BigDecimal,
        secondaryRate: BigDecimal,
        secondaryIsCompound: Boolean
    ): Amount {
        val amount = grossAmount.value
        // divide without a scale needs an exact result. Dividing by 100 always terminates, so 17.5
        // becomes 0.175.
        val primaryRateDivisor = primaryRate.divide(BigDecimal(100.0))
        val secondaryRateDivisor = secondaryRate.divide(BigDecimal(100.0))
        // Compound case: the secondary tax is charged on net plus primary tax, so it is stripped
        // first. Gross 115.50 with 10% primary and 5% compound secondary: 115.50 / 1.05 = 110.00,
        // then 110.00 / 1.10 = 100.00, so the primary tax is 110.00 - 100.00 = 10.00.
        return if (secondaryIsCompound) {
            val baseCalculationAmount = amount.divide(
                BigDecimal.ONE + secondaryRateDivisor,
                2,
                RoundingMode.HALF_DOWN
            )
            val value = baseCalculationAmount.divide(
                BigDecimal.ONE + primaryRateDivisor,
                2,
                RoundingMode.HALF_DOWN
            )
            return Amount(
                currency = currency,
                value = baseCalculationAmount.minus(
                    value
                )
            )

        }
        else {
            // Both taxes are charged on the net. The net is rounded to two places before the rate
            // is applied. Gross 125 at 20% and 5% gives 125 / 1.25 = 100.00 and 20.00. Gross 10 at
            // 20% alone gives 8.33, then 1.666, rounded to 1.67.
            Amount(
                currency = currency,
                value = amount.divide(
                    BigDecimal.ONE + primaryRateDivisor + secondaryRateDivisor,
                    2,
                    RoundingMode.HALF_DOWN
                )
                    .multiply(
                        primaryRateDivisor
                    )
                    .setScale(2, RoundingMode.HALF_UP)
            )
        }
    }

    /**
     * Handy little method for working out how much of the original amount was the secondary VAT.
     */
    private fun calculateSecondarySalesTax(
        currency: Currency,
        grossAmount: Amount,
        primaryRate: BigDecimal,
        secondaryRate: BigDecimal,
        secondaryIsCompound: Boolean
    ): Amount {
        val amount = grossAmount.value
        val primaryRateDivisor = primaryRate.divide(BigDecimal(100.0))
        val secondaryRateDivisor = secondaryRate.divide(BigDecimal(100.0))
        // Compound case: the secondary tax is the gross minus the amount before it. With the
        // figures above, 115.50 - 110.00 = 5.50. The primary rate is not used on this path.
        return if (secondaryIsCompound) {
            val baseCalculationAmount = amount.divide(
                BigDecimal.ONE + secondaryRateDivisor,
                2,
                RoundingMode.HALF_DOWN
            )
            Amount(
                currency = currency,
                value = amount.minus(
                    baseCalculationAmount
                )
            )
        }
        else {
            // Non-compound case: the net is found from both rates, then the secondary rate is
            // applied. Gross 125 at 20% and 5% gives 100.00 * 0.05 = 5.00.
            Amount(
                currency = currency,
                value = amount.divide(
                    BigDecimal.ONE + primaryRateDivisor + secondaryRateDivisor,
                    2,
                    RoundingMode.HALF_DOWN
                )
                    .multiply(
                        secondaryRateDivisor
                    )
                    .setScale(2, RoundingMode.HALF_UP)
            )
        }
    }

    /**
     * Percentage to use for a tax rate; custom rates use the entered amount.
     */
    private fun TaxRate.rateForTaxRate(customAmount: Amount?): BigDecimal {
        // Each case gives a percentage, not a fraction. The calculators divide it by 100.
        return when (this) {
            // AUTO_RATE is priced at the handler's AUTO_SALES_STANDARD_RATE constant.
            TaxRate.AUTO_RATE -> SalesTaxHandler.AUTO_SALES_STANDARD_RATE
            TaxRate.OUT_OF_SCOPE_RATE -> BigDecimal.ZERO
            TaxRate.EXEMPT_RATE -> BigDecimal.ZERO
            // CUSTOM_RATE returns the given amount's value as the percentage, or zero when there
            // is no amount. Every other rate returns its own rate.
            TaxRate.CUSTOM_RATE -> customAmount?.value ?: BigDecimal.ZERO
            else -> rate
        }
    }

}
