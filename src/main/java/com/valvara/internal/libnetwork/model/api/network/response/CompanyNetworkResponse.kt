/*
 * Models a JSON body whose top-level "company" key holds one object of company settings, with
 * Gson's SerializedName tying each snake_case key to a Kotlin property. Callers deserialize into
 * the outer wrapper, then call toDataResponse to drop the envelope and work with the inner record
 * alone. The two enum-typed fields depend on the enums in the imported package for their values.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.SalesTaxBasis
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * Outer envelope holding exactly one nested record under the "company" key; it has no other
 * properties.
 */
data class CompanyNetworkResponse(
    @SerializedName("company")
    val company: CompanyResponse
) {
    /**
     * Kotlin default values apply when this class is built in Kotlin code with arguments left out:
     * text fields become empty strings, flags false, dates Date(0) (the Unix epoch, 1970-01-01
     * UTC) and the two enum fields UNKNOWN. Only lockedAttributes and salesTaxRates have no
     * default and are nullable, so every Kotlin call must pass them, even as null.
     * selfAssessmentUtr is nullable but still defaults to an empty string, so null and empty are
     * distinct cases for readers of that field.
     */
    data class CompanyResponse(
        @SerializedName("address1")
        val address1: String = "",
        @SerializedName("address2")
        val address2: String = "",
        @SerializedName("address3")
        val address3: String = "",
        @SerializedName("business_category")
        val businessCategory: String = "",
        @SerializedName("business_type")
        val businessType: String = "",
        @SerializedName("cis_enabled")
        val cisEnabled: Boolean = false,
        @SerializedName("company_registration_number")
        val companyRegistrationNumber: String = "",
        @SerializedName("company_start_date")
        val companyStartDate: Date = Date(0),
        @SerializedName("contact_email")
        val contactEmail: String = "",
        @SerializedName("contact_phone")
        val contactPhone: String = "",
        @SerializedName("country")
        val country: String = "",
        @SerializedName("currency")
        val currency: String = "",
        @SerializedName("ec_vat_reporting_enabled")
        val ecVatReportingEnabled: Boolean = false,
        @SerializedName("first_accounting_year_end")
        val firstAccountingYearEnd: Date = Date(0),
        @SerializedName("freeagent_start_date")
        val freeagentStartDate: Date = Date(0),
        @SerializedName("initial_vat_basis")
        val initialVatBasis: SalesTaxBasis = SalesTaxBasis.UNKNOWN,
        @SerializedName("initial_vat_frs_type")
        val initialVatFrsType: String = "",
        @SerializedName("initially_on_frs")
        val initiallyOnFrs: Boolean = false,
        @SerializedName("locked_attributes")
        val lockedAttributes: List<String>?,
        @SerializedName("mileage_units")
        val mileageUnits: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("postcode")
        val postcode: String = "",
        @SerializedName("region")
        val region: String = "",
        @SerializedName("sales_tax_effective_date")
        val salesTaxEffectiveDate: Date = Date(0),
        @SerializedName("sales_tax_is_value_added")
        val salesTaxIsValueAdded: Boolean = false,
        @SerializedName("sales_tax_name")
        val salesTaxName: String = "",
        @SerializedName("sales_tax_rates")
        val salesTaxRates: List<String>?,
        @SerializedName("sales_tax_registration_number")
        val salesTaxRegistrationNumber: String = "",
        @SerializedName("sales_tax_registration_status")
        val salesTaxRegistrationRegistrationStatus: SalesTaxRegistrationStatus = SalesTaxRegistrationStatus.UNKNOWN,
        @SerializedName("self_assessment_unique_tax_reference")
        val selfAssessmentUtr: String? = "",
        @SerializedName("short_date_format")
        val shortDateFormat: String = "",
        @SerializedName("subdomain")
        val subdomain: String = "",
        @SerializedName("supports_auto_sales_tax_on_purchases")
        val supportsAutoSalesTaxOnPurchases: Boolean = false,
        @SerializedName("town")
        val town: String = "",
        @SerializedName("type")
        val type: String = "",
        @SerializedName("url")
        val url: String = "",
        @SerializedName("vat_deregistration_effective_date")
        val vatDeregistrationEffectiveDate: Date = Date(0),
        @SerializedName("vat_first_return_period_ends_on")
        val vatFirstReturnPeriodEndsOn: Date = Date(0),
        @SerializedName("website")
        val website: String = ""
    )

    /**
     * Returns the nested record itself rather than a copy, so it is the same instance held in the
     * wrapper.
     */
    fun toDataResponse(): CompanyResponse = company
}
