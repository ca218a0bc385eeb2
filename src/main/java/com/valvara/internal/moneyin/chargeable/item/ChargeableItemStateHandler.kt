/*
 * Configures a chargeable item form: which fields are visible, active or locked, and what values,
 * labels and selector options they hold, based on the item and on the owner's sales tax handler,
 * price list, stock and category data. formatChargeableItem fills the whole form from one item.
 * onItemTypeChanged re-applies visibility when the item type changes: it first activates the
 * unrestricted fields, then hides the ones the chosen type excludes. The two tax-rate callbacks
 * show the matching custom-rate input only when the custom rate is selected, and
 * formatChargeableItem calls them right after setting each tax selector so the custom inputs stay
 * consistent. All methods read and write the same form and owner.
 */
package com.valvara.internal.moneyin.chargeable.item

import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.form.Form
import com.valvara.internal.form.FormCategorySelector
import com.valvara.internal.form.FormFieldStatus.ACTIVE
import com.valvara.internal.form.FormFieldStatus.HIDDEN
import com.valvara.internal.form.FormFieldStatus.LOCKED
import com.valvara.internal.form.getFieldData
import com.valvara.internal.form.time.FormQuantity
import com.valvara.internal.libnetwork.model.api.common.TaxRate
import com.valvara.internal.libnetwork.model.api.data.CategoriesResponse
import com.valvara.internal.libnetwork.model.api.data.Category
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.libnetwork.model.api.data.StockItem
import com.valvara.internal.libnetwork.model.api.network.response.StockItemNetworkResponse
import com.valvara.internal.model.common.SelectorItem
import com.valvara.internal.moneyin.R

import java.math.BigDecimal

import org.koin.core.KoinComponent

/**
 * Holds no state of its own: every field status and value lives in the injected form, and every
 * visibility decision is derived on demand from owner.
 */
class ChargeableItemStateHandler(
    private val form: Form,
    private val owner: ChargeableItemPresenter.ChargeableItemsOwner
) :
    KoinComponent {

    /**
     * True only when sales tax is enabled and at least one rate exists; sales tax on with an empty
     * rate list gives false, so the first tax selector is hidden.
     */
    val shouldShowSalesTaxFields
        get() = owner.salesTaxHandler.shouldShowSalesTax() && owner.salesTaxHandler.availableRates()
            .isNotEmpty()

    /**
     * Also needs more than one sales tax name. With a single name such as "VAT", this is false
     * even if second rates exist.
     */
    val shouldShowSecondSalesTaxFields
        get() = (owner.salesTaxHandler.shouldShowSalesTax() &&
                owner.salesTaxHandler.salesTaxNames().size > 1
                && owner.salesTaxHandler.availableSecondRates()
            .isNotEmpty())

    /**
     * Writes every field from the item, passing isNewItem as the isChanged flag for most values;
     * the unit price is set without it.
     */
    suspend fun formatChargeableItem(chargeableItem: ChargeableItem, isNewItem: Boolean) {
        // Inside this scope, shouldShowSalesTax, salesTaxNames and the available-rate lists
        // resolve on owner.salesTaxHandler.
        with(owner.salesTaxHandler) {
            // Price
            if (owner.hasPriceList) {
                form.setFieldStatus(ACTIVE, R.id.chargeable_price_item_selector)
            } else {
                form.setFieldStatus(HIDDEN, R.id.chargeable_price_item_selector)
            }

            form.setFieldValue(
                fieldId = R.id.chargeable_item_description,
                nameValuePair = chargeableItem::description.getFieldData(),
                isChanged = isNewItem
            )

            // Keeps the first element of the property's field-data pair but replaces the second
            // with the item's raw quantity.
            form.setFieldValue(
                fieldId = R.id.chargeable_item_quantity,
                nameValuePair = chargeableItem::quantity.getFieldData().let { (actual, _) ->
                    actual to chargeableItem.quantity
                },
                isChanged = isNewItem,
            )

            (form.findFieldById<BigDecimal>(R.id.chargeable_item_quantity) as? FormQuantity)?.allowHoursMinsFormat =
                chargeableItem.itemType == ChargeableItemType.HOURS

            // The value is set before the adapter is built, so currentValue passed to the adapter
            // is the item's type. The options are grouped selectors filtered by whether the owner
            // has stock or VAT items.
            form.findFieldById<ChargeableItemType>(R.id.chargeable_item_type_selector)?.apply {
                setValue(chargeableItem::itemType.getFieldData(), isChanged = isNewItem)
                createSelectorAdapter(
                    ChargeableItemType.groupedSelectors(
                        hasStockItems = owner.hasStockItems,
                        hasVatItems = owner.hasVatItems
                    ),
                    currentValue
                )
            }

            form.setFieldValue(
                fieldId = R.id.chargeable_item_unit_price,
                nameValuePair = chargeableItem::unitPrice.getFieldData()
            )

            // The stock selector starts active here; onItemTypeChanged may later hide or lock it.
            form.setFieldReference<StockItemNetworkResponse, StockItem>(
                R.id.chargeable_stock_item_selector,
                reference = chargeableItem::stockItemReference.getFieldData(),
                status = ACTIVE,
            )

            // The selected rate follows three cases: the item's own rate if listed, otherwise the
            // custom rate if offered, otherwise the first available rate.
            form.findFieldById<TaxRate>(R.id.chargeable_item_sales_tax_rate)?.run {
                if (shouldShowSalesTaxFields) {
                    status = ACTIVE
                    setLabel(salesTaxNames().firstOrNull() ?: "VAT")
                    val names = availableRates().map { it.rate }
                    val salesTaxRates =
                        names.map { it.toDouble() }
                    // Rates are compared as Double, so values that differ only in formatting, such
                    // as 20 and 20.00, still match. A null item rate never matches and falls
                    // through to the next case.
                    if (salesTaxRates.contains(chargeableItem.salesTaxRate?.rate?.toDouble())) {
                        setValue(
                            chargeableItem::salesTaxRate.getFieldData(),
                            availableRates(),
                            isChanged = isNewItem
                        )
                        onSalesTaxRateChanged(chargeableItem.salesTaxRate, chargeableItem)

                    } else if (availableRates()
                            .contains(TaxRate.CUSTOM_RATE)
                    ) {
                        // Keeps the item's field-data name but selects CUSTOM_RATE; the callback
                        // then reveals the custom input, prefilled with the item's stored rate.
                        setValue(
                            chargeableItem::salesTaxRate.getFieldData().copy(
                                second = TaxRate.CUSTOM_RATE
                            ),
                            availableRates(),
                            isChanged = isNewItem
                        )
                        onSalesTaxRateChanged(TaxRate.CUSTOM_RATE, chargeableItem)
                    } else {
                        // first() is only reached after shouldShowSalesTaxFields found the rate
                        // list non-empty. This fallback is not flagged as changed.
                        setValue(availableRates().first(), availableRates())
                        onSalesTaxRateChanged(availableRates().first(), chargeableItem)
                    }
                } else {
                    // The custom-rate input is hidden together with its selector, because it only
                    // makes sense alongside it.
                    status = HIDDEN
                    form.setFieldStatus(
                        HIDDEN,
                        R.id.chargeable_item_custom_tax_rate
                    )
                }
            }

            // Covers the case where sales tax is disabled outright, independent of the selector
            // branch above.
            form.findFieldById<BigDecimal>(R.id.chargeable_item_custom_tax_rate)?.apply {
                if (!shouldShowSalesTax()) {
                    status = HIDDEN
                }
            }


            // Mirrors the first tax block, using the second tax name (index 1) and the second rate
            // list.
            form.findFieldById<TaxRate>(R.id.chargeable_item_second_sales_tax_rate)?.run {
                if (shouldShowSecondSalesTaxFields) {
                    status = ACTIVE
                    setLabel(salesTaxNames().getOrNull(1) ?: "VAT")
                    val names =
                        availableSecondRates().map { it.rate }
                    val salesTaxRates =
                        names.map { it.toDouble() }
                    if (salesTaxRates.contains(chargeableItem.secondSalesTaxRate?.rate?.toDouble())) {
                        setValue(
                            chargeableItem::secondSalesTaxRate.getFieldData(),
                            availableSecondRates(),
                            isChanged = isNewItem
                        )
                        onSecondSalesTaxRateChanged(chargeableItem.secondSalesTaxRate, chargeableItem)

                    } else if (availableSecondRates()
                            .contains(TaxRate.CUSTOM_RATE)
                    ) {
                        setValue(
                            chargeableItem::secondSalesTaxRate.getFieldData().copy(
                                second = TaxRate.CUSTOM_RATE
                            ),
                            availableSecondRates(),
                            isChanged = isNewItem
                        )
                        onSecondSalesTaxRateChanged(TaxRate.CUSTOM_RATE, chargeableItem)
                    } else {
                        setValue(availableSecondRates().first(), availableSecondRates())
                        onSecondSalesTaxRateChanged(availableSecondRates().first(), chargeableItem)
                    }
                } else {
                    status = HIDDEN
                    form.setFieldStatus(
                        HIDDEN,
                        R.id.chargeable_item_second_custom_tax_rate
                    )
                }
            }

            form.findFieldById<BigDecimal>(R.id.chargeable_item_second_custom_tax_rate)?.apply {
                // Hidden when there are fewer than two tax names, the same condition that gates
                // the second selector.
                if (!shouldShowSalesTax() || salesTaxNames().size <= 1) {
                    status = HIDDEN
                }
            }

            (form.findFieldById<Category>(R.id.chargeable_item_category_selector) as? FormCategorySelector)?.apply {
                // The selected CIS category (if any) comes first, followed by the non-CIS income categories
                createSelectorAdapter(
                    listOf(owner.selectedCiscategory).filter { it != CategoriesResponse.NOT_APPLICABLE }
                        .filterNotNull()
                        .map { SelectorItem.Item(it) }
                        .toMutableList().also { itemList ->
                            itemList.addAll(
                                owner.chargeableCategories.incomeSelectorsForReceipt.filterIsInstance<SelectorItem.Item<Category>>()
                                    .filter { !it.value.description.contains("CIS") })
                        }
                )
                // Matches by the id extracted from each URL, so URLs of different forms that carry
                // the same id still match.
                val selectedCategory =
                    owner.chargeableCategories.receiptAccounts.firstOrNull {
                        it.url.uriStrToId() == chargeableItem.category.url.uriStrToId()
                    }
                // Falls back to the selected CIS category when no receipt account matches the
                // item's category.
                setValue(
                    selectedCategory ?: owner.selectedCiscategory,
                    isChanged = isNewItem
                )

                // Status is set last, so the selector stays hidden whenever shouldAlwaysHide() is
                // true.
                status = if (shouldAlwaysHide()) HIDDEN else ACTIVE
            }
        }
    }

    /**
     * Sets field visibility for a new type. A null type is handled like the fallback case and
     * hides the stock selector.
     */
    fun onItemTypeChanged(chargeableItemType: ChargeableItemType?) {
        with(owner.salesTaxHandler) {
            // Re-activating first lets a switch away from COMMENT or VAT restore the fields those
            // types hid.
            showUnrestrictedFields()

            (form.findFieldById<Category>(R.id.chargeable_item_category_selector) as? FormCategorySelector)
                ?.takeIf { it.shouldAlwaysHide() }?.apply {
                    status = HIDDEN
                }

            // Passes null as the changed field after the unrestricted fields are restored.
            onFieldChanged(null)

            chargeableItemType?.let { type ->
                when (type) {
                    ChargeableItemType.STOCK -> showStockItemSelectorField()
                    ChargeableItemType.COMMENT -> {
                        hideFieldsForCommentType()
                        form.setFieldStatus(
                            HIDDEN,
                            R.id.chargeable_item_add_price_list_checkbox
                        )
                    }
                    ChargeableItemType.VAT -> {
                        hideFieldsForVatType()
                        form.setFieldStatus(
                            HIDDEN,
                            R.id.chargeable_item_add_price_list_checkbox
                        )
                    }
                    // CREDIT and DISCOUNT leave the stock selector as showUnrestrictedFields set
                    // it, active or locked.
                    ChargeableItemType.CREDIT, ChargeableItemType.DISCOUNT -> form.setFieldStatus(
                        HIDDEN,
                        R.id.chargeable_item_add_price_list_checkbox
                    )
                    else -> {
                        hideStockItemSelectorField()
                    }
                }
            } ?: hideStockItemSelectorField()

            (form.findFieldById<BigDecimal>(R.id.chargeable_item_quantity) as? FormQuantity)?.apply {
                // Types with units make quantity editable and default it to 1 when empty. Other
                // types lock it and clear it. HOURS additionally allows the hours-and-minutes
                // format.
                if (chargeableItemType?.withUnits == true) {
                    allowHoursMinsFormat = chargeableItemType == ChargeableItemType.HOURS
                    status = ACTIVE
                    if (currentValue == null) {
                        setValue(BigDecimal.ONE)
                    }
                } else {
                    status = LOCKED
                    setValue(null)
                }
            }
        }
    }

    /**
     * Shows the custom rate input only for CUSTOM_RATE, labelled from the first tax name. Names
     * ["GST"] give "GST Rate", and an empty list gives "VAT Rate". The input is prefilled with the
     * item's stored rate.
     */
    fun onSalesTaxRateChanged(newTaxRate: TaxRate?, chargeableItem: ChargeableItem) {
        form.findFieldById<BigDecimal>(R.id.chargeable_item_custom_tax_rate)?.apply {
            if (newTaxRate == TaxRate.CUSTOM_RATE) {
                setLabel(
                    "${owner.salesTaxHandler.salesTaxNames().firstOrNull() ?: "VAT"} Rate")
                status = ACTIVE
                setValue(chargeableItem.salesTaxRate?.rate)
            } else {
                status = HIDDEN
            }
        }
    }

    /**
     * Second-tax counterpart, labelled from the name at index 1 and prefilled with the item's
     * second rate.
     */
    fun onSecondSalesTaxRateChanged(newTaxRate: TaxRate?, chargeableItem: ChargeableItem) {
        form.findFieldById<BigDecimal>(R.id.chargeable_item_second_custom_tax_rate)?.apply {
            if (newTaxRate == TaxRate.CUSTOM_RATE) {
                setLabel(
                    "${owner.salesTaxHandler.salesTaxNames().getOrNull(1) ?: "VAT"} Rate")
                status = ACTIVE
                setValue(chargeableItem.secondSalesTaxRate?.rate)
            } else {
                status = HIDDEN
            }
        }
    }

    /**
     * Users without stock and price list access see the selector locked rather than hidden.
     */
    private fun showStockItemSelectorField() {
        (form.findFieldById<StockItem>(R.id.chargeable_stock_item_selector))?.apply {
            status = if (owner.user.canAccessStockAndPriceList) ACTIVE else LOCKED
        }
    }

    private fun hideStockItemSelectorField() {
        (form.findFieldById<StockItem>(R.id.chargeable_stock_item_selector))?.apply {
            status = HIDDEN
        }
    }

    private fun hideFieldsForNonCommentType() {
        form.setFieldStatuses(
            HIDDEN,
            R.id.chargeable_item_unit_price,
            R.id.chargeable_item_category_selector
        )
    }

    /**
     * listOfNotNull drops the tax selectors that should stay hidden. Custom-rate inputs are not
     * re-activated here; they only appear through the rate-change callbacks.
     */
    private fun showUnrestrictedFields() {
        form.setFieldStatuses(
            ACTIVE,
            *listOfNotNull(
                R.id.chargeable_item_unit_price,
                R.id.chargeable_item_category_selector,
                if (shouldShowSalesTaxFields) R.id.chargeable_item_sales_tax_rate else null,
                if (shouldShowSecondSalesTaxFields) R.id.chargeable_item_second_sales_tax_rate else null
            ).toIntArray()
        )
        showStockItemSelectorField()
    }

    /**
     * A VAT-type line hides every tax field, the category selector and the stock selector, but
     * keeps the unit price.
     */
    private fun hideFieldsForVatType() {
        form.setFieldStatuses(
            HIDDEN,
            R.id.chargeable_item_sales_tax_rate,
            R.id.chargeable_item_custom_tax_rate,
            R.id.chargeable_item_second_sales_tax_rate,
            R.id.chargeable_item_second_custom_tax_rate,
            R.id.chargeable_item_category_selector
        )
        hideStockItemSelectorField()
    }

    /**
     * The same fields as the VAT case, plus the unit price, since a comment line carries no
     * amount.
     */
    private fun hideFieldsForCommentType() {
        form.setFieldStatuses(
            HIDDEN,
            R.id.chargeable_item_sales_tax_rate,
            R.id.chargeable_item_custom_tax_rate,
            R.id.chargeable_item_second_sales_tax_rate,
            R.id.chargeable_item_second_custom_tax_rate,
            R.id.chargeable_item_category_selector,
            R.id.chargeable_item_unit_price
        )
        hideStockItemSelectorField()
    }
}
