/*
 * Reads a JSON page of expenses through Gson's field names and turns each entry into either a
 * mileage claim or an ordinary expense. The outer `toDataResponse` maps every entry in list order
 * and wraps the results in a `PagedListResponse`, taking its paging values from the caller. Each
 * entry is converted on its own by comparing its category id with `MILEAGE_CATEGORY`. Missing
 * values are filled with defaults such as zero amounts, today's date, empty strings and a fallback
 * currency. `timestampProvider` is passed on to the attachment conversion, and `company` supplies
 * the currency for native amounts on ordinary expenses.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.Recurrence
import com.valvara.internal.enums.SalesTaxStatus
import com.valvara.internal.extension.today
import com.valvara.internal.libnetwork.data.reference.CategoryReference
import com.valvara.internal.libnetwork.model.api.common.RebillType
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.Expense
import com.valvara.internal.libnetwork.model.api.data.ExpensesItem
import com.valvara.internal.libnetwork.model.api.data.LinkProjectProperties
import com.valvara.internal.libnetwork.model.api.data.Mileage
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.model.common.PaymentType
import com.valvara.internal.util.PagedListResponse
import com.valvara.internal.util.TimestampProvider
import com.google.gson.annotations.SerializedName

import java.math.BigDecimal
import java.util.Date

data class ExpensesNetworkResponse(
    val totalAvailable: Int = 0,
    @SerializedName("expenses")
    val expenses: List<ExpensesNetworkItem> = emptyList()
) {
    /**
     * `MILEAGE_CATEGORY` is compared by exact string equality, so a category id with any other
     * text, or no category at all, is treated as an ordinary expense.
     */
    companion object {
        // Category id whose expenses are mapped to mileage claims
        const val MILEAGE_CATEGORY = "249"
    }

    /**
     * One expense as sent by the API. Every property is nullable and has no default, so Gson
     * leaves any absent key as null. The `toDataResponse` mapping below decides the fallback for
     * each field.
     */
    data class ExpensesNetworkItem(
        @SerializedName("attachment")
        val attachment: AttachmentNetworkResponse.AttachmentNetworkItem?,
        @SerializedName("category")
        val category: ExpenseCategory?,
        @SerializedName("currency")
        val currency: Currency?,
        @SerializedName("dated_on")
        val datedOn: Date?,
        @SerializedName("description")
        val description: String?,
        @SerializedName("ec_status")
        val ecStatus: ECVATStatus?,
        @SerializedName("engine_size")
        val engineSize: String?,
        @SerializedName("engine_size_index")
        val engineSizeIndex: Int?,
        @SerializedName("engine_type")
        val engineType: String?,
        @SerializedName("engine_type_index")
        val engineTypeIndex: Int?,
        @SerializedName("gross_value")
        val grossValue: BigDecimal?,
        @SerializedName("have_vat_receipt")
        val haveVatReceipt: Boolean?,
        @SerializedName("initial_rate_mileage")
        val initialRateMileage: BigDecimal?,
        @SerializedName("locked_attributes")
        val lockedAttributes: List<String>?,
        @SerializedName("locked_reason")
        val lockedReason: String?,
        @SerializedName("manual_sales_tax_amount")
        val manualSalesTaxAmount: BigDecimal?,
        @SerializedName("mileage")
        val mileage: BigDecimal?,
        @SerializedName("native_gross_value")
        val nativeGrossValue: BigDecimal?,
        @SerializedName("native_sales_tax_value")
        val nativeSalesTaxValue: BigDecimal?,
        @SerializedName("next_recurs_on")
        val nextRecursOn: Date?,
        @SerializedName("place_of_supply")
        val placeOfSupply: MOSSCountry?,
        @SerializedName("rebill_mileage_rate")
        val rebillMileageRate: BigDecimal?,
        @SerializedName("receipt_reference")
        val receiptReference: String?,
        @SerializedName("reclaim_mileage")
        val reclaimMileage: String?,
        @SerializedName("reclaim_mileage_rate")
        val reclaimMileageRate: BigDecimal?,
        @SerializedName("recurring")
        val recurring: Recurrence?,
        @SerializedName("recurring_end_date")
        val recurringEndDate: Date?,
        @SerializedName("sales_tax_rate")
        val salesTaxRate: BigDecimal?,
        @SerializedName("sales_tax_status")
        val salesTaxStatus: SalesTaxStatus?,
        @SerializedName("sales_tax_value")
        val salesTaxValue: BigDecimal?,
        @SerializedName("second_sales_tax_rate")
        val secondSalesTaxRate: BigDecimal?,
        @SerializedName("second_sales_tax_status")
        val secondSalesTaxStatus: SalesTaxStatus?,
        @SerializedName("second_sales_tax_value")
        val secondSalesTaxValue: BigDecimal?,
        @SerializedName("url")
        val url: String?,
        @SerializedName("user")
        val user: String?,
        @SerializedName("vehicle_type")
        val vehicleType: String?,
        val project: String?,
        @SerializedName("rebill_factor")
        val rebillFactor: BigDecimal?,
        @SerializedName("rebill_to_project")
        val rebillToProject: String?,
        @SerializedName("rebill_type")
        val rebillType: RebillType?,
        @SerializedName("project_name")
        val projectName: String?,
        @SerializedName("contact_name")
        val contactName: String?,
    ) {
        // Chooses the result type from the category id. When `category` is null, `id()` is never
        // called and the null result falls to the `Expense` branch. Each branch returns directly
        // from the function, so the value of the `when` itself is never used.
        fun toDataResponse(
            timestampProvider: TimestampProvider,
            company: SettingsResponse.Company
        ): ExpensesItem {
            // A missing currency becomes `Currency.UNKNOWN`, and every mileage amount, as well as
            // most expense amounts, is labelled with this value.
            val expenseCurrency = this.currency ?: Currency.UNKNOWN

            return when (this.category?.id()) {
                MILEAGE_CATEGORY -> {
                    // Both gross values are stored as absolute values. Unlike the `Expense`
                    // branch, `salesTaxValue` keeps its sign here, native amounts use the expense
                    // currency rather than the company currency, and `salesTaxRate` has no
                    // `AUTO_RATE` fallback, so it may be null. The `else` in the category `when`
                    // also catches a null category, which gives an empty URL. `reclaimMileage`
                    // becomes true only for the exact string "1", so "0", "true" or null all give
                    // false. The project link uses `rebillMileageRate` as its rebill factor and
                    // ignores `rebillFactor`.
                    return Mileage(
                        attachment = attachment?.toDataItem(timestampProvider),
                        category = CategoryReference(
                            url = when (val categoryUrl = this.category) {
                                is ExpenseCategory.CategoryUrl -> categoryUrl.category
                                is ExpenseCategory.Category -> categoryUrl.url
                                else -> ""
                            }.orEmpty()
                        ),
                        currency = expenseCurrency,
                        datedOn = this.datedOn ?: Date().today(),
                        description = this.description,
                        grossValue = Amount(
                            currency = expenseCurrency,
                            value = this.grossValue?.abs() ?: BigDecimal.ZERO
                        ),
                        nativeGrossValue = Amount(
                            currency = expenseCurrency,
                            value = this.nativeGrossValue?.abs() ?: BigDecimal.ZERO
                        ),
                        salesTaxRate = TaxRate.createSalesTaxRate(
                            salesTaxStatus = salesTaxStatus,
                            salesTaxRate = salesTaxRate,
                            manualSalesTaxAmount = manualSalesTaxAmount
                        ),
                        salesTaxStatus = salesTaxStatus,
                        salesTaxValue = Amount(
                            currency = expenseCurrency,
                            value = this.salesTaxValue ?: BigDecimal.ZERO
                        ),
                        rebillMileageRate = Amount(
                            currency = expenseCurrency,
                            value = rebillMileageRate?.abs() ?: BigDecimal.ZERO
                        ),
                        project = LinkProjectProperties.create(
                            projectUrl = project,
                            rebillType = if (rebillType == RebillType.COST) {
                                // A cost rebill on a mileage claim is stored as a mileage rebill.
                                // For example, a `rebill_type` of COST reaches
                                // `LinkProjectProperties` as MILEAGE.
                                RebillType.MILEAGE
                            } else {
                                // Every other rebill type, including null, is passed through
                                // unchanged.
                                rebillType
                            },
                            rebillFactor = rebillMileageRate
                        ),
                        lockedAttributes = lockedAttributes.orEmpty(),
                        lockedReason = this.lockedReason,
                        nativeSalesTaxValue = Amount(
                            currency = expenseCurrency,
                            value = nativeSalesTaxValue ?: BigDecimal.ZERO
                        ),
                        receiptReference = receiptReference,
                        url = url.orEmpty(),
                        user = user.orEmpty(),
                        vehicleType = vehicleType,
                        engineSize = engineSize,
                        engineType = engineType,
                        mileage = mileage ?: BigDecimal.ZERO,
                        initialRateMileage = initialRateMileage,
                        engineSizeIndex = engineSizeIndex,
                        engineTypeIndex = engineTypeIndex,
                        haveVatReceipt = haveVatReceipt ?: false,
                        reclaimMileage = this.reclaimMileage == "1",
                        reclaimMileageRate = Amount(
                            currency = expenseCurrency,
                            value = this.reclaimMileageRate ?: BigDecimal.ZERO
                        ),
                        contactName = contactName,
                        projectName = projectName
                    )
                }
                else -> {
                    // On an ordinary expense, a missing `ecStatus` defaults to `UK_NON_EC` and a
                    // missing `recurring` defaults to `DOES_NOT_RECUR`. Native amounts are
                    // labelled with `company.currency`. The primary tax rate falls back to
                    // `TaxRate.AUTO_RATE` when `createSalesTaxRate` returns null. The second rate
                    // has no fallback but is built with the same `manualSalesTaxAmount` as the
                    // first.
                    return Expense(
                        attachment = attachment?.toDataItem(timestampProvider),
                        category = CategoryReference(
                            url = when (val categoryUrl = this.category) {
                                // A null category gives an empty URL, and `orEmpty` does the same
                                // when the matched subtype holds a null string.
                                null -> ""
                                is ExpenseCategory.CategoryUrl -> categoryUrl.category
                                is ExpenseCategory.Category -> categoryUrl.url
                            }.orEmpty()
                        ),
                        currency = expenseCurrency,
                        datedOn = this.datedOn ?: Date().today(),
                        description = this.description,
                        ecStatus = this.ecStatus ?: ECVATStatus.UK_NON_EC,
                        grossValue = Amount(
                            currency = expenseCurrency,
                            value = this.grossValue?.abs() ?: BigDecimal.ZERO
                        ),
                        paymentType = if ((grossValue?.compareTo(BigDecimal.ZERO) ?: 0) > 0) {
                            // The amount loses its sign through `abs()`, so the sign survives only
                            // in `paymentType`. For example, a `grossValue` of 12.50 becomes an
                            // amount of 12.50 with REFUND, while -12.50 becomes 12.50 with
                            // PAYMENT.
                            PaymentType.REFUND
                        } else {
                            // A zero, negative or missing gross value all count as a payment,
                            // because a null `grossValue` compares as 0, which is not greater than
                            // 0.
                            PaymentType.PAYMENT
                        },
                        lockedAttributes = lockedAttributes.orEmpty(),
                        lockedReason = this.lockedReason,
                        manualSalesTaxAmount = manualSalesTaxAmount?.let { manualSalesTaxAmount ->
                            Amount(
                                currency = expenseCurrency,
                                value = manualSalesTaxAmount.abs()
                            )
                        },
                        nativeGrossValue = Amount(
                            currency = company.currency,
                            value = this.nativeGrossValue?.abs() ?: BigDecimal.ZERO
                        ),
                        nativeSalesTaxValue = Amount(
                            currency = company.currency,
                            value = nativeSalesTaxValue ?: BigDecimal.ZERO
                        ),
                        nextRecursOn = nextRecursOn,
                        placeOfSupply = placeOfSupply,
                        receiptReference = receiptReference,
                        recurring = recurring ?: Recurrence.DOES_NOT_RECUR,
                        recurringEndDate = createRecurringEndDate(recurringEndDate),
                        salesTaxRate = TaxRate.createSalesTaxRate(
                            salesTaxStatus = salesTaxStatus,
                            salesTaxRate = salesTaxRate,
                            manualSalesTaxAmount = manualSalesTaxAmount
                        ) ?: TaxRate.AUTO_RATE,
                        salesTaxStatus = salesTaxStatus,
                        salesTaxValue = Amount(
                            currency = expenseCurrency,
                            value = this.salesTaxValue?.abs() ?: BigDecimal.ZERO
                        ),
                        secondSalesTaxRate = TaxRate.createSalesTaxRate(
                            salesTaxStatus = secondSalesTaxStatus,
                            salesTaxRate = secondSalesTaxRate,
                            manualSalesTaxAmount = manualSalesTaxAmount
                        ),
                        secondSalesTaxStatus = secondSalesTaxStatus,
                        secondSalesTaxValue = Amount(
                            currency = expenseCurrency,
                            value = this.secondSalesTaxValue?.abs() ?: BigDecimal.ZERO
                        ),
                        url = this.url.orEmpty(),
                        user = this.user.orEmpty(),
                        project = LinkProjectProperties.create(
                            projectUrl = project,
                            rebillType = rebillType,
                            rebillFactor = rebillFactor
                        ),
                        contactName = contactName,
                        projectName = projectName
                    )
                }
            }
        }

        // Reads the raw `recurring` property rather than the defaulted value passed to `Expense`.
        // A null value is handled the same as `DOES_NOT_RECUR`, so both paths agree.
        private fun createRecurringEndDate(
            recurringEndDate: Date?
        ): DateWrapper? {
            // An end date matters only for a recurring expense. A non-recurring expense gets no
            // end date even when `recurring_end_date` is present.
            return when (recurring) {
                Recurrence.DOES_NOT_RECUR, null -> null
                else -> {
                    // On a recurring expense, a supplied date becomes `ChosenDate`. A missing date
                    // becomes `Forever`, which means the expense recurs with no end rather than
                    // having no end date at all.
                    recurringEndDate?.let { date ->
                        DateWrapper.ChosenDate(date)
                    } ?: DateWrapper.Forever()
                }
            }
        }
    }

    /**
     * `nextIndex` and `hasMoreAvailable` are passed through as given and are not worked out from
     * `totalAvailable` or from the list size.
     */
    fun toDataResponse(
        nextIndex: Int,
        hasMoreAvailable: Boolean,
        timestampProvider: TimestampProvider,
        company: SettingsResponse.Company
    ): PagedListResponse<ExpensesItem> {
        // Items are mapped one by one in their original order, and each can become a `Mileage` or
        // an `Expense`, so the resulting list may hold both types.
        return PagedListResponse(
            nextIndex = nextIndex,
            hasMoreItems = hasMoreAvailable,
            listData = expenses.map { it.toDataResponse(timestampProvider, company) }
        )
    }
}
