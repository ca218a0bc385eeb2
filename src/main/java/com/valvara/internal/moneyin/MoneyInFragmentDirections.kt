/*
 * Builds the NavDirections that move from the money-in screen to its four destinations, each
 * pairing an action id with an argument Bundle. Callers use only the companion factories, which
 * return private data classes or an ActionOnlyNavDirections; the navigation library then reads
 * getActionId and getArguments. The Bundle keys written here are the ones the destination has to
 * read.
 */
package com.valvara.internal.moneyin

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvara.internal.libnetwork.data.repos.EstimatesRepositoryImpl
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl
import com.valvara.internal.moneyin.create.InvoiceableType
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; everything goes through the
 * companion object.
 */
class MoneyInFragmentDirections private constructor() {
  private data class ActionMoneyInFragmentToEstimatesFragment(
    val requestType: EstimatesRepositoryImpl.EstimatesRequestType = EstimatesRepositoryImpl.EstimatesRequestType.ALL
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_moneyInFragment_to_estimatesFragment

    @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Which Bundle method to use is chosen at runtime from the enum's class. Parcelable is
      // tested first, so a type that implements both is stored as Parcelable. If it implements
      // neither, no "requestType" entry is written and the Bundle comes back empty.
      if (Parcelable::class.java.isAssignableFrom(EstimatesRepositoryImpl.EstimatesRequestType::class.java)) {
        result.putParcelable("requestType", this.requestType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(EstimatesRepositoryImpl.EstimatesRequestType::class.java)) {
        result.putSerializable("requestType", this.requestType as Serializable)
      }
      return result
    }
  }

  private data class ActionNavigationMoneyInToInvoicesFragment(
    val requestType: InvoicesRepositoryImpl.InvoicesRequestType = InvoicesRepositoryImpl.InvoicesRequestType.ALL
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_money_in_to_invoicesFragment

    @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(InvoicesRepositoryImpl.InvoicesRequestType::class.java)) {
        result.putParcelable("requestType", this.requestType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(InvoicesRepositoryImpl.InvoicesRequestType::class.java)) {
        result.putSerializable("requestType", this.requestType as Serializable)
      }
      return result
    }
  }

  /**
   * As a data class, two directions with equal type, contact and date compare equal.
   */
  private data class ActionNavigationMoneyInToNewInvoiceableActivity(
    val invoiceableType: InvoiceableType = InvoiceableType.INVOICE,
    val contact: String,
    val date: Long
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_navigation_money_in_to_newInvoiceableActivity

    @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The same Parcelable-then-Serializable choice applies here, but only for invoiceableType.
      if (Parcelable::class.java.isAssignableFrom(InvoiceableType::class.java)) {
        result.putParcelable("invoiceableType", this.invoiceableType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(InvoiceableType::class.java)) {
        result.putSerializable("invoiceableType", this.invoiceableType as Serializable)
      }
      // contact and date have no defaults and are always written, whatever happened with
      // invoiceableType.
      result.putString("contact", this.contact)
      result.putLong("date", this.date)
      return result
    }
  }

  companion object {
    fun actionMoneyInFragmentToEstimatesFragment(requestType: EstimatesRepositoryImpl.EstimatesRequestType =
        EstimatesRepositoryImpl.EstimatesRequestType.ALL): NavDirections =
        ActionMoneyInFragmentToEstimatesFragment(requestType)

    fun actionNavigationMoneyInToInvoicesFragment(requestType: InvoicesRepositoryImpl.InvoicesRequestType =
        InvoicesRepositoryImpl.InvoicesRequestType.ALL): NavDirections =
        ActionNavigationMoneyInToInvoicesFragment(requestType)

    /**
     * The timeslips action carries no arguments, so ActionOnlyNavDirections supplies just the id
     * and an empty Bundle.
     */
    fun actionNavigationMoneyInToTimeslipsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_money_in_to_timeslipsFragment)

    /**
     * Only invoiceableType has a default, and it comes first. To skip it, a caller must name the
     * later arguments: for example (contact = "c", date = 5L) yields an INVOICE direction.
     */
    fun actionNavigationMoneyInToNewInvoiceableActivity(invoiceableType: InvoiceableType =
        InvoiceableType.INVOICE, contact: String, date: Long): NavDirections =
        ActionNavigationMoneyInToNewInvoiceableActivity(invoiceableType, contact, date)
  }
}
