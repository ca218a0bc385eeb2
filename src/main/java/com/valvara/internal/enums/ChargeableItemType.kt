/*
 * Invoice item types, each pairing its JSON string with a string resource for its label and a
 * withUnits flag that is false only for COMMENT and UNKNOWN. The companion builds selector entries
 * from every constant in declaration order and drops STOCK and VAT when the caller's flags say
 * they are absent.
 */
package com.valvara.internal.enums

import com.valvara.internal.libcommonui.R
import com.valvara.internal.model.common.SelectorItem

enum class ChargeableItemType(
  override val jsonValue: String,
  val resId: Int,
  val withUnits: Boolean,
) : GenericEnumSerializable<String> {
  HOURS("Hours", R.string.invoice_item_type_hours, true),
  DAYS("Days", R.string.invoice_item_type_days, true),
  WEEKS("Weeks", R.string.invoice_item_type_weeks, true),
  MONTHS("Months", R.string.invoice_item_type_months, true),
  YEARS("Years", R.string.invoice_item_type_years, true),
  NO_UNITS("-no unit-", R.string.no_unit, true),
  PRODUCTS("Products", R.string.invoice_item_type_products, true),
  STOCK("Stock", R.string.invoice_item_type_stock, true),
  SERVICES("Services", R.string.invoice_item_type_services, true),
  TRAINING("Training", R.string.invoice_item_type_training, true),
  EXPENSES("Expenses", R.string.invoice_item_type_expenses, true),
  COMMENT("Comment", R.string.invoice_item_type_comment, false),
  BILLS("Bills", R.string.invoice_item_type_bills, true),
  DISCOUNT("Discount", R.string.invoice_item_type_discount, true),
  CREDIT("Credit", R.string.invoice_item_type_credit, true),
  VAT("VAT", R.string.invoice_item_type_vat, true),
  UNKNOWN("Unknown", R.string.unknown_invoice_item_type, false),
  ;

  companion object {

    // Stock and VAT entries are offered only when the caller has such items
    fun groupedSelectors(
      hasStockItems: Boolean,
      hasVatItems: Boolean,
    ): List<SelectorItem.Item<ChargeableItemType>> {
      // Each filter keeps an entry unless its flag is false and the entry matches. For example,
      // hasStockItems=false and hasVatItems=true yields 16 of the 17 constants, with UNKNOWN still
      // included because values() lists all of them.
      return ChargeableItemType.values()
        .filter { !(!hasStockItems && it == STOCK) }
        .filter { !(!hasVatItems && it == VAT) }
        .map { SelectorItem.Item(it) }
        .toList()
    }
  }
}
