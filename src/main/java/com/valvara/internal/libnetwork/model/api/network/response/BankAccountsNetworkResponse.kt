/*
 * Holds the bank-accounts payload that Gson fills from JSON and turns it into the app's data
 * model, replacing every missing field with a fixed default. Control flows from the outer
 * toDataResponse, which maps each account item, to BankAccountItem.toDataResponse, which in turn
 * converts the nested BankFeedNetworkItem. Every field in the network classes is nullable, so
 * partial or absent JSON keys still deserialize. Nullability is resolved only in the conversion
 * methods.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.extension.today
import com.valvara.internal.libnetwork.model.api.common.AccountStatus
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse
import com.valvara.internal.libnetwork.model.api.data.BankFeed
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.reference.BankLogo
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

/**
 * The list itself is declared non-null but has no default, so a payload missing "bank_accounts"
 * may leave it null at runtime despite the type.
 */
data class BankAccountsNetworkResponse(
    @SerializedName("bank_accounts") val bankAccountItems: List<BankAccountItem>
) {
    /**
     * Keeps the order of accounts from the response, with one output account per input item.
     */
    fun toDataResponse(): BankAccountsResponse = BankAccountsResponse(
        bankAccounts = bankAccountItems.map { it.toDataResponse() }
    )

    /**
     * Field names on the left differ from the JSON keys. For example, "marked_for_review_count"
     * becomes forApprovalCount.
     */
    data class BankAccountItem constructor(
        @SerializedName("bank_code") val bankCode: BankLogo?,
        @SerializedName("is_primary") val isPrimary: Boolean?,
        val type: String?,
        @SerializedName("latest_activity_date") val latestActivityDate: Date?,
        val url: String?,
        @SerializedName("is_personal") val isPersonal: Boolean?,
        val name: String?,
        @SerializedName("current_balance") val currentBalance: BigDecimal?,
        val currency: Currency?,
        @SerializedName("opening_balance") val openingBalance: BigDecimal?,
        val status: AccountStatus?,
        @SerializedName("unexplained_transaction_count") val unexplainedCount: Int?,
        @SerializedName("marked_for_review_count") val forApprovalCount: Int?,
        @SerializedName("sort_code") val sortCode: String?,
        @SerializedName("account_number") val accountNumber: String?,
        @SerializedName("bank_feed") val bankFeed: BankFeedNetworkItem?
    ) {
        // Both Amount values take the single currency field, so opening and current balance always
        // share a currency. A null currency becomes Currency.UNKNOWN, and a missing balance
        // becomes zero. A missing activity date falls back to Date().today(), and a missing bank
        // feed falls back to BankFeed.default().
        fun toDataResponse(): BankAccountsResponse.BankAccount = BankAccountsResponse.BankAccount(
            logo = bankCode ?: BankLogo.GENERIC,
            isPrimary = isPrimary ?: false,
            type = type ?: "",
            latestActivityDate = latestActivityDate ?: Date().today(),
            url = url ?: "",
            isPersonal = isPersonal ?: false,
            name = name ?: "",
            currentBalance = Amount(
                currency ?: Currency.UNKNOWN,
                currentBalance ?: BigDecimal.ZERO
            ),
            openingBalance = Amount(
                currency ?: Currency.UNKNOWN,
                openingBalance ?: BigDecimal.ZERO
            ),
            status = status ?: AccountStatus.UNKNOWN,
            unexplainedCount = unexplainedCount ?: 0,
            forApprovalCount = forApprovalCount ?: 0,
            sortCode = sortCode ?: "",
            accountNumber = accountNumber ?: "",
            bankFeed = bankFeed?.toDataResponse()
                ?: BankFeed.default()
        )
    }

    data class BankFeedNetworkItem(
        val active: Boolean?,
        @SerializedName("consent_expired") val consentExpired: Boolean?,
        @SerializedName("consent_expires_soon") val consentExpiresSoon: Boolean?,
        @SerializedName("time_until_consent_expiry") val timeUntilExpiryDescription: String?,
        @SerializedName("reconsent_url") val reconsentUrl: String?,
        @SerializedName("bank_integration_id") val integrationId: Int?
    ) {
        /**
         * Booleans default to false and strings to empty. integrationId is passed through
         * unchanged and may stay null.
         */
        fun toDataResponse(): BankFeed = BankFeed(
            active = active ?: false,
            consentExpired = consentExpired ?: false,
            consentExpiresSoon = consentExpiresSoon ?: false,
            timeUntilExpiryDescription = timeUntilExpiryDescription ?: "",
            reconsentUrl = reconsentUrl ?: "",
            integrationId = integrationId
        )
    }
}
