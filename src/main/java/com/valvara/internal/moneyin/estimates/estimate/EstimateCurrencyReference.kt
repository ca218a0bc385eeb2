/*
 * Bound property reference to an estimate's currency for Kotlin reflection. It reports the
 * property name, its JVM getter signature and Estimate as the owning class.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.data.Estimate
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class EstimateCurrencyReference(estimate: Estimate) : PropertyReference0(estimate) {
  override val name: String get() = "currency"

  override fun getSignature(): String {
    return "getCurrency()Lcom/valvara/internal/model/common/Currency;"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(Estimate::class.java)
  }

  /**
   * The value is read from the bound estimate on every call, not stored.
   */
  override fun get(): Any? = (receiver as Estimate).currency
}
