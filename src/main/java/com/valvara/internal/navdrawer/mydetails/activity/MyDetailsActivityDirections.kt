/*
 * Wraps the navigation graph's global company-details action in a factory method on a class that
 * cannot be instantiated.
 */
package com.valvara.internal.navdrawer.mydetails.activity

import androidx.navigation.NavDirections
import com.valvara.internal.navigation.NavDrawerGraphDirections

class MyDetailsActivityDirections private constructor() {
    companion object {
        fun actionGlobalNavCompanyDetails(): NavDirections =
            NavDrawerGraphDirections.actionGlobalNavCompanyDetails()
    }
}
