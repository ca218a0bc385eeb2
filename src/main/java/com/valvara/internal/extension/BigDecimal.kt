/*
 * Renders a BigDecimal as plain text without trailing zeros; any zero value, such as 0.00, gives
 * plain zero.
 */
package com.valvara.internal.extension

import java.math.BigDecimal

fun BigDecimal.trimTrailingZeros() = if ( BigDecimal.ZERO.compareTo( this ) == 0 )
    BigDecimal.ZERO.toPlainString()
else
    stripTrailingZeros().toPlainString()
