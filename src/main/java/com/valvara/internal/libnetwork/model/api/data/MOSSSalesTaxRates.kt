/*
 * Pairs a list of sales tax rates with a single tax name.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.libnetwork.model.api.common.TaxRate

data class MOSSSalesTaxRates(
    val salesTaxRates: List<TaxRate>,
    val ecTaxName: String
)
