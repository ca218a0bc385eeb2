/*
 * Holds three money amounts that Gson reads from snake_case JSON keys, stored as BigDecimal so
 * decimal values stay exact.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class ProfitAndLoss(
    @SerializedName("income")
    val income: BigDecimal,
    @SerializedName("operating_profit")
    val operatingProfit: BigDecimal,
    @SerializedName("expenses")
    val expenses: BigDecimal
)
