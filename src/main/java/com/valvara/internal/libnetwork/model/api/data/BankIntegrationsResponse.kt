/*
 * Converts a bank-integrations network response into non-null models, filling missing fields with
 * empty strings, zero, false, empty lists or generic logos. Data flows top-down: the outer
 * constructor maps each integration, each integration maps its authorised accounts, and each
 * account maps its optional linked-account details. The nested types can also be written to and
 * rebuilt from an Android Parcel, and the child data is written inline into the parent's parcel.
 * Because of this, write and read order must match exactly at every level. BankIntegration also
 * acts as a cache list item keyed by its id.
 */
package com.valvara.internal.libnetwork.model.api.data

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.libnetwork.model.api.network.response.BankIntegrationsNetworkResponse
import com.valvara.internal.reference.BankLogo
import com.valvara.internal.reference.InstitutionLogo

data class BankIntegrationsResponse(val bankIntegrations: List<BankIntegration>) {

    /**
     * A null bank_integrations list gives an empty list, so callers never see null.
     */
    constructor(networkItem: BankIntegrationsNetworkResponse) : this(
        bankIntegrations = when (val networkIntegrations = networkItem.bank_integrations) {
            null -> emptyList()
            else -> networkIntegrations.map { BankIntegration(it) }
        }
    )

    data class BankIntegration(
        val authorisedAccounts: List<AuthorisedAccount>,
        val id: Int,
        val bankName: String,
        val providerName: String,
        val bankLogo: InstitutionLogo
    ) : Parcelable, CacheListItem {

        // Reads fields in exactly the order writeToParcel writes them, so changing only one side
        // corrupts every later read. The !! assertions throw if a string slot holds null.
        // InstitutionLogo.valueOf throws if the stored name is not a current constant.
        constructor(parcel: Parcel) : this(
            // Accounts are stored as a count followed by each account's own parcel data
            List(parcel.readInt()) { AuthorisedAccount.CREATOR.createFromParcel(parcel) },
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            InstitutionLogo.valueOf(parcel.readString()!!)
        )

        // A missing id becomes 0, which also becomes the cache key "0" through uniqueKey. A
        // missing bank_code falls back to InstitutionLogo.GENERIC.
        constructor(networkItem: BankIntegrationsNetworkResponse.BankIntegrationNetworkItem) : this(
            authorisedAccounts = when (val networkAuthorisedAccounts = networkItem.authorised_accounts) {
                null -> emptyList()
                else -> networkAuthorisedAccounts.map { AuthorisedAccount(it) }
            },
            id = networkItem.id ?: 0,
            bankName = networkItem.bank_name ?: "",
            providerName = networkItem.provider_name ?: "",
            bankLogo = networkItem.bank_code ?: InstitutionLogo.GENERIC
        )

        // True when at least one account's consent has expired. It is false for an integration
        // with no accounts.
        val hasExpired: Boolean
            get() = authorisedAccounts.any { it.consentExpired }

        val hasExpiresSoon: Boolean
            get() = authorisedAccounts.any { it.consentExpiresSoon }

        // Avoids repeating the bank name. With bankName "Acme" and providerName "Acme Open
        // Banking", the result is "Acme Open Banking". With providerName "Open Banking", the
        // result is "Acme Open Banking" too. An empty bankName always matches startsWith, so
        // providerName is returned alone.
        fun getTargetName(): String =
            if (providerName.startsWith(bankName)) {
                providerName
            } else {
                bankName + " " + providerName
            }

        override fun uniqueKey(): String = id.toString()

        // Matches every cache key, so the item counts as a member of any cached list it is stored
        // in.
        override fun isMemberOf(cacheKey: CacheKey): Boolean = true

        override fun describeContents(): Int {
            return 0
        }

        // Writes the account count first so the parcel constructor knows how many accounts to read
        // back. The logo is stored by its constant name.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(authorisedAccounts.size)
            for (account in authorisedAccounts) {
                account.writeToParcel(parcel, 0)
            }
            parcel.writeInt(id)
            parcel.writeString(bankName)
            parcel.writeString(providerName)
            parcel.writeString(bankLogo.name)
        }

        // The companion is named CREATOR because the Android Parcelable contract looks up that
        // static field to rebuild instances.
        companion object CREATOR : Parcelable.Creator<BankIntegration> {
            override fun createFromParcel(parcel: Parcel): BankIntegration {
                return BankIntegration(parcel)
            }

            override fun newArray(size: Int): Array<BankIntegration?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class AuthorisedAccount(
        val accountSubType: String,
        val accountType: String,
        val expires: String,
        val linked: Boolean,
        val consentExpired: Boolean,
        val consentExpiresSoon: Boolean,
        val name: String,
        val sortCode: String,
        val accountNumber: String,
        val linkedAccountInfo: LinkedAccountInfo?
    ) : Parcelable {

        /**
         * Booleans are read as ints, and any non-zero value counts as true, matching the 1 or 0
         * written in writeToParcel. The last int is a presence flag: non-zero means
         * LinkedAccountInfo fields follow in the parcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() != 0) {
                LinkedAccountInfo(parcel)
            } else {
                null
            }
        )

        constructor(networkItem: BankIntegrationsNetworkResponse.AuthorisedAccountNetworkItem) : this(
            accountSubType = networkItem.account_sub_type ?: "",
            accountType = networkItem.account_type ?: "",
            expires = networkItem.expires ?: "",
            linked = networkItem.linked ?: false,
            consentExpired = networkItem.consent_expired ?: false,
            consentExpiresSoon = networkItem.consent_expires_soon ?: false,
            name = networkItem.name ?: "",
            sortCode = networkItem.sort_code ?: "",
            accountNumber = networkItem.account_number ?: "",
            linkedAccountInfo = networkItem.linked_bank_account?.let { LinkedAccountInfo(it) }
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(accountSubType)
            parcel.writeString(accountType)
            parcel.writeString(expires)
            parcel.writeInt(if (linked) 1 else 0)
            parcel.writeInt(if (consentExpired) 1 else 0)
            parcel.writeInt(if (consentExpiresSoon) 1 else 0)
            parcel.writeString(name)
            parcel.writeString(sortCode)
            parcel.writeString(accountNumber)
            // Writes 1 followed by the linked account's fields, or only 0 when there is none, so
            // the reader can tell whether to parse them.
            linkedAccountInfo?.let {
                parcel.writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: run {
                parcel.writeInt(0)
            }
        }

        companion object CREATOR : Parcelable.Creator<AuthorisedAccount> {
            override fun createFromParcel(parcel: Parcel): AuthorisedAccount {
                return AuthorisedAccount(parcel)
            }

            override fun newArray(size: Int): Array<AuthorisedAccount?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class LinkedAccountInfo(
        val logo: BankLogo,
        val sortCode: String,
        val accountNumber: String
    ) : Parcelable {

        /**
         * The logo is restored by name through valueOf, which throws if the stored name is not a
         * BankLogo constant.
         */
        constructor(parcel: Parcel) : this(
            BankLogo.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString()!!
        )

        /**
         * bank_code is used directly as a BankLogo and falls back to GENERIC when missing. The
         * other missing fields become empty strings.
         */
        constructor(networkItem: BankIntegrationsNetworkResponse.LinkedAccountNetworkItem) : this(
            logo = networkItem.bank_code ?: BankLogo.GENERIC,
            sortCode = networkItem.sort_code ?: "",
            accountNumber = networkItem.account_number ?: ""
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(logo.name)
            parcel.writeString(sortCode)
            parcel.writeString(accountNumber)
        }

        companion object CREATOR : Parcelable.Creator<LinkedAccountInfo> {
            override fun createFromParcel(parcel: Parcel): LinkedAccountInfo {
                return LinkedAccountInfo(parcel)
            }

            override fun newArray(size: Int): Array<LinkedAccountInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
