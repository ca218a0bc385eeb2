/*
 * Builds argument-free NavDirections for the graph's global company details action; the private
 * constructor leaves only the companion.
 */
package com.valvara.internal.navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NavDrawerGraphDirections private constructor() {
  companion object {
    fun actionGlobalNavCompanyDetails(): NavDirections =
          ActionOnlyNavDirections(R.id.action_global_nav_company_details)
  }
}
