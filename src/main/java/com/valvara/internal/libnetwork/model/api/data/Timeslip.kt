/*
 * Holds a cached record of hours booked against a task and project, with its url as the cache
 * identity and its datedOn deciding whether it belongs to a date-ranged cache key.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.libnetwork.model.api.common.Project
import com.valvara.internal.libnetwork.model.api.common.Task
import com.valvara.internal.libnetwork.model.api.common.UserRole
import java.math.BigDecimal
import java.util.Date

/**
 * Every field has a default, so Timeslip() builds a record dated at the epoch, and createDefault
 * only overrides datedOn.
 */
data class Timeslip(
    val billed: Boolean = false,
    val hours: String = "0",
    val task: Task? = null,
    val project: Project? = null,
    val datedOn: Date = Date(0L),
    val user: User? = null,
    val url: String = "", // Also used as a unique key
    val timer: Timer? = null,
    val comment: String? = null
) : CacheListItem {

    data class User(
        val permissionLevel: Int = 0,
        val role: UserRole = UserRole.UNKNOWN,
        val hidden: Boolean = false,
        val openingMileage: BigDecimal = BigDecimal.ZERO,
        val lastName: String = "",
        val firstName: String = "",
        val url: String = "",
        val email: String = ""
    )

    data class Timer(
        val running: Boolean = false,
        val startFrom: Date = Date(0)
    )

    override fun uniqueKey(): String {
        return url
    }

    override fun isMemberOf(cacheKey: CacheKey): Boolean {
        return if (cacheKey.args.size == 3) { // Keys with three args hold a from and a to date at positions 1 and 2
            // Both bounds are inclusive, so a timeslip dated exactly on the from date matches, and
            // a non-Date value at position 1 or 2 throws ClassCastException.
            cacheKey.args[1] as Date <= datedOn && datedOn <= cacheKey.args[2] as Date
        } else {
            // Keys with any other argument count match every timeslip.
            true
        }
    }

    companion object {
        /**
         * The timestamp is milliseconds since the epoch, as Date(Long) expects.
         */
        fun createDefault(timestamp: Long) = Timeslip(datedOn = Date(timestamp))
    }
}
