/*
 * Builds the navigation action from the banking screen to the transactions screen, packing the
 * bank URL and the transactions filter into a Bundle under the keys "bankUrl" and "type".
 */
package com.valvara.internal.featurebanking

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.valvara.internal.enums.BankTransactionsType
import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only entry point.
 */
class BankingFragmentDirections private constructor() {
  private data class ActionBankingFragmentToBankTransactionsFragment(
    public val bankUrl: String,
    public val type: BankTransactionsType
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_bankingFragment_to_bankTransactionsFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("bankUrl", this.bankUrl)
        // Parcelable is checked before Serializable; an enum that is not Parcelable still passes
        // the second check because Java enums are Serializable.
        if (Parcelable::class.java.isAssignableFrom(BankTransactionsType::class.java)) {
          result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BankTransactionsType::class.java)) {
          result.putSerializable("type", this.type as Serializable)
        } else {
          throw UnsupportedOperationException(BankTransactionsType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * Returned as NavDirections so callers never see the private data class.
     */
    public fun actionBankingFragmentToBankTransactionsFragment(bankUrl: String,
        type: BankTransactionsType): NavDirections =
        ActionBankingFragmentToBankTransactionsFragment(bankUrl, type)
  }
}
