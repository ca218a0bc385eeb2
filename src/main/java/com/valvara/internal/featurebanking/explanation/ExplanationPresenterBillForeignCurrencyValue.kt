/*
 * Exposes the foreignCurrencyValue property of a BankTransaction.Explanation as a bound,
 * zero-argument Kotlin property reference, which reads the value from the explanation passed in as
 * receiver.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class ExplanationPresenterBillForeignCurrencyValue(explanation: BankTransaction.Explanation?) : PropertyReference0(explanation) {
  override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(BankTransaction.Explanation::class.java)

  override val name: String get() = "foreignCurrencyValue"

  /**
   * JVM descriptor of the getter, naming Amount as its return type.
   */
  override fun getSignature(): String = "getForeignCurrencyValue()Lcom/valvara/internal/model/common/Amount;"

  override fun get(): Any? = (this.receiver as BankTransaction.Explanation).foreignCurrencyValue
}
