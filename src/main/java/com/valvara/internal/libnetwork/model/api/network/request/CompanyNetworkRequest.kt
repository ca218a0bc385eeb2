/*
 * Describes the JSON body for a company request: an outer object whose only property, company,
 * holds a nested object of optional company settings. Gson maps each Kotlin property to the
 * snake_case key in its SerializedName annotation. Renaming a property therefore leaves the wire
 * format unchanged, while editing an annotation changes it. Every nested field defaults to null,
 * so a caller builds a partial body by naming only the fields it wants to send.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.enums.Country
import com.valvara.internal.enums.MileageUnit
import com.valvara.internal.enums.SalesTaxBasis
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.enums.TimeZone
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.google.gson.annotations.SerializedName

/**
 * The company property is non-null, so each request carries the company key even when every nested
 * field is left out.
 */
data class CompanyNetworkRequest(
        @SerializedName("company") val company: Company) {

    /**
     * Under Gson's default settings, null properties are not written, so a Company built with only
     * name set serialises to {"company":{"name":"..."}}. Property names and keys do not always
     * match: businessDescription is sent as business_type, and selfAssessmentUtr as
     * self_assessment_unique_tax_reference. Most dates use DateWrapper, but tradingStartDate is a
     * plain String, so whatever text the caller supplies is written unchanged.
     */
    data class Company(
            @SerializedName("accounts_office_reference") val accountsOfficeReference: String? = null,
            @SerializedName("address1") val address1: String? = null,
            @SerializedName("address2") val address2: String? = null,
            @SerializedName("address3") val address3: String? = null,
            @SerializedName("business_category") val businessCategory: String? = null,
            @SerializedName("business_type") val businessDescription: String? = null,
            @SerializedName("company_registration_number") val companyRegistrationNumber: String? = null,
            @SerializedName("contact_email") val contactEmail: String? = null,
            @SerializedName("contact_phone") val contactPhone: String? = null,
            @SerializedName("corporation_tax_reference") val corporationTaxReference: String? = null,
            @SerializedName("country") val country: Country? = null,
            @SerializedName("currency") val currency: Currency? = null,
            @SerializedName("mileage_units") val mileageUnits: MileageUnit? = null,
            @SerializedName("name") val name: String? = null,
            @SerializedName("paye_reference") val payeReference: String? = null,
            @SerializedName("postcode") val postcode: String? = null,
            @SerializedName("region") val region: String? = null,
            @SerializedName("self_assessment_unique_tax_reference") val selfAssessmentUtr: String? = null,
            @SerializedName("town") val town: String? = null,
            @SerializedName("website") val website: String? = null,
            @SerializedName("time_zone") val timeZone: TimeZone? = null,
            @SerializedName("trading_start_date") val tradingStartDate: String? = null,
            @SerializedName("company_start_date") val companyStartDate: DateWrapper? = null,
            @SerializedName("first_accounting_year_end") val firstAccountingYearEnd: DateWrapper? = null,
            @SerializedName("freeagent_start_date") val freeagentStartDate: DateWrapper? = null,

            // VAT Fields!
            @SerializedName("ec_vat_reporting_enabled") val ecVatReportingEnabled: Boolean? = null,
            @SerializedName("initial_vat_basis") val initialVatBasis: SalesTaxBasis? = null,
            @SerializedName("initially_on_frs") val initiallyOnFrs: Boolean? = null,
            @SerializedName("initial_vat_frs_type") val initialVatFrsType: String? = null,
            @SerializedName("sales_tax_effective_date") val salesTaxEffectiveDate: DateWrapper? = null,
            @SerializedName("sales_tax_registration_number") val salesTaxRegistrationNumber: String? = null,
            @SerializedName("sales_tax_registration_status") val salesTaxRegistrationRegistrationStatus: SalesTaxRegistrationStatus? = null,
            @SerializedName("short_date_format") val shortDateFormat: String? = null,
            @SerializedName("vat_first_return_period_ends_on") val vatFirstReturnPeriodEndsOn: DateWrapper? = null
    )
}
