/*
 * Shows a fixed list of selector items in a dialog view and narrows it as the user types. onStart
 * pushes the whole list and the current selection to the view. onSearch hands the text to the
 * injected search helper, whose callback keeps headers and items whose field text matches, drops
 * continuation rows, removes headers left with no item under them, and shows the result.
 */
package com.valvara.internal.form.selector

import android.content.res.Resources

import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.form.toFieldString
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.search.SearchHelper

import org.koin.core.inject

class FilteredSelectorPresenter<T>(
    view: SelectorDialogView<T>,
    private val items: List<SelectorItem<T>>,
    private val minItemsForFilter: Int,
    private val selectedItem: T? = null,
    val filterEnabled: Boolean
) : BasePresenter<SelectorDialogView<T>>(view), SelectorDialogPresenter {

    private val dateFormatter: FADateFormatter by inject()
    private val searchHelper: SearchHelper by inject()

    override fun onStart() {
        view.showData(items, true)
        view.setCurrentSelection(selectedItem)
    }

    override val shouldShowSearchBar: Boolean
        get() {
            // A negative threshold always hides the bar; with threshold 5, six items show it but
            // five do not.
            return filterEnabled && items.size > minItemsForFilter && minItemsForFilter >= 0
        }

    override fun onRefresh() {
        // Empty on purpose
    }

    override fun onSearch(searchText: String?, resources: Resources) {
        // Matching reads searchHelper.searchQuery inside the callback, not searchText, and ignores
        // case.
        searchHelper.onSearchTextEntered(searchText) {
            val matchingItems = items.filter {
                val matchesQuery = when (it) {
                    is SelectorItem.Header -> true
                    is SelectorItem.Item -> it.value.toFieldString(resources, dateFormatter).contains(
                        searchHelper.searchQuery, true
                    )
                    is SelectorItem.Continuation -> false
                }
                matchesQuery
            }
            // Drop headers that are last or directly followed by another header
            val filteredItems = matchingItems.filterIndexed { index, item ->
                when (item) {
                    is SelectorItem.Header -> {
                        // For example, [Header A, Header B, Item x] keeps only Header B and Item
                        // x.
                        index != matchingItems.size - 1 && matchingItems[index + 1] !is SelectorItem.Header
                    }
                    else -> true
                }
            }
            view.showData(filteredItems)
        }
    }
}
