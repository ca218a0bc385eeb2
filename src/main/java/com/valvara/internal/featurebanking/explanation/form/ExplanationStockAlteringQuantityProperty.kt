/*
 * Exposes the stockAlteringQuantity of one bound BankTransaction.Explanation as a zero-argument
 * Kotlin property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationStockAlteringQuantityProperty(explanation: BankTransaction.Explanation) :
  PropertyReference0Impl(
    explanation,
    BankTransaction.Explanation::class.java,
    "stockAlteringQuantity",
    "getStockAlteringQuantity()Ljava/math/BigDecimal;",
    0
  ) {

  /**
   * Returns the receiver's stockAlteringQuantity, typed BigDecimal per the getter descriptor.
   */
  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).stockAlteringQuantity
  }
}
