/*
 * Exposes the receiptReference of one bound BankTransaction.Explanation as a zero-argument Kotlin
 * property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationReceiptReferenceProperty(explanation: BankTransaction.Explanation) :
  PropertyReference0Impl(
    explanation,
    BankTransaction.Explanation::class.java,
    "receiptReference",
    "getReceiptReference()Ljava/lang/String;",
    0
  ) {

  /**
   * Returns the receiver's receiptReference, typed String per the getter descriptor.
   */
  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).receiptReference
  }
}
