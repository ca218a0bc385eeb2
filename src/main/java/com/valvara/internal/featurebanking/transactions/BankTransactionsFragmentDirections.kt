/*
 * Builds the navigation actions that leave the bank transactions screen. Each companion factory
 * returns a private NavDirections, and the navigation controller reads its action id and argument
 * Bundle. The explanation action carries a currency and two URL strings, and the new-transaction
 * action carries one account URL. The literal Bundle keys are the argument names the destinations
 * receive, so renaming one breaks that argument.
 */
package com.valvara.internal.featurebanking.transactions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.valvara.internal.featurebanking.R
import com.valvara.internal.model.common.Currency
import java.io.Serializable

/**
 * The constructor is private, so callers can only get directions through the companion functions.
 */
class BankTransactionsFragmentDirections private constructor() {
  private data class ActionOpenExplanation(
    val currency: Currency,
    val transactionUrl: String,
    val explanationUrl: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_open_explanation

    override fun getArguments(): Bundle {
      val bundle = Bundle()
      // The check is made on the Currency class, not on the value, so every currency takes the
      // same branch. Parcelable is tried before Serializable.
      if (Parcelable::class.java.isAssignableFrom(Currency::class.java)) {
        bundle.putParcelable("currency", this.currency as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Currency::class.java)) {
        bundle.putSerializable("currency", this.currency as Serializable)
      } else {
        // If Currency implements neither interface, getArguments throws, and navigating with this
        // action fails at that point.
        throw UnsupportedOperationException(Currency::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      bundle.putString("transactionUrl", this.transactionUrl)
      bundle.putString("explanationUrl", this.explanationUrl)
      return bundle
    }
  }

  private data class ActionBankTransactionsFragmentToNewTransactionActivity(
    val bankAccountUrl: String
  ) : NavDirections {
    /**
     * The destination is resolved only through this action id, and the single argument travels
     * under the key "bankAccountUrl".
     */
    override fun getActionId(): Int =
        R.id.action_bankTransactionsFragment_to_newTransactionActivity

    override fun getArguments(): Bundle {
      val bundle = Bundle()
      bundle.putString("bankAccountUrl", this.bankAccountUrl)
      return bundle
    }
  }

  companion object {
    fun actionOpenExplanation(
      currency: Currency,
      transactionUrl: String,
      explanationUrl: String
    ): NavDirections = ActionOpenExplanation(currency, transactionUrl, explanationUrl)

    fun actionBankTransactionsFragmentToNewTransactionActivity(bankAccountUrl: String):
        NavDirections = ActionBankTransactionsFragmentToNewTransactionActivity(bankAccountUrl)
  }
}
