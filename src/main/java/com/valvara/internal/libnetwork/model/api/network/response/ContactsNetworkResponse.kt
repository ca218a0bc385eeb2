/*
 * Holds one page of contacts read from the contacts key and turns it into a PagedListResponse.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.Country
import com.valvara.internal.libnetwork.model.api.common.ContactsNetworkItem
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.PagedListResponse
import com.google.gson.annotations.SerializedName

data class ContactsNetworkResponse(
        @SerializedName("contacts")
        val contacts: List<ContactsNetworkItem>
) {
    /**
     * The paging values come from the caller, not the payload; each contact is mapped with the
     * same currency and country, and list order is kept.
     */
    fun toDataResponse(hasMoreItems: Boolean, nextIndex: Int, currency: Currency, country: Country) = PagedListResponse(
            hasMoreItems = hasMoreItems,
            nextIndex = nextIndex,
            listData = contacts.map { it.toDataResponse(currency, country) }
    )
}
