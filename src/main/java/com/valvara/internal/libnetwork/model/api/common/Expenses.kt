/*
 * Holds two expense amounts as BigDecimal, read from snake_case JSON keys through Gson's
 * SerializedName.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class Expenses(

        @SerializedName("expenses_balance")
        val expensesBalance: BigDecimal,

        @SerializedName("spent_expenses")
        val spentExpenses: BigDecimal
)
