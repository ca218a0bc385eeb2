/*
 * Exposes the global company-details navigation action under this activity's name by delegating to
 * NavDrawerGraphDirections; the private constructor prevents instances.
 */
package com.valvara.internal.featurebanking.integrations

import androidx.navigation.NavDirections
import com.valvara.internal.navigation.NavDrawerGraphDirections

class BankIntegrationsActivityDirections private constructor() {
    companion object {
        fun actionGlobalNavCompanyDetails(): NavDirections =
                NavDrawerGraphDirections.actionGlobalNavCompanyDetails()
    }
}
