/*
 * Declares a single no-argument callback, onSalesTaxChanged, for implementers to receive.
 */
package com.valvara.internal.salestax

interface SalesTaxListener {
    fun onSalesTaxChanged()
}
