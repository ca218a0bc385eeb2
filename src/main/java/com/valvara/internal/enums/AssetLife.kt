/*
 * Asset life options pairing each JSON code with a display title; UNKNOWN maps to "0".
 */
package com.valvara.internal.enums

enum class AssetLife(
  override val jsonValue: String,
  val title: String,
) : GenericEnumSerializable<String> {
  YEARS_2("2", "2 years"),
  YEARS_3("3", "3 years"),
  YEARS_4("4", "4 years"),
  YEARS_5("5", "5 years"),
  YEARS_7("7", "7 years"),
  UNKNOWN("0", ""),
  ;
}
