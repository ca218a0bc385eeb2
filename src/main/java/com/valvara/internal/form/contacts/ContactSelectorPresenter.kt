/*
 * Drives a paged, searchable contact picker dialog. Pages come from a search query once the search
 * helper accepts the text length, and otherwise from the paged list of all active contacts. The
 * base paged presenter turns each page into selector items plus a continuation marker. The FAB and
 * the empty-state button both open the new-contact screen, whose result URL is resolved into a
 * full contact, stored as the selection and passed to the view. Repositories and the search helper
 * are resolved from Koin on first use.
 */
package com.valvara.internal.form.contacts

import android.app.Activity
import android.content.Intent
import android.content.res.Resources

import com.valvara.internal.form.selector.SelectorDialogPresenter
import com.valvara.internal.form.selector.SelectorDialogView
import com.valvara.internal.libcommonui.PagedListPresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libform.R
import com.valvara.internal.libnetwork.data.repoproxy.ContactRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.ContactsRepositoryProxy
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl
import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.search.SearchHelper
import com.valvara.internal.util.PagedListResponse

class ContactSelectorPresenter(
  view: SelectorDialogView<Contact>,
  private var selectedItem: Contact? = null,
  private val filterEnabled: Boolean,
  private val analyticsContext: String? = null
) : PagedListPresenter<SelectorDialogView<Contact>, Contact, SelectorItem<Contact>>(view), SelectorDialogPresenter {
  /**
   * NONE skips locking, so each dependency is built on first access with no synchronization.
   */
  private val contactsRepositoryLazy = lazy(LazyThreadSafetyMode.NONE) { getKoin().get<ContactsRepositoryProxy>() }
  private val contactRepositoryLazy = lazy(LazyThreadSafetyMode.NONE) { getKoin().get<ContactRepositoryProxy>() }
  private val settingsRepositoryLazy = lazy(LazyThreadSafetyMode.NONE) { getKoin().get<SettingsRepositoryProxy>() }
  private val searchHelperLazy = lazy(LazyThreadSafetyMode.NONE) { getKoin().get<SearchHelper>() }

  override val shouldShowSearchBar: Boolean
    get() = filterEnabled

  override fun onSearch(searchText: String?, resources: Resources) {
    // The search helper decides whether the reload runs; when it does, the list is fetched again
    // with fetchData(true).
    getSearchHelper().onSearchTextEntered(searchText) { fetchData(true) }
  }

  override fun onRefresh() {
    refresh()
  }

  override fun getMoreItems(nextIndex: Int) {
    // Calls PagedListPresenter's paging logic explicitly, rather than SelectorDialogPresenter's.
    super<PagedListPresenter>.getMoreItems(nextIndex)
  }

  override suspend fun fetchNetworkData(forceNetwork: Boolean, startIndex: Int): PagedListResponse<Contact> {
    // The search branch passes neither startIndex nor forceNetwork, so every page request during a
    // search issues the same query.
    return if (getSearchHelper().isValidLengthForSearch()) {
      getContactsRepository().searchContacts(getSearchHelper().searchQuery)
    } else {
      getContactsRepository().getContacts(ContactsRepositoryImpl.ContactRequestType.ALL_ACTIVE_CONTACTS, startIndex, forceNetwork)
    }
  }

  override fun configureFAB() {
    coroutineLaunch {
      // With no FAB on the view, there is nothing to configure.
      val fab = view.fab ?: return@coroutineLaunch

      val settings = getSettingsRepository().getSettings()
      // Users with permission level 2 or lower cannot add new contacts
      if (settings.currentUser.permissionLevel > 2) {
        fab.setOnClickListener { createNewItem() }
        fab.visibility = android.view.View.VISIBLE
      } else {
        // Clearing the listener keeps an earlier click handler from firing while the button is
        // hidden.
        fab.setOnClickListener(null)
        fab.visibility = android.view.View.GONE
      }
    }
  }

  override fun createViewItems(data: List<Contact>): List<SelectorItem<Contact>> {
    return data.map { SelectorItem.Item(it) }
  }

  override fun createContinuation(nextIndex: Int): SelectorItem.Continuation<Contact> = SelectorItem.Continuation(nextIndex)

  override fun afterNewDataShown() {
    // This runs after every page or reload, so the remembered contact stays highlighted across
    // paging and refreshes.
    selectedItem?.let { view.setCurrentSelection(it) }
  }

  override fun getEmptyMessage(): EmptyMessage {
    // The same length check chooses the data source in fetchNetworkData, so the empty message
    // matches the branch that produced the empty list.
    return if (getSearchHelper().isValidLengthForSearch()) {
      EmptyMessage(ViewString.create(R.string.no_contacts_for_search))
    } else {
      EmptyMessage(ViewString.create(R.string.contacts_no_contacts), null, true)
    }
  }

  override fun emptyActionButtonPressed() {
    view.navigateToNewContact(analyticsContext)
  }

  override fun createNewItem() {
    view.navigateToNewContact(analyticsContext)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when (requestCode) {
      // Result of the new-contact screen, which answers RESULT_FIRST_USER with its URL in the
      // "contact_url" extra. Other request codes go to the default handling.
      100 -> {
        if (resultCode == Activity.RESULT_FIRST_USER) {
          sendSelectedItem(data?.getStringExtra("contact_url"))
        }
      }
      else -> super<SelectorDialogPresenter>.onActivityResult(requestCode, resultCode, data)
    }
  }

  private fun sendSelectedItem(contactUrl: String?) {
    // A null URL, from missing intent data or a missing extra, is dropped without notifying the
    // view.
    if (contactUrl != null) {
      coroutineLaunch {
        try {
          val contact = getContactRepository().getContact(contactUrl)
          // The contact is stored before the view is told, so afterNewDataShown highlights it on
          // later loads.
          selectedItem = contact
          view.itemSelected(contact)
        } catch (e: Throwable) {
          debug {"exception: $e"}
        }

      }
    }
  }

  override fun fetchData() {
      // Calls SelectorDialogPresenter's fetchData explicitly, rather than the paged presenter's.
      super<SelectorDialogPresenter>.fetchData()
  }

  internal fun getContactRepository() = contactRepositoryLazy.value
  private fun getContactsRepository() = contactsRepositoryLazy.value
  private fun getSearchHelper() = searchHelperLazy.value
  internal fun getSettingsRepository() = settingsRepositoryLazy.value

}
