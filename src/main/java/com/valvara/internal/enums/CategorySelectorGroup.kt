/*
 * Category selector groups, each tied through GenericEnumSerializable to the snake_case string
 * used as its JSON value; there is no UNKNOWN fallback constant.
 */
package com.valvara.internal.enums

enum class CategorySelectorGroup(override val jsonValue: String) : GenericEnumSerializable<String> {
  CAPITAL_ASSET_PURCHASE("capital_asset_purchase"),
  OTHER_MONEY_IN("other_money_in"),
  OTHER_MONEY_OUT("other_money_out"),
  SPENDING("spending"),
  USER_PAYMENT("user_payment"),
  USER_RECEIPT("user_receipt"),
  CIS("cis"),
  SALES("sales"),
  STAFF("staff"),
  TAXES("taxes"),
  MILEAGE("mileage"),
  ;
}
