/*
 * Models one invoice as the app receives it from the API, and lets the same object be cached,
 * filtered, shown and passed between Android components. createDefault builds a blank draft from
 * company settings and the chosen invoicing type. isMemberOf decides which cached invoice lists
 * the invoice belongs to, using its status, email flags or date. statusDescription builds a status
 * line for display, using isPartiallyPaid to choose between wording with and without an amount.
 * writeToParcel and Creator.createFromParcel must read and write the fields in exactly the same
 * order and encoding, or unparcelling will misread every later field.
 */
package com.valvara.internal.libnetwork.model.api.data

import android.os.Parcel
import android.os.Parcelable

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.extension.FADateFormatter
import com.valvara.internal.extension.relativeToNow
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.R
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.libnetwork.data.reference.ContactReference
import com.valvara.internal.libnetwork.data.reference.ProjectReference
import com.valvara.internal.libnetwork.data.repos.InvoicesRepositoryImpl
import com.valvara.internal.libnetwork.model.api.common.CISRate
import com.valvara.internal.libnetwork.model.api.common.InvoiceEstimatesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceExpensesOptions
import com.valvara.internal.libnetwork.model.api.common.InvoiceStatus
import com.valvara.internal.libnetwork.model.api.common.InvoiceTimeslipsOptions
import com.valvara.internal.libnetwork.model.api.common.InvoicingType
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.util.TimestampProvider

import java.math.BigDecimal
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Immutable invoice record. Amounts carry their own currency, and most nullable fields are ones a
 * draft or unpaid invoice may not have yet, such as dueOn, paidOn and writtenOffDate.
 */
data class Invoice(
  val alwaysShowBICandIBAN: Boolean,
  val bankAccount: String,
  val contact: ContactReference?,
  val contactName: String,
  val currency: Currency,
  val datedOn: Date,
  val dueOn: Date?,
  val dueValue: Amount,
  val ecStatus: ECVATStatus,
  val exchangeRate: BigDecimal,
  val involvesSalesTax: Boolean,
  val isInterimUkVAT: Boolean,
  val chargeableItems: List<ChargeableItem>,
  val netValue: Amount,
  val omitHeader: Boolean,
  val paidOn: Date?,
  val paidValue: Amount,
  val paymentMethods: Map<String, Boolean>,
  val paymentTermsInDays: Int,
  val placeOfSupply: MOSSCountry?,
  val project: ProjectReference?,
  val includeEstimates: InvoiceEstimatesOptions?,
  val includeExpenses: InvoiceExpensesOptions?,
  val includeTimeslips: InvoiceTimeslipsOptions?,
  val reference: String,
  val salesTaxValue: Amount,
  val secondSalesTaxValue: Amount?,
  val sendNewInvoiceEmails: Boolean,
  val sendReminderEmails: Boolean,
  val sendThankYouEmails: Boolean,
  val status: InvoiceStatus,
  val poReference: String?,
  val totalValue: Amount,
  val url: String,
  val writtenOffDate: Date?,
  val cisDeduction: Amount?,
  val cisDeductionRate: BigDecimal?,
  val cisDeductionSuffered: Amount?,
  val cisRate: CISRate?,
  val comments: String?,
  val discount: BigDecimal?,
  val type: InvoicingType
) : CacheListItem, Parcelable {
  companion object {
    @Suppress("unused") @JvmField val CREATOR = Creator()

    /**
     * Every money field starts at zero in the company's currency, datedOn is the provider's
     * current timestamp, and status is DRAFT. Only payment terms and comments are taken from the
     * settings' default invoice attributes; all other text is empty and all flags are false.
     */
    fun createDefault(
      settings: SettingsResponse,
      timestampProvider: TimestampProvider,
      contactReference: ContactReference?,
      type: InvoicingType
    ): Invoice = Invoice(
      alwaysShowBICandIBAN = false,
      bankAccount = "",
      contact = contactReference,
      contactName = "",
      currency = settings.currentCompany.currency,
      datedOn = Date(timestampProvider.timestamp),
      dueOn = null,
      dueValue = Amount(settings.currentCompany.currency, BigDecimal.ZERO),
      ecStatus = ECVATStatus.UK_NON_EC,
      exchangeRate = BigDecimal.ONE,
      involvesSalesTax = false,
      isInterimUkVAT = false,
      chargeableItems = emptyList(),
      netValue = Amount(settings.currentCompany.currency, BigDecimal.ZERO),
      omitHeader = false,
      paidOn = null,
      paidValue = Amount(settings.currentCompany.currency, BigDecimal.ZERO),
      paymentMethods = emptyMap(),
      paymentTermsInDays = settings.defaultInvoiceAttributes.paymentTermsInDays,
      placeOfSupply = null,
      project = null,
      includeEstimates = null,
      includeExpenses = null,
      includeTimeslips = null,
      reference = "",
      salesTaxValue = Amount(settings.currentCompany.currency, BigDecimal.ZERO),
      secondSalesTaxValue = null,
      sendNewInvoiceEmails = false,
      sendReminderEmails = false,
      sendThankYouEmails = false,
      status = InvoiceStatus.DRAFT,
      poReference = null,
      totalValue = Amount(settings.currentCompany.currency, BigDecimal.ZERO),
      url = "",
      writtenOffDate = null,
      cisDeduction = null,
      cisDeductionRate = null,
      cisDeductionSuffered = null,
      cisRate = null,
      comments = settings.defaultInvoiceAttributes.comments,
      discount = null,
      type = type
    )
  }

  /**
   * Looks up args[1] by position and casts it. A key with fewer than two args throws
   * IndexOutOfBoundsException, and a key of another type there throws ClassCastException.
   */
  override fun isMemberOf(cacheKey: CacheKey): Boolean {
    // The second cache key argument holds the invoice request type
    val requestType = cacheKey.args[1] as InvoicesRepositoryImpl.InvoicesRequestType
    // The when is used as a value over an enum, so it must be exhaustive. Adding a request type
    // will not compile until it gets a branch here.
    return when (requestType) {
      InvoicesRepositoryImpl.InvoicesRequestType.ALL -> true
      InvoicesRepositoryImpl.InvoicesRequestType.OPEN -> status == InvoiceStatus.OPEN
      InvoicesRepositoryImpl.InvoicesRequestType.OVERDUE -> status == InvoiceStatus.OVERDUE
      InvoicesRepositoryImpl.InvoicesRequestType.OPEN_OR_OVERDUE ->
        status == InvoiceStatus.OPEN || status == InvoiceStatus.OVERDUE
      InvoicesRepositoryImpl.InvoicesRequestType.PAID -> status == InvoiceStatus.PAID
      InvoicesRepositoryImpl.InvoicesRequestType.DRAFT -> status == InvoiceStatus.DRAFT
      // These three email branches test only their own flag and ignore status, so a paid invoice
      // can still count as scheduled to email.
      InvoicesRepositoryImpl.InvoicesRequestType.SCHEDULED_TO_EMAIL -> sendNewInvoiceEmails
      InvoicesRepositoryImpl.InvoicesRequestType.THANK_YOU_EMAILS -> sendThankYouEmails
      InvoicesRepositoryImpl.InvoicesRequestType.REMINDER_EMAILS -> sendReminderEmails
      // Three months is taken as a fixed 90 days from the current clock. For example, an invoice
      // dated 100 days ago is excluded. A future-dated invoice gives a negative difference and is
      // always included.
      InvoicesRepositoryImpl.InvoicesRequestType.LAST_3_MONTHS -> {
        val currentTS = Date().time
        currentTS - datedOn.time < TimeUnit.DAYS.toMillis(90)
      }
      // Same test as above with a 180-day window.
      InvoicesRepositoryImpl.InvoicesRequestType.LAST_6_MONTHS -> {
        val currentTS = Date().time
        currentTS - datedOn.time < TimeUnit.DAYS.toMillis(180)
      }
    }
  }

  /**
   * The invoice URL is the identity used to find this item in the cache.
   */
  override fun uniqueKey(): String = url

  /**
   * Covers positive and negative invoices, comparing only the numeric values and not their
   * currencies. For example, total 100 and paid 40 gives true, while paid 0 or paid 100 gives
   * false. Total -100 and paid -40 also gives true.
   */
  fun isPartiallyPaid(): Boolean = (
      paidValue.value > BigDecimal.ZERO && paidValue.value < totalValue.value
    ) || (
      paidValue.value < BigDecimal.ZERO && paidValue.value > totalValue.value
    )

  /**
   * Returns a ViewString resource reference with its arguments, not text, so the wording is
   * resolved wherever the ViewString is shown. A missing date becomes an empty string argument
   * rather than failing.
   */
  fun statusDescription(dateFormatter: FADateFormatter): ViewString {
    return when (status) {
      InvoiceStatus.DRAFT -> ViewString.create(R.string.invoice_status_desc_draft)
      // A partly paid open invoice shows the remaining dueValue. Otherwise only the relative due
      // date is shown.
      InvoiceStatus.OPEN -> if (isPartiallyPaid()) {
        ViewString.create(
          R.string.invoice_status_desc_partial_due,
          dueValue.stringValue,
          dueOn?.relativeToNow(useApproximateLanguage = false) ?: ""
        )
      } else {
        ViewString.create(
          R.string.invoice_status_desc_due,
          dueOn?.relativeToNow(useApproximateLanguage = false) ?: ""
        )
      }
      // Written-off states show the status title with the relative write-off date, not the due
      // date.
      InvoiceStatus.WRITTEN_OFF, InvoiceStatus.PART_WRITTEN_OFF ->
        ViewString.create(
          R.string.invoice_status_desc_default,
          ViewString.create(status.title),
          writtenOffDate?.relativeToNow(useApproximateLanguage = false) ?: ""
        )
      // Settled states show an absolute short date from the supplied formatter instead of a
      // relative one.
      InvoiceStatus.PAID, InvoiceStatus.OVERPAID, InvoiceStatus.REFUNDED ->
        ViewString.create(
          R.string.invoice_status_desc_paid_on,
          ViewString.create(status.title), paidOn?.let { dateFormatter.toShortDateString(it) } ?: ""
        )
      // Scheduled invoices are described by their issue date. datedOn is non-null, so no
      // empty-string fallback is needed.
      InvoiceStatus.SCHEDULED ->
        ViewString.create(
          R.string.invoice_status_desc_default,
          ViewString.create(status.title), datedOn.relativeToNow(false)
        )
      else -> if (isPartiallyPaid()) {
        // Every status not listed above, for example OVERDUE, lands in this else branch. It shows
        // the title and the relative due date, with dueValue added first when the invoice is
        // partly paid.
        ViewString.create(
          R.string.invoice_status_desc_default_with_amount,
          dueValue.stringValue,
          ViewString.create(status.title),
          dueOn?.relativeToNow(useApproximateLanguage = false) ?: ""
        )
      } else {
        ViewString.create(
          R.string.invoice_status_desc_default,
          ViewString.create(status.title),
          dueOn?.relativeToNow(useApproximateLanguage = false) ?: ""
        )
      }
    }
  }

  /**
   * No file descriptors are written, so no content flags are reported.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Booleans are written as 1 or 0 ints and enums by their name. Each nullable enum is preceded by
   * a 1 or 0 presence flag, and the list and map are preceded by their size. Any change here needs
   * the matching change in createFromParcel.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(if (alwaysShowBICandIBAN) 1 else 0)
    parcel.writeString(bankAccount)
    // writeParcelable accepts null, and readParcelable then returns null, which is how the
    // optional references travel.
    parcel.writeParcelable(contact, flags)
    parcel.writeString(contactName)
    // Enums travel by constant name. Reading back uses valueOf, which throws
    // IllegalArgumentException for a name the enum does not contain.
    parcel.writeString(currency.name)
    // writeSerializable accepts null, so the optional dates and BigDecimals use it directly
    // without a presence flag.
    parcel.writeSerializable(datedOn)
    parcel.writeSerializable(dueOn)
    parcel.writeParcelable(dueValue, flags)
    parcel.writeString(ecStatus.name)
    parcel.writeSerializable(exchangeRate)
    parcel.writeInt(if (involvesSalesTax) 1 else 0)
    parcel.writeInt(if (isInterimUkVAT) 1 else 0)
    // The count comes first so the reader knows how many items to read. For example, 2 items are
    // written as 2, item, item.
    parcel.writeInt(chargeableItems.size)
    chargeableItems.forEach { parcel.writeParcelable(it, flags) }
    parcel.writeParcelable(netValue, flags)
    parcel.writeInt(if (omitHeader) 1 else 0)
    parcel.writeSerializable(paidOn)
    parcel.writeParcelable(paidValue, flags)
    // Each map entry is written as its key followed by its flag as 1 or 0, after the entry count.
    parcel.writeInt(paymentMethods.size)
    paymentMethods.forEach {
      parcel.writeString(it.key)
      parcel.writeInt(if (it.value) 1 else 0)
    }
    parcel.writeInt(paymentTermsInDays)
    // The presence flag is needed because a null enum has no name to write. The reader checks the
    // flag before calling valueOf.
    if (placeOfSupply != null) {
      parcel.writeInt(1)
      parcel.writeString(placeOfSupply.name)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeParcelable(project, flags)
    if (includeEstimates != null) {
      parcel.writeInt(1)
      parcel.writeString(includeEstimates.name)
    } else {
      parcel.writeInt(0)
    }
    if (includeExpenses != null) {
      parcel.writeInt(1)
      parcel.writeString(includeExpenses.name)
    } else {
      parcel.writeInt(0)
    }
    if (includeTimeslips != null) {
      parcel.writeInt(1)
      parcel.writeString(includeTimeslips.name)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(reference)
    parcel.writeParcelable(salesTaxValue, flags)
    parcel.writeParcelable(secondSalesTaxValue, flags)
    parcel.writeInt(if (sendNewInvoiceEmails) 1 else 0)
    parcel.writeInt(if (sendReminderEmails) 1 else 0)
    parcel.writeInt(if (sendThankYouEmails) 1 else 0)
    parcel.writeString(status.name)
    parcel.writeString(poReference)
    parcel.writeParcelable(totalValue, flags)
    parcel.writeString(url)
    parcel.writeSerializable(writtenOffDate)
    parcel.writeParcelable(cisDeduction, flags)
    parcel.writeSerializable(cisDeductionRate)
    parcel.writeParcelable(cisDeductionSuffered, flags)
    if (cisRate != null) {
      parcel.writeInt(1)
      parcel.writeString(cisRate.name)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(comments)
    parcel.writeSerializable(discount)
    parcel.writeString(type.name)
  }

  /**
   * Rebuilds an Invoice by reading fields in the same order writeToParcel wrote them. Every read
   * uses Invoice's class loader to resolve the nested Parcelable types.
   */
  class Creator : Parcelable.Creator<Invoice> {
    override fun createFromParcel(parcel: Parcel): Invoice {
      val alwaysShowBICandIBAN = parcel.readInt() != 0
      // !! is used only on fields that are non-null in the data class. A null at one of these
      // positions throws NullPointerException instead of building an invalid invoice.
      val bankAccount = parcel.readString()!!
      val contact = parcel.readParcelable<ContactReference>(Invoice::class.java.classLoader)
      val contactName = parcel.readString()!!
      val currency = Currency.valueOf(parcel.readString()!!)
      // A non-null cast, so a null date here throws. The next line casts to Date? because dueOn
      // may be absent.
      val datedOn = parcel.readSerializable() as Date
      val dueOn = parcel.readSerializable() as Date?
      val dueValue = parcel.readParcelable<Amount>(Invoice::class.java.classLoader)!!
      val ecStatus = ECVATStatus.valueOf(parcel.readString()!!)
      val exchangeRate = parcel.readSerializable() as BigDecimal
      val involvesSalesTax = parcel.readInt() != 0
      val isInterimUkVAT = parcel.readInt() != 0
      val chargeableItemsSize = parcel.readInt()
      val chargeableItems = mutableListOf<ChargeableItem>()
      // Reads exactly the count written before the items. A wrong count would shift every field
      // read after it.
      repeat(chargeableItemsSize) {
        chargeableItems.add(parcel.readParcelable<ChargeableItem>(Invoice::class.java.classLoader)!!)
      }
      val netValue = parcel.readParcelable<Amount>(Invoice::class.java.classLoader)!!
      val omitHeader = parcel.readInt() != 0
      val paidOn = parcel.readSerializable() as Date?
      val paidValue = parcel.readParcelable<Amount>(Invoice::class.java.classLoader)!!
      val paymentMethodsSize = parcel.readInt()
      val paymentMethods = mutableMapOf<String, Boolean>()
      repeat(paymentMethodsSize) {
        paymentMethods[parcel.readString()!!] = parcel.readInt() != 0
      }
      val paymentTermsInDays = parcel.readInt()
      // Reads the presence flag first. Only a non-zero flag is followed by an enum name in the
      // parcel.
      val placeOfSupply = if (parcel.readInt() != 0) MOSSCountry.valueOf(parcel.readString()!!) else null
      val project = parcel.readParcelable<ProjectReference>(Invoice::class.java.classLoader)
      val includeEstimates = if (parcel.readInt() != 0) InvoiceEstimatesOptions.valueOf(parcel.readString()!!) else null
      val includeExpenses = if (parcel.readInt() != 0) InvoiceExpensesOptions.valueOf(parcel.readString()!!) else null
      val includeTimeslips = if (parcel.readInt() != 0) InvoiceTimeslipsOptions.valueOf(parcel.readString()!!) else null
      val reference = parcel.readString()!!
      val salesTaxValue = parcel.readParcelable<Amount>(Invoice::class.java.classLoader)!!
      val secondSalesTaxValue = parcel.readParcelable<Amount>(Invoice::class.java.classLoader)
      val sendNewInvoiceEmails = parcel.readInt() != 0
      val sendReminderEmails = parcel.readInt() != 0
      val sendThankYouEmails = parcel.readInt() != 0
      val status = InvoiceStatus.valueOf(parcel.readString()!!)
      val poReference = parcel.readString()
      val totalValue = parcel.readParcelable<Amount>(Invoice::class.java.classLoader)!!
      val url = parcel.readString()!!
      val writtenOffDate = parcel.readSerializable() as Date?
      val cisDeduction = parcel.readParcelable<Amount>(Invoice::class.java.classLoader)
      val cisDeductionRate = parcel.readSerializable() as BigDecimal?
      val cisDeductionSuffered = parcel.readParcelable<Amount>(Invoice::class.java.classLoader)
      val cisRate = if (parcel.readInt() != 0) CISRate.valueOf(parcel.readString()!!) else null
      val comments = parcel.readString()
      val discount = parcel.readSerializable() as BigDecimal?
      val type = InvoicingType.valueOf(parcel.readString()!!)
      // The arguments are positional, so they must stay in the constructor's declaration order.
      // Swapping two fields of the same type would still compile but fill the wrong properties.
      return Invoice(
        alwaysShowBICandIBAN, bankAccount, contact, contactName, currency, datedOn,
        dueOn, dueValue, ecStatus, exchangeRate, involvesSalesTax, isInterimUkVAT, chargeableItems,
        netValue, omitHeader, paidOn, paidValue, paymentMethods, paymentTermsInDays, placeOfSupply,
        project, includeEstimates, includeExpenses, includeTimeslips, reference, salesTaxValue,
        secondSalesTaxValue, sendNewInvoiceEmails, sendReminderEmails, sendThankYouEmails, status,
        poReference, totalValue, url, writtenOffDate, cisDeduction, cisDeductionRate, cisDeductionSuffered,
        cisRate, comments, discount, type
      )
    }

    /**
     * Returns an array of nulls of the requested size, as Parcelable.Creator requires for typed
     * arrays.
     */
    override fun newArray(size: Int): Array<Invoice?> {
      return Array(size) { null }
    }
  }
}
