/*
 * Builds the navigation action from the bills screen to the bill activity, carrying a URL and a
 * contact as bundle arguments.
 */
package com.valvara.internal.moneyout.bills

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvara.internal.moneyout.R

class BillsFragmentDirections private constructor() {
  private data class ActionNavigationBillsToBillActivity(
    val url: String,
    val contact: String? = "null"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_bills_to_billActivity

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("url", this.url)
      result.putString("contact", this.contact)
      return result
    }
  }

  companion object {
    fun actionNavigationBillsToBillActivity(url: String, contact: String? = "null"): NavDirections =
        ActionNavigationBillsToBillActivity(url, contact)
  }
}
