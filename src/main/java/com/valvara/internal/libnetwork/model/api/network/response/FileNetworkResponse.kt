/*
 * Unwraps a single file object, read from the JSON key "file", into an FAFile.
 */
package com.valvara.internal.libnetwork.model.api.network.response

import com.valvara.internal.libnetwork.model.api.data.FAFile
import com.google.gson.annotations.SerializedName

data class FileNetworkResponse(@SerializedName("file")
                               val file: FilesNetworkResponse.FileNetworkItem) {

    fun toDataResponse(): FAFile {
        return FAFile(file)
    }
}
