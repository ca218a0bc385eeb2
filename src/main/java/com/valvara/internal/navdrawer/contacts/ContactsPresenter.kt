/*
 * Shows a paged list of contacts that is either filtered by the current request type or narrowed
 * by a search query. Callers pick a type through fetch or fetchAllContacts, and the
 * PagedListPresenter base then calls fetchNetworkData, createViewItems and createContinuation to
 * build pages. Whenever SearchHelper reports a query of valid length, the search takes precedence
 * over requestType. The title and the empty message are derived from requestType. The FAB menu is
 * built separately in a coroutine from the current user's settings.
 */
package com.valvara.internal.navdrawer.contacts

import com.valvara.internal.fab.FABMenuBuilder
import com.valvara.internal.fab.ScreenType
import com.valvara.internal.libcommonui.FloatingFABMenu
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.PagedListPresenter.EmptyMessage
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.ContactsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl.ContactRequestType
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.search.SearchHelper
import com.valvara.internal.util.PagedListResponse
import org.koin.core.inject

class ContactsPresenter(
    view: View
) : PagedListPresenter<ContactsPresenter.View, Contact, ContactsViewItem>(view), ContactsAdapter.Listener {

    /**
     * Koin injects these dependencies lazily on first access, not in the constructor.
     */
    private val fabMenuBuilder: FABMenuBuilder by inject()
    private val contactsRepository: ContactsRepositoryProxy by inject()
    private val settingsRepository: SettingsRepositoryProxy by inject()
    private val searchHelper: SearchHelper by inject()
    /**
     * Shared state that fetchNetworkData, the title and the empty message all read, so changing it
     * affects the next page load and the next title refresh.
     */
    var requestType = ContactRequestType.ALL

    /**
     * Stores the type before calling fetchData so that the base class's paging callbacks read the
     * new filter. forceRefresh only sets scrollToTop, and the first argument is always false.
     */
    fun fetch(requestType: ContactRequestType, forceRefresh: Boolean = false) {
        this.requestType = requestType
        fetchData(false, scrollToTop = forceRefresh)
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so after fetch(OPEN_CLIENTS) the title shows
        // R.string.contacts_open_clients.
        view.setTitle(ViewString.create(getTitle(requestType)))

    }

    override suspend fun fetchNetworkData(
        forceNetwork: Boolean,
        startIndex: Int
    ): PagedListResponse<Contact> =
        when {
            // The search branch passes only the query, so startIndex and forceNetwork are ignored
            // while a search is active.
            searchHelper.isValidLengthForSearch() -> contactsRepository.searchContacts(searchHelper.searchQuery)
            else -> contactsRepository.getContacts(requestType, startIndex, forceNetwork)
        }

    override fun createViewItems(data: List<Contact>): List<ContactsViewItem> =
        data.map {
            // Maps each Contact to exactly one view item and keeps the input order.
            ContactsViewItem.Contact(
                ViewString.create(it.displayName),
                it.url,
                it.activeProjectsCount
            )
        }

    /**
     * Carries nextIndex, which the base presenter can use to request the following page.
     */
    override fun createContinuation(nextIndex: Int): ContactsViewItem =
        ContactsViewItem.Continuation(nextIndex)

    override fun getEmptyMessage(): EmptyMessage =
        when {
            // A search gives a single text. The filter case adds a second string for creating a
            // contact and passes true.
            searchHelper.isValidLengthForSearch() -> EmptyMessage(ViewString.create(R.string.no_contacts_for_search))
            else -> EmptyMessage(ViewString.create(getEmptyMessage(requestType)),ViewString.create(R.string.create_new_contact), true)
        }

    /**
     * Matches the title that onResume sets.
     */
    override fun getTitle() = ViewString.create(getTitle(requestType))

    override fun onContactClicked(url: String) = view.navigateToContact(url)

    /**
     * Search methods
     */
    fun onSearch(searchText: String?) {
        // SearchHelper decides whether to run the callback. When it does, the request is forced to
        // the network.
        searchHelper.onSearchTextEntered(searchText) {
            submitRequest(forceNetwork = true)
        }
    }

    /**
     * Title string resource for the given request type.
     */
    private fun getTitle(type: ContactRequestType) =
        when (type) {
            ContactRequestType.ALL -> R.string.contacts
            ContactRequestType.OPEN_CLIENTS -> R.string.contacts_open_clients
            ContactRequestType.OPEN_SUPPLIERS -> R.string.contacts_open_suppliers
            ContactRequestType.ACTIVE_CLIENTS -> R.string.contacts_active_clients
            ContactRequestType.ACTIVE_SUPPLIERS -> R.string.contacts_active_suppliers
            ContactRequestType.ACTIVE_PROJECTS -> R.string.contacts_active_projects
            ContactRequestType.COMPLETED_PROJECTS -> R.string.contacts_completed_projects
            ContactRequestType.HIDDEN_CONTACTS -> R.string.contacts_hidden
            ContactRequestType.ALL_ACTIVE_CONTACTS -> R.string.contacts_active
        }

    private fun getEmptyMessage(type: ContactRequestType) =
        when (type) {
            ContactRequestType.ALL -> R.string.contacts_no_contacts
            ContactRequestType.OPEN_CLIENTS -> R.string.contacts_no_open_clients
            ContactRequestType.OPEN_SUPPLIERS -> R.string.contacts_no_open_suppliers
            ContactRequestType.ACTIVE_CLIENTS -> R.string.contacts_no_active_clients
            ContactRequestType.ACTIVE_SUPPLIERS -> R.string.contacts_no_active_suppliers
            ContactRequestType.ACTIVE_PROJECTS -> R.string.contacts_no_active_projects
            ContactRequestType.COMPLETED_PROJECTS -> R.string.contacts_no_completed_projects
            ContactRequestType.HIDDEN_CONTACTS -> R.string.contacts_no_hidden
            ContactRequestType.ALL_ACTIVE_CONTACTS -> R.string.contacts_no_active
        }

    /**
     * Resets the query first so that the following fetch sees the cleared query when it chooses
     * its branch in fetchNetworkData.
     */
    fun fetchAllContacts() {
        searchHelper.resetSearchQuery()
        fetch(ContactRequestType.ALL, true)
    }

    fun buildFabMenu(screenType: ScreenType) {
        // Settings are read inside the coroutine, and the view receives the menu only after they
        // load.
        coroutineLaunch {
            view.showFabMenu(
                fabMenuBuilder.createFABMenu(
                    settingsRepository.getSettings().currentUser,
                    screenType
                )
            )
        }
    }

    /**
     * Extends the paged-list view with contact navigation and FAB menu display.
     */
    interface View : PagedListPresenter.View<ContactsViewItem> {
        fun navigateToContact(url: String, analyticsContext: String? = null)
        fun showFabMenu(menu: List<FloatingFABMenu.MenuViewModel>)
    }
}
