/*
 * Implements the file interface with plain java.io constructors and the androidx FileProvider.
 * loadFile opens its stream through getFileInputStream, so an override of that method also changes
 * how whole files are read.
 */
package com.valvara.internal.util

import android.content.Context
import android.net.Uri

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 *  Wrapper class for static calls to the `FileProvider` class.
 *
 */
internal class FileProviderImpl : FileProvider {
    override fun getFile(parent: File, child: String): File {
        return File(parent, child)
    }

    override fun loadFile(file: File): ByteArray {
        val stream = getFileInputStream(file)
        // The buffer is sized from the file's current length, so a 10-byte file gives a 10-byte
        // array, filled by one read call.
        val contents = ByteArray(file.length().toInt())
        stream.read(contents)
        stream.close()
        return contents
    }

    override fun getFileInputStream(file: File): FileInputStream {
        return FileInputStream(file)
    }

    override fun getFileOutputStream(file: File): FileOutputStream {
        return FileOutputStream(file)
    }

    override fun getUriForFile(context: Context, authority: String, file: File): Uri {
        // The authority has to match a FileProvider declared in the manifest, and the file has to
        // sit under one of its configured paths.
        return androidx.core.content.FileProvider.getUriForFile(context, authority, file)
    }
}
