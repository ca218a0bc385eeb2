package com.valvara.internal.moneyin.chargeable.list

import com.valvara.internal.enums.ChargeableItemType
import com.valvara.internal.libcommonui.ViewString
import com.valvara.internal.model.common.Amount
import java.math.BigDecimal

/**
 * Holds items for the chargeable list view to render the line items.
 */
sealed class ChargeableListViewItem {

  /**
   * A single item to be listed.
   *
   * @param title          The top most text that identifies the item.
   * @param description    The description shown for the item.
   * @param type           The type of the item, if known.
   * @param url            The url of the item, if any.
   */
  data class Item(
    val title: String,
    val description: ViewString,
    val type: ChargeableItemType?,
    val url: String?,
  ) : ChargeableListViewItem()

  /**
   * The summary section that shows the pricing summary.
   *
   * @param discount            The percentage discount.
   * @param discountTotal       The total discount amount.
   * @param netTotal            The net total amount.
   * @param salesTaxTotal       The sales tax total.
   * @param grossTotal          The gross total amount.
   * @param salesTaxNames       The sales tax names.
   * @param includeSalesTaxInTotals Whether sales tax is inclusive or exclusive.
   * @param itemiseSalesTax         if true the gross total should show when tax is included but itemised
   */
  data class Summary(
    val discount: BigDecimal?,
    val discountTotal: Amount?,
    val netTotal: Amount,
    val salesTaxTotal: Amount,
    val secondSalesTaxTotal: Amount,
    val grossTotal: Amount,
    val salesTaxNames: List<String>,
    val includeSalesTaxInTotals: Boolean,
    val itemiseSalesTax: Boolean,
    val cisRate: BigDecimal?,
    val cisDeduction: Amount?,
    val dueTotal: Amount?,
    val paid: Amount?,
  ) : ChargeableListViewItem()
}
