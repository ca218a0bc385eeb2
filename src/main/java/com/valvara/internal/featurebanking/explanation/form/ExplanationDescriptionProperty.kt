/*
 * Exposes the description of one bound BankTransaction.Explanation as a zero-argument Kotlin
 * property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationDescriptionProperty(explanation: BankTransaction.Explanation) :
  PropertyReference0Impl(
    explanation,
    BankTransaction.Explanation::class.java,
    "description",
    "getDescription()Ljava/lang/String;",
    0
  ) {

  /**
   * The cast cannot fail because the constructor only accepts an Explanation as receiver.
   */
  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).description
  }
}
