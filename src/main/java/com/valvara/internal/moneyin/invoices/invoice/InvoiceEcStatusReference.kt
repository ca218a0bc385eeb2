/*
 * Wraps an Invoice as a bound, zero-argument property reference to its ecStatus, so code expecting
 * a Kotlin property can read it.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.libnetwork.model.api.data.Invoice
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class InvoiceEcStatusReference(invoice: Invoice) : PropertyReference0(invoice) {
    /**
     * Reads the receiver invoice's ecStatus afresh on every call rather than caching it.
     */
    override fun get(): Any? = (receiver as Invoice).ecStatus

    override val name: String
        get() = "ecStatus"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Invoice::class.java)

    /**
     * JVM descriptor of the ecStatus getter, returning ECVATStatus.
     */
    override fun getSignature(): String = "getEcStatus()Lcom/valvara/internal/enums/ECVATStatus;"
}
