/*
 * Builds navigation directions out of the money-out screen, each carrying a request type that
 * filters the destination's list. The outer class cannot be constructed, so callers go through the
 * companion factories, which default to ALL. Each private data class returns a fixed action id and
 * packs its request type into a Bundle under "requestType". Because these are data classes, two
 * directions with the same request type compare equal.
 */
package com.valvara.internal.moneyout

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.valvara.internal.libnetwork.data.repos.BillsRepositoryImpl
import com.valvara.internal.libnetwork.data.repos.ExpensesRepositoryImpl
import java.io.Serializable

internal class MoneyOutFragmentDirections private constructor() {
  private data class ActionMoneyOutFragmentToExpensesFragment(
    val requestType: ExpensesRepositoryImpl.ExpenseRequestType =
        ExpensesRepositoryImpl.ExpenseRequestType.ALL
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_moneyOutFragment_to_expensesFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is tried before Serializable; if the type is neither, the bundle comes back
      // empty and the destination receives no argument.
      if (Parcelable::class.java.isAssignableFrom(ExpensesRepositoryImpl.ExpenseRequestType::class.java)) {
        result.putParcelable("requestType", this.requestType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ExpensesRepositoryImpl.ExpenseRequestType::class.java)) {
        result.putSerializable("requestType", this.requestType as Serializable)
      }
      return result
    }
  }

  private data class ActionNavigationMoneyOutToBillsFragment(
    val requestType: BillsRepositoryImpl.BillRequestType =
        BillsRepositoryImpl.BillRequestType.ALL
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_money_out_to_billsFragment

    /**
     * This does the same packing as the expenses action, with the bill request type stored under
     * the same key.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(BillsRepositoryImpl.BillRequestType::class.java)) {
        result.putParcelable("requestType", this.requestType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(BillsRepositoryImpl.BillRequestType::class.java)) {
        result.putSerializable("requestType", this.requestType as Serializable)
      }
      return result
    }
  }

  companion object {
    fun actionMoneyOutFragmentToExpensesFragment(
      requestType: ExpensesRepositoryImpl.ExpenseRequestType =
          ExpensesRepositoryImpl.ExpenseRequestType.ALL
    ): NavDirections = ActionMoneyOutFragmentToExpensesFragment(requestType)

    /**
     * Called with no argument, this yields an ALL request, matching the plain BILLS item in
     * MoneyOutFragment.
     */
    fun actionNavigationMoneyOutToBillsFragment(
      requestType: BillsRepositoryImpl.BillRequestType = BillsRepositoryImpl.BillRequestType.ALL
    ): NavDirections = ActionNavigationMoneyOutToBillsFragment(requestType)
  }
}
