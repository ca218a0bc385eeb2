/*
 * Bound property reference to an estimate's project for Kotlin reflection. It supplies the name,
 * the JVM getter signature and the owning Estimate class.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.data.Estimate
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class EstimateProjectReference(estimate: Estimate) : PropertyReference0(estimate) {
  override val name: String get() = "project"

  override fun getSignature(): String {
    // The getter's return type is ProjectReference, so get() yields that object typed as Any?.
    return "getProject()Lcom/valvara/internal/libnetwork/data/reference/ProjectReference;"
  }

  override fun getOwner(): KDeclarationContainer {
    return Reflection.getOrCreateKotlinClass(Estimate::class.java)
  }

  override fun get(): Any? = (receiver as Estimate).project
}
