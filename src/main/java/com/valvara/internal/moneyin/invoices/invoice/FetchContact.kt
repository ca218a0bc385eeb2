/*
 * Suspending function object that resolves a contact reference into contact data, which may be
 * null.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.libnetwork.model.api.common.Contact
import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.libnetwork.model.api.network.response.ContactNetworkResponse

/**
 * Fetch the associated contact data.
 */
class FetchContact(private val reference: ContactReference) : suspend () -> Contact? {

    /**
     * Hands the reference the contact response class and returns its result as a nullable Contact.
     */
    override suspend operator fun invoke(): Contact? =
            reference.getReferenceValue(ContactNetworkResponse::class.java)
}
