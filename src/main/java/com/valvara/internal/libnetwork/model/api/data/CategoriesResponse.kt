/*
 * Builds picker lists of accounting categories from a categories network response. The secondary
 * constructor maps each chart-of-accounts entry twice, once into the receipt list and once into
 * the payment list, and keeps the selectors map of nominal codes per group. Each lazy section
 * keeps the receipt or payment categories whose nominal code appears in one selector group, then
 * puts them under a header. The combined lists join finished sections, so reading one also
 * computes the sections it uses.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.enums.CategorySelectorGroup
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.libnetwork.R
import com.valvara.internal.libnetwork.model.api.base.DataResponse
import com.valvara.internal.libnetwork.model.api.common.CISRate
import com.valvara.internal.libnetwork.model.api.network.response.CategoriesNetworkResponse
import com.valvara.internal.libnetwork.network.base.NetworkConfigProvider
import com.valvara.internal.model.common.SelectorItem
import org.koin.core.KoinComponent
import org.koin.core.get

data class CategoriesResponse(
    val receiptAccounts: List<Category>,
    val paymentAccounts: List<Category>,
    val selectors: Map<CategorySelectorGroup, List<String>>
) : DataResponse, KoinComponent {

    companion object : KoinComponent {
        /**
         * Placeholder choice appended to the CIS deduction list; its nominal code "N_A" differs
         * from its "N/A" description.
         */
        val NOT_APPLICABLE = Category(
            id = "",
            accountType = "N/A",
            accountGroup = "",
            defaultSalesTaxRate = "",
            nominalCode = "N_A",
            description = "N/A",
            url = ""
        )

        /**
         * Read from Koin once, when the companion is first initialised, so a NetworkConfigProvider
         * must be registered by then; the URLs below append their paths to apiHost with no
         * separator added.
         */
        val apiHost = get<NetworkConfigProvider>().apiHost
        val CAPITAL_ASSET_DISPOSAL_URL = apiHost + "new_categories/461"
        val SALES_URL = apiHost + "new_categories/001"
    }

    /**
     * A null response or null fields give empty lists and an empty map. The flag passed to
     * Category is true for the receipt copy and false for the payment copy of the same entry.
     */
    constructor(response: CategoriesNetworkResponse?) : this(
        receiptAccounts = response?.chart_of_accounts?.map { Category(it, true) }.orEmpty(),
        paymentAccounts = response?.chart_of_accounts?.map { Category(it, false) }.orEmpty(),
        selectors = response?.selectors.orEmpty()
    )

    /**
     * A missing selector group filters against an empty list, so the section is only its header.
     * For example, selectors[CAPITAL_ASSET_PURCHASE] = ["0030"] keeps just the payment categories
     * with nominal code "0030".
     */
    val assetsSelectorsForPayment by lazy {
        paymentAccounts
            .filter { selectors[CategorySelectorGroup.CAPITAL_ASSET_PURCHASE].orEmpty().contains(it.nominalCode) }
            .sortedSection(R.string.asset_header)
    }

    val incomeSelectorsForReceipt by lazy {
        receiptAccounts
            .filter { selectors[CategorySelectorGroup.SALES].orEmpty().contains(it.nominalCode) }
            .sortedSection(R.string.income_header)
    }

    val otherMoneyOutSelectorsForPayment by lazy {
        paymentAccounts
            .filter { selectors[CategorySelectorGroup.OTHER_MONEY_OUT].orEmpty().contains(it.nominalCode) }
            .sortedSection(R.string.money_out_header)
    }

    val otherMoneyInSelectorsForReceipt by lazy {
        receiptAccounts
            .filter { selectors[CategorySelectorGroup.OTHER_MONEY_IN].orEmpty().contains(it.nominalCode) }
            .sortedSection(R.string.money_in_header)
    }

    val toUserSelectorsForPayment by lazy {
        paymentAccounts
            .filter { selectors[CategorySelectorGroup.USER_PAYMENT].orEmpty().contains(it.nominalCode) }
            .sortedSection(R.string.to_user_header)
    }

    val fromUserSelectorsForReceipt by lazy {
        receiptAccounts
            .filter { selectors[CategorySelectorGroup.USER_RECEIPT].orEmpty().contains(it.nominalCode) }
            .sortedSection(R.string.from_user_header)
    }

    /**
     * Unlike the other sections, this gets one header per account group instead of a single fixed
     * header.
     */
    val spendingSelectorsForPayment: List<SelectorItem<Category>> by lazy {
        paymentAccounts
            .filter { selectors[CategorySelectorGroup.SPENDING].orEmpty().contains(it.nominalCode) }
            .groupedSelectors()
    }

    val staffSelectorsForPayment by lazy {
        paymentAccounts
            .filter { selectors[CategorySelectorGroup.STAFF].orEmpty().contains(it.nominalCode) }
            .sortedSection(R.string.staff_costs_header)
    }

    val taxSelectorsForPayment by lazy {
        paymentAccounts
            .filter { selectors[CategorySelectorGroup.TAXES].orEmpty().contains(it.nominalCode) }
            .sortedSection(R.string.taxes_header)
    }

    /**
     * Plain list concatenation, so each part keeps its own headers in the result.
     */
    val expensesSelectorsForPayment by lazy { spendingSelectorsForPayment + assetsSelectorsForPayment }
    val paymentsSelectorsForPayment by lazy { spendingSelectorsForPayment + taxSelectorsForPayment }
    val paymentsSelectorsWithPayrollForPayment by lazy { spendingSelectorsForPayment + staffSelectorsForPayment + taxSelectorsForPayment }

    /**
     * Items only, with no header, unlike the other selector lists.
     */
    val cisDeductionSelectors: List<SelectorItem.Item<Category>> by lazy {
        receiptAccounts
            .filter { selectors[CategorySelectorGroup.CIS].orEmpty().contains(it.nominalCode) }
            .map { SelectorItem.Item(value = it) }.let {
                // A "N/A" choice is offered only when there are CIS categories to choose from
                if (it.isNotEmpty()) it + SelectorItem.Item(NOT_APPLICABLE) else it
            }
    }

    /**
     * Returns null when no receipt category has the rate's nominal code; on duplicates, the first
     * in response order wins.
     */
    fun cisCategoryFromCISRate(cisRate: CISRate) = receiptAccounts.firstOrNull { it.nominalCode == cisRate.categoryNominalCode }

    /**
     * The header is always emitted, even for an empty list, and items are sorted by description.
     */
    private fun List<Category>.sortedSection(titleStringResource: Int): List<SelectorItem<Category>> =
        listOf<SelectorItem<Category>>(SelectorItem.Header(ViewString.create(titleStringResource))) + this.sortedBy { it.description }
            .map { SelectorItem.Item(value = it) }

    /**
     * toSortedMap orders groups by their accountGroup string, and that string becomes the header
     * label. For example, groups "B" and "A" give header A with its items, then header B with its
     * items. Empty input yields no headers at all.
     */
    private fun List<Category>.groupedSelectors(): List<SelectorItem<Category>> =
        groupBy { it.accountGroup }.toSortedMap().flatMap { (titleString, items) ->
            listOf<SelectorItem<Category>>(SelectorItem.Header(label = ViewString.create(titleString))) + items
                .sortedBy { it.description }
                .map { SelectorItem.Item(value = it) }
        }

}
