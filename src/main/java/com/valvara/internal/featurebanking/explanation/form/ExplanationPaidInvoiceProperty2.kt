/*
 * Exposes the paidInvoice of one bound BankTransaction.Explanation as a zero-argument Kotlin
 * property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationPaidInvoiceProperty2(explanation: BankTransaction.Explanation) :
  PropertyReference0Impl(
    explanation,
    BankTransaction.Explanation::class.java,
    "paidInvoice",
    "getPaidInvoice()Lcom/valvara/internal/libnetwork/data/reference/InvoiceReference;",
    0
  ) {

  /**
   * Reads paidInvoice from the receiver given to the constructor each time the reference is read.
   */
  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).paidInvoice
  }
}
