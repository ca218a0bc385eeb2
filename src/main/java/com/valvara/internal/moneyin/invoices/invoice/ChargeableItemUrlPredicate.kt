/*
 * Matches any chargeable item whose url equals the url of the item captured at construction.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.libnetwork.model.api.data.ChargeableItem

internal class ChargeableItemUrlPredicate(private val chargeableItem: ChargeableItem) : Function1<ChargeableItem, Boolean> {
    override fun invoke(it: ChargeableItem): Boolean {
        return it.url == chargeableItem.url
    }
}
