/*
 * Groups a user's id, subscription status, company id and company type as one value.
 */
package com.valvara.internal.analytics

import com.valvara.internal.enums.CompanyType

data class UserAnalyticsDetails(
    val userId: String,
    val subscriptionStatus: String,
    val companyId: String,
    val companyType: CompanyType
)
