/*
 * Builds the list of floating action menu options that a user may see, first by permission level
 * and then by screen. The one-argument createFABMenu keeps each option from the shared table whose
 * minimum level the user's level meets. The screen-aware overload starts from that list and keeps
 * or drops options by menu id, so a screen never shows an option that the user's level excludes.
 * The result keeps the table's order.
 */
package com.valvara.internal.fab

import com.valvara.internal.libcommonui.FloatingFABMenu
import com.valvara.internal.libcommonui.R
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.User

class FABMenuBuilder {

    fun createFABMenu(user: User): List<FloatingFABMenu.MenuViewModel> {
        // Filter the menu options based on the user's permissions
        val filteredViewModels = menusWithLevels.filter {
            // The check is inclusive. A level-4 user sees timeslip (1), expense and mileage (2),
            // contact (3), and invoice, credit note and estimate (4), but not bill or transaction
            // (5).
            user.permissionLevel >= it.second
        }.map {
            it.first
        }
        // Return options
        return filteredViewModels
    }

    /**
     * The when has no else branch, so each new ScreenType needs a branch here. For example, on
     * INVOICES a level-4 user gets invoice and credit note, while a level-3 user gets an empty
     * list.
     */
    fun createFABMenu(user: User, screen: ScreenType): List<FloatingFABMenu.MenuViewModel> = when (screen) {
        ScreenType.INSIGHTS -> createFABMenu(user).filter {
            it.menuId != R.id.transaction_menu_id && it.menuId != R.id.credit_note_menu_id
        }
        // These screens show no options, whatever the user's level.
        ScreenType.P_AND_L -> listOf()
        ScreenType.CASHFLOW -> listOf()
        ScreenType.MONEY_OUT -> createFABMenu(user).filter {
            it.menuId != R.id.transaction_menu_id && it.menuId != R.id.credit_note_menu_id
        }
        ScreenType.EXPENSES -> createFABMenu(user).filter {
            it.menuId == R.id.expense_menu_id || it.menuId == R.id.mileage_menu_id
        }
        // Bill needs level 5, so below that level this screen gets an empty list.
        ScreenType.BILLS -> createFABMenu(user).filter {
            it.menuId == R.id.bill_menu_id
        }
        ScreenType.MONEY_IN -> createFABMenu(user).filter {
            it.menuId != R.id.transaction_menu_id && it.menuId != R.id.credit_note_menu_id
        }
        ScreenType.INVOICES -> createFABMenu(user).filter {
            it.menuId == R.id.invoice_menu_id || it.menuId == R.id.credit_note_menu_id
        }
        ScreenType.ESTIMATES -> createFABMenu(user).filter {
            it.menuId == R.id.estimate_menu_id
        }
        ScreenType.TIMESLIPS -> createFABMenu(user).filter {
            it.menuId == R.id.timeslip_menu_id
        }
        ScreenType.BANKING -> createFABMenu(user).filter {
            it.menuId != R.id.transaction_menu_id && it.menuId != R.id.credit_note_menu_id
        }
        ScreenType.BANK_TRANSACTIONS -> createFABMenu(user).filter {
            it.menuId == R.id.transaction_menu_id
        }
        ScreenType.CONTACTS -> createFABMenu(user).filter {
            it.menuId == R.id.contact_menu_id
        }
        ScreenType.CONTACT -> createFABMenu(user).filter {
            it.menuId == R.id.bill_menu_id || it.menuId == R.id.estimate_menu_id || it.menuId == R.id.invoice_menu_id
        }
        ScreenType.TAX_TIMELINE -> listOf()
    }

    // The second value of each pair is the minimum user permission level
    // that can access the menu option described by the first value.
    companion object {
        /**
         * The order here is the order in which the menu shows its options, because filter and map
         * keep it.
         */
        private val menusWithLevels = listOf(
            Pair(FloatingFABMenu.MenuViewModel(ViewString.create(R.string.expense), R.id.expense_menu_id), 2),
            Pair(FloatingFABMenu.MenuViewModel(ViewString.create(R.string.mileage), R.id.mileage_menu_id), 2),
            Pair(FloatingFABMenu.MenuViewModel(ViewString.create(R.string.invoice), R.id.invoice_menu_id), 4),
            Pair(FloatingFABMenu.MenuViewModel(ViewString.create(R.string.credit_note), R.id.credit_note_menu_id), 4),
            Pair(FloatingFABMenu.MenuViewModel(ViewString.create(R.string.estimate), R.id.estimate_menu_id), 4),
            Pair(FloatingFABMenu.MenuViewModel(ViewString.create(R.string.bill), R.id.bill_menu_id), 5),
            Pair(FloatingFABMenu.MenuViewModel(ViewString.create(R.string.contact), R.id.contact_menu_id), 3),
            Pair(FloatingFABMenu.MenuViewModel(ViewString.create(R.string.timeslip), R.id.timeslip_menu_id), 1),
            Pair(FloatingFABMenu.MenuViewModel(ViewString.create(R.string.transaction), R.id.transaction_menu_id), 5)
        )
    }
}
