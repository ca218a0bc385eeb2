/*
 * Models one settings response as a tree of immutable data classes: the outer item holds nullable
 * sections for feature flags, the current company, mileage settings, setup state, default invoice
 * attributes, email limits, the current user and file storage. None of these types has logic
 * beyond what Kotlin data classes generate (equals, hashCode, copy, toString, componentN), so
 * callers read properties directly and must handle null for most fields. Mileage rates nest three
 * levels deep: MileageSettings lists MileageRatesItem entries, each holding a RatesValue with
 * per-vehicle VehicleRate amounts.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.CompanyType
import com.valvara.internal.enums.Country
import com.valvara.internal.enums.MileageUnit
import com.valvara.internal.enums.SalesTaxBasis
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.enums.TimeZone
import com.valvara.internal.libnetwork.model.api.common.SubscriptionStatus
import com.valvara.internal.model.common.Currency
import java.math.BigDecimal
import java.util.Date

/**
 * This cis_enabled is a separate property from Company.cis_enabled, and nothing in these classes
 * keeps the two in step.
 */
data class SettingsNetworkResponseItem(
    val features: Features?,
    val cis_enabled: Boolean?,
    val current_company: Company?,
    val mileage_settings: MileageSettings?,
    val setup_state: SetupState?,
    val default_invoice_attributes: DefaultInvoiceAttributes?,
    val email: Email?,
    val current_user: UsersNetworkResponse.UsersItem?,
    val copyright_year: String?,
    val files: FilesAllowanceNetworkResponse?
) {
    /**
     * Every flag is a nullable Boolean, so a caller has to pick a default for a missing flag, for
     * example by testing == true.
     */
    data class Features(
        val fieldagent_manual_transactions: Boolean?,
        val fieldagent_subscriptions: Boolean?,
        val fieldagent_bills: Boolean?,
        val fieldagent_estimates: Boolean?,
        val fieldagent_reconsents: Boolean?,
        val fieldagent_credit_notes: Boolean?,
        val fieldagent_radar: Boolean?,
        val fieldagent_radar_timeline: Boolean?,
        val fieldagent_files: Boolean?
    )

    /**
     * The enum-typed subscription_status and the String status inside subscription are independent
     * properties. sales_tax_rates is a list of strings, so any arithmetic on a rate needs parsing
     * first.
     */
    data class Company(
        val accountancy_practice_id: Int?,
        val accounts_office_reference: String?,
        val address1: String?,
        val address2: String?,
        val address3: String?,
        val business_category: String?,
        val business_type: String?,
        val cis_enabled: Boolean?,
        val company_id: Int?,
        val company_registration_number: String?,
        val company_start_date: Date?,
        val contact_email: String?,
        val contact_phone: String?,
        val corporation_tax_reference: String?,
        val country: Country?,
        val currency: Currency?,
        val current_sales_tax_is_value_added: Boolean?,
        val ec_vat_reporting_enabled: Boolean?,
        val first_accounting_year_end: Date?,
        val freeagent_start_date: Date?,
        val has_payslips: Boolean?,
        val has_vat_returns: Boolean?,
        val initial_vat_frs_type: String?,
        val initial_vat_basis: SalesTaxBasis?,
        val initially_on_frs: Boolean?,
        val is_vat_deregistration_locked: Boolean?,
        val locked_attributes: List<String>?,
        val mileage_units: MileageUnit?,
        val name: String?,
        val paye_reference: String?,
        val postcode: String?,
        val referrer_code: String?,
        val region: String?,
        val rti_payroll_enabled: Boolean?,
        val sales_tax_effective_date: Date?,
        val sales_tax_is_value_added: Boolean?,
        val sales_tax_name: String?,
        val sales_tax_rates: List<String>?,
        val sales_tax_registration_number: String?,
        val sales_tax_registration_status: SalesTaxRegistrationStatus?,
        val self_assessment_unique_tax_reference: String?,
        val sent_vat_invoices: Boolean?,
        val short_date_format: String?,
        val subdomain: String?,
        val subscription: Subscription?,
        val subscription_status: SubscriptionStatus?,
        val supports_auto_sales_tax_on_purchases: Boolean?,
        val supports_payroll: Boolean?,
        val time_zone: TimeZone?,
        val town: String?,
        val trading_start_date: Date?,
        val type: CompanyType?,
        val url: String?,
        val vat_deregistration_effective_date: Date?,
        val vat_first_return_period_ends_on: Date?,
        val website: String?
    )

    data class MileageSettings(
        val mileage_rates: List<MileageRatesItem>?,
        val engine_type_and_size_options: List<EngineTypeAndSizeOptionsItem>?
    )

    data class SetupState(
        val step: Int?,
        val completed: Boolean?
    )

    data class DefaultInvoiceAttributes(
        val send_new_invoice_emails: Boolean?,
        val send_reminder_emails: Boolean?,
        val send_thank_you_emails: Boolean?,
        val payment_terms_in_days: Int?,
        val omit_header: Boolean?,
        val comments: String?
    )

    data class Email(
        val recipient_limit: Int?
    )

    /**
     * Unlike MileageRatesItem, both date bounds and the value map are nullable here, and the map
     * holds only plain strings.
     */
    data class EngineTypeAndSizeOptionsItem(
        val from: Date?,
        val to: Date?,
        val value: Map<String, List<String>>?
    )

    /**
     * from, to and value are non-null, so constructing an entry in Kotlin requires all three.
     */
    data class MileageRatesItem(
        val from: Date,
        val to: Date,
        val value: RatesValue
    )

    /**
     * basic_rate_limit may be null even though vehicle_rates may not.
     */
    data class RatesValue(
        val vehicle_rates: List<VehicleRate>,
        val basic_rate_limit: BigDecimal?
    )

    /**
     * Data-class equality uses BigDecimal.equals, which also compares scale, so rates of 0.45 and
     * 0.450 make otherwise identical VehicleRate objects unequal; use compareTo to compare
     * amounts.
     */
    data class VehicleRate(
        val vehicle_name: String,
        val basic_rate: BigDecimal,
        val additional_rate: BigDecimal
    )

    data class Subscription(
        val free_trial_expires_on: String?,
        val status: String?
    )

    /**
     * Both sizes are non-null Strings and no unit is attached, so comparing usage against the
     * limit needs parsing first.
     */
    data class FilesAllowanceNetworkResponse(
        val total_size: String,
        val storage_limit: String
    )
}
