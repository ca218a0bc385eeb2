/*
 * Models a list of bank accounts, each of which can be written to an Android Parcel and rebuilt
 * from one. Each account's private Parcel constructor reads its fields in exactly the order
 * writeToParcel writes them. The nested BankFeed is written inline through its own writeToParcel
 * and read back through BankFeed.CREATOR. Consent checks go upward from the feed flags to each
 * account, then to the whole response.
 */
package com.valvara.internal.libnetwork.model.api.data

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.libnetwork.model.api.base.DataResponse
import com.valvara.internal.libnetwork.model.api.common.AccountStatus
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.reference.BankLogo
import java.util.Date

data class BankAccountsResponse(
        val bankAccounts: List<BankAccount> = emptyList()
) : DataResponse {

    /**
     * True as soon as any one account needs the consent notice; an empty account list gives false.
     */
    val isBankingConsentNoticeRequired: Boolean
        get() = bankAccounts.any { it.isBankingConsentNoticeRequired }

    data class BankAccount(val logo: BankLogo,
                           val isPrimary: Boolean,
                           val type: String,
                           val latestActivityDate: Date,
                           val url: String,
                           val isPersonal: Boolean,
                           val name: String,
                           val currentBalance: Amount,
                           val openingBalance: Amount,
                           val status: AccountStatus,
                           val unexplainedCount: Int,
                           val forApprovalCount: Int,
                           val sortCode: String,
                           val accountNumber: String,
                           val bankFeed: BankFeed) : Parcelable {

        val currency: Currency
            get() = currentBalance.currency

        /**
         * The flags of an inactive feed never trigger the notice; for example, active=true with
         * consentExpiresSoon=true gives true, while active=false gives false whatever the consent
         * flags are.
         */
        val isBankingConsentNoticeRequired: Boolean
            get() = bankFeed.active and (bankFeed.consentExpiresSoon or bankFeed.consentExpired)

        /**
         * Reads fields in the same sequence writeToParcel uses, so adding, removing or reordering
         * a field in one place must be mirrored in the other. The enums are rebuilt with valueOf
         * from the stored names, which throws if a name is unknown.
         */
        private constructor(source: Parcel) : this(
                BankLogo.valueOf(source.readString()),
                source.readInt() != 0,
                source.readString(),
                source.readSerializable() as Date,
                source.readString(),
                source.readInt() != 0,
                source.readString(),
                source.readParcelable<Amount>(BankAccount::class.java.classLoader),
                source.readParcelable<Amount>(BankAccount::class.java.classLoader),
                AccountStatus.valueOf(source.readString()),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                BankFeed.CREATOR.createFromParcel(source)
        )

        override fun describeContents() = 0

        /**
         * Booleans are stored as 1 or 0 ints, enums by their names, and the Date as a
         * Serializable.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(logo.name)
            writeInt((if (isPrimary) 1 else 0))
            writeString(type)
            writeSerializable(latestActivityDate)
            writeString(url)
            writeInt((if (isPersonal) 1 else 0))
            writeString(name)
            writeParcelable(currentBalance, flags)
            writeParcelable(openingBalance, flags)
            writeString(status.name)
            writeInt(unexplainedCount)
            writeInt(forApprovalCount)
            writeString(sortCode)
            writeString(accountNumber)
            // The feed is written without a class-name header, unlike readParcelable data, so the
            // constructor must read it directly through BankFeed.CREATOR.
            bankFeed.writeToParcel(dest, 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<BankAccount> = object : Parcelable.Creator<BankAccount> {
                override fun createFromParcel(source: Parcel): BankAccount = BankAccount(source)
                // Returns an array of nulls of the requested size, as the Parcelable array
                // contract expects.
                override fun newArray(size: Int): Array<BankAccount?> = arrayOfNulls(size)
            }
        }
    }

}
