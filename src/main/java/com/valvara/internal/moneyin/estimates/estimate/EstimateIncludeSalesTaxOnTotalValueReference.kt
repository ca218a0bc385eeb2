/*
 * Bound property reference to an estimate's includeSalesTaxOnTotalValue flag. It gives reflection
 * the property name, the JVM getter signature and the owning Estimate class.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.data.Estimate
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class EstimateIncludeSalesTaxOnTotalValueReference(estimate: Estimate) :
  PropertyReference0(estimate) {
  override val name: String get() = "includeSalesTaxOnTotalValue"

  override fun getSignature(): String {
    // Z is the JVM descriptor for a primitive boolean, so get() hands back the flag boxed as Any?.
    return "getIncludeSalesTaxOnTotalValue()Z"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(Estimate::class.java)
  }

  override fun get(): Any? {
    return (receiver as Estimate).includeSalesTaxOnTotalValue
  }
}
