/*
 * Exposes the salesTaxRate of one bound BankTransaction.Explanation as a zero-argument Kotlin
 * property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationSalesTaxRateProperty(explanation: BankTransaction.Explanation) :
  PropertyReference0Impl(
    explanation,
    BankTransaction.Explanation::class.java,
    "salesTaxRate",
    "getSalesTaxRate()Lcom/valvara/internal/libnetwork/model/api/common/TaxRate;",
    0
  ) {

  /**
   * Casts the bound receiver back to Explanation and returns its salesTaxRate, a TaxRate per the
   * descriptor.
   */
  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).salesTaxRate
  }
}
