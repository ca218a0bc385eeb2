/*
 * Names an array of stock items as the stock list reply type.
 */
package com.valvara.internal.libnetwork.model.api.data

typealias StockItemsResponse = Array<StockItem>
