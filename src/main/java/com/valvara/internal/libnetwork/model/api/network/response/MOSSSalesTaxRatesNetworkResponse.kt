package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.extension.today
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.Date

data class MOSSSalesTaxRatesNetworkResponse(
        @SerializedName("sales_tax_rates")
        val salesTaxRates: List<SalesTaxBand>,
        @SerializedName("ec_tax_name")
        val ecTaxName: String
) {

    /**
     * effectiveDate is today at conversion time, not a server value. The MOSS tax is always
     * charged, never reclaimed or compound, and counts as EC VAT; these flags are fixed here, not
     * read from the response.
     */
    fun toDataResponse(company: SettingsResponse.Company): SalesTax =
        SalesTax(
                effectiveDate = Date().today(),
                isCharging = true,
                isCompound = false,
                isReclaiming = false,
                ecVatEnabled = true,
                name = ecTaxName,
                rates = salesTaxRates.map {
                    // A missing band becomes empty and a missing percentage becomes zero, so each
                    // band yields exactly one rate.
                    TaxRate(
                            name = it.band.orEmpty(),
                            rate = it.percentage ?: BigDecimal.ZERO
                    )

                },
                salesTaxRegistrationStatus = company.salesTaxRegistrationStatus
        )

    data class SalesTaxBand(
        val percentage: BigDecimal?,
        val band: String?
    )
}
