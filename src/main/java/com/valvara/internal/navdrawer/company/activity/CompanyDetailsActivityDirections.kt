/*
 * Reaches the graph-wide action to company details through this activity's directions, delegating
 * to NavDrawerGraphDirections; the private constructor leaves only the companion.
 */
package com.valvara.internal.navdrawer.company.activity

import androidx.navigation.NavDirections

import com.valvara.internal.navigation.NavDrawerGraphDirections

class CompanyDetailsActivityDirections private constructor() {
  companion object {
    fun actionGlobalNavCompanyDetails(): NavDirections =
        NavDrawerGraphDirections.actionGlobalNavCompanyDetails()
  }
}
