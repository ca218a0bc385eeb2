package com.valvara.internal.featurebanking

import java.math.BigDecimal

/**
 * An empty input returns ZERO. For example, 1.50 + 2 gives 3.50, keeping the larger scale.
 */
fun Iterable<BigDecimal>.sum(): BigDecimal {
    var sum = BigDecimal.ZERO
    for (element in this) {
        sum = element.add(sum)
    }
    return sum
}
