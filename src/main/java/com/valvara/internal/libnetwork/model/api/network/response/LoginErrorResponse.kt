/*
 * Describes the Gson-read body of a login error, which lists the accounts the credentials can sign
 * in to. Each item becomes the shared AuthenticatedAccount model through toDataResponse. That call
 * needs a NetworkConfigProvider to turn the item's subdomain into a URL, so the provider must be
 * ready before mapping.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.common.AuthenticatedAccount
import com.valvara.internal.libnetwork.model.api.common.SubscriptionStatus
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import com.google.gson.annotations.SerializedName

internal data class LoginErrorResponse(
        @SerializedName("authenticated_accounts")
        val authenticatedAccounts: List<AuthenticatedAccountsItem>
) {

    data class AuthenticatedAccountsItem(
            @SerializedName("company_type")
            val companyType: String,

            @SerializedName("user_permission_level")
            val userPermissionLevel: Int,

            @SerializedName("can_access_account")
            val canAccessAccount: Boolean,

            @SerializedName("company_id")
            val companyId: Int,

            @SerializedName("company_subdomain")
            val companySubdomain: String,

            @SerializedName("user_id")
            val userId: Int,

            @SerializedName("user_name")
            val userName: String,

            @SerializedName("company_name")
            val companyName: String,

            @SerializedName("subscription_status")
            val subscriptionStatus: SubscriptionStatus.Status
    ) {

        /**
         * Only five of the nine fields are used. companyType, userPermissionLevel, companyId and
         * userName are dropped. url is hostWithSubdomain(companySubdomain), so it follows the
         * provider's current host.
         */
        fun toDataResponse(networkConfigProvider: NetworkConfigProvider): AuthenticatedAccount {
            return AuthenticatedAccount(
                    canAccessAccount = canAccessAccount,
                    companyName = companyName,
                    subscriptionStatus = subscriptionStatus,
                    url = networkConfigProvider.hostWithSubdomain(companySubdomain),
                    userId = userId
            )
        }
    }
}
