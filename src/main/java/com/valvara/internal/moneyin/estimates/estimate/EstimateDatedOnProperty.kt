/*
 * Exposes an estimate's dated-on value as a bound property reference, reading from the captured
 * estimate each time get is called.
 */
package com.valvara.internal.moneyin.estimates.estimate

import com.valvara.internal.libnetwork.model.api.data.Estimate

import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class EstimateDatedOnProperty(estimate: Estimate) : PropertyReference0(estimate) {
    override fun get(): Any? = (receiver as Estimate).datedOn

    override val name: String
        get() = "datedOn"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Estimate::class.java)

    /**
     * JVM descriptor: a no-argument getter returning java.util.Date.
     */
    override fun getSignature(): String = "getDatedOn()Ljava/util/Date;"
}
