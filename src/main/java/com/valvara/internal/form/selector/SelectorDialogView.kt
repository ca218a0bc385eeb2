/*
 * Contract for a selector dialog on top of the paged-list view: reporting the picked value,
 * opening creation screens or deep links, toggling search and marking the current selection.
 */
package com.valvara.internal.form.selector

import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.model.common.SelectorItem
import com.google.android.material.floatingactionbutton.FloatingActionButton

interface SelectorDialogView<T> : PagedListPresenter.View<SelectorItem<T>> {
    fun itemSelected(item: T?)
    fun navigateToNewTask(projectUrl: String, analyticsContext: String? = null)
    fun navigateToNewContact(analyticsContext: String?)
    fun navigateToNewProject(contactUrl: String, analyticsContext: String?)
    fun showSearchField()
    fun hideSearchField()
    fun navigateTo(deeplinkUri: String)
    fun setCurrentSelection(currentItem: T?)
    val fab: FloatingActionButton?
}
