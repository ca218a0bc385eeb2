/*
 * Derives the bank-transaction explanation form's setup from an explanation's type: which field
 * view IDs to show, which category choices to offer, how a new explanation's description is
 * trimmed and whether the type carries an EC VAT status. Every function here is a stateless
 * top-level helper that branches on the nullable explanation type or a flag and returns a fresh
 * value. The inputs are only read. The EC VAT type set must stay in step with the field lists that
 * include the EC VAT status view.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.featurebanking.R
import com.valvara.internal.libnetwork.model.api.common.ExplanationType
import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.common.SelectorItem

/**
 * Builds the ordered list of view IDs for the form. The date field always comes first, followed by
 * the type's own fields in display order. For example, OTHER_MONEY_IN gives six IDs: date, type,
 * amount, category, description and attachment.
 */
internal fun fieldsForExplanation(explanation: BankTransaction.Explanation): List<Int> =
    listOfNotNull(R.id.explanation_date) + when (explanation.type) {
        // PAYMENT and REFUND get identical lists, and these two are the only types that show the
        // receipt field.
        ExplanationType.PAYMENT ->
            listOf(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_category,
                R.id.explanation_first_tax_rate,
                R.id.explanation_first_tax_amount,
                R.id.explanation_second_tax_rate,
                R.id.explanation_second_tax_amount,
                R.id.explanation_receipt,
                R.id.explanation_description,
                R.id.explanation_attachment,
                R.id.explanation_project,
                R.id.explanation_ec_vat_status
            )

        ExplanationType.REFUND ->
            listOf(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_category,
                R.id.explanation_first_tax_rate,
                R.id.explanation_first_tax_amount,
                R.id.explanation_second_tax_rate,
                R.id.explanation_second_tax_amount,
                R.id.explanation_receipt,
                R.id.explanation_description,
                R.id.explanation_attachment,
                R.id.explanation_project,
                R.id.explanation_ec_vat_status
            )

        // Both user-transfer directions show the user field, and none of the tax-rate or
        // tax-amount fields.
        ExplanationType.PAYMENT_TO_USER, ExplanationType.RECEIVED_FROM_USER ->
            listOf(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_user,
                R.id.explanation_category,
                R.id.explanation_description,
                R.id.explanation_attachment
            )

        // The sales types show the VAT country field, and only these two do; unlike PAYMENT they
        // have no receipt or project field.
        ExplanationType.SALES ->
            listOf(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_category,
                R.id.explanation_first_tax_rate,
                R.id.explanation_first_tax_amount,
                R.id.explanation_second_tax_rate,
                R.id.explanation_second_tax_amount,
                R.id.explanation_description,
                R.id.explanation_attachment,
                R.id.explanation_ec_vat_status,
                R.id.explanation_vat_country
            )

        ExplanationType.SALES_REFUND ->
            listOf(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_category,
                R.id.explanation_first_tax_rate,
                R.id.explanation_first_tax_amount,
                R.id.explanation_second_tax_rate,
                R.id.explanation_second_tax_amount,
                R.id.explanation_description,
                R.id.explanation_attachment,
                R.id.explanation_ec_vat_status,
                R.id.explanation_vat_country
            )

        // A stock purchase shows the stock item and quantity but no category field, unlike
        // SALE_OF_STOCK below.
        ExplanationType.STOCK_PURCHASE ->
            listOf(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_stock_item,
                R.id.explanation_quantity,
                R.id.explanation_first_tax_rate,
                R.id.explanation_first_tax_amount,
                R.id.explanation_second_tax_rate,
                R.id.explanation_second_tax_amount,
                R.id.explanation_description,
                R.id.explanation_attachment,
                R.id.explanation_ec_vat_status
            )

        ExplanationType.SALE_OF_STOCK ->
            listOf(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_stock_item,
                R.id.explanation_quantity,
                R.id.explanation_category,
                R.id.explanation_first_tax_rate,
                R.id.explanation_first_tax_amount,
                R.id.explanation_second_tax_rate,
                R.id.explanation_second_tax_amount,
                R.id.explanation_description,
                R.id.explanation_attachment,
                R.id.explanation_ec_vat_status
            )

        // Asset purchases replace the general category with asset life and asset category.
        ExplanationType.ASSET_PURCHASE ->
            listOf(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_asset_life,
                R.id.explanation_asset_category,
                R.id.explanation_first_tax_rate,
                R.id.explanation_first_tax_amount,
                R.id.explanation_second_tax_rate,
                R.id.explanation_second_tax_amount,
                R.id.explanation_description,
                R.id.explanation_attachment,
                R.id.explanation_ec_vat_status
            )

        // Asset disposal picks an existing asset instead of a category.
        ExplanationType.ASSET_DISPOSAL ->
            listOf(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_asset,
                R.id.explanation_first_tax_rate,
                R.id.explanation_first_tax_amount,
                R.id.explanation_second_tax_rate,
                R.id.explanation_second_tax_amount,
                R.id.explanation_description,
                R.id.explanation_attachment,
                R.id.explanation_ec_vat_status
            )

        ExplanationType.OTHER_MONEY_IN, ExplanationType.OTHER_MONEY_OUT ->
            listOf(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_category,
                R.id.explanation_description,
                R.id.explanation_attachment
            )

        // In the four invoice and bill branches, listOfNotNull adds the original-amount field
        // last, and only when foreignCurrencyValue is set. With a foreign value the branch yields
        // five IDs (six with the date). Without one it yields four.
        ExplanationType.INVOICE_RECEIPT ->
            listOfNotNull(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_invoice,
                R.id.explanation_attachment,
                if (explanation.foreignCurrencyValue != null) R.id.explanation_original_amount else null,
            )

        ExplanationType.INVOICE_CREDIT_NOTE ->
            listOfNotNull(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_invoice_credit_note,
                R.id.explanation_attachment,
                if (explanation.foreignCurrencyValue != null) R.id.explanation_original_amount else null,
            )

        ExplanationType.BILL_PAYMENT ->
            listOfNotNull(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_bill,
                R.id.explanation_attachment,
                if (explanation.foreignCurrencyValue != null) R.id.explanation_original_amount else null,
            )

        ExplanationType.BILL_REFUND ->
            listOfNotNull(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_bill_credit_note,
                R.id.explanation_attachment,
                if (explanation.foreignCurrencyValue != null) R.id.explanation_original_amount else null,
            )

        ExplanationType.HP_PAYMENT, ExplanationType.HP_REFUND ->
            listOf(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_description,
                R.id.explanation_attachment
            )

        // Transfers between accounts show only the target account after type and amount, with no
        // description or attachment.
        ExplanationType.TRANSFER_TO_ACCOUNT, ExplanationType.TRANSFER_FROM_ACCOUNT ->
            listOf(
                R.id.explanation_type,
                R.id.explanation_amount,
                R.id.explanation_transfer_account
            )

        // An unknown or missing type falls back to date, type and amount, three IDs in all.
        ExplanationType.UNKNOWN, null -> listOf(R.id.explanation_type, R.id.explanation_amount)
    }

/**
 * Returns the selector list already prepared on the categories response for the explanation's
 * type. Types without a branch get an empty list. These include STOCK_PURCHASE, ASSET_DISPOSAL,
 * the invoice, bill, HP and transfer types, UNKNOWN and null.
 */
internal fun createCategorySelectorItems(
    explanation: BankTransaction.Explanation,
    categories: CategoriesResponse,
    company: SettingsResponse.Company
): List<SelectorItem<Category>> =
    when (explanation.type) {
        // All three income-side types share the income receipt selectors.
        ExplanationType.SALES -> categories.incomeSelectorsForReceipt
        ExplanationType.SALES_REFUND -> categories.incomeSelectorsForReceipt
        ExplanationType.SALE_OF_STOCK -> categories.incomeSelectorsForReceipt
        ExplanationType.PAYMENT_TO_USER -> categories.toUserSelectorsForPayment
        ExplanationType.RECEIVED_FROM_USER -> categories.fromUserSelectorsForReceipt
        // The payroll-aware list is used if the company has payslips or supports payroll. Only
        // when both flags are false does the plain list apply. For example, hasPayslips false with
        // supportsPayroll true selects paymentsSelectorsWithPayrollForPayment.
        ExplanationType.PAYMENT ->
            if (!company.hasPayslips && !company.supportsPayroll) {
                categories.paymentsSelectorsForPayment
            } else {
                categories.paymentsSelectorsWithPayrollForPayment
            }
        // REFUND reuses the payment selector lists under the same payroll rule as PAYMENT.
        ExplanationType.REFUND ->
            if (!company.hasPayslips && !company.supportsPayroll) {
                categories.paymentsSelectorsForPayment
            } else {
                categories.paymentsSelectorsWithPayrollForPayment
            }
        ExplanationType.ASSET_PURCHASE -> categories.assetsSelectorsForPayment
        ExplanationType.OTHER_MONEY_IN -> categories.otherMoneyInSelectorsForReceipt
        ExplanationType.OTHER_MONEY_OUT -> categories.otherMoneyOutSelectorsForPayment
        else -> emptyList()
    }

// For new explanations only the part of the description before the first "/" is kept
internal fun createDescription(
    rawPair: Pair<String, String?>,
    isNew: Boolean
): Pair<String, String?> {
    // The first element of the pair is never changed. When isNew is false, the input pair is
    // returned as it came.
    var descriptionPair = rawPair
    if (isNew) {
        // Kotlin's split always returns at least one piece, so first() cannot throw. A null
        // description stays null. For example, "Rent/March" becomes "Rent", "Rent" stays "Rent",
        // and "/March" becomes an empty string.
        val description = rawPair.second?.split("/")?.first()
        descriptionPair = Pair(rawPair.first, description)
    }
    return descriptionPair
}

// Explanation types that carry an EC VAT status field
internal fun explanationTypeIsECRequiresECVat(explanationType: ExplanationType?): Boolean {
    // A null type falls to the else branch and returns false. The eight types listed are exactly
    // those whose fieldsForExplanation list contains explanation_ec_vat_status, so both places
    // need the same change when a type gains or loses that field.
    return when (explanationType) {
        ExplanationType.SALE_OF_STOCK,
        ExplanationType.STOCK_PURCHASE,
        ExplanationType.SALES,
        ExplanationType.SALES_REFUND,
        ExplanationType.PAYMENT,
        ExplanationType.REFUND,
        ExplanationType.ASSET_PURCHASE,
        ExplanationType.ASSET_DISPOSAL -> true
        else -> false
    }
}
