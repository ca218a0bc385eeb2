/*
 * Category built from a possibly null account item, with every missing value becoming an empty
 * string.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.libnetwork.model.api.network.response.CategoriesNetworkResponse

data class Category(val id: String,
               val accountType: String,
               val accountGroup: String,
               val defaultSalesTaxRate: String,
               val nominalCode: String,
               val description: String,
               val url: String
) {

    /**
     * The nominal code appends a hyphen and sub_code only when sub_code isn't blank, so base 250
     * with sub 1 gives 250-1 and a blank sub gives 250; isForReceipt picks receipt_name over
     * payment_name.
     */
    constructor(response: CategoriesNetworkResponse.AccountItem?, isForReceipt: Boolean) : this(
            id = response?.id ?: "",
            accountType = response?.account_type ?: "",
            accountGroup = response?.account_group ?: "",
            defaultSalesTaxRate = response?.default_sales_tax_rate ?: "",
            nominalCode = "${response?.base_code ?: ""}${response?.sub_code?.let { if (it.isNotBlank()) "-$it" else "" } ?: ""}",
            description = if (isForReceipt) response?.receipt_name ?: "" else response?.payment_name ?: "",
            url = response?.url ?: ""
    )

}
