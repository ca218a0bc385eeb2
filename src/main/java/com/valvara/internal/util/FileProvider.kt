/*
 * Declares the file operations the rest of the code uses: reading a whole file, opening input and
 * output streams, joining child paths and building content URIs for files.
 */
package com.valvara.internal.util

import android.content.Context
import android.net.Uri

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

internal interface FileProvider {
    fun loadFile(file: File): ByteArray

    fun getFileInputStream(file: File): FileInputStream

    fun getFileOutputStream(file: File): FileOutputStream

    fun getUriForFile(context: Context, authority: String, file: File): Uri

    fun getFile(parent: File, child: String): File
}
