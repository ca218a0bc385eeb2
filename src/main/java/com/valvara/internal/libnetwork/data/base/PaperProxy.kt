/*
 * Wraps a named Paper key-value book so callers can write, read, delete and wipe cached values by
 * string key. Every call resolves the book from the directory chosen at construction, which is the
 * app's no-backup files directory when exclusion is requested and Paper's default location
 * otherwise. Reads that fail with a Paper or decryption error are logged and return null, so a
 * corrupt entry looks the same as a missing one.
 */
package com.valvara.internal.libnetwork.data.base

import android.content.Context
import com.valvara.internal.libsecurity.DecryptionException
import com.valvara.internal.logger.FreeAgentLogger
import io.paperdb.Book
import io.paperdb.Paper
import io.paperdb.PaperDbException

class PaperProxy(
    context: Context,
    private val bookName: String = "freeagent",
    excludeFromBackup: Boolean = false
) : FreeAgentLogger {

    private val bookDir: String?

    init {
        bookDir = if (excludeFromBackup) {
            context.applicationContext.noBackupFilesDir.path
        } else {
            null
        }
    }

    // Uses the no-backup directory when one is set, otherwise the default Paper location
    private fun getBook(): Book {
        val dir = bookDir
        val optionalBook = if (dir == null) {
            null
        } else {
            Paper.bookOn(dir, bookName)
        }
        return optionalBook ?: Paper.book(bookName)
    }

    fun <T> put(
        key: String,
        value: T
    ) {
        getBook().write(key, value)
    }

    /**
     * Only Paper and decryption exceptions are caught; any other read failure reaches the caller.
     */
    fun <T> get(key: String): T? {
        return try {
            getBook().read(key)
        } catch (e: PaperDbException) {
            error { "Fatal exception attempting to read cache" }
            null
        } catch (e: DecryptionException) {
            error { "Decryption exception attempting to read cache" }
            null
        }
    }

    fun delete(key: String) {
        getBook().delete(key)
    }

    fun clear() {
        // Removes every key in the book, including keys written by other instances that use the
        // same name and directory.
        getBook().destroy()
    }
}
