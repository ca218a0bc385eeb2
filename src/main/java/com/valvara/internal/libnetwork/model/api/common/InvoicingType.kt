/*
 * Tells invoices apart from credit notes; it carries no wire value.
 */
package com.valvara.internal.libnetwork.model.api.common

enum class InvoicingType {

    INVOICE,
    CREDIT_NOTE;
}
