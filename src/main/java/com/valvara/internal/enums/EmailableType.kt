/*
 * Lists the document kinds that can be emailed, pairing each with a path segment, an email type
 * name, a display string and a PDFType.
 */
package com.valvara.internal.enums

import com.valvara.internal.libcommonui.R
import com.valvara.internal.libcommonui.ViewString

/**
 * For every entry, path equals the path of its paired PDFType, so edits to one should match the
 * other.
 */
enum class EmailableType(val path: String, val emailTypeName: String, val displayString: ViewString, val pdfType: PDFType) {
    INVOICE("invoices", "invoice", ViewString.create(R.string.invoice), PDFType.INVOICE),
    CREDIT_NOTE("credit_notes", "credit_note", ViewString.create(R.string.credit_note), PDFType.CREDIT_NOTE),
    ESTIMATE("estimates", "estimate", ViewString.create(R.string.estimate), PDFType.ESTIMATE),
}
