/*
 * Models the file list's rows as a sealed type, so the adapter's when expressions cover file
 * entries, date headers and the continuation marker exhaustively; only file entries are
 * Serializable.
 */
package com.valvara.internal.navdrawer.files.model

import com.valvara.internal.libnetwork.model.api.common.FileContentType

import java.io.Serializable

sealed class FileListViewItem {
    data class FileViewItem(
            val name: String,
            val size: String,
            val contentType: FileContentType,
            val date: String,
            val url: String,
            val srcUrl: String,
            val isLocked: Boolean
    ) : FileListViewItem(), Serializable

    data class DateHeader(
            val date: String
    ) : FileListViewItem()

    data class Continuation(
            val nextIndex: Int
    ) : FileListViewItem()
}
