/*
 * Contract for a host that shows a list of shortcuts or removes them.
 */
package com.valvara.internal.loginflow

interface ShortcutsOwner {
    fun showShortcuts(shortcutViewModels: List<ShortcutViewModel>)

    fun removeShortcuts()
}
