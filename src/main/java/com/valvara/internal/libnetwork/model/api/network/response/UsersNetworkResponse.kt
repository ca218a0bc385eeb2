/*
 * Maps a users list response into a paged list of data-layer User objects. Each item is converted
 * by building a User from it.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.util.PagedListResponse
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * The users network response.
 */
data class UsersNetworkResponse(
        @SerializedName("users")
        val users: List<UsersItem>?
) {

    fun toDataResponse(hasMoreItems: Boolean, nextIndex: Int): PagedListResponse<User> {

        // A null users list gives an empty page rather than failing, and the paging flags come
        // from the caller, not the response.
        val usersList = users?.map { it.toDataResponse() } ?: listOf()
        return PagedListResponse(hasMoreItems, nextIndex, usersList)
    }

    /**
     * These fields have no SerializedName, so their names must match the JSON keys under whatever
     * Gson naming policy is in use.
     */
    data class UsersItem(
            val permission_level: Int?,
            val role: String?,
            val hidden: Boolean?,
            val opening_mileage: BigDecimal?,
            val can_manage_sales_tax_settings: Boolean?,
            val last_name: String?,
            val first_name: String?,
            val url: String?,
            val email: String?
    ) {
        fun toDataResponse(): User {
            return User(this)
        }
    }
}
