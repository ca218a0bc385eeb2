/*
 * Formats a whole amount with a currency symbol and a thousands-based suffix, e.g. 1,250,000 with
 * "$" gives "$1.25M".
 */
@file:JvmName("CashflowGraphHelperKt")

package com.valvara.internal.insights.cashflow

import java.text.DecimalFormat

fun Long.formatAsLargeValueSuffixedCurrency(currencySymbol: String): String {
    //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
    if (this == java.lang.Long.MIN_VALUE) return (this + 1).formatAsLargeValueSuffixedCurrency(currencySymbol)
    if (this < 0) return "-" + Math.abs(this).formatAsLargeValueSuffixedCurrency(currencySymbol)
    if (this < 1000) return currencySymbol + this.toString()

    // Values from 1000 upwards always find an entry; 1,999 divides by 1000 and rounds to "$2K".
    val e = CashflowGraphHelper.values.floorEntry(this)
    val divideBy = e.key
    val suffix = e.value

    val truncated = toDouble() / divideBy.toDouble()

    return currencySymbol + DecimalFormat("#.##").format(truncated) + suffix
}
