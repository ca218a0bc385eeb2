/*
 * Exposes the stockItem of one bound BankTransaction.Explanation as a zero-argument Kotlin
 * property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationStockItemProperty(explanation: BankTransaction.Explanation) :
  PropertyReference0Impl(
    explanation,
    BankTransaction.Explanation::class.java,
    "stockItem",
    "getStockItem()Lcom/valvara/internal/libnetwork/data/reference/StockItemReference;",
    0
  ) {

  /**
   * Casts the bound receiver back to Explanation and returns its stockItem, a StockItemReference
   * per the descriptor.
   */
  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).stockItem
  }
}
