/*
 * Builds an in-memory open-banking trace: lines are appended to a StringBuilder that starts with a
 * timestamped header. logHeader lines carry the milliseconds elapsed since startTime, while log
 * lines are indented to line up under them. reset starts a new trace and can continue an earlier
 * one from its saved text and start time, which toString and startTimeMillis expose. createLogFile
 * writes the accumulated text to logs/log.txt under a given directory and returns a content URI.
 */
package com.valvara.internal.featurebanking.integration

import android.content.Context
import android.net.Uri
import com.valvara.internal.logger.FreeAgentLogger
import com.valvara.internal.util.FileProvider
import com.valvara.internal.util.TimestampProvider
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class OpenBankingLogger : KoinComponent, FreeAgentLogger {
    private val timeProvider: TimestampProvider by inject()
    private var startTime = timeProvider.calendar
    private val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss.SSS", Locale.UK)

    /**
     * Must stay below startTime and sdf, because the header reads both while the object is being
     * built.
     */
    private var builder = StringBuilder(getHeaderString())

    private val fileProvider: FileProvider by inject()
    private val context: Context by inject()

    private fun getHeaderString(): String {
        return "\n__Open Banking Log (timed at ${sdf.format(startTime.time)})\n" +
            "__================\n"
    }

    fun reset(initialString: String? = null, startTimeMillis: Long? = null) {
        // A given start time keeps elapsed offsets continuous with an earlier trace; otherwise
        // timing restarts from now.
        startTime = startTimeMillis?.let {
            // Populate calendar
            Calendar.getInstance().apply {
                timeInMillis = it
            }
        } ?: timeProvider.calendar
        val headerString = initialString ?: getHeaderString()
        debug { headerString }
        builder = StringBuilder(headerString)
    }

    fun logHeader(message: String) {
        debug { message }
        // For example, a start at 10:00:00.000 and a log at 10:00:01.250 gives "+1250 ms",
        // right-aligned in 12 characters.
        val timestamp = timeProvider.timestamp - startTime.timeInMillis
        val relative = String.format("%12s", "+$timestamp ms")
        val output = "__$relative  $message"
        debug { output }
        builder.appendln(output)
    }

    fun log(message: String) {
        // The 16-character prefix matches "__" plus the 12-character offset plus two spaces, so
        // these lines align with header messages.
        val output = "__              $message"
        debug { output }
        builder.appendln(output)
    }

    fun createLogFile(dir: File): Uri {
        val logDirectory = fileProvider.getFile(dir, "logs")
        val fileName = fileProvider.getFile(logDirectory, "log.txt")
        if (!logDirectory.exists()) {
            logDirectory.mkdirs()
        }
        // FileWriter replaces any existing log.txt rather than appending to it.
        FileWriter(fileName).use {
            it.write(toString())
            it.flush()
        }
        // The URI authority is the application package name plus ".provider".
        return fileProvider.getUriForFile(
            context,
            "${context.applicationContext.packageName}.provider",
            fileName
        )
    }

    override fun toString(): String = builder.toString()

    fun startTimeMillis(): Long = startTime.timeInMillis
}
