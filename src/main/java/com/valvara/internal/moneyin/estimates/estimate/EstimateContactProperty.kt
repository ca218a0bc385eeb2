/*
 * Exposes an estimate's contact as a bound, zero-argument property reference that reads the value
 * from the estimate given at construction.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.data.Estimate

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class EstimateContactProperty(estimate: Estimate): PropertyReference0(estimate) {
    /**
     * Reads at call time, so it returns whatever contact the estimate holds then.
     */
    override fun get(): Any? = (receiver as Estimate).contact

    override val name: String
        get() = "contact"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Estimate::class.java)

    /**
     * JVM descriptor: a no-argument getter returning a ContactReference.
     */
    override fun getSignature(): String =
        "getContact()Lcom/valvara/internal/libnetwork/data/reference/ContactReference;"
}
