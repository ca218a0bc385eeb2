/*
 * Bound property reference to grossValue of a non-null Explanation: reflection queries use owner,
 * name and signature, while get reads the value from the captured receiver on each call.
 */
package com.valvara.internal.featurebanking.explanation

import com.valvara.internal.libnetwork.model.api.data.BankTransaction
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class ExplanationPresenterBillGrossValue2(explanation: BankTransaction.Explanation) : PropertyReference0(explanation) {
  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(BankTransaction.Explanation::class.java)
  }

  override val name: String
    get() = "grossValue"

  override fun getSignature(): String {
    return "getGrossValue()Lcom/valvara/internal/model/common/Amount;"
  }

  /**
   * Reads the property when called, not when the reference is built.
   */
  override fun get(): Any? {
    return (this.receiver as BankTransaction.Explanation).grossValue
  }
}
