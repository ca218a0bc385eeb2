/*
 * Models a subscription as a channel string plus a Status, and derives flags from the pair.
 * isDirect and isAppleFreeTrial test for substrings in channel, isFreeTrial and isSuspended test
 * the status, and actsLikeDirect combines the two channel checks.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

data class SubscriptionStatus(val channel: String, val status: Status) {
    enum class Status(override val jsonValue: String) : GenericEnumSerializable<String> {
        SUBSCRIBED("Subscribed"),
        GRACE("Grace"),
        NEEDS_PAYMENT_AUTHORISATION("Needs Payment Authorisation"),
        SUSPENDED("Suspended"),
        CANCELLED("Cancelled"),
        COMPLIMENTARY("Complimentary"),
        LIVE_FREE_TRIAL("Live Free Trial"),
        EXPIRED_FREE_TRIAL("Expired Free Trial"),
        FROZEN("Frozen"),
        ACTIVE_LICENCE("Active Licence"),
        INACTIVE_LICENCE("Inactive Licence"),
        CLOSED_LICENCE("Closed Licence"),
        UNKNOWN("")
    }

    /**
     * The substring test is case-sensitive, so any channel containing Direct counts, wherever it
     * appears.
     */
    val isDirect: Boolean
        get() = channel.contains("Direct")

    val isFreeTrial: Boolean
        get() = status == Status.LIVE_FREE_TRIAL || status == Status.EXPIRED_FREE_TRIAL

    val isAppleFreeTrial: Boolean
        get() = isFreeTrial && channel.contains("Apple")

    /**
     * A channel containing Apple with status LIVE_FREE_TRIAL gives true, but the same channel with
     * SUBSCRIBED gives false.
     */
    val actsLikeDirect: Boolean
        get() = isDirect || isAppleFreeTrial

    val isSuspended: Boolean
        get() = status == Status.SUSPENDED

    companion object {
        val Unknown = SubscriptionStatus("", Status.UNKNOWN)
    }

    override fun toString(): String {
        return "$channel - ${status.jsonValue}"
    }
}
