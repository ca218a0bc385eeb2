/*
 * Holds the parsed category payload: a chart of accounts plus selector string lists keyed by
 * CategorySelectorGroup. Conversion to the data layer hands the whole object to
 * CategoriesResponse.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.CategorySelectorGroup
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse

/**
 * data class for category information
 */
data class CategoriesNetworkResponse(
        val chart_of_accounts: List<AccountItem>,
        val selectors: Map<CategorySelectorGroup, List<String>>) {


    /**
     * Passes this object to the CategoriesResponse constructor, so all mapping rules live there.
     */
    fun toDataResponse(): CategoriesResponse {
        return CategoriesResponse(this)
    }

    /**
     * Every field is nullable, so any value may be absent after parsing.
     */
    data class AccountItem(val id: String?,
                           val account_type: String?,
                           val account_group: String?,
                           val default_sales_tax_rate: String?,
                           val base_code: String?,
                           val sub_code: String?,
                           val receipt_name: String?,
                           val payment_name: String?,
                           val url: String?)
}
