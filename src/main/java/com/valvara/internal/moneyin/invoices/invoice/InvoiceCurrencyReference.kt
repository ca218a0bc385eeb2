/*
 * Wraps an Invoice as a bound, zero-argument property reference to its currency, so code expecting
 * a Kotlin property can read it.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.libnetwork.model.api.data.Invoice
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class InvoiceCurrencyReference(invoice: Invoice) : PropertyReference0(invoice) {
    /**
     * The receiver is the invoice given to the constructor, so each call reads its current
     * currency.
     */
    override fun get(): Any? = (receiver as Invoice).currency

    override val name: String
        get() = "currency"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(Invoice::class.java)

    /**
     * JVM descriptor of the currency getter, naming its Currency return type.
     */
    override fun getSignature(): String = "getCurrency()Lcom/valvara/internal/model/common/Currency;"
}
