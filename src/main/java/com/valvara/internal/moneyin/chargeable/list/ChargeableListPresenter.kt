/*
 * Turns chargeable items into display rows followed by one totals summary row. mapChargeableItems
 * shows or hides the empty label right away, then loads company settings in a coroutine and pushes
 * the mapped rows to the view; on a ServerProcessingException it shows an error and clears the
 * list. The company's sales-tax registration status decides whether unit prices and line values
 * are shown gross or net. The summary combines discount, net total, a CIS deduction chosen by
 * category id, the paid amount and the amount due, and takes the tax totals and the gross total
 * from the owner and its salesTaxHandler.
 */
package com.valvara.internal.moneyin.chargeable.list

import androidx.lifecycle.LifecycleOwner

import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.enums.ECVATStatus
import com.valvara.internal.enums.MOSSCountry
import com.valvara.internal.enums.SalesTaxRegistrationStatus
import com.valvara.internal.extension.trimTrailingZeros
import com.valvara.internal.extension.isIn
import com.valvara.internal.extension.uriStrToId
import com.valvara.internal.libcommonui.BasePresenter
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.data.repoproxy.SettingsRepositoryProxy
import com.valvara.internal.libnetwork.model.api.data.ChargeableItem
import com.valvara.internal.libnetwork.model.api.data.SettingsResponse
import com.valvara.internal.model.common.Amount
import com.valvara.internal.model.common.Currency
import com.valvara.internal.model.common.Duration
import com.valvara.internal.model.common.DurationUnit
import com.valvara.internal.moneyin.R
import com.valvara.internal.moneyin.chargeable.item.ChargeableItemPresenter
import com.valvara.internal.throwable.ServerProcessingException

import java.math.BigDecimal
import java.util.Date

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Sums the [BigDecimal] values selected from each element.
 *
 * [BigDecimal] does not have an operator to do this in the standard library.
 */
inline fun <T> Iterable<T>.sumByBigDecimal(selector: (T) -> BigDecimal): BigDecimal {
    // The sum starts at zero, so an empty iterable gives zero; for example, selecting 1.5 and 2.25
    // gives 3.75.
    var result = BigDecimal.ZERO
    for (element in this) {
        result = selector(element).add(result)
    }
    return result
}

/**
 * Gets its inputs from two places: discount and currency from the view, and totals, CIS flags,
 * paid value and sales-tax settings from the owner.
 */
class ChargeableListPresenter(
    view: View,
    val owner: ChargeableItemPresenter.ChargeableItemsOwner
) : BasePresenter<ChargeableListPresenter.View>(view), KoinComponent {

    private val settingsRepository: SettingsRepositoryProxy by inject()

    fun mapChargeableItems(items: List<ChargeableItem>) {
        // This is set before the asynchronous work starts, so the label reflects the input even
        // when the settings load fails.
        view.setEmptyLabelVisible(items.isEmpty())

        coroutineLaunch {
            try {
                val company = settingsRepository.getSettings().currentCompany
                view.updateItems(mapToViewItems(company, items))
            } catch (e: ServerProcessingException) {
                view.showError(ViewString.create(R.string.unable_to_process))
                // After a failure the list is emptied, but the empty label keeps the visibility
                // set above.
                view.updateItems(emptyList())
            }
        }
    }

    private fun mapToViewItems(
        company: SettingsResponse.Company,
        items: List<ChargeableItem>
    ): List<ChargeableListViewItem> {
        // When the owner has CIS and at least one item carries one of these category ids, every
        // row gets a suffix from cisDescription, including " (Sales)" for items outside these
        // categories.
        val hasCisItems = owner.hasCis && items.any { it.category?.url?.uriStrToId().isIn(
            "061",
            "062",
            "063"
        ) }

        // An empty input produces no summary; the null is added to the list and then removed by
        // filterNotNull, so the summary is always the last row when present.
        val summary = if (items.isEmpty()) null else createChargeableItemSummary(items, company)

        val list = items.map { toViewItem(it, company, hasCisItems) } + summary

        return list.filterNotNull()
    }

    private fun createChargeableItemSummary(
        items: List<ChargeableItem>,
        company: SettingsResponse.Company
    ): ChargeableListViewItem.Summary {
        val discount = view.discount
        val salesTaxHandler = owner.salesTaxHandler
        val isSecondSalesTaxCompound = salesTaxHandler.isSecondSalesTaxCompound
        val currency = owner.salesTaxHandler.currentCurrency() ?: owner.currency
        // Only the first matching category found decides the rate, so if items use both "062" and
        // "063", only the items in the first category found are deducted.
        val amountCisCategory = items.map { it.category?.url?.uriStrToId() }.find { it.isIn(
            "062",
            "063"
        ) }
        val cisRate = when (amountCisCategory) {
            "062" -> BigDecimal("0.20")
            "063" -> BigDecimal("0.30")
            else -> null
        }

        // With category "062" and matching net values of 100 and 50, the deduction is 150 × 0.20 =
        // 30.
        val amountCisDeductions = calculateCisDeduction(items, cisRate, amountCisCategory, currency)
        // This is a percentage of the summed net values: a discount of 10 on a net sum of 200
        // gives 20. A null discount gives no discount amount.
        val amountDiscount = calculateDiscount(view.discount, items, currency)
        // While registration has been applied for, gross item values are summed instead of net
        // ones; a discount of 10 applied to a sum of 200 gives 180.
        val amountDiscountedTotal = calculateDiscountedTotal(view.discount ?: BigDecimal.ZERO, items) {
            if (company.salesTaxRegistrationStatus == SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR) {
                it.grossItemValueAmount(isSecondSalesTaxCompound, currency).value
            } else {
                it.netItemValue
            }
        }
        // These totals are taken from the owner as they are and are not recalculated from the
        // items here.
        val firstSalesTaxTotal = owner.salesTaxTotal
        val secondSalesTaxTotal = owner.secondSalesTaxTotal
        val grossTotal = owner.grossTotal
        val salesTaxNames = salesTaxHandler.salesTaxNames()
        // Sales tax is itemised only if the handler allows it and the company is either registered
        // with an EC status other than EC services, or is not registered or deregistered but has a
        // MOSS country.
        val showSalesTax = with(salesTaxHandler) {
            shouldShowSalesTax() && (isRegistered() && owner.ecStatus != ECVATStatus.EC_SERVICES
                || company.salesTaxRegistrationStatus == SalesTaxRegistrationStatus.NOT_REGISTERED && owner.mossCountry != null
                || company.salesTaxRegistrationStatus == SalesTaxRegistrationStatus.DE_REGISTERED && owner.mossCountry != null)
        }
        val includeSalesTaxInTotals = owner.salesTaxHandler.includeSalesTaxInTotals()
        // The due amount is null only when there is neither a CIS deduction nor a paid value;
        // otherwise it is gross − CIS − paid, for example 120 − 20 − 50 = 50.
        val netPaymentAmount =
            if (amountCisDeductions == null && owner.paidValue == null) null
            else Amount(
                currency, owner.grossTotal.value
                    .subtract(amountCisDeductions?.value ?: BigDecimal.ZERO)
                    .subtract(owner.paidValue?.value ?: BigDecimal.ZERO)
            )
        // A paid value of zero still reduces the due amount above, but it is not shown as a paid
        // line.
        val showPaidValue = owner.paidValue?.isZero() == false
        val paidValue = owner.paidValue.takeIf { showPaidValue }
        return ChargeableListViewItem.Summary(
            discount = discount,
            discountTotal = amountDiscount,
            netTotal = amountDiscountedTotal,
            salesTaxTotal = firstSalesTaxTotal,
            secondSalesTaxTotal = secondSalesTaxTotal,
            grossTotal = grossTotal,
            salesTaxNames = salesTaxNames,
            includeSalesTaxInTotals = includeSalesTaxInTotals,
            itemiseSalesTax = showSalesTax,
            cisRate = cisRate,
            cisDeduction = amountCisDeductions,
            dueTotal = netPaymentAmount,
            paid = paidValue
        )
    }

    private fun calculateCisDeduction(
        items: List<ChargeableItem>,
        cisRate: BigDecimal?,
        cisCategory: String?,
        currency: Currency
    ): Amount? {
        // Without a rate, meaning there are no "062" or "063" items, there is no deduction at all.
        val rate = cisRate ?: return null

        return Amount(
            currency,
            items
                .filter { it.category?.url?.uriStrToId() == cisCategory }
                .fold(BigDecimal.ZERO) { acc, estimateItem ->
                    acc.add(estimateItem.netItemValue.multiply(rate))
                }
        )
    }

    private fun calculateDiscount(
        discount: BigDecimal?,
        estimateItems: List<ChargeableItem>,
        currency: Currency
    ): Amount? = discount
        ?.let { d ->
            estimateItems.fold(BigDecimal.ZERO) { acc, estimateItem ->
                acc.add(estimateItem.netItemValue)
            }.multiply(d).divide(BigDecimal("100"))
        }
        ?.let { Amount(currency, it) }

    private fun calculateDiscountedTotal(
        discount: BigDecimal,
        items: List<ChargeableItem>,
        block: (ChargeableItem) -> BigDecimal
    ): Amount {
        // The currency comes from the view here, while the other summary amounts use the sales-tax
        // handler's currency and fall back to the owner's.
        val currency = view.currency
        return Amount(currency, items.fold(BigDecimal.ZERO) { acc, estimateItem ->
            acc.add(block(estimateItem))
        }.multiply(if (discount > BigDecimal.ZERO) {
            // A discount of zero or less leaves the total unchanged; for a discount of 10 the
            // multiplier is 1 − 0.1 = 0.9.
            BigDecimal.ONE.subtract(discount.divide(BigDecimal("100")))
        } else BigDecimal.ONE))
    }

    private fun toViewItem(
        estimateItem: ChargeableItem,
        company: SettingsResponse.Company,
        hasCisItems: Boolean
    ): ChargeableListViewItem.Item {
        // The sales-tax handler's currency takes precedence, and the owner's currency is used only
        // when the handler returns null.
        val currency = owner.salesTaxHandler.currentCurrency() ?: owner.currency

        val description = when (estimateItem.itemType) {
            // VAT rows show only the formatted unit price, without quantity or total.
            ChargeableItemType.VAT -> ViewString.create(estimateItem.unitPrice.stringValue)
            else -> {
                val isSecondSalesTaxCompound = owner.salesTaxHandler.isSecondSalesTaxCompound
                // Hours quantities are formatted as a duration; every other quantity only has its
                // trailing zeros trimmed.
                val quantity = if (estimateItem.itemType == ChargeableItemType.HOURS)
                    Duration(DurationUnit.HOURS, estimateItem.quantity).stringValue
                else estimateItem.quantity.trimTrailingZeros()

                // The row reads "quantity type @ unit price = line total" followed by the CIS
                // suffix; a null item type leaves its slot empty.
                ViewString.create(
                    "%s %s @ %s = %s%s",
                    quantity,
                    estimateItem.itemType?.let { ViewString.create(it.resId) } ?: "",
                    if (company.salesTaxRegistrationStatus == SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR) {
                        estimateItem.grossUnitPriceAmount(isSecondSalesTaxCompound, currency).stringValue
                    } else {
                        Amount(currency, estimateItem.unitPrice.value).stringValue
                    },
                    if (company.salesTaxRegistrationStatus == SalesTaxRegistrationStatus.REGISTRATION_APPLIED_FOR) {
                        estimateItem.grossItemValueAmount(isSecondSalesTaxCompound, currency).stringValue
                    } else {
                        Amount(currency, estimateItem.netItemValue).stringValue
                    },
                    cisDescription(estimateItem, hasCisItems)
                )
            }
        }

        // A missing description becomes an empty title rather than null.
        return ChargeableListViewItem.Item(
            title = estimateItem.description ?: "",
            description = description,
            type = estimateItem.itemType,
            url = estimateItem.url
        )
    }

    /**
     * The suffix is empty for every row unless the list contains at least one item with a CIS
     * category id.
     */
    private fun cisDescription(estimateItem: ChargeableItem, hasCis: Boolean): String = when {
        !hasCis -> ""
        else -> when (estimateItem.category?.url?.uriStrToId()) {
            "061" -> " (CIS Gross)"
            "062" -> " (CIS 20%)"
            "063" -> " (CIS 30%)"
            else -> " (Sales)"
        }
    }

    /**
     * Implemented by the fragment; the presenter reads discount and currency through it each time
     * it builds the summary.
     */
    interface View : LifecycleOwner, BasePresenter.View {
        val discount: BigDecimal?
        fun updateItems(viewItems: List<ChargeableListViewItem>)
        fun setEmptyLabelVisible(visible: Boolean)
        val currency: Currency
        val date: Date?
        val country: MOSSCountry?
    }
}
