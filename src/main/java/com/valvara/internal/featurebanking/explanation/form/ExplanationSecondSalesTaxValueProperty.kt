/*
 * Exposes the secondSalesTaxValue of one bound BankTransaction.Explanation as a zero-argument
 * Kotlin property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationSecondSalesTaxValueProperty(explanation: BankTransaction.Explanation) :
  PropertyReference0Impl(
    explanation,
    BankTransaction.Explanation::class.java,
    "secondSalesTaxValue",
    "getSecondSalesTaxValue()Lcom/valvara/internal/model/common/Amount;",
    0
  ) {

  /**
   * Reads secondSalesTaxValue, an Amount, from the receiver given to the constructor on each call.
   */
  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).secondSalesTaxValue
  }
}
