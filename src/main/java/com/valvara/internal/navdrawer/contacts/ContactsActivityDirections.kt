/*
 * Forwards the contacts screen's company-details action to the shared graph directions; only the
 * companion function is usable.
 */
package com.valvara.internal.navdrawer.contacts

import androidx.navigation.NavDirections

import com.valvara.internal.navigation.NavDrawerGraphDirections

class ContactsActivityDirections private constructor() {
  companion object {
    fun actionGlobalNavCompanyDetails(): NavDirections =
        NavDrawerGraphDirections.actionGlobalNavCompanyDetails()
  }
}
