package com.valvara.internal.model.common

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.text.NumberFormat

/**
 * Equality and hash cover only currency and value; because value is a var, both change after
 * reformatCurrencyAndSetValue.
 */
data class Amount(
    val currency: Currency,
    var value: BigDecimal
) : Parcelable {

    constructor(currency: Currency, value: Int) : this(currency, value.toBigDecimal())
    constructor(currency: Currency) : this(currency, 0)

    /**
     * Powers of ten, indexed by the currency's fraction digits, that place the decimal point in a
     * typed digit string.
     */
    private val fractionFactors = arrayOf(
        BigDecimal.ONE,
        BigDecimal.TEN,
        BigDecimal("100"),
        BigDecimal("1000")
    )

    /**
     * The formatter is built from currency.locale and is not parcelled; createFromParcel rebuilds
     * it through the constructor.
     */
    private var currencyFormatter: NumberFormat = NumberFormat.getCurrencyInstance(currency.locale)
    private var fractionDigits = currencyFormatter.currency?.defaultFractionDigits ?: 0

    /** The formatted absolute value of the amount, without any sign prefix. */
    val absStringValue: String get() = value.abs().let { formatCurrencyAndValue(it) }

    val stringValue: String get() = (if (value < BigDecimal.ZERO) "- " else "") +
            value.abs().let { formatCurrencyAndValue(it) }

    /**
     * Inverts the sign: a negative value gets no prefix, and zero or positive values get "- ".
     */
    val negativeStringValue: String get() = (if (value < BigDecimal.ZERO) "" else "- ") +
            value.abs().let { formatCurrencyAndValue(it) }

    /**
     * @param stringToReformat - the string which will be formatted according to the currency
     * formatter. If the string is not a currency value, the currency formatter will do its best to
     * return a currency value and set it to the amount@value
     * @return the corresponding currency value of whatever string was passed
     */
    fun reformatCurrencyAndSetValue(stringToReformat: String?): String? {
        // Only digits and signs are kept, then the decimal point is shifted: "12.34" with 2
        // fraction digits gives 1234 / 100 = 12.34. Unparseable input such as "1-2" becomes zero.
        val bigDecimal =
            when {
                stringToReformat.isNullOrBlank() -> BigDecimal.ZERO
                else -> stringToReformat
                    .filter { it.isDigit() || it == '+' || it == '-' }
                    .toString()
                    .toBigDecimalOrNull()
                    ?.divide(fractionFactors[fractionDigits]) ?: BigDecimal.ZERO
            }

        return try {
            // value is assigned before formatting, so it keeps the new value even when null is
            // returned.
            value = bigDecimal
            formatCurrencyAndValue(valueToFormat = bigDecimal)
        } catch (e: NumberFormatException) {
            null
        }
    }

    /**
     * @return bigDecimal amount value formatted
     * @param valueToFormat the value to be formatted
     */
    fun formatCurrencyAndValue(valueToFormat: BigDecimal): String = currencyFormatter.format(valueToFormat)

    /**
     * Zero counts as positive.
     */
    fun isPositive(): Boolean = value >= BigDecimal.ZERO

    /**
     * compareTo ignores scale, so 0.00 also counts as zero.
     */
    fun isZero(): Boolean = value.compareTo(BigDecimal.ZERO) == 0

    fun absAmount() = Amount(currency, value.abs())

    /**
     * @param other - another amount to be compared to
     * @return - the smallest absolute amount between this and the param
     */
    fun smallestAbsolute(other: Amount?): Amount {
        return other?.let {
            when {
                it.isZero() -> absAmount()
                // On equal magnitudes, the other amount's absolute value is returned.
                value.abs() < it.value.abs() -> absAmount()
                else -> it.absAmount()
            }
        } ?: absAmount()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Currency travels by enum name; createFromParcel reads the fields in this same order.
        parcel.writeString(currency.name)
        parcel.writeSerializable(value)
    }

    companion object CREATOR : Parcelable.Creator<Amount> {
        override fun createFromParcel(input: Parcel): Amount {
            return Amount(
                Currency.valueOf(input.readString()!!),
                input.readSerializable() as BigDecimal
            )
        }

        override fun newArray(size: Int): Array<Amount?> {
            return arrayOfNulls(size)
        }
    }
}
