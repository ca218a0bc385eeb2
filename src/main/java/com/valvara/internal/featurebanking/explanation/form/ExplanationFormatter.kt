/*
 * Fills and configures the bank-transaction explanation form from a BankTransaction.Explanation.
 * configureForm hides every form field and then shows the ids that fieldsForExplanation returns.
 * populateForm and populateNewTransactionForm walk that same id list and call populateField once
 * per id. populateField dispatches on the field id. It copies the matching explanation property,
 * as a name/value pair from getFieldData, into the field, and it sets up reference lookups,
 * selector adapters, labels, statuses and amount sign locks. All of this reads the shared form,
 * settings, categories and bank-account state held by the class.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.enums.AssetLife
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.featurebanking.R
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormAttachment
import com.valvara.internal.form.FormFieldStatus
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.amount.FormAmount
import com.valvara.internal.form.amount.LockableSign
import com.valvara.internal.form.bills.FormSelectBill
import com.valvara.internal.form.bills.FormSelectBillCreditNote
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.model.api.common.AccountStatus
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
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.libnetwork.model.api.data.User
import com.valvara.internal.libnetwork.model.api.network.response.BankAccountNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.BillNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.CapitalAssetNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.CategoriesNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.InvoiceNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.StockItemNetworkResponse
import com.valvara.internal.libnetwork.model.api.network.response.UserNetworkResponse
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Attachment
import com.valvara.internal.model.common.DateWrapper
import com.valvara.internal.model.common.SelectorItem
import org.koin.core.KoinComponent
import java.math.BigDecimal

/**
 * Holds the form being filled and the data that decides what it may offer: company and user
 * settings, the category list, the bank accounts and whether stock items exist. categories is a
 * var, so a new list assigned here is used by the next category selector that populateField
 * builds.
 */
internal class ExplanationFormatter(
    val form: Form,
    val settings: SettingsResponse,
    var categories: CategoriesResponse,
    val explanationBankAccounts: ExplanationBankAccounts,
    val hasStockItems: Boolean
) :
    KoinComponent, FreeAgentLogger {

    /**
     * Populates an existing transaction's explanation. isNewTransaction is false, so the type
     * selector offers only the types matching the sign of the gross value. The bank account passed
     * on each call is the one held by explanationBankAccounts.
     */
    suspend fun populateForm(explanation: BankTransaction.Explanation, isUpdate: Boolean) {
        fieldsForExplanation(explanation).forEach {
            populateField(
                explanation = explanation,
                fieldId = it,
                isNewTransaction = false,
                isUpdate = isUpdate,
                bankAccount = explanationBankAccounts.bankAccount,
                hasStockItems = hasStockItems
            )
        }
    }

    /**
     * Same as populateForm but with isNewTransaction true, so the type selector lists every
     * money-out type and then every money-in type, each group under its own header.
     */
    suspend fun populateNewTransactionForm(
        explanation: BankTransaction.Explanation,
        isUpdate: Boolean
    ) {
        fieldsForExplanation(explanation).forEach {
            populateField(
                explanation = explanation,
                fieldId = it,
                isNewTransaction = true,
                isUpdate = isUpdate,
                bankAccount = explanationBankAccounts.bankAccount,
                hasStockItems = hasStockItems
            )
        }
    }

    fun configureForm(explanation: BankTransaction.Explanation) {
        // Hiding every field first means fields shown for a previously chosen explanation type do
        // not stay visible when the new type needs fewer of them.
        form.formFields.forEach { it.status = FormFieldStatus.HIDDEN }
        form.showFields(fieldsForExplanation(explanation))
    }

    /**
     * Fills one field by id; ids not matched by any branch are ignored. isUpdate leaves the date,
     * amount and original amount values untouched and re-applies the type with updateValue instead
     * of rebuilding its selector. It also looks up the category reference first without a value.
     */
    internal suspend fun populateField(
        explanation: BankTransaction.Explanation,
        fieldId: Int,
        isNewTransaction: Boolean,
        isUpdate: Boolean,
        bankAccount: BankAccountsResponse.BankAccount,
        hasStockItems: Boolean
    ) {
        when (fieldId) {
            R.id.explanation_date -> {
                // On update the date already in the field is kept. Otherwise datedOn is written
                // wrapped as a ChosenDate.
                if (!isUpdate) {
                    val property = explanation::datedOn.getFieldData()
                    form.setFieldValue(fieldId, Pair(property.first, DateWrapper.ChosenDate(property.second)))
                }
            }
            R.id.explanation_type -> {
                val field = form.findFieldById<ExplanationType>(R.id.explanation_type)
                // On update only the value is refreshed. Otherwise the value is set and the
                // selector adapter is built from createValidExplanationTypes.
                if (isUpdate) {
                    field?.updateValue(explanation.type)
                } else {
                    field?.setValue(explanation::type.getFieldData())
                    field?.createSelectorAdapter(
                        createValidExplanationTypes(
                            explanation = explanation,
                            isNewTransaction = isNewTransaction,
                            accounts = explanationBankAccounts.accounts,
                            user = settings.currentUser,
                            hasStockItems = hasStockItems
                        )
                    )
                }
                // For the two transfer types the type field is editable only while the explanation
                // is new or being updated, and is locked otherwise. For other types its status is
                // left as it was.
                if (explanation.type == ExplanationType.TRANSFER_FROM_ACCOUNT || explanation.type == ExplanationType.TRANSFER_TO_ACCOUNT) {
                    field?.status = if (explanation.isNew || isUpdate) FormFieldStatus.ACTIVE else FormFieldStatus.LOCKED
                }
            }
            R.id.explanation_user -> {
                // The paid user is resolved through a reference lookup typed as
                // UserNetworkResponse, with the property name kept as errorName for error
                // reporting.
                form.findFieldById<User>(fieldId)?.also { field ->
                    explanation::paidUser.getFieldData().let { property ->
                        field.errorName = property.first
                        field.getReferenceWithClass(
                            reference = property.second,
                            clazz = UserNetworkResponse::class.java
                        )
                    }
                    // Only RECEIVED_FROM_USER gets the "received from" label. Every other type,
                    // including a null type, gets "payment to".
                    field.setLabel(when (explanation.type) {
                        ExplanationType.RECEIVED_FROM_USER -> R.string.explanation_label_received_from
                        else -> R.string.explanation_label_payment_to
                    })
                }
            }
            R.id.explanation_category -> {
                form.findFieldById<Category>(fieldId)?.also { field ->
                    explanation::category.getFieldData().let {
                        // On update the category reference is looked up without a value
                        val categoryProperty = Pair(it.first, if (isUpdate) null else it.second)
                        field.errorName = categoryProperty.first
                        field.getReferenceWithClass(
                            reference = categoryProperty.second,
                            clazz = CategoriesNetworkResponse::class.java
                        )
                    }

                    // The selector is rebuilt from the current categories and company on every
                    // call, before the selectability check below runs against it.
                    field.createSelectorAdapter(createCategorySelectorItems(explanation, categories, settings.currentCompany))
                    // Check whether the explanation's category is selectable
                    val categoryId = explanation.category?.url?.uriStrToId()
                    // Entries are matched by the id that uriStrToId gives for each URL. When the
                    // explanation's category is in the list, the lookup is repeated with the real
                    // value, so a listed category is restored even after the value-less update
                    // lookup above. An unlisted one keeps whatever the first lookup gave. The cast
                    // expects every selector entry to be an Item holding a Category.
                    field.itemsFromSelector.find { ((it as SelectorItem.Item<*>).value as Category)
                        .url.uriStrToId() == categoryId }
                        ?.let {
                            explanation::category.getFieldData().let {
                                field.errorName = it.first
                                field.getReferenceWithClass(
                                    reference = it.second,
                                    clazz = CategoriesNetworkResponse::class.java
                                )
                            }
                        }
                }
            }
            R.id.explanation_asset_life -> {
                form.findFieldById<AssetLife>(fieldId)?.also { field ->
                    field.setValue(explanation::assetLifeYears.getFieldData(), AssetLife.values().toList().dropLast(1))
                }
            }
            R.id.explanation_asset_category -> {
                form.findFieldById<Category>(fieldId)?.also { field ->
                    field.createSelectorAdapter(createCategorySelectorItems(explanation, categories, settings.currentCompany))
                    val categoryId = explanation.category?.url?.uriStrToId()
                    // True only when the explanation's category id matches an entry of the freshly
                    // built selector.
                    val isSelected =
                        field.itemsFromSelector.find { ((it as SelectorItem.Item<*>).value as Category).url.uriStrToId() == categoryId } != null
                    if (isSelected) {
                        explanation::category.getFieldData().let { property ->
                            field.errorName = property.first
                            field.getReferenceWithClass(
                                reference = property.second,
                                clazz = CategoriesNetworkResponse::class.java
                            )
                        }
                    } else {
                        // The category is not selectable here, so the lookup runs with a null
                        // reference and the field value is cleared. A category invalid for assets
                        // is therefore not carried over.
                        explanation::category.getFieldData().copy(second = null).let { property ->
                            field.errorName = property.first
                            field.getReferenceWithClass(
                                reference = property.second,
                                clazz = CategoriesNetworkResponse::class.java
                            )
                        }
                        field.updateValue(null)
                    }
                }
            }
            R.id.explanation_asset -> {
                // The disposed capital asset is resolved through a reference lookup typed as
                // CapitalAssetNetworkResponse.
                form.findFieldById<CapitalAsset>(fieldId)?.also { field ->
                    explanation::disposedAsset.getFieldData().let { property ->
                        field.errorName = property.first
                        field.getReferenceWithClass(
                            reference = property.second,
                            clazz = CapitalAssetNetworkResponse::class.java
                        )
                    }
                }
            }
            R.id.explanation_ec_vat_status -> {
                form.findFieldById<ECVATStatus>(fieldId)?.also { field ->
                    field.setValue(explanation::ecVatStatus.getFieldData())
                }
            }
            R.id.explanation_invoice -> {
                // Both invoice fields read paidInvoice, so whichever of them is shown receives the
                // same reference.
                form.findFieldById<Invoice>(fieldId)?.also { field ->
                    explanation::paidInvoice.getFieldData().let { property ->
                        field.errorName = property.first
                        field.getReferenceWithClass(
                            reference = property.second,
                            clazz = InvoiceNetworkResponse::class.java
                        )
                    }
                }
            }
            R.id.explanation_invoice_credit_note -> {
                form.findFieldById<Invoice>(fieldId)?.also { field ->
                    explanation::paidInvoice.getFieldData().let { property ->
                        field.errorName = property.first
                        field.getReferenceWithClass(
                            reference = property.second,
                            clazz = InvoiceNetworkResponse::class.java
                        )
                    }
                }
            }
            R.id.explanation_stock_item -> {
                // Users without stock and price list access get the field locked and no stock item
                // reference loaded.
                if (settings.currentUser.canAccessStockAndPriceList) {
                    form.findFieldById<StockItem>(fieldId)?.also { field ->
                        explanation::stockItem.getFieldData().let { property ->
                            field.errorName = property.first
                            field.getReferenceWithClass(
                                reference = property.second,
                                clazz = StockItemNetworkResponse::class.java
                            )
                        }
                    }
                } else {
                    form.findFieldById<StockItem>(fieldId)?.also { field ->
                        field.status = FormFieldStatus.LOCKED
                    }
                }
            }
            R.id.explanation_quantity -> {
                form.findFieldById<BigDecimal>(fieldId)?.also { field ->
                    field.setValue(explanation::stockAlteringQuantity.getFieldData())
                }
            }
            R.id.explanation_bill -> {
                form.findFieldById<Bill>(fieldId)?.also { field ->
                    (field as FormSelectBill).currency = if (settings.currentCompany.currency != bankAccount.currency) bankAccount.currency else null
                    explanation::paidBill.getFieldData().let { property ->
                        field.errorName = property.first
                        field.getReferenceWithClass(
                            reference = property.second,
                            clazz = BillNetworkResponse::class.java
                        )
                    }
                }
            }
            R.id.explanation_bill_credit_note -> {
                form.findFieldById<Bill>(fieldId)?.also { field ->
                    (field as FormSelectBillCreditNote).currency = if (settings.currentCompany.currency != bankAccount.currency) bankAccount.currency else null
                    // Like the invoice pair, both bill fields read paidBill, and the credit note
                    // field gets the same currency rule.
                    explanation::paidBill.getFieldData().let { property ->
                        field.errorName = property.first
                        field.getReferenceWithClass(
                            reference = property.second,
                            clazz = BillNetworkResponse::class.java
                        )
                    }
                }
            }
            R.id.explanation_amount -> {
                // The gross value is written only when not updating. The sign lock below runs in
                // both cases, so a changed type still changes the allowed sign.
                if (!isUpdate) {
                    form.findFieldById<Amount>(fieldId)?.also { field ->
                        explanation::grossValue.getFieldData()
                            .let { property ->
                                field.setValue(
                                    Pair(
                                        property.first,
                                        property.second
                                    )
                                )
                            }
                    }
                }
                (form.findFieldById<Amount>(fieldId) as? FormAmount)?.also { field ->
                    field.lockSignFromExplanationType(explanation)
                }
            }
            R.id.explanation_original_amount -> {
                // Only the magnitude of the foreign currency value is stored, through absAmount.
                // For example, -50 becomes 50, and the sign rule below is applied as for the main
                // amount.
                if (!isUpdate) {
                    form.findFieldById<Amount>(fieldId)?.also { field ->
                        explanation::foreignCurrencyValue.getFieldData()
                            .let { property ->
                                field.setValue(
                                    Pair(
                                        property.first,
                                        property.second?.absAmount()
                                    )
                                )
                            }
                    }
                }

                (form.findFieldById<Amount>(fieldId) as? FormAmount)?.also { field ->
                    field.lockSignFromExplanationType(explanation)
                }
            }
            R.id.explanation_first_tax_rate -> {
                form.setFieldValue(fieldId, explanation::salesTaxRate.getFieldData())
            }
            R.id.explanation_first_tax_amount -> {
                // The tax amount is editable only when the rate is CUSTOM_RATE. For any other rate
                // it is locked.
                form.setFieldValue(
                    fieldId = fieldId,
                    nameValuePair = explanation::salesTaxValue.getFieldData(),
                    status = if (explanation.salesTaxRate == TaxRate.CUSTOM_RATE) FormFieldStatus.ACTIVE else FormFieldStatus.LOCKED
                )
            }
            R.id.explanation_second_tax_rate -> {
                form.setFieldValue(fieldId, explanation::secondSalesTaxRate.getFieldData())
            }
            R.id.explanation_second_tax_amount -> {
                // Same rule as the first tax amount, driven by the second tax rate.
                form.setFieldValue(
                    fieldId = fieldId,
                    nameValuePair = explanation::secondSalesTaxValue.getFieldData(),
                    status = if (explanation.secondSalesTaxRate == TaxRate.CUSTOM_RATE) FormFieldStatus.ACTIVE else FormFieldStatus.LOCKED
                )
            }
            R.id.explanation_receipt -> {
                form.setFieldValue(fieldId, explanation::receiptReference.getFieldData())
            }
            R.id.explanation_description -> {
                // The description passes through createDescription together with the explanation's
                // isNew flag before it is set.
                form.setFieldValue(
                    fieldId,
                    createDescription(explanation::description.getFieldData(), explanation.isNew)
                )
            }
            R.id.explanation_transfer_account -> {
                val property = explanation::linkedTransferAccount.getFieldData()
                val status = FormFieldStatus.ACTIVE
                // The linked transfer account is resolved through a BankAccountNetworkResponse
                // lookup, and the field is made active before its adapter and final status are set
                // below.
                form.findFieldById<BankAccountsResponse.BankAccount>(fieldId)?.let { field ->
                    field.errorName = property.first
                    field.getReferenceWithClass(
                        reference = property.second,
                        clazz = BankAccountNetworkResponse::class.java
                    )
                    field.status = status
                }
                // Candidates exclude the explanation's own bank account and any account whose
                // status is not ACTIVE. For example, with own account A, active B and closed C,
                // only B is offered.
                val items = explanationBankAccounts.accounts.filter {
                    it.url != explanation.bankAccount?.url && it.status == AccountStatus.ACTIVE
                }
                form.createAdapter(fieldId, items)
                form.findFieldById<BankAccountsResponse.BankAccount>(fieldId)?.also {
                    // The final status: editable when the explanation is new or being updated,
                    // locked otherwise. The label reads "from" only for TRANSFER_FROM_ACCOUNT and
                    // "to" for every other type.
                    it.status = if (explanation.isNew || isUpdate) FormFieldStatus.ACTIVE else FormFieldStatus.LOCKED
                    it.setLabel(when (explanation.type) {
                        ExplanationType.TRANSFER_FROM_ACCOUNT -> R.string.explanation_label_from_bank_account
                        else -> R.string.explanation_label_to_bank_account
                    })
                }
            }
            R.id.explanation_attachment -> {
                (form.findFieldById<Attachment>(fieldId) as FormAttachment)
                    .setValueIfNotSetByUser(explanation::attachment.getFieldData())
            }
            R.id.explanation_project -> {
                form.setFieldValue(fieldId, explanation::linkedProject.getFieldData())
            }
            R.id.explanation_vat_country -> {
                form.setFieldValue(fieldId, explanation::placeOfSupply.getFieldData())
            }
        }
    }

    /**
     * Derives the allowed sign of an amount field from the explanation type's money direction.
     */
    private fun FormAmount.lockSignFromExplanationType(explanation: BankTransaction.Explanation) {
        // MONEY_IN forces a positive amount and MONEY_OUT a negative one. A null type, or any
        // other money type, leaves the sign unlocked.
        lockSign = when (explanation.type?.moneyType) {
            MoneyType.MONEY_IN -> LockableSign.LockMode.POSITIVE
            MoneyType.MONEY_OUT -> LockableSign.LockMode.NEGATIVE
            else -> LockableSign.LockMode.UNLOCKED
        }
    }

    /**
     * Builds the explanation type selector. The first filter drops the two transfer types unless
     * there is more than one bank account. Headers pass it because their cast to Item yields null,
     * which is not in the list. The second filter lets headers through and drops the stock
     * purchase and sale types unless the user can access stock and stock items exist.
     */
    private fun createValidExplanationTypes(
        explanation: BankTransaction.Explanation,
        isNewTransaction: Boolean = false,
        accounts: List<BankAccountsResponse.BankAccount>,
        user: User,
        hasStockItems: Boolean
    ): List<SelectorItem<ExplanationType>> = (
        if (isNewTransaction) {
            // For a new transaction, a money-out header is followed by the money-out types sorted
            // by name. A money-in header then precedes the money-in types sorted the same way.
            listOf(SelectorItem.Header<ExplanationType>(ViewString.create(R.string.money_out))) +
                ExplanationType.values()
                    .filter {
                        it.moneyType == MoneyType.MONEY_OUT
                    }
                    .sortedBy { it.name }
                    .map { SelectorItem.Item(it) } +
                listOf(SelectorItem.Header<ExplanationType>(ViewString.create(R.string.money_in))) +
                ExplanationType.values()
                    .filter {
                        it.moneyType == MoneyType.MONEY_IN
                    }
                    .sortedBy { it.name }
                    .map { SelectorItem.Item(it) }
        } else if (explanation.grossValue.isPositive()) {
            // A positive gross value offers only money-in types, with no headers.
            ExplanationType.values()
                .filter { it.moneyType == MoneyType.MONEY_IN }
                .sortedBy { it.name }
                .map { SelectorItem.Item(it) }
        } else {
            // A zero or negative gross value falls through to the money-out types only.
            ExplanationType.values()
                .filter { it.moneyType == MoneyType.MONEY_OUT }
                .sortedBy { it.name }
                .map { SelectorItem.Item(it) }
        }
        ).filter {
        (
            (accounts.size > 1) // Only show transfer accounts if we have more than one bank account
                ||
                ((it as? SelectorItem.Item)?.value !in listOf(
                    ExplanationType.TRANSFER_TO_ACCOUNT,
                    ExplanationType.TRANSFER_FROM_ACCOUNT
                ))
            )
    }
        .filter {
            (
                (it is SelectorItem.Header<*>) ||
                    ((it as? SelectorItem.Item)?.value !in if (user.canAccessStockAndPriceList && hasStockItems) emptyList() else listOf(
                        ExplanationType.STOCK_PURCHASE,
                        ExplanationType.SALE_OF_STOCK
                    ))
                )
        }
}
