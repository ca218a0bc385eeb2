/*
 * Lets an Explanation's grossValue be passed around as a bound property reference; the receiver is
 * fixed at construction, and get casts it back to Explanation before reading the property.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class ExplanationPresenterInvoiceGrossValue(explanation: BankTransaction.Explanation) : PropertyReference0(explanation) {
  /**
   * The owner is the Explanation class, resolved through the reflection factory.
   */
  override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(BankTransaction.Explanation::class.java)

  override val name: String get() = "grossValue"

  override fun getSignature(): String = "getGrossValue()Lcom/valvara/internal/model/common/Amount;"

  override fun get(): Any? = (this.receiver as BankTransaction.Explanation).grossValue
}
