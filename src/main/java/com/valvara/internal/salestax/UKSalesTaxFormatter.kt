/*
 * Works out UK VAT for a form by reading its date, EC status, place of supply, value, category,
 * contact, currency and explanation type fields, then showing, hiding, locking and filling the
 * rate, tax amount, EC and include-in-totals fields. configureSalesTaxFields is the entry point.
 * It picks the active sales tax, sets up the EC fields, chooses the offered rates through a chain
 * of flags where the first match wins, then computes the tax amount. setFieldListeners lets the
 * owner rerun that entry point whenever an input field changes. Fields are looked up once at
 * construction, except the category field, which is looked up on every access.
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
import com.valvara.internal.libnetwork.data.repoproxy.MOSSSalesTaxRatesRepositoryProxy
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.salestax.rules.UKRulesMap
import com.valvara.internal.logger.FreeAgentLogger
import org.koin.core.KoinComponent
import org.koin.core.get
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/**
 * Receives the owner's form and company settings. The listener, when present, is told each time
 * the active sales tax is replaced.
 */
internal class UKSalesTaxFormatter(
  val form: Form,
  val company: SettingsResponse.Company,
  val salesTaxHandlerOwner: SalesTaxHandler.Owner,
  val listener: SalesTaxListener?,
) : SalesTaxFormatter, KoinComponent, FreeAgentLogger {

  /**
   * Resolved from Koin on first use without any locking, so it is meant to be read from a single
   * thread.
   */
  val mossSalesTaxRatesRepository by lazy(LazyThreadSafetyMode.NONE) {
    get<MOSSSalesTaxRatesRepositoryProxy>()
  }

  val rulesMap by lazy(LazyThreadSafetyMode.NONE) {
    get<UKRulesMap>()
  }

  // Private Fields

  private val dateField: FormField<DateWrapper>? = form.findFieldByRole(FieldRole.DATE)
  private val ecStatusField: FormField<ECVATStatus>? = form.findFieldByRole(FieldRole.EC_STATUS)
  private val placeOfSupplyField: FormField<MOSSCountry>? =
    form.findFieldByRole(FieldRole.PLACE_OF_SUPPLY)

  private val valueField: FormField<Amount>? = form.findFieldByRole(FieldRole.VALUE)
  /**
   * Uses a getter rather than a stored value, so each read returns whichever category field is
   * active at that moment.
   */
  private val categoryField: FormField<Category>?
    get() = form.findActiveFieldByRole<Category>(FieldRole.CATEGORY)
  private val primaryTaxRateField: FormField<TaxRate>? =
    form.findFieldByRole(FieldRole.PRIMARY_TAX_RATE)
  private val primaryTaxValueField: FormField<Amount>? =
    form.findFieldByRole(FieldRole.PRIMARY_TAX_VALUE)

  /**
   * Secondary rate and value fields are only ever cleared and hidden here.
   */
  private val secondaryTaxRateField = form.findFieldByRole<TaxRate>(FieldRole.SECONDARY_TAX_RATE)
  private val secondaryTaxValueField = form.findFieldByRole<Amount>(FieldRole.SECONDARY_TAX_VALUE)

  private val contactField: FormField<Contact>? = form.findFieldByRole(FieldRole.CONTACT)
  private val explanationTypeField: FormField<ExplanationType>? =
    form.findFieldByRole(FieldRole.EXPLANATION_TYPE)

  private val currencyField: FormField<Currency>? = form.findFieldByRole(FieldRole.CURRENCY)

  private val includeVatInTotalsField: FormField<Boolean>? =
    form.findFieldByRole(FieldRole.INCLUDE_VAT_IN_TOTALS)

  // Properties from interface

  override var activeSalesTax: SalesTax = SalesTax.default()
    set(value) {
      field = value
      // Fires on every assignment, even when the same tax is assigned again;
      // configureSalesTaxFields assigns once per run.
      listener?.onSalesTaxChanged()
    }

  /**
   * Never reassigned, because UK handling uses a single tax.
   */
  override val activeSecondSalesTax: SalesTax = SalesTax.default()

  /**
   * Only date changes pass their new value on; all other fields report null. The category listener
   * goes only on the category field that is active when this is called.
   */
  override fun setFieldListeners(onFieldChangedListener: (DateWrapper?) -> Unit) {
    dateField?.addChangeListener { onFieldChangedListener(it) }
    ecStatusField?.addChangeListener { onFieldChangedListener(null) }
    placeOfSupplyField?.addChangeListener { onFieldChangedListener(null) }
    valueField?.addChangeListener { onFieldChangedListener(null) }
    categoryField?.addChangeListener { onFieldChangedListener(null) }
    primaryTaxRateField?.addChangeListener { onFieldChangedListener(null) }
    contactField?.addChangeListener { onFieldChangedListener(null) }
    includeVatInTotalsField?.addChangeListener { onFieldChangedListener(null) }
    currencyField?.addChangeListener { onFieldChangedListener(null) }
  }

  override val availableFirstTaxRates: List<TaxRate>
    get() = availableTaxRates()

  override val availableSecondTaxRates: List<TaxRate>
    get() = emptyList()

  /**
   * Always holds exactly one name, taken from the current active tax.
   */
  override val salesTaxNames: List<String>
    get() = listOf(activeSalesTax.name)

  override val isSecondTaxCompound: Boolean? = null

  /**
   * Counts an EC_MOSS status as chargeable even without a chargeable contact.
   * configureSalesTaxFields passes contactIsChargeable alone to the same lookup.
   */
  override val shouldShowSalesTax: Boolean
    get() {
      return rulesMap.showSalesTax(
        status = company.salesTaxRegistrationStatus,
        subject = form.subject,
        explanationType = explanationTypeField?.currentValue,
        ecReportingEnabled = company.ecVatReportingEnabled,
        contactChargeable = contactIsChargeable || ecStatusField?.currentValue == ECVATStatus.EC_MOSS,
      )
    }

  override val isRegistered: Boolean
    get() {
      return company.salesTaxRegistrationStatus == SalesTaxRegistrationStatus.REGISTERED
    }

  override val includeSalesTaxInTotals: Boolean
    get() {
      // Estimates that show the toggle follow the user's choice. Everywhere else, tax is included
      // exactly when the company is VAT registered.
      return if (shouldShowIncludesTaxInTotals) {
        includeVatInTotalsField?.currentValue == true
      } else {
        isRegistered
      }
    }

  override val currentCurrency: Currency?
    get() = currencyField?.currentValue

  val shouldShowIncludesTaxInTotals: Boolean
    get() {
      // Shown only on estimates, and only when tax is shown or the EC status is MOSS.
      return form.subject == FormSubject.ESTIMATE &&
             (shouldShowSalesTax || ecStatusField?.currentValue == ECVATStatus.EC_MOSS)
    }

  /**
   * The checks run in this order, and the first true flag decides the list. For example, a
   * foreign-currency bill with EC goods gets only CUSTOM_RATE, because shouldForceCustomRate is
   * tested before the EC checks.
   */
  fun availableTaxRates(): List<TaxRate> {
    return if (shouldForceCustomRate) {
      listOf(TaxRate.CUSTOM_RATE) // CustomRate only
    } else if (shouldForceECDrivenAutoRate) {
      // Compares as doubles, so a zero rate stored as 0, 0.0 or 0.00 all match. If the tax has no
      // zero rate, only AUTO_RATE is offered.
      listOfNotNull(
        TaxRate.AUTO_RATE,
        activeSalesTax.rates.firstOrNull { it.rate.toDouble() == 0.0 },
      )
    } else if (shouldForceECRestrictedRates) {
      activeSalesTax.rates.filterNot {
        it == TaxRate.AUTO_RATE || it == TaxRate.CUSTOM_RATE || it == TaxRate.OUT_OF_SCOPE_RATE
      }
    } else if (shouldForceECServicesEmptyRateList) {
      listOf()
    } else if (shouldShowMOSSRates) {
      // The MOSS country's rates come from the repository through activeSalesTax, and ZERO_RATE is
      // appended after them.
      activeSalesTax.rates + TaxRate.ZERO_RATE
    } else if (form.subject.isIn(FormSubject.INVOICE, FormSubject.ESTIMATE)
    ) {
      // Invoices and estimates never offer the custom, not-applicable, auto or out-of-scope rates.
      activeSalesTax.rates.filter { it !in setOf(
        TaxRate.CUSTOM_RATE,
        TaxRate.NOT_APPLICABLE_RATE,
        TaxRate.AUTO_RATE,
        TaxRate.OUT_OF_SCOPE_RATE
      ) }
    } else {
      activeSalesTax.rates
    }
  }

  // Properties
  val contactIsChargeable: Boolean
    get() {
      // A contact set to charge only when locally based is chargeable when its country equals the
      // company country.
      val contact = contactField?.currentValue
      return when {
        contact == null -> false
        contact.chargeSalesTax == VATChargeType.ALWAYS -> true
        contact.chargeSalesTax == VATChargeType.ONLY_LOCALLY_BASED &&
          company.country == contact.country
        -> true
        else -> false
      }
    }

  val shouldLockVATFields: Boolean
    get() {
      return when (form.subject) {
        FormSubject.INVOICE, FormSubject.ESTIMATE -> {
          // Once an invoice or estimate has any items, its EC status and place of supply are
          // locked.
          salesTaxHandlerOwner.itemCount() != 0
        }

        else -> false
      }
    }

  /**
   * Outside MOSS, a bill or expense whose currency differs from the company currency
   * is in a foreign currency, so the user will have to enter their own tax rate.
   */
  val shouldForceCustomRate: Boolean
    get() {
      // All four conditions must hold: the status is not MOSS, both the currency field and the
      // value's currency differ from the company currency, and the form is a bill or expense.
      return ecStatusField?.currentValue != ECVATStatus.EC_MOSS &&
        currencyField?.currentValue != company.currency &&
        valueField?.currentValue?.currency != company.currency &&
        (form.subject == FormSubject.BILL || form.subject == FormSubject.EXPENSE)
    }

  /**
   * ECVAT where the status is goods or services and form is a bill or expense.
   * Only Auto and the zero rate are offered, and Auto is then treated as zero rate.
   */
  val shouldForceECDrivenAutoRate: Boolean
    get() {
      if (company.ecVatReportingEnabled) {
        if (ecStatusField?.currentValue == ECVATStatus.EC_SERVICES
          || ecStatusField?.currentValue == ECVATStatus.EC_GOODS
        ) {
          if (form.subject == FormSubject.EXPENSE || form.subject == FormSubject.BILL) {
            return true
          }
        }
      }
      return false
    }

  /**
   * ECVAT goods on an estimate or invoice: the Auto, Custom and Out of scope rates are removed.
   */
  val shouldForceECRestrictedRates: Boolean
    get() {
      if (company.ecVatReportingEnabled) {
        if (ecStatusField?.currentValue == ECVATStatus.EC_GOODS) {
          if (form.subject == FormSubject.ESTIMATE || form.subject == FormSubject.INVOICE) {
            return true
          }
        }
      }
      return false
    }

  /**
   * ECVAT services on an estimate or invoice: no rate options are offered.
   */
  val shouldForceECServicesEmptyRateList: Boolean
    get() {
      if (company.ecVatReportingEnabled) {
        if (ecStatusField?.currentValue == ECVATStatus.EC_SERVICES) {
          if (form.subject == FormSubject.ESTIMATE || form.subject == FormSubject.INVOICE) {
            return true
          }
        }
      }
      return false
    }

  /**
   * Needs EC reporting, a MOSS status and a chosen place of supply.
   */
  val shouldShowMOSSRates: Boolean
    get() {
      if (company.ecVatReportingEnabled) {
        if (ecStatusField?.currentValue == ECVATStatus.EC_MOSS) {
          if (placeOfSupplyField?.currentValue != null) {
            return true
          }
        }
      }
      return false
    }

  /**
   * Compares the category's default rate text exactly, so any other text falls through to the
   * standard-rate check and then to zero.
   */
  val shouldUseZeroRateForAuto: Boolean
    get() = shouldForceECDrivenAutoRate || categoryField?.currentValue?.defaultSalesTaxRate == "Zero rate"

  val shouldUseStandardRateForAuto: Boolean
    get() = categoryField?.currentValue?.defaultSalesTaxRate == "Standard rate"

  // Public Functions from interface
  override suspend fun configureSalesTaxFields(
    date: Date,
    salesTaxes: List<SalesTax>,
    formTypeName: ViewString,
  ) {
    // Unlike the shouldShowSalesTax property, this ignores the MOSS status when judging
    // chargeability.
    val shouldShowSalesTax = rulesMap.showSalesTax(
      status = company.salesTaxRegistrationStatus,
      subject = form.subject,
      explanationType = explanationTypeField?.currentValue,
      ecReportingEnabled = company.ecVatReportingEnabled,
      contactChargeable = contactIsChargeable,
    )

    val ecStatusOptions = rulesMap.ecStatusList(
      status = company.salesTaxRegistrationStatus,
      subject = form.subject,
      explanationType = explanationTypeField?.currentValue,
      ecReportingEnabled = company.ecVatReportingEnabled,
      contactChargeable = contactIsChargeable,
    )

    debug {
      "\n" + """
        form subject: ${form.subject}
        salesTaxRegstrationStatus : ${company.salesTaxRegistrationStatus}
        ecVatReportingEnabled : ${company.ecVatReportingEnabled}
        ecStatusField : ${ecStatusField?.currentValue}
        placeOfSupplyField : ${placeOfSupplyField?.currentValue}
        valueField : ${valueField?.currentValue}
        categoryField : ${categoryField?.currentValue}
        primaryTaxRateField : ${primaryTaxRateField?.currentValue}
        primaryTaxValueField : ${primaryTaxValueField?.currentValue}
        contactField : ${contactField?.currentValue}
        explanationTypeField : ${explanationTypeField?.currentValue}
        currencyField : ${currencyField?.currentValue}
  
        shouldShowSalesTax: $shouldShowSalesTax
        ecStatusOptions: $ecStatusOptions
      """.trimIndent() + "\n"
    }

    // Secondary sales tax is not used in UK sales tax handling
    secondaryTaxRateField?.setValue(null)
    // Cleared and hidden on every run so no stale secondary tax stays on the form.
    secondaryTaxRateField?.status = FormFieldStatus.HIDDEN
    secondaryTaxValueField?.setValue(null)
    secondaryTaxValueField?.status = FormFieldStatus.HIDDEN

    // If we have an EC status field which changes value after a rules map lookup (Ex: MOSS), reset it
    if (ecStatusField != null && ecStatusOptions == listOf(ECVATStatus.EC_MOSS)
      && ecStatusField.currentValue != ECVATStatus.EC_MOSS
    ) {
      // When MOSS is the only option the rules allow, any other current status is cleared along
      // with the place of supply. The user must then choose both again.
      ecStatusField.setValue(null, null, false)
      placeOfSupplyField?.setValue(null, null, false)
    }

    // salesTaxes must not be empty, since first() throws otherwise. It is also the fallback when
    // MOSS has no place of supply or the repository returns null.
    activeSalesTax = if (ecStatusField?.currentValue != ECVATStatus.EC_MOSS) {
      salesTaxes.first()
    } else {
      val placeOfSupply = placeOfSupplyField?.currentValue
      if (placeOfSupply == null) {
        salesTaxes.first()
      } else {
        mossSalesTaxRatesRepository.getMOSSSalesTaxRates(placeOfSupply, date)
          ?: salesTaxes.first()
      }
    }

    // Runs after activeSalesTax is set and before rates are chosen, because the rate flags read
    // the EC status and place of supply it leaves in place.
    configureEcVatFields(ecStatusOptions, formTypeName)

    if (shouldShowSalesTax) {
      // A MOSS-only form missing its status or place of supply has no country to take rates from,
      // so the rate fields stay hidden.
      val incompleteMoss = ecStatusOptions == listOf(ECVATStatus.EC_MOSS)
        && (ecStatusField?.currentValue == null || placeOfSupplyField?.currentValue == null)

      if (availableTaxRates().isEmpty() || incompleteMoss
      ) {
        primaryTaxRateField?.status = FormFieldStatus.HIDDEN
        primaryTaxValueField?.status = FormFieldStatus.HIDDEN

        // Continue to check if includeSalesTaxInTotals field should be shown
      } else {
        primaryTaxRateField?.let { primaryRate ->
          primaryRate.setLabel(ViewString.create(R.string.sales_tax_rate_format, activeSalesTax.name))
          // The label uses the name of the active tax, for example the MOSS country's tax when one
          // was loaded.
          primaryRate.status = FormFieldStatus.ACTIVE

          val availableTaxRates = availableTaxRates()

          primaryRate.debug { "availableTaxRates: $availableTaxRates" }

          // An out of scope rate is kept as it is
          if (primaryRate.currentValue != TaxRate.OUT_OF_SCOPE_RATE) {
            // keep the available rate matching the current one; otherwise use the custom rate
            // for a foreign currency or when it is offered, else the first available rate
            val newRate = availableTaxRates.firstOrNull {
              // Keeps the current selection when any offered rate has the same numeric value. This
              // list cannot be empty here, because the empty case took the hidden branch, so the
              // first() below has an element.
              it.rate.toDouble() == primaryRate.currentValue?.rate?.toDouble()
            } ?: when {
              // A value in a foreign currency makes the rate CUSTOM_RATE even if that rate is not
              // in the offered list.
              valueField?.currentValue?.currency != company.currency -> TaxRate.CUSTOM_RATE
              availableTaxRates.contains(TaxRate.CUSTOM_RATE) -> TaxRate.CUSTOM_RATE
              else -> availableTaxRates.first()
            }

            primaryRate.updateValue(newRate)
          }

          // always set tax rate adapter
          primaryRate.createAdapter(availableTaxRates)
        }

        // Must run after the rate is updated, because the amount is computed from the rate field's
        // current value.
        updateUKTaxAmountField(activeSalesTax, shouldShowSalesTax)

        // include sales tax in totals is an optional field
        configureIncludesSalesTaxField()
        // Returns early so the include-in-totals field is set up exactly once on each path.
        return
      }
    } else {
      // Without shown tax, both values are cleared, so no rate or amount is kept on the form.
      primaryTaxRateField?.status = FormFieldStatus.HIDDEN
      primaryTaxRateField?.currentValue = null
      primaryTaxValueField?.status = FormFieldStatus.HIDDEN
      primaryTaxValueField?.currentValue = null
    }

    // include sales tax in totals is an optional field
    configureIncludesSalesTaxField()
  }

  // Private Functions
  private fun configureIncludesSalesTaxField() {
    includeVatInTotalsField?.let { field ->
      if (shouldShowIncludesTaxInTotals) {
        field.status = FormFieldStatus.ACTIVE
        // Falls back to "VAT" only if the names list is empty.
        field.setLabel(ViewString.create(
          R.string.include_sales_tax_format,
          salesTaxNames.firstOrNull() ?: "VAT"
        ))
      } else {
        field.status = FormFieldStatus.HIDDEN
      }
    }
  }

  private fun updateUKTaxAmountField(salesTax: SalesTax, shouldShowSalesTax: Boolean) {
    // The lambda parameter is the primary tax value field; every use of secondaryTaxValueField
    // below refers to it.
    primaryTaxValueField?.let { secondaryTaxValueField ->
      // without a selected rate, fall back to the first rate of the sales tax
      val taxRate: TaxRate = primaryTaxRateField?.currentValue ?: salesTax.rates.first()

      // Without a value amount, the tax amount is left unchanged, but its status and error name
      // are still set below.
      valueField?.currentValue?.let { grossAmount ->
        val currency = grossAmount.currency
        val calculatedAmount = when (taxRate) {

          TaxRate.OUT_OF_SCOPE_RATE -> Amount(
            currency = currency,
            value = BigDecimal(0),
          )

          // An auto rate gives zero for EC-driven forms or zero-rated categories. It uses the
          // standard auto rate for standard-rate categories, and zero otherwise.
          TaxRate.AUTO_RATE -> {
            when {
              shouldUseZeroRateForAuto -> Amount(
                currency = currency,
                value = BigDecimal(0),
              )

              shouldUseStandardRateForAuto -> calculateSalesTax(
                currency,
                grossAmount,
                SalesTaxHandler.AUTO_SALES_STANDARD_RATE
              )

              else -> Amount(
                currency = currency,
                value = BigDecimal(0),
              )
            }
          }

          TaxRate.EXEMPT_RATE -> Amount(
            currency = currency,
            value = BigDecimal(0),
          )

          // A custom rate keeps whatever amount the user typed, or zero if the field is empty.
          TaxRate.CUSTOM_RATE -> Amount(
            currency = currency,
            value = secondaryTaxValueField.currentValue?.value ?: BigDecimal(0),
          )

          else -> {
            // Turns a percentage into a fraction, for example 20 becomes 0.2. Dividing by 100
            // always gives an exact result, so no scale is needed.
            val tax = taxRate.rate.divide(BigDecimal("100"))
            calculateSalesTax(currency, grossAmount, tax)
          }

        }

        secondaryTaxValueField.debug {
          "xxxx Setting primary sales tax value to $calculatedAmount"
        }
        secondaryTaxValueField.setValue(calculatedAmount)

        secondaryTaxValueField.setLabel(ViewString.create(R.string.sales_tax_name_format, salesTax.name))
      }

      // Only a custom rate lets the user edit the amount; computed amounts are locked.
      secondaryTaxValueField.status = when {
        !shouldShowSalesTax -> FormFieldStatus.HIDDEN
        taxRate == TaxRate.CUSTOM_RATE -> FormFieldStatus.ACTIVE
        else -> FormFieldStatus.LOCKED
      }

      // Owner-supplied error names tell a manually entered amount apart from a computed one.
      secondaryTaxValueField.errorName = if (taxRate == TaxRate.CUSTOM_RATE) {
        salesTaxHandlerOwner.manualSalesTaxFieldErrorName
      } else {
        salesTaxHandlerOwner.salesTaxValueFieldErrorName
      }
    }
  }

  private fun configureEcVatFields(ecStatusOptions: List<ECVATStatus>, formTypeName: ViewString) {
    // With no EC options or with EC reporting off, both EC fields are hidden.
    if (ecStatusOptions.isNotEmpty() && company.ecVatReportingEnabled) {
      ecStatusField?.let { ecStatusField ->
        ecStatusField.isMandatory = ecStatusOptions != listOf(ECVATStatus.EC_MOSS)
        // When MOSS is the only option, the status is optional, so the form can be saved before a
        // status is chosen.
        ecStatusField.createAdapter(ecStatusOptions)

        // Update lock condition of EC Status field after rules map lookup, in case it has been
        // been permitted to change
        if (shouldLockVATFields) {
          // The footer text names the form type so the user knows why the field cannot change.
          ecStatusField.status = FormFieldStatus.LOCKED
          ecStatusField.setFooterText(
            ViewString.create(
              R.string.ec_information_locked,
              formTypeName
            )
          )
        } else {
          ecStatusField.status = FormFieldStatus.ACTIVE
          ecStatusField.footerText = ""
        }

        // A place of supply is offered only for MOSS. The selector is rebuilt with the current
        // country preselected.
        if (ecStatusField.currentValue == ECVATStatus.EC_MOSS) {
          placeOfSupplyField?.let { placeOfSupplyField ->
            placeOfSupplyField.createSelectorAdapter(
              MOSSCountry.selectors,
              placeOfSupplyField.currentValue
            )

            if (shouldLockVATFields) {
              placeOfSupplyField.status = FormFieldStatus.LOCKED
              placeOfSupplyField.setFooterText(
                ViewString.create(
                  R.string.ec_information_locked,
                  formTypeName
                )
              )
            } else {
              placeOfSupplyField.status = FormFieldStatus.ACTIVE
              placeOfSupplyField.footerText = ""
            }
          }
        } else {
          placeOfSupplyField?.status = FormFieldStatus.HIDDEN
        }
      }
    } else {
      ecStatusField?.status = FormFieldStatus.HIDDEN
      placeOfSupplyField?.status = FormFieldStatus.HIDDEN
    }
  }

  /**
   * Treats the gross amount as tax-inclusive and returns the tax part. For example, 120.00 at 0.2
   * gives a net of 100.00 and tax of 20.00.
   */
  private fun calculateSalesTax(
    currency: Currency,
    grossAmount: Amount,
    tax: BigDecimal,
  ): Amount {
    val value = grossAmount.value
    // Rounds the net amount to 2 places using HALF_DOWN. For example, 10.00 at 0.2 gives a net of
    // 8.33 (from 8.333…) and tax of 1.67.
    val result = value.divide((BigDecimal.ONE + tax), 2, RoundingMode.HALF_DOWN)
    return Amount(currency, value - result)
  }
}
