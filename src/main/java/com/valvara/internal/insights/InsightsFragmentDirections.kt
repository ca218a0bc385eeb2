/*
 * Builds the navigation actions from the insights screen to its three detail screens, none of
 * which take arguments. The private constructor leaves the companion functions as the only way to
 * get them.
 */
package com.valvara.internal.insights

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class InsightsFragmentDirections private constructor() {
  companion object {
    fun actionInsightsFragmentToProfitAndLossFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_insightsFragment_to_profitAndLossFragment)

    fun actionInsightsFragmentToTaxTimelineFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_insightsFragment_to_taxTimelineFragment)

    fun actionInsightsFragmentToCashflowFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_insightsFragment_to_cashflowFragment)
  }
}
