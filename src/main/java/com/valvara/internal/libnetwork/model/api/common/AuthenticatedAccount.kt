/*
 * An authenticated account; company name, URL and user ID can be reassigned.
 */
package com.valvara.internal.libnetwork.model.api.common

data class AuthenticatedAccount(
    val canAccessAccount: Boolean,
    var companyName: String,
    val subscriptionStatus: SubscriptionStatus.Status,
    var url: String,
    var userId: Int
)
