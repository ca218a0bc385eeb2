package com.valvara.internal.moneyin.chargeable.list

import java.math.BigDecimal

/**
 * Sums the [BigDecimal] values selected from each element.
 *
 * [BigDecimal] does not have an operator to do this in the standard library.
 */
inline fun <T> Iterable<T>.sumByBigDecimal(selector: (T) -> BigDecimal): BigDecimal {
    var result = BigDecimal.ZERO
    for (element in this) {
        // Empty input returns ZERO; for example, 1.50 and 2.25 give 3.75.
        result = selector(element).add(result)
    }
    return result
}
