/*
 * Exposes the secondSalesTaxRate of one bound BankTransaction.Explanation as a zero-argument
 * Kotlin property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationSecondSalesTaxRateProperty(explanation: BankTransaction.Explanation) :
  PropertyReference0Impl(
    explanation,
    BankTransaction.Explanation::class.java,
    "secondSalesTaxRate",
    "getSecondSalesTaxRate()Lcom/valvara/internal/libnetwork/model/api/common/TaxRate;",
    0
  ) {

  /**
   * Reads secondSalesTaxRate, a TaxRate, from the receiver given to the constructor on each call.
   */
  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).secondSalesTaxRate
  }
}
