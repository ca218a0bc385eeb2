/*
 * Routes a deep link by a numeric position. Only position 3 acts: it moves from the banking screen
 * to the bank transactions list, using arguments read from the bundle. Any other position, or a
 * null bundle, does nothing.
 */
package com.valvara.internal.overview.deeplinking

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.valvara.internal.enums.BankTransactionsType
import com.valvara.internal.featurebanking.BankingFragmentDirections

/**
 * Handles deep linking to locations in the app.
 */
object OverviewDeepLinkHandler {
    fun navigateToDestination(fragment: NavHostFragment, position: Int, bundle: Bundle?) {
         // Any position other than 3 falls through the when and does nothing.
         when(position) {
             3-> {
                 handleDeepLinkingToBankTransactions(fragment, bundle)
             }
        }
    }

    private fun handleDeepLinkingToBankTransactions(navHostFragment: NavHostFragment, bundle: Bundle?) {
            if (bundle != null) {
                // The action below starts at the banking fragment, so the controller's current
                // destination must allow that action or navigate fails.
                val navController = navHostFragment.findNavController()

                // A missing bankUrl becomes an empty string. A type entry that is absent or is not
                // a BankTransactionsType becomes ALL.
                navController.navigate(
                    BankingFragmentDirections.actionBankingFragmentToBankTransactionsFragment(
                        bundle.getString("bankUrl") ?: "",
                        (bundle["type"] as? BankTransactionsType?) ?: BankTransactionsType.ALL
                    )
                )
            }
        }

}
