/*
 * Carries a balance and incoming and outgoing totals as BigDecimal; Gson binds the two totals from
 * their snake_case JSON keys.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class CashFlow(
    val balance: BigDecimal,
    @SerializedName("incoming_total")
    val incomingTotal: BigDecimal,
    @SerializedName("outgoing_total")
    val outgoingTotal: BigDecimal,
)
