/*
 * Response body that holds the PDF as one string under pdf.content.
 */
package com.valvara.internal.libnetwork.model.api.network.response

data class PDFNetworkResponse(
        val pdf: PDFContent
) {

    data class PDFContent(
            val content: String
    )
}
