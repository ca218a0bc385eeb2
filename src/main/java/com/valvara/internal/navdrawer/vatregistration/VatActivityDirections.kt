/*
 * Re-exports the nav drawer graph's global company details action; the private constructor leaves
 * only the companion function.
 */
package com.valvara.internal.navdrawer.vatregistration

import androidx.navigation.NavDirections
import com.valvara.internal.navigation.NavDrawerGraphDirections

class VatActivityDirections private constructor() {
    companion object {
        fun actionGlobalNavCompanyDetails(): NavDirections = NavDrawerGraphDirections.actionGlobalNavCompanyDetails()
    }
}
