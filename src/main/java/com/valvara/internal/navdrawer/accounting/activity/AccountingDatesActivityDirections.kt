/*
 * Exposes the navigation drawer graph's global company-details action for this activity by
 * delegating to NavDrawerGraphDirections.
 */
package com.valvara.internal.navdrawer.accounting.activity

import androidx.navigation.NavDirections
import com.valvara.internal.navigation.NavDrawerGraphDirections

class AccountingDatesActivityDirections private constructor() {
  companion object {
    fun actionGlobalNavCompanyDetails(): NavDirections =
        NavDrawerGraphDirections.actionGlobalNavCompanyDetails()
  }
}
