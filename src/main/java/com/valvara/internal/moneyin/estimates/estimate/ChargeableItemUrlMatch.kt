/*
 * Predicate that returns true for any item whose url equals the url of the item it was built with.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.data.ChargeableItem

private class ChargeableItemUrlMatch(
  private val chargeableItem: ChargeableItem
) : (ChargeableItem) -> Boolean {

  override fun invoke(item: ChargeableItem): Boolean {
    return item.url == chargeableItem.url
  }
}
