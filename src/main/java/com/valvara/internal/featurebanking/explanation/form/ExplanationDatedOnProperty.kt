/*
 * Exposes the datedOn value of one bound BankTransaction.Explanation as a zero-argument Kotlin
 * property reference.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationDatedOnProperty(explanation: BankTransaction.Explanation) :
    PropertyReference0Impl(
        explanation,
        BankTransaction.Explanation::class.java,
        "datedOn",
        "getDatedOn()Ljava/util/Date;",
        0
      ) {

  /**
   * Casts the bound receiver back to Explanation and returns its datedOn, typed java.util.Date per
   * the getter descriptor.
   */
  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).datedOn
  }
}
