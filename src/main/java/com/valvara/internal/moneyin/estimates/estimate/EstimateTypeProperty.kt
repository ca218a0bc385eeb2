/*
 * Exposes an estimate's type as a bound property reference, reading it from the captured estimate
 * on each call to get.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.data.Estimate

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class EstimateTypeProperty(estimate: Estimate) : PropertyReference0(estimate) {
    override fun get(): Any? = (receiver as Estimate).estimateType

    override val name: String
        get() = "estimateType"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Estimate::class.java)

    /**
     * JVM descriptor: a no-argument getter returning the EstimateType class from the common API
     * model.
     */
    override fun getSignature(): String =
        "getEstimateType()Lcom/valvara/internal/libnetwork/model/api/common/EstimateType;"
}
