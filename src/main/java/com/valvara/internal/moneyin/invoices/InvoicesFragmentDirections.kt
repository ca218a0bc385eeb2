/*
 * Builds the navigation action from the invoices list to the invoice screen. The companion factory
 * wraps url, contact and fromEstimate in a private NavDirections value, which supplies the action
 * id and the argument Bundle when the action is navigated.
 */
package com.valvara.internal.moneyin.invoices

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvara.internal.moneyin.R

class InvoicesFragmentDirections private constructor() {
  companion object {
    fun actionInvoicesFragmentToInvoiceActivity(
      url: String,
      contact: String? = "null",
      fromEstimate: Boolean = false
    ): NavDirections = ActionInvoicesFragmentToInvoiceActivity(url, contact, fromEstimate)
  }

  private data class ActionInvoicesFragmentToInvoiceActivity(
    val url: String,
    val contact: String? = "null",
    val fromEstimate: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_invoicesFragment_to_invoiceActivity

    override fun getArguments(): Bundle {
      val result = Bundle()
      // These Bundle keys must match the argument names the destination reads; a null contact is
      // stored as given.
      result.putString("url", this.url)
      result.putString("contact", this.contact)
      result.putBoolean("fromEstimate", this.fromEstimate)
      return result
    }
  }
}
