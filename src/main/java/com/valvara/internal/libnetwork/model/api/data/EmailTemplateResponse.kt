/*
 * Holds an email template reply read by Gson: recipient, subject, invoice, a body and a list of
 * attachment entries.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.google.gson.annotations.SerializedName

data class EmailTemplateResponse(
    val attachments: List<Attachment>,
    val body: Body,
    val invoice: String,
    val subject: String,
    val to: String
) {
    data class Attachment(
        @SerializedName("file_name") val fileName: String,
        val size: Int,
        val type: String
    )

    /**
     * Both html and text are nullable, so callers must handle either form being absent.
     */
    data class Body(
        val html: String?,
        val text: String?
    )
}
