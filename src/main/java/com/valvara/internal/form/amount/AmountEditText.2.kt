package com.valvara.internal.form.amount

private fun Char.isValue(): Boolean =
    isDigit() || this == '-'

/**
 * Any character other than a digit, minus, comma or period, such as a currency sign.
 */
internal fun Char.isSymbol(): Boolean =
    !isFormatting() && !isValue()

internal fun Char.isFormatting(): Boolean =
    this == ',' || this == '.'
