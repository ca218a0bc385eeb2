/*
 * Wraps one ContactsNetworkItem and delegates conversion to it, passing the caller's currency and
 * country through unchanged.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.Country
import com.valvara.internal.libnetwork.model.api.common.ContactsNetworkItem
import com.valvara.internal.model.common.Currency

data class ContactNetworkResponse(val contact: ContactsNetworkItem) {
    fun toDataResponse(currency: Currency, country: Country) = contact.toDataResponse(currency, country)
}
