package com.valvara.internal.insights.cashflow

import java.util.TreeMap

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.pow

object CashflowGraphHelper {
    /**
     * Threshold to suffix, sorted so floorEntry finds the largest threshold not above a value.
     */
    val values = TreeMap<Long, String>()

    init {
        values[1_000L] = "K"
        values[1_000_000L] = "M"
        values[1_000_000_000L] = "G"
        values[1_000_000_000_000L] = "T"
        values[1_000_000_000_000_000L] = "P"
        values[1_000_000_000_000_000_000L] = "E"
    }

    fun calcYAxisStep(maxYValue: Double): Double {
        // Round the maximum up to the axis magnitude (one lower from 10^4 upwards) and split into four steps
        val exponent = log10(maxYValue)
        // E.g. 23,456: magnitude 1,000, rounded up to 24,000, step 6,000. For 2,345: 3,000, step
        // 750.
        val magnitude = 10.0.pow(floor(if (exponent >= 4.0) exponent - 1 else exponent))
        val result = ceil(maxYValue / magnitude) * magnitude
        return result / 4.0
    }
}
