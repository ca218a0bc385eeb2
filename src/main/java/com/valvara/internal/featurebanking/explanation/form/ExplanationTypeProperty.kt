/*
 * Exposes the type of one bound BankTransaction.Explanation as a zero-argument Kotlin property
 * reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationTypeProperty(explanation: BankTransaction.Explanation) :
  PropertyReference0Impl(
    explanation,
    BankTransaction.Explanation::class.java,
    "type",
    "getType()Lcom/valvara/internal/libnetwork/model/api/common/ExplanationType;",
    0
  ) {

  /**
   * Returns the receiver's type, an ExplanationType per the getter descriptor.
   */
  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).type
  }
}
