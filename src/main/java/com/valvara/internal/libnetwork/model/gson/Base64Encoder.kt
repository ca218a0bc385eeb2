/*
 * Reads content fully into memory and returns it as Base64, either from a content URI opened
 * through the context or from a given stream.
 */
package com.valvara.internal.libnetwork.model.gson

import android.content.Context
import android.net.Uri
import android.util.Base64
import java.io.IOException
import java.io.InputStream

class Base64Encoder(val context: Context) {

    @Throws(IOException::class)
    fun encode(uri: Uri): String {
        // The resolver may return null, and that case is reported as an IOException.
        val inputStream = context.contentResolver.openInputStream(uri)
                ?: throw IOException("Unable to open stream for $uri")

        return inputStream.use { encode(it) }
    }

    fun encode(inputStream: InputStream): String {
        return Base64.encodeToString(inputStream.readBytes(), Base64.DEFAULT)
    }

}
