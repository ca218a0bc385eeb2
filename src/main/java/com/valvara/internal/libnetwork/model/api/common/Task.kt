/*
 * Holds one task's billing and status fields, all with defaults, and fits the task into a list
 * cache keyed by url.
 */
package com.valvara.internal.libnetwork.model.api.common

import android.os.Parcelable

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem

import kotlinx.android.parcel.Parcelize

import java.math.BigDecimal

@Parcelize
data class Task(
    val billingPeriod: BillingPeriod = BillingPeriod.UNKNOWN,
    val billingRate: BigDecimal = BigDecimal.ZERO,
    val name: String = "",
    val project: String = "",
    val isBillable: Boolean = false,
    val url: String = "",
    val status: TaskStatus = TaskStatus.UNKNOWN
) : CacheListItem, Parcelable {

    /**
     * Two tasks with the same url share one key.
     */
    override fun uniqueKey(): String = url

    /**
     * Returns true for every key, so the task counts as part of any cached list.
     */
    override fun isMemberOf(cacheKey: CacheKey): Boolean = true
}
