/*
 * Maps the nested "sales_tax_settings" JSON object into one or two SalesTax entries and takes each
 * entry's registration status from the company settings passed in. Gson fills
 * SalesTaxNetworkSettings. toDataResponse then turns each missing flag into false and each missing
 * rate list into an empty list. A missing effective date falls back to Date().today(). The primary
 * entry is always built, and the secondary entry is added only when it is named.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.extension.today
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.google.gson.annotations.SerializedName
import java.util.Date

data class SalesTaxSettingsNetworkResponse(
    @SerializedName("sales_tax_settings") val salesTaxSettings: SalesTaxNetworkSettings
) {
    /**
     * The result has one element when secondarySalesTaxName is null and two otherwise, because
     * listOfNotNull drops the null that let yields. The primary entry is never compound, and a
     * null primary name becomes an empty string.
     */
    fun toDataResponse(company: SettingsResponse.Company): List<SalesTax> = listOfNotNull(
        SalesTax(
            effectiveDate = salesTaxSettings.effectiveDate ?: Date().today(),
            isCharging = salesTaxSettings.isPrimarycharging ?: false,
            isCompound = false,
            isReclaiming = salesTaxSettings.isPrimaryReclaiming ?: false,
            ecVatEnabled = salesTaxSettings.isECVATEnabled ?: false,
            name = salesTaxSettings.primarySalesTaxName.orEmpty(),
            rates = salesTaxSettings.primaryRates?.map { it.toResponse() } ?: emptyList(),
            salesTaxRegistrationStatus = company.salesTaxRegistrationStatus
        ),
        // The secondary tax only exists when it has a name
        salesTaxSettings.secondarySalesTaxName?.let {
            // This entry uses the same effective-date fallback as the primary entry. Its EC VAT
            // flag is fixed to false, so only the primary entry can carry the EC VAT setting.
            SalesTax(
                effectiveDate = salesTaxSettings.effectiveDate ?: Date().today(),
                isCharging = salesTaxSettings.isSecondaryCharging ?: false,
                isCompound = salesTaxSettings.isSecondaryCompound ?: false,
                isReclaiming = salesTaxSettings.isSecondaryReclaiming ?: false,
                ecVatEnabled = false,
                name = it,
                rates = salesTaxSettings.secondaryRates?.map { rate -> rate.toResponse() } ?: emptyList(),
                salesTaxRegistrationStatus = company.salesTaxRegistrationStatus
            )
        }
    )

    /**
     * Each field is nullable, so a key absent from the JSON causes no failure here. toDataResponse
     * replaces every null with a default.
     */
    data class SalesTaxNetworkSettings(
        @SerializedName("ec_vat_reporting_enabled") val isECVATEnabled: Boolean?,
        @SerializedName("effective_date") val effectiveDate: Date?,
        @SerializedName("charging") val isPrimarycharging: Boolean?,
        @SerializedName("sales_tax_name") val primarySalesTaxName: String?,
        @SerializedName("reclaiming") val isPrimaryReclaiming: Boolean?,
        @SerializedName("selectable_sales_tax_rates") val primaryRates: List<TaxRate>?,
        @SerializedName("second_sales_tax_name") val secondarySalesTaxName: String?,
        @SerializedName("charging_secondary") val isSecondaryCharging: Boolean?,
        @SerializedName("reclaiming_secondary") val isSecondaryReclaiming: Boolean?,
        @SerializedName("selectable_secondary_sales_tax_rates") val secondaryRates: List<TaxRate>?,
        @SerializedName("secondary_is_compound") val isSecondaryCompound: Boolean?
    )
}
