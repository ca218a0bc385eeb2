/*
 * Lists project statuses, each pairing a JSON value with a status text.
 */
package com.valvara.internal.libnetwork.model.api.common

import com.valvara.internal.enums.GenericEnumSerializable

enum class ProjectStatus(override val jsonValue: String, val status: String) :
  GenericEnumSerializable<String> {

  ACTIVE("Active", "Active"),
  COMPLETED("Completed", "Completed"),
  CANCELLED("Cancelled", "Cancelled"),
  HIDDEN("Hidden", "Hidden"),
  /**
   * Unlike the other constants, its two values differ.
   */
  UNKNOWN("", "Unknown project status")
}
