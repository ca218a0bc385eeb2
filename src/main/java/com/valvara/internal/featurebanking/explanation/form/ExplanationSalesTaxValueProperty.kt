/*
 * Exposes the salesTaxValue of one bound BankTransaction.Explanation as a zero-argument Kotlin
 * property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationSalesTaxValueProperty(explanation: BankTransaction.Explanation) :
  PropertyReference0Impl(
    explanation,
    BankTransaction.Explanation::class.java,
    "salesTaxValue",
    "getSalesTaxValue()Lcom/valvara/internal/model/common/Amount;",
    0
  ) {

  /**
   * Casts the bound receiver back to Explanation and returns its salesTaxValue, an Amount per the
   * descriptor.
   */
  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).salesTaxValue
  }
}
