/*
 * Builds a log message naming the new contact, formatted only when invoked.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.common.Contact

private class ContactChangedMessage(private val newContact: Contact): () -> String {
    override fun invoke() = "onContactChanged: $newContact"
}
