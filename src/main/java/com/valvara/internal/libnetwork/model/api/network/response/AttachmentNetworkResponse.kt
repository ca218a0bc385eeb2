/*
 * Maps a Gson-parsed attachment payload, nested under the "attachment" key, into the common
 * Attachment model. The outer response only unwraps and delegates to the inner item. The inner
 * item copies every field across and adds, first, a value computed from the supplied
 * TimestampProvider.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.model.common.Attachment
import com.valvara.internal.util.TimestampProvider
import com.google.gson.annotations.SerializedName
import java.util.Date

data class AttachmentNetworkResponse(@SerializedName("attachment") val attachment: AttachmentNetworkItem) {
    data class AttachmentNetworkItem(@SerializedName("content_src") val contentSrc: String? = null,
                                     @SerializedName("content_src_medium") val contentSrcMedium: String? = null,
                                     @SerializedName("content_src_small") val contentSrcSmall: String? = null,
                                     @SerializedName("content_type") val contentType: String? = null,
                                     @SerializedName("description") val description: String? = null,
                                     @SerializedName("expires_at") val expiresAt: Date? = null,
                                     @SerializedName("file_name") val fileName: String? = null,
                                     @SerializedName("file_size") val fileSize: Int? = null,
                                     @SerializedName("url") val url: String = "") {
        /**
         * The first Attachment argument is the provider's current timestamp plus TTL, so a
         * timestamp of 100000 yields 120000. The other fields are passed by position in
         * declaration order, so reordering either list silently swaps values.
         */
        fun toDataItem(timestampProvider: TimestampProvider) = Attachment(timestampProvider.timestamp + TTL,
                contentSrc,
                contentSrcMedium,
                contentSrcSmall,
                contentType,
                description,
                expiresAt,
                fileName,
                fileSize,
                url)

        companion object {
            // Evaluates to 20000, in the same units as TimestampProvider.timestamp.
            const val TTL: Long = 5000 * 4
        }
    }

    fun toDataItem(timestampProvider: TimestampProvider) = attachment.toDataItem(timestampProvider)
}
