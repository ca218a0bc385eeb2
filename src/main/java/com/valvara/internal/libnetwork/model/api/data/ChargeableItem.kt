/*
 * Models a parcelable line item and works out its net and gross money values with up to two sales
 * taxes. Both gross methods pass a net value to calculateGrossValue, which adds the results of
 * firstTaxValue and secondTaxValue. Every step rounds to two decimal places with HALF_UP. Items of
 * VAT type, and first rates equal to EXEMPT_RATE, OUT_OF_SCOPE_RATE or AUTO_RATE, add no tax. The
 * second rate can also be compounded on top of the first.
 */
package com.valvara.internal.libnetwork.model.api.data

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.data.reference.StockItemReference
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal
import java.math.RoundingMode

@Parcelize
data class ChargeableItem(
    val isDeleted: Boolean? = false,
    val category: CategoryReference,
    val description: String?,
    val itemType: ChargeableItemType?,
    val position: Int?,
    val unitPrice: Amount,
    val quantity: BigDecimal,
    val salesTaxRate: TaxRate?,
    val secondSalesTaxRate: TaxRate?,
    val suffersCisDeduction: Boolean,
    val stockItemReference: StockItemReference? = null,
    val url: String?,
) : Parcelable {
    /**
     * The net line total is rounded once, so 3.333 × 3 = 9.999 gives 10.00.
     */
    val netItemValue: BigDecimal
        get() = unitPrice.value.multiply(quantity).setScale(2, RoundingMode.HALF_UP)

    val isVatItem: Boolean
        get() = itemType == ChargeableItemType.VAT

    /**
     * The unrounded unit price serves as the net value, so this gives the gross value of one unit.
     */
    fun grossUnitPriceAmount(isSecondTaxCompound: Boolean?, currency: Currency): Amount =
        calculateGrossValue(
            netValue = unitPrice.value,
            isSecondTaxCompound = isSecondTaxCompound,
            currency = currency
        )

    /**
     * The net total is rounded before tax, as in netItemValue, so both taxes are computed on the
     * rounded figure.
     */
    fun grossItemValueAmount(isSecondTaxCompound: Boolean?, currency: Currency): Amount =
        unitPrice
            .value
            .multiply(quantity)
            .setScale(2, RoundingMode.HALF_UP)
            .let {
                calculateGrossValue(
                    netValue = it,
                    isSecondTaxCompound = isSecondTaxCompound,
                    currency = currency
                )
            }

    /**
     * Each tax arrives already rounded, and the sum is rounded once more. For example, net 100.00
     * at 20% with a compound 5% gives 100.00 + 20.00 + 5.88 = 125.88.
     */
    private fun calculateGrossValue(
        netValue: BigDecimal,
        isSecondTaxCompound: Boolean?,
        currency: Currency,
    ): Amount {
        val firstTaxValue = firstTaxValue(
            firstRate = salesTaxRate,
            netValue = netValue,
        )
        // A negative second rate becomes null here, and a null rate then yields zero tax in both
        // modes.
        val secondTaxValue = secondTaxValue(
            firstRate = salesTaxRate,
            secondRate = secondSalesTaxRate?.takeIf { it.rate >= BigDecimal.ZERO },
            netValue = netValue,
            isCompound = isSecondTaxCompound,
        )
        return Amount(
            currency = currency,
            value = netValue
                .add(firstTaxValue)
                .add(secondTaxValue)
                .setScale(2, RoundingMode.HALF_UP),
        )
    }

    /**
     * Tax is net × rate / 100, with a null rate counted as zero, so 12.50 at 20 gives 2.50.
     * Dividing by 100 always terminates, so the divide without a MathContext cannot throw.
     */
    private fun firstTaxValue(
        firstRate: TaxRate?,
        netValue: BigDecimal
    ): BigDecimal {
        // No tax item
        if (isVatItem) {
            return BigDecimal.ZERO
        }

        // 0% tax item
        if (firstRate == TaxRate.EXEMPT_RATE
            || firstRate == TaxRate.OUT_OF_SCOPE_RATE
            || firstRate == TaxRate.AUTO_RATE) {
            return BigDecimal.ZERO
        }

        // Standard tax logic
        return netValue
            .multiply(firstRate?.rate ?: BigDecimal.ZERO)
            .divide(BigDecimal("100"))
            .setScale(2, RoundingMode.HALF_UP)
    }

    /**
     * This method is public and takes its rates as arguments. It applies the same zero cases as
     * firstTaxValue and, in addition, returns zero when the compound setting is null.
     */
    fun secondTaxValue(
        firstRate: TaxRate?,
        secondRate: TaxRate?,
        netValue: BigDecimal,
        isCompound: Boolean?,
    ): BigDecimal {
        // No tax item
        if (isVatItem) {
            return BigDecimal.ZERO
        }

        // 0% tax item
        if (firstRate == TaxRate.EXEMPT_RATE
            || firstRate == TaxRate.OUT_OF_SCOPE_RATE
            || firstRate == TaxRate.AUTO_RATE) {
            return BigDecimal.ZERO
        }

        // No compound setting, so no second tax
        if (isCompound == null) {
            return BigDecimal.ZERO
        }

        // The compound rate is second × (100 + first) / 100, e.g. 5% on 20% gives 6%. The quotient
        // is exact, so 5 × 117.5 = 587.5 gives 5.875.
        val rate: BigDecimal =
            if (isCompound == true) {
                (secondRate?.rate ?: BigDecimal.ZERO).multiply(
                    BigDecimal("100")
                        .add(firstRate?.rate ?: BigDecimal.ZERO)
                ).divide(BigDecimal("100"))
            } else {
                // When not compound, the second rate applies to the net value alone, so 5% on
                // 100.00 gives 5.00.
                secondRate?.rate ?: BigDecimal.ZERO
            }

        // The rate may carry extra decimals, such as 5.875, so only this final result is rounded
        // to cents.
        return netValue
            .multiply(rate)
            .divide(BigDecimal("100"))
            .setScale(2, RoundingMode.HALF_UP)
    }
}
