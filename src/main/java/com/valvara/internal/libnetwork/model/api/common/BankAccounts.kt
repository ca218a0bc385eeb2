/*
 * Bank account totals read by Gson from total_accounts and total_balance; BigDecimal keeps the
 * balance exact.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class BankAccounts (
    @SerializedName("total_accounts")
    val totalAccounts: Int,

    @SerializedName("total_balance")
    val totalBalance: BigDecimal
)
