/*
 * Represents an expense category received either with its details or only as a reference URL
 * string.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.extension.uriStrToId

sealed class ExpenseCategory {

    data class Category constructor(
        val description: String?,
        val nominalCode: String?,
        val url: String?
    ) : ExpenseCategory()

    data class CategoryUrl constructor(
        val category: String?
    ) : ExpenseCategory()

    fun id(): String? {
        /**
         * The when is exhaustive over both sealed subclasses, and a null URL gives a null id.
         */
        return when (this) {
            is Category ->  url?.uriStrToId()
            is CategoryUrl ->  category?.uriStrToId()
        }
    }
}
