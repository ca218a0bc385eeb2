/*
 * Models the two row kinds of the contacts list: a contact, or a request for more items from an
 * index.
 */
package com.valvara.internal.navdrawer.contacts

import com.valvara.internal.libcommonui.ViewString

sealed class ContactsViewItem {
  data class Contact(
    val name: ViewString,
    val url: String,
    val activeProjectsCount: Int
  ) : ContactsViewItem()

  data class Continuation(val nextIndex: Int) : ContactsViewItem()
}
