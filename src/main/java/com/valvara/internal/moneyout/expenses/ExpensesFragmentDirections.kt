/*
 * Builds navigation directions from the expenses screen to the expense activity. The private data
 * class carries the two strings, and the companion function is the only way to create one.
 */
package com.valvara.internal.moneyout.expenses

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvara.internal.moneyout.R

class ExpensesFragmentDirections private constructor() {
  private data class ActionNavigationExpensesToExpenseActivity(
    val url: String,
    val type: String
  ) : NavDirections {
    override fun getActionId(): Int =
      R.id.action_navigation_expenses_to_expenseActivity

    /**
     * A fresh Bundle is built on each call, with url and type stored under the keys the
     * destination reads them by.
     */
    override fun getArguments(): Bundle =
      Bundle().apply {
        putString("url", url)
        putString("type", type)
      }
  }

  companion object {
    fun actionNavigationExpensesToExpenseActivity(url: String, type: String): NavDirections = ActionNavigationExpensesToExpenseActivity(url, type)
  }
}
