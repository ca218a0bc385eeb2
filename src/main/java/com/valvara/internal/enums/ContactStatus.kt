/*
 * Contact statuses with matching JSON and display names; UNKNOWN uses empty strings.
 */
package com.valvara.internal.enums

enum class ContactStatus(override val jsonValue: String, val displayName: String) :
  GenericEnumSerializable<String> {
  ACTIVE("Active", "Active"),
  HIDDEN("Hidden", "Hidden"),
  UNKNOWN("", ""),
}
