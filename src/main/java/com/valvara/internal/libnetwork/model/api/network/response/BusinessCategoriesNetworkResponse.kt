/*
 * Turns a "business_categories" string array into a BusinessCategoriesResponse by creating a new
 * instance and calling addAll on it with every string from the parsed array.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.BusinessCategoriesResponse
import com.google.gson.annotations.SerializedName

internal data class BusinessCategoriesNetworkResponse(
    @SerializedName("business_categories")
    val businessCategories: List<String>
) {

    fun toDataResponse(): BusinessCategoriesResponse = BusinessCategoriesResponse().apply {
        addAll(businessCategories)
    }
}
