/*
 * Exposes the graph's global action to company details under this activity's name; the private
 * constructor prevents instances.
 */
package com.valvara.internal.navdrawer.referral

import androidx.navigation.NavDirections
import com.valvara.internal.navigation.NavDrawerGraphDirections

class ReferralActivityDirections private constructor() {
    companion object {
        fun actionGlobalNavCompanyDetails(): NavDirections =
            NavDrawerGraphDirections.actionGlobalNavCompanyDetails()
    }
}
