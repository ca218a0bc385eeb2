/*
 * Exposes the linkedTransferAccount of one bound BankTransaction.Explanation as a zero-argument
 * Kotlin property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

/**
 * The name and getter descriptor given to the superclass must stay in step with the
 * linkedTransferAccount getter, which returns a BankAccountReference.
 */
internal class ExplanationLinkedTransferAccountProperty(explanation: BankTransaction.Explanation) :
  PropertyReference0Impl(
    explanation,
    BankTransaction.Explanation::class.java,
    "linkedTransferAccount",
    "getLinkedTransferAccount()Lcom/valvara/internal/libnetwork/data/reference/BankAccountReference;",
    0
  ) {

  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).linkedTransferAccount
  }
}
