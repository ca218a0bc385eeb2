/*
 * Pairs a tax label with a BigDecimal rate, where negative rates are sentinel codes for Auto, N/A,
 * Custom, Exempt and Out of scope. createSalesTaxRate builds a rate from a status and a rate.
 * toResponse maps a rate back to its sentinel, and toDisplayString shows either the sentinel name
 * or a percentage.
 */
package com.valvara.internal.libnetwork.model.api.common

import android.os.Parcelable

import com.valvara.internal.enums.SalesTaxStatus
import com.valvara.internal.extension.trimTrailingZeros
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

import java.math.BigDecimal

@Parcelize
data class TaxRate(@SerializedName("label") val name: String, @SerializedName("value") val rate: BigDecimal) : Parcelable {

    /**
     * Negative rates are sentinels, so their name is shown. Otherwise rate 5 with name Reduced
     * gives 5% (Reduced), and an empty name or one already ending in % gives just 5%.
     */
    fun toDisplayString(): String = when {
        rate < BigDecimal.ZERO -> name
        else -> {
            val rateString = rate.trimTrailingZeros()
            if (name.isEmpty() || name.endsWith("%")) {
                "$rateString%"
            } else {
                "$rateString% ($name)"
            }
        }
    }

    /**
     * Matches on the truncated integer part, so -1.5 maps to AUTO_RATE. A rate of 0 matches no
     * branch, because ZERO_RATE is not listed, so it returns this.
     */
    fun toResponse(): TaxRate = when(rate.toInt()) {
        AUTO_RATE.rate.toInt() -> AUTO_RATE
        CUSTOM_RATE.rate.toInt() -> CUSTOM_RATE
        OUT_OF_SCOPE_RATE.rate.toInt() -> OUT_OF_SCOPE_RATE
        NOT_APPLICABLE_RATE.rate.toInt() -> NOT_APPLICABLE_RATE
        EXEMPT_RATE.rate.toInt() -> EXEMPT_RATE
        else -> this
    }

    override fun toString(): String = "TaxRate(name=$name, rate=$rate)"

    companion object {
        val AUTO_RATE = TaxRate("Auto", BigDecimal("-1"))
        val NOT_APPLICABLE_RATE = TaxRate("N/A", BigDecimal("-2"))
        val CUSTOM_RATE = TaxRate("Custom", BigDecimal("-3"))
        val EXEMPT_RATE = TaxRate("Exempt", BigDecimal("-4"))
        val OUT_OF_SCOPE_RATE = TaxRate("Out of scope", BigDecimal("-5"))
        val ZERO_RATE = TaxRate("Zero", BigDecimal.ZERO)

        val defaultRates: List<TaxRate> = listOf(
            AUTO_RATE,
            TaxRate("", BigDecimal("20")),
            TaxRate("", BigDecimal("5")),
            TaxRate("", BigDecimal("0")),
            EXEMPT_RATE
        )

        fun createSalesTaxRate(
            salesTaxStatus: SalesTaxStatus?,
            salesTaxRate: BigDecimal?,
            manualSalesTaxAmount: BigDecimal? = null,
            ignoreOutOfScopeRate: Boolean = false
        ): TaxRate? {
            // Status takes precedence over any rate, so AUTO with rate 20 gives AUTO_RATE. A null
            // status with a null rate gives a zero rate.
            return when {
                salesTaxStatus == SalesTaxStatus.OUT_OF_SCOPE -> if (ignoreOutOfScopeRate) {
                    null
                } else {
                    OUT_OF_SCOPE_RATE
                }
                salesTaxStatus == SalesTaxStatus.NOT_APPLICABLE -> NOT_APPLICABLE_RATE
                salesTaxStatus == SalesTaxStatus.EXEMPT -> EXEMPT_RATE
                salesTaxStatus == SalesTaxStatus.AUTO -> AUTO_RATE
                // == on BigDecimal calls equals, which also compares scale, so -3.0 does not match
                // -3 here.
                manualSalesTaxAmount != null || salesTaxRate == CUSTOM_RATE.rate -> CUSTOM_RATE
                salesTaxRate != null -> TaxRate("", salesTaxRate)
                else -> TaxRate("", BigDecimal.ZERO)
            }
        }

    }
}
