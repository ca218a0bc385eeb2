/*
 * Wraps an Invoice as a bound, zero-argument property reference to its placeOfSupply, so code
 * expecting a Kotlin property can read it.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.libnetwork.model.api.data.Invoice
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class InvoicePlaceOfSupplyReference(invoice: Invoice) : PropertyReference0(invoice) {
    /**
     * Casts the receiver back to Invoice and returns its current placeOfSupply on each call.
     */
    override fun get(): Any? = (receiver as Invoice).placeOfSupply

    override val name: String
        get() = "placeOfSupply"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Invoice::class.java)

    /**
     * JVM descriptor of the placeOfSupply getter, returning MOSSCountry.
     */
    override fun getSignature(): String = "getPlaceOfSupply()Lcom/valvara/internal/enums/MOSSCountry;"
}
