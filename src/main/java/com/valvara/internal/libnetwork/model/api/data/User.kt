/*
 * Converts one users network item into a parcelable cache item, with zero, false, empty strings or
 * BigDecimal.ZERO for absent fields. The url is both the cache key and the source of the numeric
 * id.
 */
package com.valvara.internal.libnetwork.model.api.data

import android.os.Parcelable

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.libnetwork.model.api.network.response.UsersNetworkResponse

import kotlinx.android.parcel.Parcelize

import java.math.BigDecimal

@Parcelize
data class User(
    val permissionLevel: Int,
    val role: String,
    val hidden: Boolean,
    val openingMileage: BigDecimal,
    val canManageSalesTaxSettings: Boolean,
    val lastName: String,
    val firstName: String,
    val url: String,
    val email: String,
) : CacheListItem, Parcelable {

    /**
     * A null item yields all defaults, including an empty url.
     */
    constructor(networkResponse: UsersNetworkResponse.UsersItem?) : this(
        permissionLevel = networkResponse?.permission_level ?: 0,
        role = networkResponse?.role.orEmpty(),
        hidden = networkResponse?.hidden ?: false,
        openingMileage = networkResponse?.opening_mileage ?: BigDecimal.ZERO,
        canManageSalesTaxSettings = networkResponse?.can_manage_sales_tax_settings ?: false,
        lastName = networkResponse?.last_name.orEmpty(),
        firstName = networkResponse?.first_name.orEmpty(),
        url = networkResponse?.url.orEmpty(),
        email = networkResponse?.email.orEmpty()
    )

    // The numeric id is the last path segment of the user's url
    fun userId(): Int {
        // A url ending in /users/42 gives 42; an empty url or a trailing slash leaves an empty
        // segment and toInt() throws NumberFormatException.
        return url.split("/").last().toInt()
    }

    /**
     * Both thresholds are inclusive, so levels 4 to 6 pass this check but not the next one.
     */
    val canAccessStockAndPriceList: Boolean get() = (permissionLevel >= 4)
    val canCreateNewPriceListItem: Boolean get() = (permissionLevel >= 7)

    /**
     * Every user matches any cache key.
     */
    override fun isMemberOf(cacheKey: CacheKey): Boolean = true

    override fun uniqueKey(): String {
        return url
    }
}
