/*
 * Defines the bill record that the network layer reads from JSON, with Gson mapping the snake_case
 * keys through the SerializedName annotations. A cached bill list asks each item whether it
 * belongs to it through isMemberOf, using the bill's status or recurrence, and identifies items by
 * uniqueKey. The record can also be passed between Android components: writeToParcel and the
 * nested Creator must write and read the same fields in the same order. createDefault builds a
 * blank bill whose amounts are all zero in the current company's currency.
 */
package com.valvara.internal.libnetwork.model.api.data

import android.os.Parcel
import android.os.Parcelable
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.Recurrence
import com.valvara.internal.enums.SalesTaxStatus
import com.valvara.internal.extension.addMonths
import com.valvara.internal.extension.today
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.libnetwork.data.repos.BillsRepositoryImpl
import com.valvara.internal.libnetwork.model.api.common.BillStatus
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal.ZERO
import java.util.Date

/**
 * The currency and the six Amount fields have no defaults and must always be supplied. For a new
 * bill, the default dates are today for datedOn and one month later for dueOn.
 */
data class Bill(
    val attachment: Attachment? = null,
    val category: CategoryReference? = null,
    val comments: String = "",
    @SerializedName("contact_name")
    val contactName: String = "",
    val contact: ContactReference? = null,
    val currency: Currency,
    @SerializedName("dated_on")
    val datedOn: Date = Date().today(),
    @SerializedName("due_on")
    val dueOn: Date = Date().today().addMonths(1),
    @SerializedName("due_value")
    val dueValue: Amount,
    @SerializedName("ec_status")
    val ecStatus: ECVATStatus = ECVATStatus.UK_NON_EC,
    @SerializedName("locked_attributes")
    val lockedAttributes: List<String> = emptyList(),
    @SerializedName("locked_reason")
    val lockedReason: String? = null,
    @SerializedName("manual_sales_tax_amount")
    val manualSalesTaxAmount: Amount? = null,
    @SerializedName("paid_on")
    val paidOn: Date? = null,
    @SerializedName("paid_value")
    val paidValue: Amount,
    val project: LinkProjectProperties? = null,
    val recurring: Recurrence = Recurrence.DOES_NOT_RECUR,
    @SerializedName("recurring_end_date")
    val recurringEndDate: DateWrapper? = null,
    val reference: String = "",
    @SerializedName("sales_tax_rate")
    val salesTaxRate: TaxRate = TaxRate.AUTO_RATE,
    @SerializedName("sales_tax_status")
    val salesTaxStatus: SalesTaxStatus? = null,
    @SerializedName("sales_tax_value")
    val salesTaxValue: Amount,
    @SerializedName("second_sales_tax_rate")
    val secondSalesTaxRate: TaxRate? = null,
    @SerializedName("second_sales_tax_status")
    val secondSalesTaxStatus: SalesTaxStatus? = null,
    @SerializedName("second_sales_tax_value")
    val secondSalesTaxValue: Amount,
    val status: BillStatus = BillStatus.ZERO_VALUE,
    @SerializedName("total_value")
    val totalValue: Amount,
    val url: String = ""
) : CacheListItem, Parcelable {

    // The second cache key argument holds the request type the list was fetched for
    override fun isMemberOf(cacheKey: CacheKey): Boolean = when (cacheKey.args[1] as BillsRepositoryImpl.BillRequestType) {
        BillsRepositoryImpl.BillRequestType.OPEN -> status == BillStatus.OPEN
        BillsRepositoryImpl.BillRequestType.OVERDUE -> status == BillStatus.OVERDUE
        BillsRepositoryImpl.BillRequestType.OPEN_OR_OVERDUE -> status == BillStatus.OPEN || status == BillStatus.OVERDUE
        BillsRepositoryImpl.BillRequestType.PAID -> status == BillStatus.PAID
        // Recurring lists ignore the payment status and accept any recurrence except
        // DOES_NOT_RECUR and UNKNOWN.
        BillsRepositoryImpl.BillRequestType.RECURRING -> recurring != Recurrence.DOES_NOT_RECUR && recurring != Recurrence.UNKNOWN
        BillsRepositoryImpl.BillRequestType.ALL -> true
    }

    // The cache tells items apart by their url, so two bills with the same url are treated as the
    // same entry.
    override fun uniqueKey(): String = url

    // True when the paid amount lies strictly between zero and the total, in either sign, because
    // && binds tighter than ||. For example, a total of 100 with 40 paid gives true, 100 paid
    // gives false, and a total of -100 with -40 paid gives true.
    val isPartiallyPaid: Boolean get() = paidValue.value > ZERO && paidValue.value < totalValue.value ||
            paidValue.value < ZERO && paidValue.value > totalValue.value

    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Every field is written in the order that Creator.createFromParcel reads it back, so adding
    // or moving a field means changing both places together. Enums are written by name, dates as
    // Serializable, and nullable Parcelables through writeParcelable, which records null itself.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(attachment, flags)
        dest.writeParcelable(category, flags)
        dest.writeString(comments)
        dest.writeString(contactName)
        dest.writeParcelable(contact, flags)
        // Currency is written as its enum name, which the reader turns back with Currency.valueOf.
        dest.writeString(currency.name)
        dest.writeSerializable(datedOn)
        dest.writeSerializable(dueOn)
        dest.writeParcelable(dueValue, flags)
        dest.writeString(ecStatus.name)
        dest.writeStringList(lockedAttributes)
        dest.writeString(lockedReason)
        dest.writeParcelable(manualSalesTaxAmount, flags)
        dest.writeSerializable(paidOn)
        dest.writeParcelable(paidValue, flags)
        dest.writeParcelable(project, flags)
        dest.writeString(recurring.name)
        dest.writeParcelable(recurringEndDate, flags)
        dest.writeString(reference)
        // Written with no presence flag, because this rate is never null.
        dest.writeParcelable(salesTaxRate, flags)
        // The int 1 or 0 records whether a status name follows, and the reader reads the name only
        // after a nonzero int.
        if (salesTaxStatus != null) {
            dest.writeInt(1)
            dest.writeString(salesTaxStatus.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeParcelable(salesTaxValue, flags)
        // The reader checks this flag before reading the rate.
        if (secondSalesTaxRate != null) {
            dest.writeInt(1)
            dest.writeParcelable(secondSalesTaxRate, flags)
        } else {
            dest.writeInt(0)
        }
        // This uses the same 1-or-0 flag scheme as the first tax status, so that a null second
        // status reads back as null.
        if (secondSalesTaxStatus != null) {
            dest.writeInt(1)
            dest.writeString(secondSalesTaxStatus.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeParcelable(secondSalesTaxValue, flags)
        // The status is always non-null, so it is written as a bare name.
        dest.writeString(status.name)
        dest.writeParcelable(totalValue, flags)
        dest.writeString(url)
    }

    // Reads the fields back in exactly the order writeToParcel wrote them. Each "as String" or "as
    // Amount" cast throws if a null comes back, which can only happen when the read order no
    // longer matches the write order.
    class Creator : Parcelable.Creator<Bill> {
        override fun createFromParcel(parcel: Parcel) = Bill(
            attachment = parcel.readParcelable(Bill::class.java.classLoader),
            category = parcel.readParcelable(Bill::class.java.classLoader),
            comments = parcel.readString() as String,
            contactName = parcel.readString() as String,
            contact = parcel.readParcelable(Bill::class.java.classLoader),
            currency = Currency.valueOf(parcel.readString() as String),
            datedOn = parcel.readSerializable() as Date,
            dueOn = parcel.readSerializable() as Date,
            dueValue = parcel.readParcelable(Bill::class.java.classLoader) as Amount,
            ecStatus = ECVATStatus.valueOf(parcel.readString() as String),
            lockedAttributes = parcel.createStringArrayList(),
            lockedReason = parcel.readString(),
            manualSalesTaxAmount = parcel.readParcelable(Bill::class.java.classLoader),
            paidOn = parcel.readSerializable() as Date?,
            paidValue = parcel.readParcelable(Bill::class.java.classLoader) as Amount,
            project = parcel.readParcelable(Bill::class.java.classLoader),
            recurring = Recurrence.valueOf(parcel.readString() as String),
            recurringEndDate = parcel.readParcelable(Bill::class.java.classLoader),
            reference = parcel.readString() as String,
            salesTaxRate = parcel.readParcelable<TaxRate>(Bill::class.java.classLoader) as TaxRate,
            salesTaxStatus = if (parcel.readInt() != 0) {
                SalesTaxStatus.valueOf(parcel.readString() as String)
            } else null,
            salesTaxValue = parcel.readParcelable(Bill::class.java.classLoader) as Amount,
            secondSalesTaxRate = if (parcel.readInt() != 0) {
                // This rate is read only when the preceding flag was nonzero, which mirrors the
                // write side.
                parcel.readParcelable<TaxRate>(Bill::class.java.classLoader) as TaxRate
            } else null,
            secondSalesTaxStatus = if (parcel.readInt() != 0) {
                SalesTaxStatus.valueOf(parcel.readString() as String)
            } else null,
            secondSalesTaxValue = parcel.readParcelable(Bill::class.java.classLoader) as Amount,
            status = BillStatus.valueOf(parcel.readString() as String),
            totalValue = parcel.readParcelable(Bill::class.java.classLoader) as Amount,
            url = parcel.readString() as String
        )

        /**
         * Creates an empty array for the platform to fill when a bill array is read from a parcel.
         */
        override fun newArray(size: Int): Array<Bill?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * The Android Parcelable mechanism looks for a static field named CREATOR, and JvmField
         * exposes this property as that field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Bill> = Creator()

        /**
         * All five money amounts start at zero in the company currency, and the project starts as
         * Unlinked. Every other field takes its constructor default, so the bill is dated today,
         * is due in one month, and has the status ZERO_VALUE.
         */
        fun createDefault(settings: SettingsResponse): Bill {
            return Bill(
                currency = settings.currentCompany.currency,
                dueValue = Amount(settings.currentCompany.currency, ZERO),
                paidValue = Amount(settings.currentCompany.currency, ZERO),
                project = LinkProjectProperties.Unlinked,
                salesTaxValue = Amount(settings.currentCompany.currency, ZERO),
                secondSalesTaxValue = Amount(settings.currentCompany.currency, ZERO),
                totalValue = Amount(settings.currentCompany.currency, ZERO)
            )
        }
    }
}
