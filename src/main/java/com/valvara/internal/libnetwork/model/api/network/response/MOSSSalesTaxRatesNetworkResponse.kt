package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.extension.today
import com.valvara.internal.libnetwork.model.api.common.SalesTax
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.Date

internal data class MOSSSalesTaxRatesNetworkResponse(
        @SerializedName("sales_tax_rates")
        val salesTaxRates: List<SalesTaxBand>,
        @SerializedName("ec_tax_name")
        val ecTaxName: String
) {

    /**
     * createdDate is today at conversion time, not a server value. The accrual, cash and MOSS
     * flags are fixed here, not read from the response.
     */
    fun toDataResponse(company: SettingsResponse.Company): SalesTax =
        SalesTax(
                createdDate = today(Date()),
                basisAccrual = true,
                basisCash = false,
                mossActive = true,
                mossOptIn = true,
                nonEcTaxName = ecTaxName,
                mossRates = salesTaxRates.map {
                    // A missing band becomes empty and a missing percentage becomes zero, so each
                    // band yields exactly one rate.
                    TaxRate(
                            band = it.band.orEmpty(),
                            percentage = it.percentage ?: BigDecimal.ZERO
                    )

                },
                registrationStatus = company.salesTaxRegistrationStatus
        )

    data class SalesTaxBand(
        val percentage: BigDecimal?,
        val band: String?
    )
}
