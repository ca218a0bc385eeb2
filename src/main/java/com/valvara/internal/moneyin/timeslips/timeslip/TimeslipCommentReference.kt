/*
 * Hand-written bound property reference to a Timeslip's comment, usable where a KProperty0 is
 * expected; the timeslip passed in becomes the receiver that get reads from.
 */
package com.valvara.internal.moneyin.timeslips.timeslip

import com.valvara.internal.libnetwork.model.api.data.Timeslip
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class TimeslipCommentReference(timeslip: Timeslip) : PropertyReference0(timeslip) {
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Timeslip::class.java)
    override val name: String get() = "comment"
    /**
     * JVM getter descriptor: takes no arguments and returns a String.
     */
    override fun getSignature(): String = "getComment()Ljava/lang/String;"

    override fun get(): Any? = (receiver as Timeslip).comment
}
