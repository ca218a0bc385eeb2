/*
 * Stores byte arrays as files, one file per cache key, named by the key's string form, inside a
 * named subdirectory of the app's external files directory. put writes a file, get reads it back,
 * and get treats the file's last-modified time as the entry's age when a TTL is set. A get that
 * finds an expired entry deletes its file and returns null. A null ttlMillis means entries never
 * expire.
 */
package com.valvara.internal.libnetwork.data.cache

import android.content.Context
import android.net.Uri

import com.valvara.internal.libnetwork.data.base.Cache
import com.valvara.internal.libnetwork.data.base.CacheKey
import com.valvara.internal.util.FileProvider
import com.valvara.internal.util.TimestampProvider

import java.io.File

import org.koin.core.KoinComponent
import org.koin.core.inject

class FileCache(
    private val ttlMillis: Long?,
    private val subdirectoryName: String
) : Cache<ByteArray>, KoinComponent {
    private val timestampProvider: TimestampProvider by inject()
    private val context: Context by inject()
    private val fileProvider: FileProvider by inject()

    /**
     * A null key writes nothing, but the value is still returned to the caller. Writing refreshes
     * the file's modification time, which restarts the TTL window checked in get.
     */
    override fun put(cacheKey: CacheKey?, value: ByteArray): ByteArray {
        cacheKey?.let {
            val file = fileProvider.getFile(getDirectory(), cacheKey.toString())
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                file.createNewFile()
            }
            fileProvider.getFileOutputStream(file).run {
                write(value)
                close()
            }
        }
        return value
    }

    /**
     * A null key, or a key with no file, returns null.
     */
    override fun get(cacheKey: CacheKey?): ByteArray? {
        return cacheKey?.let {
            val file = fileProvider.getFile(getDirectory(), cacheKey.toString())
            if (!file.exists()) return null
            val ttl = ttlMillis
            if (ttl != null) {
                // An entry is fresh only while its modification time plus the TTL is still later
                // than now. With a modification time of 1000 and a TTL of 500, a read at 1400
                // loads the file (1500 > 1400), but a read at 1500 deletes it.
                if (file.lastModified() + ttl > timestampProvider.getTimestamp()) {
                    fileProvider.loadFile(file)
                } else {
                    // Entry has expired
                    file.delete()
                    null
                }
            } else fileProvider.loadFile(file)
        }
    }

    private fun getDirectory(): File {
        // Falls back to the working directory "." when external storage is unavailable and
        // getExternalFilesDir returns null.
        return fileProvider.getFile(context.getExternalFilesDir(null) ?: File("."), subdirectoryName)
    }

    fun getFileUri(cacheKey: CacheKey?): Uri? {
        val file = fileProvider.getFile(getDirectory(), cacheKey.toString())
        return if (file.exists()) {
            // The authority is the application's package name followed by ".provider".
            fileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.provider",
                file
            )
        } else null
    }

    /**
     * Deletes the whole subdirectory; put recreates it through mkdirs on the next write.
     */
    override fun clear() {
        getDirectory().deleteRecursively()
    }

    fun removeFromCache(cacheKey: CacheKey) {
        val file = fileProvider.getFile(getDirectory(), cacheKey.toString())
        if (file.exists()) file.delete()
    }

    /**
     * Uses File.lastModified, which returns 0 when the file does not exist.
     */
    override fun timestamp(cacheKey: CacheKey?): Long {
        return fileProvider.getFile(getDirectory(), cacheKey.toString()).lastModified()
    }
}
