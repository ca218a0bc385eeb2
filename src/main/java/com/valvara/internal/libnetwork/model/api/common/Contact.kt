/*
 * Holds a contact as a Room entity keyed by its url, made parcelable so it can be passed between
 * Android components, and usable as a cache list item. The cache asks isMemberOf, with a key whose
 * second argument is a contact request type, whether a stored contact belongs in that cached list.
 * uniqueKey identifies the contact by the same url. createDefault builds a blank active contact
 * from the company's settings.
 */
package com.valvara.internal.libnetwork.model.api.common

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.valvara.internal.enums.ContactStatus
import com.valvara.internal.enums.Country
import com.valvara.internal.enums.Language
import com.valvara.internal.enums.VATChargeType
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.libnetwork.data.repos.ContactsRepositoryImpl
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.common.Amount
import kotlinx.android.parcel.Parcelize
import java.math.BigDecimal

/**
 * Room uses url as the primary key and defaults it to an empty string, so every unsaved contact
 * built without a url shares the key "" in the table and in uniqueKey.
 */
@Entity
@Parcelize
data class Contact(
        @ColumnInfo(name = "accountBalance") val accountBalance: Amount,
        @ColumnInfo(name = "activeProjectsCount") val activeProjectsCount: Int = 0,
        @ColumnInfo(name = "address1") val address1: String? = null,
        @ColumnInfo(name = "address2") val address2: String? = null,
        @ColumnInfo(name = "address3") val address3: String? = null,
        @ColumnInfo(name = "billingEmail") val billingEmail: String? = null,
        @ColumnInfo(name = "chargeSalesTax") val chargeSalesTax: VATChargeType,
        @ColumnInfo(name = "contactNameOnInvoices") val contactNameOnInvoices: Boolean,
        @ColumnInfo(name = "country") val country: Country,
        @ColumnInfo(name = "defaultPaymentTermsInDays") val defaultPaymentTermsInDays: Int,
        @ColumnInfo(name = "email") val email: String? = null,
        @ColumnInfo(name = "firstName") val firstName: String? = null,
        @ColumnInfo(name = "lastName") val lastName: String? = null,
        @ColumnInfo(name = "locale") val locale: Language? = null,
        @ColumnInfo(name = "mobile") val mobile: String? = null,
        @ColumnInfo(name = "organisationName") val organisationName: String? = null,
        @ColumnInfo(name = "phoneNumber") val phoneNumber: String? = null,
        @ColumnInfo(name = "postCode") val postCode: String? = null,
        @ColumnInfo(name = "region") val region: String? = null,
        @ColumnInfo(name = "salesTaxRegistration") val salesTaxRegistration: String? = null,
        @ColumnInfo(name = "status") val status: ContactStatus,
        @ColumnInfo(name = "town") val town: String? = null,
        @PrimaryKey @ColumnInfo(name = "url") val url: String = "",
        @ColumnInfo(name = "usesContactInvoiceSequence") val usesContactInvoiceSequence: Boolean
) : CacheListItem, Parcelable {

    // Membership is decided only from this contact's own fields, so the result depends only on the
    // contact and the request type. With status ACTIVE and activeProjectsCount 0, ACTIVE_CLIENTS
    // is true but ACTIVE_PROJECTS is false.
    override fun isMemberOf(cacheKey: CacheKey): Boolean {
        // Requires the key's args to have at least two entries, with index 1 holding a
        // ContactRequestType. Otherwise the lookup or the cast throws at runtime instead of
        // returning false.
        val requestType = cacheKey.args[1] as ContactsRepositoryImpl.ContactRequestType

        // Because this is a when expression over an enum, every constant needs a branch. Adding a
        // request type will not compile until it gets a rule here.
        return when (requestType) {
            ContactsRepositoryImpl.ContactRequestType.ALL           -> true
            ContactsRepositoryImpl.ContactRequestType.ACTIVE_CLIENTS ->
                this.status == ContactStatus.ACTIVE

            ContactsRepositoryImpl.ContactRequestType.ACTIVE_SUPPLIERS ->
                this.status == ContactStatus.ACTIVE

            // ACTIVE_PROJECTS is the only case that reads activeProjectsCount rather than status,
            // so a hidden contact with a nonzero count still matches it.
            ContactsRepositoryImpl.ContactRequestType.ACTIVE_PROJECTS           -> this.activeProjectsCount != 0
            ContactsRepositoryImpl.ContactRequestType.COMPLETED_PROJECTS        -> this.status == ContactStatus.ACTIVE
            ContactsRepositoryImpl.ContactRequestType.HIDDEN_CONTACTS           -> this.status == ContactStatus.HIDDEN
            ContactsRepositoryImpl.ContactRequestType.ALL_ACTIVE_CONTACTS       -> this.status == ContactStatus.ACTIVE
            ContactsRepositoryImpl.ContactRequestType.OPEN_CLIENTS              -> this.status == ContactStatus.ACTIVE
            ContactsRepositoryImpl.ContactRequestType.OPEN_SUPPLIERS            -> this.status == ContactStatus.ACTIVE
        }
    }

    override fun uniqueKey(): String {
        return this.url
    }

    // Only a null organisationName falls through to the person's name. An empty string, as
    // createDefault sets, is returned as it is.
    val displayName: String get() {
        return this.organisationName ?: "${this.firstName} ${this.lastName}"
    }

    companion object {
        /**
         * Takes the currency and country from the company. The balance starts at zero and the
         * status is ACTIVE. Text fields get empty strings rather than null, while locale stays
         * null.
         */
        fun createDefault(company: SettingsResponse.Company): Contact {
            return Contact(
                    accountBalance = Amount(company.currency, BigDecimal.ZERO),
                    activeProjectsCount = 0,
                    address1 = "",
                    address2 = "",
                    address3 = "",
                    billingEmail = "",
                    chargeSalesTax = VATChargeType.ONLY_LOCALLY_BASED,
                    contactNameOnInvoices = false,
                    country = company.country,
                    defaultPaymentTermsInDays = 5,
                    email = "",
                    firstName = "",
                    lastName = "",
                    locale = null,
                    mobile = "",
                    organisationName = "",
                    phoneNumber = "",
                    postCode = "",
                    region = "",
                    salesTaxRegistration = "",
                    status = ContactStatus.ACTIVE,
                    town = "",
                    url = "",
                    usesContactInvoiceSequence = false
            )
        }
    }
}
