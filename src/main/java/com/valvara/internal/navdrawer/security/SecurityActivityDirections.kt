/*
 * Exposes the navigation graph's global action to company details so it can be used from the
 * security screen.
 */
package com.valvara.internal.navdrawer.security

import androidx.navigation.NavDirections
import com.valvara.internal.navigation.NavDrawerGraphDirections

class SecurityActivityDirections private constructor() {
  companion object {
    fun actionGlobalNavCompanyDetails(): NavDirections =
        NavDrawerGraphDirections.actionGlobalNavCompanyDetails()
  }
}
