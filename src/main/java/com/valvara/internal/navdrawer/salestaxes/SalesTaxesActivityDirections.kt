/*
 * Exposes the navigation graph's global action to the company details destination for this screen.
 */
package com.valvara.internal.navdrawer.salestaxes

import androidx.navigation.NavDirections
import com.valvara.internal.navigation.NavDrawerGraphDirections

class SalesTaxesActivityDirections private constructor() {
  companion object {
    fun actionGlobalNavCompanyDetails(): NavDirections =
        NavDrawerGraphDirections.actionGlobalNavCompanyDetails()
  }
}
