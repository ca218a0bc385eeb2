/*
 * Drives the searchable, paged user-picking dialog. PagedListPresenter asks fetchNetworkData for
 * each page, maps users to Item rows and adds a Continuation row carrying the next index. After
 * new data is shown, the user passed in is marked as selected again.
 */
package com.valvara.internal.form.user

import android.content.res.Resources
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libnetwork.data.repoproxy.UsersRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.UsersRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.form.selector.SelectorDialogPresenter
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.search.SearchHelper
import com.valvara.internal.util.PagedListResponse
import org.koin.core.inject

class UserSelectorPresenter(
    view: SelectorDialogView<User>,
    private val selectedItem: User? = null
) : PagedListPresenter<SelectorDialogView<User>, User, SelectorItem<User>>(view), SelectorDialogPresenter {

    private val usersRepository: UsersRepositoryProxy by inject()
    private val searchHelper: SearchHelper by inject()

    override val shouldShowSearchBar = true

    /**
     * SearchHelper decides when to run the callback; when it does, data is reloaded with
     * forceNetwork set to true.
     */
    override fun onSearch(searchText: String?, resources: Resources) {
        searchHelper.onSearchTextEntered(
            searchText
        ) { fetchData(forceNetwork = true) }
    }

    override fun onRefresh() {
        refresh()
    }

    override fun getMoreItems(nextIndex: Int) {
        // Qualified super picks PagedListPresenter's implementation, which Kotlin requires when
        // several supertypes declare this member.
        super<PagedListPresenter>.getMoreItems(nextIndex)
    }

    override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int): PagedListResponse<User> {
        // When the helper reports a valid search length, an empty response is returned without
        // querying; otherwise staff users are read from startIndex.
        return if (searchHelper.isValidLengthForSearch()) {
            PagedListResponse(false, 0, emptyList())
        } else {
            usersRepository.getUsers(UsersRepositoryImpl.UserRequestType.STAFF, startIndex, forceNetwork)
        }
    }

    override fun createViewItems(data: List<User>): List<SelectorItem<User>> {
        return data.map { SelectorItem.Item(it) }
    }

    override fun createContinuation(nextIndex: Int): SelectorItem.Continuation<User> {
        return SelectorItem.Continuation(nextIndex)
    }

    /**
     * Runs after each shown batch, so the preselected user stays marked as pages load.
     */
    override fun afterNewDataShown() {
        if (selectedItem != null) {
            (view as SelectorDialogView<User>).setCurrentSelection(selectedItem)
        }
    }

}
