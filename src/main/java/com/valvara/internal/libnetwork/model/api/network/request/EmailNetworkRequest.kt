/*
 * Holds an outgoing email's fields for Gson, nested under an "email" key.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.valvara.internal.enums.EmailableType
import com.google.gson.annotations.SerializedName

data class EmailNetworkRequest(
    val email: Email,
    @Transient
    val type: EmailableType
) {
    data class Email(
        val to: String,
        val from: String,
        val subject: String,
        val body: String?,
        @SerializedName("email_to_sender")
        val emailToSender: Boolean,
        @SerializedName("attach_expense_receipts")
        val attachExpenseReceipts: Boolean
    )
}
