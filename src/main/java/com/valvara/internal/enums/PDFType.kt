/*
 * Names the PDF document kinds, each with its path segment.
 */
package com.valvara.internal.enums

enum class PDFType(val path: String) {
    INVOICE("invoices"),
    CREDIT_NOTE("credit_notes"),
    ESTIMATE("estimates"),
}
