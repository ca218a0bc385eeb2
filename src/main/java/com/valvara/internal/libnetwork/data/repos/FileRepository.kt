/*
 * Declares file operations: uploading an attachment, fetching a file by id and deleting a file by
 * URL.
 */
package com.valvara.internal.libnetwork.data.repos

import com.valvara.internal.libnetwork.data.base.IRepository
import com.valvara.internal.libnetwork.model.api.data.FAFile
import com.valvara.internal.model.common.Attachment

interface FileRepository : IRepository<FAFile> {

    suspend fun uploadFile(attachment: Attachment): FAFile?

    suspend fun getFile(fileId: String): FAFile?

    suspend fun deleteFile(url: String)
}
