/*
 * Models a billed project for the network layer: two secondary constructors turn either a nested
 * network item, which carries its own contact, or a flat item plus a separately supplied contact
 * into this immutable value, substituting a default for every missing field. Instances are stored
 * through the CacheListItem contract, keyed by their URL, and can be passed between Android
 * components as a Parcelable. writeToParcel and the CREATOR must handle the same fields in the
 * same order, so any new property needs matching changes in both.
 */
package com.valvara.internal.libnetwork.model.api.common

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import java.math.BigDecimal
import java.util.Date

data class Project(
    val billingPeriod: BillingPeriod = BillingPeriod.HOUR,
    val budget: BigDecimal = BigDecimal.ZERO,
    val budgetUnit: BudgetUnit = BudgetUnit.HOURS,
    val contact: Contact,
    val contractPoReference: String? = null,
    val currency: Currency = Currency.UNKNOWN,
    val endsOn: Date? = null,
    val hoursPerDay: BigDecimal = BigDecimal.ZERO,
    val includeUnbilledTime: Boolean = false,
    val isIr35: Boolean = false,
    val name: String = "",
    val normalBillingRate: Amount = Amount(currency, BigDecimal.ZERO),
    val startsOn: Date? = null,
    val status: ProjectStatus = ProjectStatus.ACTIVE,
    val url: String = "",
    val usesProjectInvoiceSequence: Boolean = false
) : Parcelable, CacheListItem {

    /**
     * Builds from a nested item, converting its embedded contact with the project's currency and
     * the company's country. The project currency falls back to UNKNOWN, but the billing rate's
     * currency falls back to the company's currency, so an item with no currency gives a project
     * currency of UNKNOWN and a rate in the company's currency.
     */
    constructor(
        networkItem: NestedProjectNetworkItem,
        company: SettingsResponse.Company
    ) : this(
        billingPeriod = networkItem.billing_period ?: BillingPeriod.HOUR,
        budget = networkItem.budget ?: BigDecimal.ZERO,
        budgetUnit = networkItem.budget_units ?: BudgetUnit.HOURS,
        contact = networkItem.contact.toDataResponse(
            currency = networkItem.currency ?: Currency.UNKNOWN,
            country = company.country
        ),
        contractPoReference = networkItem.contract_po_referemce,
        currency = networkItem.currency ?: Currency.UNKNOWN,
        endsOn = networkItem.ends_on,
        hoursPerDay = networkItem.hours_per_day ?: BigDecimal.ZERO,
        includeUnbilledTime = networkItem.include_unbilled_time_in_profitability ?: false,
        isIr35 = networkItem.is_ir35 ?: false,
        name = networkItem.name ?: "",
        normalBillingRate = Amount(
            currency = networkItem.currency ?: company.currency,
            value = networkItem.normal_billing_rate ?: BigDecimal.ZERO
        ),
        startsOn = networkItem.starts_on,
        status = networkItem.status ?: ProjectStatus.ACTIVE,
        url = networkItem.url ?: "",
        usesProjectInvoiceSequence = networkItem.uses_project_invoice_sequence ?: false
    )

    /**
     * Uses the same fallbacks as the nested form, but the contact comes from the caller rather
     * than the item. The company is used only for the billing rate's currency fallback.
     */
    constructor(
        networkItemFlat: FlatProjectNetworkItem,
        contact: Contact,
        company: SettingsResponse.Company
    ) : this(
        billingPeriod = networkItemFlat.billing_period ?: BillingPeriod.HOUR,
        budget = networkItemFlat.budget ?: BigDecimal.ZERO,
        budgetUnit = networkItemFlat.budget_units ?: BudgetUnit.HOURS,
        contact = contact,
        contractPoReference = networkItemFlat.contract_po_referemce,
        currency = networkItemFlat.currency ?: Currency.UNKNOWN,
        endsOn = networkItemFlat.ends_on,
        hoursPerDay = networkItemFlat.hours_per_day ?: BigDecimal.ZERO,
        includeUnbilledTime = networkItemFlat.include_unbilled_time_in_profitability ?: false,
        isIr35 = networkItemFlat.is_ir35 ?: false,
        name = networkItemFlat.name ?: "",
        normalBillingRate = Amount(
            currency = networkItemFlat.currency ?: company.currency,
            value = networkItemFlat.normal_billing_rate ?: BigDecimal.ZERO
        ),
        startsOn = networkItemFlat.starts_on,
        status = networkItemFlat.status ?: ProjectStatus.ACTIVE,
        url = networkItemFlat.url ?: "",
        usesProjectInvoiceSequence = networkItemFlat.uses_project_invoice_sequence ?: false
    )

    /**
     * The URL is the cache identity, so two projects with the same URL replace each other, and all
     * projects built without a URL share the default key.
     */
    override fun uniqueKey(): String {
        return url
    }

    /**
     * Accepts every cache key, so the project appears under any key it is queried with.
     */
    override fun isMemberOf(cacheKey: CacheKey): Boolean {
        return true
    }

    override fun describeContents(): Int = 0

    /**
     * Enums are written by name and read back with valueOf, so renaming a constant breaks parcels
     * that were written before the rename.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(billingPeriod.name)
        writeSerializable(budget)
        writeString(budgetUnit.name)
        // Contact is written without a null marker of its own and must never be null.
        writeParcelable(contact, flags)
        // May be null; the reader takes it back with no non-null assertion, unlike the other
        // strings.
        writeString(contractPoReference)
        writeString(currency.name)
        writeSerializable(endsOn)
        writeSerializable(hoursPerDay)
        // Booleans travel as 1 or 0, and any non-zero value is read back as true.
        writeInt(if (includeUnbilledTime) 1 else 0)
        writeInt(if (isIr35) 1 else 0)
        writeString(name)
        writeParcelable(normalBillingRate, flags)
        writeSerializable(startsOn)
        writeString(status.name)
        writeString(url)
        writeInt(if (usesProjectInvoiceSequence) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Project> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Arguments are positional and must follow the primary constructor's order as well as
            // the write order above.
            Project(
                BillingPeriod.valueOf(readString()!!),
                readSerializable() as BigDecimal,
                BudgetUnit.valueOf(readString()!!),
                readParcelable<Contact>(Project::class.java.classLoader)!!,
                readString(),
                Currency.valueOf(readString()!!),
                readSerializable() as Date?,
                readSerializable() as BigDecimal,
                readInt() != 0,
                readInt() != 0,
                readString()!!,
                readParcelable<Amount>(Project::class.java.classLoader)!!,
                readSerializable() as Date?,
                ProjectStatus.valueOf(readString()!!),
                readString()!!,
                readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Project?> = arrayOfNulls(size)
    }
}
