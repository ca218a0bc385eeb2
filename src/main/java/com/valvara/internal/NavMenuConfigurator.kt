/*
 * Works out which navigation menu items and groups to show from a settings response. Each id is
 * paired with a minimum permission level, and some ids also need a company or feature flag. Both
 * methods return a map from resource id to visibility, in the same order as their source list.
 */
package com.valvara.internal

import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse

class NavMenuConfigurator {

    companion object {
        // Menu item ids paired with the minimum user permission level needed to see them
        private val navMenusWithLevels = listOf(
            R.id.nav_menu_company_details to 8,
            R.id.nav_menu_my_details to 1,
            R.id.nav_menu_files to 4,
            R.id.nav_menu_preferences to 8,
            R.id.nav_menu_contacts to 3,
            R.id.nav_menu_accounting_dates to 8,
            R.id.nav_menu_vat_registration to 8,
            R.id.nav_menu_sales_tax to 8,
            R.id.nav_menu_integrations to 6,
            R.id.nav_menu_security to 1,
            R.id.nav_menu_log_out to 1,
            R.id.nav_menu_contact_support to 1,
            R.id.nav_menu_share_referral to 1,
            R.id.nav_menu_footer to 1,
        )

        // Menu group ids paired with the minimum user permission level needed to see them
        private val navGroupsWithLevels = listOf(
            R.id.nav_group_my_company to 1,
            R.id.nav_group_accounting_and_tax to 8,
            R.id.nav_group_connections to 6,
            R.id.nav_group_app_settings to 1,
            R.id.nav_group_support to 1,
            R.id.nav_group_referrals to 1,
            R.id.nav_group_footer to 1,
        )

        const val TAX_TIMELINE_PERMISSION_LEVEL = 7
    }

    /**
     * An item is shown only when the user's level reaches the item's threshold and its extra
     * condition holds. For example, a level 4 user of a UK company sees files (4 >= 4) but not VAT
     * registration, because 4 < 8. A level 8 user sees VAT registration and no sales tax.
     */
    fun getNavItemVisibilityMap(settings: SettingsResponse): Map<Int, Boolean> {
        return navMenusWithLevels.map { (menuId, level) ->
            menuId to (settings.currentUser.permissionLevel >= level && when(menuId) {
                    R.id.nav_menu_share_referral -> {
                        settings.currentCompany.actsLikeDirect
                    }
                    R.id.nav_menu_integrations -> {
                        settings.features.fieldagentReconsents
                    }
                    // Only the permission check applies here, the same as for the else branch.
                    R.id.nav_menu_files -> {
                        true
                    }
                    // VAT registration and sales tax depend on the same flag in opposite
                    // directions, so a user who passes both level checks sees exactly one of them.
                    R.id.nav_menu_vat_registration -> {
                        settings.currentCompany.isUKCompany
                    }
                    R.id.nav_menu_sales_tax -> {
                        !settings.currentCompany.isUKCompany
                    }
                    else -> {
                        true
                    }
                })
        }.toMap()
    }

    /**
     * Each when branch states when to hide the group, and the result is negated, so else false
     * adds no extra restriction. Referrals therefore show only when the company acts like direct,
     * and connections only when the reconsent feature is on and the level is at least 6.
     */
    fun getNavGroupVisibilityMap(settings: SettingsResponse): Map<Int, Boolean> {
        return navGroupsWithLevels.map { (groupId, level) ->
            groupId to (settings.currentUser.permissionLevel >= level && !when (groupId) {
                R.id.nav_group_referrals -> {
                    !settings.currentCompany.actsLikeDirect
                }
                R.id.nav_group_connections -> {
                    !settings.features.fieldagentReconsents
                }
                else -> {
                    false
                }
            })
        }.toMap()
    }

}
