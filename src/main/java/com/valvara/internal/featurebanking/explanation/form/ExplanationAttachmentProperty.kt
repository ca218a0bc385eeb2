/*
 * Exposes the attachment of one bound BankTransaction.Explanation as a zero-argument Kotlin
 * property reference, so code taking a KProperty0 can read it.
 */
package com.valvara.internal.featurebanking.explanation.form

import com.valvara.internal.libnetwork.model.api.data.BankTransaction

import kotlin.jvm.internal.PropertyReference0Impl

internal class ExplanationAttachmentProperty(explanation: BankTransaction.Explanation) :
  PropertyReference0Impl(
    explanation,
    BankTransaction.Explanation::class.java,
    "attachment",
    "getAttachment()Lcom/valvara/internal/model/common/Attachment;",
    0
  ) {

  /**
   * Casts the receiver given to the constructor back to Explanation and reads attachment on every
   * call.
   */
  override fun get(): Any? {
    return (receiver as BankTransaction.Explanation).attachment
  }
}
