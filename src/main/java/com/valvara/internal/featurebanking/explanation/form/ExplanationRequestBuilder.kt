/*
 * Turns the values a user entered in a `Form` into an `ExplanationNetworkRequest` for one bank
 * transaction explanation. The entry point reads the chosen explanation type and hands the work to
 * a builder. The builder first fills a base request with the fields every type shares: the bank
 * account, the date, the signed gross value and the attachment. It then copies that base and adds
 * the form fields that belong to the chosen type. Tax amounts are sent to either the standard or
 * the manual request fields, depending on whether the matching rate is `CUSTOM_RATE`. The result
 * is null when no type is chosen or the type is `UNKNOWN`.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.enums.AssetLife
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.featurebanking.R
import com.valvara.internal.form.Form
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.common.MoneyType
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.BankAccountsResponse
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.libnetwork.model.api.data.Bill
import com.valvara.internal.libnetwork.model.api.data.CapitalAsset
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.Invoice
import com.valvara.internal.libnetwork.model.api.data.LinkProjectProperties
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.libnetwork.model.api.network.request.ExplanationNetworkRequest
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.DateWrapper

import java.math.BigDecimal

/**
 * Keeps the form and reads it again on every call, so each request reflects the form's values at
 * the moment of that call.
 */
class ExplanationRequestBuilder(
    val form: Form
) {

    /**
     * Returns null in two cases: the explanation type field holds no value, or it holds `UNKNOWN`.
     */
    fun createRequestForExplanation(explanation: BankTransaction.Explanation): ExplanationNetworkRequest? {
        val explanationType = form.valueForField(R.id.explanation_type) as ExplanationType?

        return createRequestObjectForType(explanationType, form, explanation)
    }

    /**
     * The `form` parameter shadows the class property of the same name. `createExplanationValue`
     * and `getAttachment` read the property, while this function reads the parameter. When called
     * from `createRequestForExplanation`, both refer to the same object.
     */
    private fun createRequestObjectForType(
        explanationType: ExplanationType?,
        form: Form,
        originalExplanation: BankTransaction.Explanation
    ): ExplanationNetworkRequest? {
        if (explanationType == null) {
            return null
        }

        // The new flag, bank transaction and bank account come from the original explanation, not
        // from the form. The bank account URL is null when that explanation has no bank account.
        val isNew = originalExplanation.isNew
        val bankAccount = originalExplanation.bankAccount?.url
        val bankTransaction = originalExplanation.bankTransaction
        // The date is only taken from the form when `changedValueForField` returns a value.
        // Otherwise the original `datedOn` is wrapped as a `ChosenDate`, so the request always
        // carries a date.
        val dateWrapper = form.changedValueForField(R.id.explanation_date) as DateWrapper? ?: DateWrapper.ChosenDate(originalExplanation.datedOn)
        // The sign of the gross value follows the type's money direction, whatever sign the user
        // typed.
        val value = createExplanationValue(explanationType)
        // The attachment is non-null only when the attachment field was changed.
        val attachment = getAttachment()

        // Every branch below builds its result with `copy` on this object, so these shared fields
        // appear in every request. `markedForReview` is always sent as false.
        val initialRequestObject = ExplanationNetworkRequest(
            isNew = isNew,
            bankAccount = bankAccount,
            bankTransaction = bankTransaction,
            datedOn = dateWrapper,
            grossValue = value,
            markedForReview = false,
            type = explanationType,
            attachment = attachment
        )

        // A CUSTOM_RATE amount goes to manualSalesTaxAmount, and any other rate's amount
        // goes to salesTaxAmount. The two are mutually exclusive, so at most one of them is
        // non-null. A null rate is not CUSTOM_RATE, so its amount is sent as a standard rate
        // amount.
        val taxRateFirst = form.valueForField(R.id.explanation_first_tax_rate) as TaxRate?
        val customRateFirst = if (taxRateFirst == TaxRate.CUSTOM_RATE) {
            (form.valueForField(R.id.explanation_first_tax_amount) as Amount?)?.value
        } else {
            null
        }
        // Example: a first rate of `CUSTOM_RATE` with an amount of 12.50 gives `customRateFirst`
        // 12.50 and `standardRateFirst` null. A 20% rate with the same amount gives the reverse.
        // If the amount field is empty, both are null.
        val standardRateFirst = if (taxRateFirst != TaxRate.CUSTOM_RATE) {
            (form.valueForField(R.id.explanation_first_tax_amount) as Amount?)?.value
        } else {
            null
        }

        // The second rate follows the same split as the first. CUSTOM_RATE amounts go to
        // manualSecondSalesTaxAmount, and all others, including a null rate, go to secondSalesTaxAmount.
        val taxRateSecond = form.valueForField(R.id.explanation_second_tax_rate) as TaxRate?
        val customRateSecond = if (taxRateSecond == TaxRate.CUSTOM_RATE) {
            (form.valueForField(R.id.explanation_second_tax_amount) as Amount?)?.value
        } else {
            null
        }
        val standardRateSecond = if (taxRateSecond != TaxRate.CUSTOM_RATE) {
            (form.valueForField(R.id.explanation_second_tax_amount) as Amount?)?.value
        } else {
            null
        }

        // This `when` has no else branch, so it must cover every `ExplanationType`. A new type
        // needs its own branch here before the code compiles.
        return when (explanationType) {
            // An asset disposal always uses the fixed capital asset disposal category, not a
            // category chosen in the form.
            ExplanationType.ASSET_DISPOSAL -> {
                val ecVatStatus = form.valueForField(R.id.explanation_ec_vat_status) as ECVATStatus?
                val asset = (form.valueForField(R.id.explanation_asset) as CapitalAsset?)?.url

                // The numeric rate is null when no rate is selected. The rate is sent even for
                // `CUSTOM_RATE`, next to the manual amount.
                val taxRateFirstValue = taxRateFirst?.rate
                val taxRateSecondValue = taxRateSecond?.rate

                initialRequestObject.copy(
                    asset = asset,
                    category = CategoriesResponse.CAPITAL_ASSET_DISPOSAL_URL,
                    description = form.valueForField(R.id.explanation_description) as String?,
                    ecVatStatus = ecVatStatus?.title,
                    manualSalesTaxAmount = customRateFirst,
                    manualSecondSalesTaxAmount = customRateSecond,
                    placeOfSupply = if (ecVatStatus === ECVATStatus.EC_MOSS) {
                        // The place of supply is only sent when the EC VAT status is `EC_MOSS`.
                        // For any other status it is null, even if the country field still holds a
                        // value.
                        form.valueForField(R.id.explanation_vat_country) as MOSSCountry?
                    } else null,
                    salesTaxRate = taxRateFirstValue,
                    salesTaxAmount = standardRateFirst,
                    secondSalesTaxRate = taxRateSecondValue,
                    secondSalesTaxAmount = standardRateSecond
                )
            }

            // An asset purchase takes its category from the asset category field and sends the
            // asset life as `assetLifeYears`.
            ExplanationType.ASSET_PURCHASE -> {
                val ecVatStatus = form.valueForField(R.id.explanation_ec_vat_status) as ECVATStatus?
                val assetLife = form.valueForField(R.id.explanation_asset_life) as AssetLife?
                val category = (form.valueForField(R.id.explanation_asset_category) as Category?)?.url

                val taxRateFirstValue = taxRateFirst?.rate
                val taxRateSecondValue = taxRateSecond?.rate

                initialRequestObject.copy(
                    assetLifeYears = assetLife,
                    category = category,
                    description = form.valueForField(R.id.explanation_description) as String?,
                    ecVatStatus = ecVatStatus?.title,
                    manualSalesTaxAmount = customRateFirst,
                    manualSecondSalesTaxAmount = customRateSecond,
                    placeOfSupply = if (ecVatStatus === ECVATStatus.EC_MOSS) {
                        form.valueForField(R.id.explanation_vat_country) as MOSSCountry?
                    } else null,
                    salesTaxRate = taxRateFirstValue,
                    salesTaxAmount = standardRateFirst,
                    secondSalesTaxRate = taxRateSecondValue,
                    secondSalesTaxAmount = standardRateSecond
                )
            }

            // The original amount is sent as the `BigDecimal`'s string form, for example 10.50
            // becomes "10.50". An empty amount field gives a null foreign currency value.
            ExplanationType.BILL_PAYMENT -> {
                val bill = (form.valueForField(R.id.explanation_bill) as Bill?)?.url
                val originalAmount = (form.valueForField(R.id.explanation_original_amount) as Amount?)?.value

                initialRequestObject.copy(
                    paidBill = bill,
                    foreignCurrencyValue = originalAmount?.toString()
                )
            }

            // A bill refund reads the credit note field but stores the bill's URL in the same
            // `paidBill` field that a bill payment uses.
            ExplanationType.BILL_REFUND -> {
                val bill = (form.valueForField(R.id.explanation_bill_credit_note) as Bill?)?.url
                val originalAmount = (form.valueForField(R.id.explanation_original_amount) as Amount?)?.value

                initialRequestObject.copy(
                    paidBill = bill,
                    foreignCurrencyValue = originalAmount?.toString()
                )
            }

            // Invoice receipts and credit notes both write `paidInvoice`. They differ only in
            // which form field supplies the invoice.
            ExplanationType.INVOICE_RECEIPT -> {
                val invoice = (form.valueForField(R.id.explanation_invoice) as Invoice?)?.url
                val originalAmount = (form.valueForField(R.id.explanation_original_amount) as Amount?)?.value

                initialRequestObject.copy(
                    foreignCurrencyValue = originalAmount?.toString(),
                    paidInvoice = invoice
                )
            }

            ExplanationType.INVOICE_CREDIT_NOTE -> {
                val invoice = (form.valueForField(R.id.explanation_invoice_credit_note) as Invoice?)?.url
                val originalAmount = (form.valueForField(R.id.explanation_original_amount) as Amount?)?.value

                initialRequestObject.copy(
                    foreignCurrencyValue = originalAmount?.toString(),
                    paidInvoice = invoice
                )
            }

            // HP payments and refunds carry no category or tax. Instead, both `mainType` and
            // `entryType` are set to the type's own value.
            ExplanationType.HP_PAYMENT -> {
                initialRequestObject.copy(
                    description = form.valueForField(R.id.explanation_description) as String?,
                    mainType = ExplanationType.HP_PAYMENT.value,
                    entryType = ExplanationType.HP_PAYMENT.value
                )
            }

            ExplanationType.HP_REFUND -> {
                initialRequestObject.copy(
                    description = form.valueForField(R.id.explanation_description) as String?,
                    mainType = ExplanationType.HP_REFUND.value,
                    entryType = ExplanationType.HP_REFUND.value
                )
            }

            // These two types send only a category URL and a description, with no tax or project
            // fields.
            ExplanationType.OTHER_MONEY_IN,
            ExplanationType.OTHER_MONEY_OUT -> {
                val category = (form.valueForField(R.id.explanation_category) as Category?)?.url

                initialRequestObject.copy(
                    category = category,
                    description = form.valueForField(R.id.explanation_description) as String?
                )
            }

            ExplanationType.PAYMENT,
            ExplanationType.REFUND -> {
                // The project is read with `changedValueForField`. When the project field was not
                // changed, the project, rebill factor and rebill type are all null.
                val projectChanged = form.changedValueForField(R.id.explanation_project) as LinkProjectProperties?
                val ecVatStatus = form.valueForField(R.id.explanation_ec_vat_status) as ECVATStatus?
                val category = (form.valueForField(R.id.explanation_category) as Category?)?.url
                val description = form.valueForField(R.id.explanation_description) as String?
                val receipt = form.valueForField(R.id.explanation_receipt) as String?

                val taxRateFirstValue = taxRateFirst?.rate
                val taxRateSecondValue = taxRateSecond?.rate

                initialRequestObject.copy(
                    category = category,
                    description = description,
                    ecVatStatus = ecVatStatus?.title,
                    manualSalesTaxAmount = customRateFirst,
                    manualSecondSalesTaxAmount = customRateSecond,
                    placeOfSupply = if (ecVatStatus === ECVATStatus.EC_MOSS) {
                        form.valueForField(R.id.explanation_vat_country) as MOSSCountry?
                    } else null,
                    project = projectChanged?.projectUrlForRequest(),
                    rebillFactor = projectChanged?.rebillFactorForRequest(),
                    rebillType = projectChanged?.rebillTypeForRequest(),
                    receiptReference = receipt,
                    salesTaxRate = taxRateFirstValue,
                    salesTaxAmount = standardRateFirst,
                    secondSalesTaxRate = taxRateSecondValue,
                    secondSalesTaxAmount = standardRateSecond
                )
            }

            // Both directions send the selected user's URL as `paidUser`, along with a category
            // and description.
            ExplanationType.PAYMENT_TO_USER,
            ExplanationType.RECEIVED_FROM_USER -> {
                val user = (form.valueForField(R.id.explanation_user) as User?)?.url
                val description = form.valueForField(R.id.explanation_description) as String?
                val category = (form.valueForField(R.id.explanation_category) as Category?)?.url

                initialRequestObject.copy(
                    category = category,
                    description = description,
                    paidUser = user
                )
            }

            // Sales and sales refunds send the same tax, EC VAT and place-of-supply fields as a
            // payment, but no project or receipt.
            ExplanationType.SALES,
            ExplanationType.SALES_REFUND -> {
                val ecVatStatus = form.valueForField(R.id.explanation_ec_vat_status) as ECVATStatus?
                val category = (form.valueForField(R.id.explanation_category) as Category?)?.url
                val description = form.valueForField(R.id.explanation_description) as String?

                val taxRateFirstValue = taxRateFirst?.rate
                val taxRateSecondValue = taxRateSecond?.rate

                initialRequestObject.copy(
                    category = category,
                    description = description,
                    ecVatStatus = ecVatStatus?.title,
                    manualSalesTaxAmount = customRateFirst,
                    manualSecondSalesTaxAmount = customRateSecond,
                    placeOfSupply = if (ecVatStatus === ECVATStatus.EC_MOSS) {
                        form.valueForField(R.id.explanation_vat_country) as MOSSCountry?
                    } else null,
                    salesTaxRate = taxRateFirstValue,
                    salesTaxAmount = standardRateFirst,
                    secondSalesTaxRate = taxRateSecondValue,
                    secondSalesTaxAmount = standardRateSecond
                )
            }

            // Both stock directions use the fixed sales category URL. The quantity is sent as
            // entered, with no sign change like the one applied to the gross value.
            ExplanationType.SALE_OF_STOCK,
            ExplanationType.STOCK_PURCHASE -> {
                val ecVatStatus = form.valueForField(R.id.explanation_ec_vat_status) as ECVATStatus?
                val quantity = form.valueForField(R.id.explanation_quantity) as BigDecimal?
                val stockItem = (form.valueForField(R.id.explanation_stock_item) as StockItem?)?.url

                val taxRateFirstValue = taxRateFirst?.rate
                val taxRateSecondValue = taxRateSecond?.rate

                initialRequestObject.copy(
                    category = CategoriesResponse.SALES_URL,
                    description = form.valueForField(R.id.explanation_description) as String?,
                    ecVatStatus = ecVatStatus?.title,
                    manualSalesTaxAmount = customRateFirst,
                    manualSecondSalesTaxAmount = customRateSecond,
                    placeOfSupply = if (ecVatStatus === ECVATStatus.EC_MOSS) {
                        form.valueForField(R.id.explanation_vat_country) as MOSSCountry?
                    } else null,
                    stockItem = stockItem,
                    salesTaxRate = taxRateFirstValue,
                    salesTaxAmount = standardRateFirst,
                    secondSalesTaxRate = taxRateSecondValue,
                    secondSalesTaxAmount = standardRateSecond,
                    stockAlteringQuantity = quantity
                )
            }

            // A transfer sends only the other bank account's URL on top of the base fields.
            ExplanationType.TRANSFER_FROM_ACCOUNT,
            ExplanationType.TRANSFER_TO_ACCOUNT -> {
                val transferAccountUrl = (form.valueForField(R.id.explanation_transfer_account) as BankAccountsResponse.BankAccount?)?.url

                initialRequestObject.copy(
                    transferBankAccount = transferAccountUrl
                )
            }

            // `UNKNOWN` produces no request, just as a missing type does.
            ExplanationType.UNKNOWN -> null
        }
    }

    /**
     * Example: an entered amount of -25.00 gives 25.00 for `MONEY_IN` and -25.00 for `MONEY_OUT`.
     * An entry of 25.00 also gives -25.00 for `MONEY_OUT`. Any other money type, or an empty
     * amount field, gives null.
     */
    private fun createExplanationValue(explanationType: ExplanationType): BigDecimal? {
        return when (explanationType.moneyType) {
            MoneyType.MONEY_IN -> (form.valueForField(R.id.explanation_amount) as Amount?)?.value?.abs()
            MoneyType.MONEY_OUT -> (form.valueForField(R.id.explanation_amount) as Amount?)?.value?.abs()?.negate()
            else -> null
        }
    }

    /**
     * There are three outcomes. A field that is absent or unchanged gives null, and the base
     * request then carries no attachment. A changed field with a value gives that value. A changed
     * field with no value gives `Attachment.DELETED`.
     */
    private fun getAttachment(): Attachment? {
        // `findFieldById` returns null when the form has no attachment field, and that case falls
        // through to null.
        val attachmentField = form.findFieldById<Attachment>(R.id.explanation_attachment)
        return if (attachmentField != null && attachmentField.hasChanged()) {
            val newAttachment = form.changedValueForField(R.id.explanation_attachment) as Attachment?
            // A changed attachment field without a value is sent as an explicit deletion
            newAttachment ?: Attachment.DELETED
        } else {
            null
        }
    }
}
