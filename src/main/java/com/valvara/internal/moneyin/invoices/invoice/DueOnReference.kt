/*
 * Returns a property reference to dueOn, bound to the given invoice.
 */
package com.valvara.internal.moneyin.invoices.invoice

import com.valvara.internal.libnetwork.model.api.data.Invoice

internal fun dueOnReference(invoice: Invoice) = invoice::dueOn
