/*
 * Builds a File from the path without touching the filesystem.
 */
package com.valvara.internal.libmigration

import java.io.File

internal class FileProviderImpl : FileProvider {
    override fun getFile(path: String): File = File(path)
}
