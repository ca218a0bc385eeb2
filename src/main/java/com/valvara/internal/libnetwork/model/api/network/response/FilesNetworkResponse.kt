/*
 * Holds a page of file entries read from the JSON key "files" and turns them into a paged list of
 * FAFile. The caller supplies the paging values, since this response carries none.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import androidx.annotation.Keep
import com.valvara.internal.libnetwork.model.api.common.FileContentType
import com.valvara.internal.libnetwork.model.api.data.FAFile
import com.valvara.internal.util.PagedListResponse
import com.google.gson.annotations.SerializedName
import java.util.Date

data class FilesNetworkResponse(@SerializedName("files")
                                val files: List<FileNetworkItem>?) {

    @Keep
    data class FileNetworkItem(val file_name: String? = null,
                               val file_size: Int? = null,
                               val expires_at: Date? = null,
                               val created_at: Date? = null,
                               val url: String? = null,
                               val content_type: FileContentType? = null,
                               val content_src: String? = null,
                               val content_src_small: String? = null,
                               val content_src_medium: String? = null,
                               val locked: Boolean? = null)


    fun toDataResponse(nextIndex: Int, hasMoreItems: Boolean): PagedListResponse<FAFile> {
        /**
         * A missing files array yields an empty list instead of null, so listData is never null.
         */
        val fileItems: List<FAFile> = files?.map {
            FAFile(it)
        } ?: listOf()

        return PagedListResponse(hasMoreItems = hasMoreItems,
                nextIndex = nextIndex,
                listData = fileItems)

    }
}
