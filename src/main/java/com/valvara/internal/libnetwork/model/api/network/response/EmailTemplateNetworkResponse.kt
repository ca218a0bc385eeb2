/*
 * Unwraps the email_template object, which is already the data-layer EmailTemplateResponse, so
 * conversion returns it as is.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.EmailTemplateResponse
import com.google.gson.annotations.SerializedName

data class EmailTemplateNetworkResponse(
        @SerializedName("email_template") val emailTemplate: EmailTemplateResponse) {
    fun toDataResponse() = emailTemplate
}
