/*
 * Gson request body for an attachment, with two properties serialized under snake_case keys.
 */
package com.valvara.internal.libnetwork.model.api.network.request

import com.google.gson.annotations.SerializedName

class AttachmentNetworkRequest(

    @SerializedName("content_type")
    val contentType: String? = null,
    val data: String? = null,
    val description: String? = null,
    @SerializedName("file_name")
    val fileName: String? = null,
    val _destroy: String? = null

) {
    companion object {
        /**
         * Only _destroy is non-null, so Gson's default null skipping writes just that key.
         */
        val DELETE = AttachmentNetworkRequest(_destroy = "")
    }
}
