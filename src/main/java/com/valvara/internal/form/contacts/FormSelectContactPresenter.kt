/*
 * Loads the contact list for the contact form field, taking its repository from the Koin root
 * scope on first use.
 */
package com.valvara.internal.form.contacts

import com.valvara.internal.form.selector.FormSelectorPresenter
import com.valvara.internal.libnetwork.data.repoproxy.ContactsRepositoryProxy
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl
import com.valvara.internal.libnetwork.model.api.common.Contact

class FormSelectContactPresenter(
    view: FormSelectorPresenter.View<Contact>
) : FormSelectorPresenter<Contact>(view) {

    private val contactsRepository: ContactsRepositoryProxy by lazy(LazyThreadSafetyMode.NONE) {
        val scope = getKoin()._scopeRegistry.rootScope
        val clazz = ContactsRepositoryProxy::class
        scope.get(clazz, null, null)
    }

    /**
     * Always asks for all active contacts from index 0 without forcing a network fetch, and keeps
     * only the list part of the response.
     */
    override suspend fun fetchFirstPage() = contactsRepository.getContacts(
        requestType = ContactsRepositoryImpl.ContactRequestType.ALL_ACTIVE_CONTACTS,
        startIndex = 0,
        forceNetwork = false
    ).listData
}
