/*
 * Exposes the global company details navigation action under this activity's name by delegating to
 * NavDrawerGraphDirections.
 */
package com.valvara.internal.navdrawer.files.activity

import androidx.navigation.NavDirections

import com.valvara.internal.navigation.NavDrawerGraphDirections

class FileStoreActivityDirections private constructor() {
    companion object {
        fun actionGlobalNavCompanyDetails(): NavDirections =
            NavDrawerGraphDirections.actionGlobalNavCompanyDetails()
    }
}
