/*
 * Same bound-reference pattern for datedOn: get reads the date from the bound timeslip on each
 * call rather than keeping a snapshot.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.libnetwork.model.api.data.Timeslip
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/** Reflection adapters */
internal class TimeslipDatedOnReference(timeslip: Timeslip) : PropertyReference0(timeslip) {
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Timeslip::class.java)
    override val name: String get() = "datedOn"
    /**
     * Getter descriptor that takes nothing and returns java.util.Date.
     */
    override fun getSignature(): String = "getDatedOn()Ljava/util/Date;"

    override fun get(): Any? = (receiver as Timeslip).datedOn
}
