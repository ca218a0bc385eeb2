/*
 * Contract a selector dialog calls into. Implementers must define only initialise and onRefresh.
 * Every other hook does nothing by default, and the search bar is hidden unless overridden.
 */
package com.valvara.internal.form.selector

import android.content.Intent
import android.content.res.Resources

interface SelectorDialogPresenter {

    fun initialise()

    fun onRefresh()

    fun onSearch(searchText: String?, resources: Resources) = Unit

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    fun fetchData() = Unit

    fun configureFAB() = Unit

    fun createNewItem() = Unit

    fun emptyActionButtonPressed() = Unit

    fun getMoreItems(nextIndex: Int) = Unit

    val shouldShowSearchBar: Boolean
        get() = false
}
