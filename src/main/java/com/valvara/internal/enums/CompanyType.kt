/*
 * Company types keyed by JSON strings, each with a display title and an isUK flag.
 */
package com.valvara.internal.enums

enum class CompanyType(
  override val jsonValue: String,
  val title: String,
  val isUK: Boolean,
) : GenericEnumSerializable<String> {
  UK_LIMITED("UkLimitedCompany", "UK Limited Company", true),
  UK_SOLETRADER("UkSoleTrader", "UK Sole Trader", true),
  UK_PARTNERSHIP("UkPartnership", "UK Partnership", true),
  UK_LIMITEDLIABILITYPARTNERSHIP("UkLimitedLiabilityPartnership", "UK Limited Liability Partnership", true),
  US_SOLEPROPRIETOR("UsSoleProprietor", "US Sole Proprietor", false),
  US_PARTNERSHIP("UsPartnership", "US Partnership", false),
  US_LIMITEDLIABILITY("UsLimitedLiabilityCompany", "US Limited Liability Company", false),
  US_SCORP("UsSCorp", "US S Corporation", false),
  US_CCORP("UsCCorp", "US C Corporation", false),
  /**
   * UNIVERSAL also has isUK false, so a false flag does not by itself mean a US company. There is
   * no UNKNOWN constant to fall back on.
   */
  UNIVERSAL("UniversalCompany", "Universal Company", false),
}
