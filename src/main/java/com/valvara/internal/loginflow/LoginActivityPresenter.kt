/*
 * Loads the current settings in a coroutine, turns the current user's floating menu into shortcut
 * models, and hands them to the view. LoginActivityPresenter does the fetch, and the top-level
 * createShortcuts does the mapping: it keeps only four kinds of menu entry and leaves them in the
 * menu's order.
 */
package com.valvara.internal.loginflow

import androidx.lifecycle.LifecycleOwner
import com.valvara.internal.fab.FABMenuBuilder
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import org.koin.core.inject
import com.valvara.internal.libcommonui.FloatingFABMenu
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.data.User

class LoginActivityPresenter(view: View) : BasePresenter<LoginActivityPresenter.View>(view) {

    /**
     * Both dependencies come from Koin through lazy delegates, so they are resolved on first use
     * inside fetchShortcuts rather than at construction.
     */
    val settingsRepository: SettingsRepositoryProxy by inject()
    val fabMenuBuilder: FABMenuBuilder by inject()

    interface View : LifecycleOwner, ShortcutsOwner

    /**
     * Each call starts a new load, and the view gets the list only after getSettings returns. If
     * getSettings throws, the rest of the block is skipped and showShortcuts is not reached.
     */
    fun fetchShortcuts() {

        coroutineLaunch {
            val settings = settingsRepository.getSettings()

            view.showShortcuts(createShortcuts(fabMenuBuilder, settings.currentUser))
        }

    }

}

/**
 * Keeps the menu entries whose id is one of four and maps each to a shortcut with its target and
 * labels, in menu order. For example, entries with ids expense, some other id and timeslip give
 * two shortcuts, expense then timeslip, and a repeated id gives a repeated shortcut.
 */
fun createShortcuts(fabMenuBuilder: FABMenuBuilder, user: User): List<ShortcutViewModel> =
    fabMenuBuilder.createFABMenu(user)
        .filter { menu: FloatingFABMenu.MenuViewModel ->
            listOf(
                R.id.expense_menu_id,
                R.id.invoice_menu_id,
                R.id.mileage_menu_id,
                R.id.timeslip_menu_id
            ).contains(menu.menuId)
        }
        .map { menu ->
            when (menu.menuId) {
                R.id.expense_menu_id -> {
                    ShortcutViewModel(
                        target = ShortcutViewModel.EXPENSE_TARGET,
                        shortLabel = ViewString.create(R.string.new_expense),
                        longLabel = ViewString.create(R.string.create_new_expense),
                        iconResId = R.drawable.shortcut_icon,
                    )
                }
                R.id.mileage_menu_id -> {
                    ShortcutViewModel(
                        target = ShortcutViewModel.MILEAGE_TARGET,
                        shortLabel = ViewString.create(R.string.new_mileage),
                        longLabel = ViewString.create(R.string.create_new_mileage),
                        iconResId = R.drawable.shortcut_icon,
                    )
                }
                R.id.invoice_menu_id -> {
                    ShortcutViewModel(
                        target = ShortcutViewModel.INVOICE_TARGET,
                        shortLabel = ViewString.create(R.string.new_invoice),
                        longLabel = ViewString.create(R.string.create_new_invoice),
                        iconResId = R.drawable.shortcut_icon,
                    )
                }
                R.id.timeslip_menu_id -> {
                    ShortcutViewModel(
                        target = ShortcutViewModel.TIMESLIP_TARGET,
                        shortLabel = ViewString.create(R.string.new_timeslip),
                        longLabel = ViewString.create(R.string.create_new_timeslip),
                        iconResId = R.drawable.shortcut_icon,
                    )
                }
                else -> null
            }
        }
        .filterNotNull()
