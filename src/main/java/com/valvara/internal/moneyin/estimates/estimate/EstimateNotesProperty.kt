/*
 * Exposes an estimate's notes as a bound property reference, reading them from the captured
 * estimate on each call to get.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.data.Estimate

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class EstimateNotesProperty(estimate: Estimate) : PropertyReference0(estimate) {
    override fun get(): Any? = (receiver as Estimate).notes

    override val name: String
        get() = "notes"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Estimate::class.java)

    /**
     * JVM descriptor: a no-argument getter returning java.lang.String.
     */
    override fun getSignature(): String = "getNotes()Ljava/lang/String;"
}
