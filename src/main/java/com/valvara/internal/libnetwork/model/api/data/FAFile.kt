/*
 * Holds an immutable file record for cached lists, built either from explicit values or from a
 * network item. When it is built from a network item, missing values become the same defaults the
 * primary constructor uses. The url is the cache key, and membership matches every cache key.
 */
package com.valvara.internal.libnetwork.model.api.data

import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.libnetwork.data.base.CacheListItem
import com.valvara.internal.libnetwork.model.api.common.FileContentType
import com.valvara.internal.libnetwork.model.api.network.response.FilesNetworkResponse
import java.util.Date

data class FAFile(
    val url: String = "",
    val name: String = "",
    val expiresAt: Date = Date(0),
    val createdAt: Date = Date(0),
    val size: Int = 0,
    val contentType: FileContentType = FileContentType.UNKNOWN,
    val contentSrc: String = "",
    val contentSrcSmall: String? = null,
    val contentSrcMedium: String? = null,
    val locked: Boolean = false
) : CacheListItem {

    /**
     * Each nullable network field falls back to the primary constructor's default: empty strings,
     * Date(0), size 0, FileContentType.UNKNOWN and locked false. The small and medium sources stay
     * null when absent. For example, a missing file_size gives size 0.
     */
    constructor(networkItem: FilesNetworkResponse.FileNetworkItem) : this(
                                                    url = networkItem.url ?: "",
                                                    name = networkItem.file_name ?: "",
                                                    expiresAt = networkItem.expires_at ?: Date(0),
                                                    createdAt = networkItem.created_at ?: Date(0),
                                                    size = networkItem.file_size ?: 0,
                                                    contentType = networkItem.content_type ?: FileContentType.UNKNOWN,
                                                    contentSrc = networkItem.content_src ?: "",
                                                    contentSrcSmall = networkItem.content_src_small,
                                                    contentSrcMedium = networkItem.content_src_medium,
                                                    locked = networkItem.locked ?: false
                                                    )
    /**
     * Items with equal url count as the same cache entry, whatever their other fields.
     */
    override fun uniqueKey(): String {
        return url
    }

    /**
     * Returns true for any key, so a file belongs to every cached list regardless of the key asked
     * about.
     */
    override fun isMemberOf(cacheKey: CacheKey): Boolean {
        return true
    }
}
