/*
 * Gives any FreeAgentLogger implementer level-specific logging extensions that resolve a
 * LogWrapper from Koin on every call and prefix the message with the caller's source position.
 * String and vararg overloads all funnel into the lambda form, which uses callContext to find the
 * calling frame past this interface's own frames. Debug and verbose output goes out only when the
 * wrapper reports a debug build.
 */
package com.valvara.internal.logger

import org.koin.core.KoinComponent

/**
 * Logger interface.
 * In non-debug builds, will only display logs that have priority "info" or higher than that.
 */
internal interface FreeAgentLogger : KoinComponent {

    /**
     * A wrapper around platform specific logging.
     */
    interface LogWrapper {

        fun v(tag: String, message: String? = null, t: Throwable? = null)

        fun d(tag: String, message: String? = null, t: Throwable? = null)

        fun i(tag: String, message: String? = null, t: Throwable? = null)

        fun w(tag: String, message: String? = null, t: Throwable? = null)

        fun e(tag: String, message: String? = null, t: Throwable? = null)

        val isDebugBuild: Boolean
    }

    fun FreeAgentLogger.debug(message: String?) = debug { message }

    /**
     * Args are joined by generateString, so debug("count", 3) logs "count 3".
     */
    fun FreeAgentLogger.debug(vararg args: Any) = debug { generateString(*args) }

    fun FreeAgentLogger.debug(messageGenerator: () -> String?) {
        val (clazz, position) = callContext()
        // getKoin().get fails if no LogWrapper definition is registered.
        val wrapper = getKoin().get<LogWrapper>()
        // The lambda runs only after this check, so the message is never built when the wrapper
        // reports a non-debug build.
        if (wrapper.isDebugBuild)
            // The tag is the bare class name and the text is position, colon, two spaces and the
            // message, e.g. "(MainActivity.kt:54):  loaded"; a null message prints as "null".
            wrapper.d(clazz, "$position:  ${messageGenerator()}")
    }

    fun FreeAgentLogger.verbose(message: String?) = verbose { message }

    fun FreeAgentLogger.verbose(vararg args: Any) = verbose { generateString(*args) }

    fun FreeAgentLogger.verbose(messageGenerator: () -> String?) {
        val (clazz, position) = callContext()
        val wrapper = getKoin().get<LogWrapper>()
        if (wrapper.isDebugBuild)
            wrapper.v(clazz, "$position:  ${messageGenerator()}")
    }

    fun FreeAgentLogger.info(message: String?) = info { message }

    fun FreeAgentLogger.info(vararg args: Any) = info { generateString(*args) }

    fun FreeAgentLogger.info(messageGenerator: () -> String?) {
        val (clazz, position) = callContext()
        val wrapper = getKoin().get<LogWrapper>()
        // Unlike debug and verbose, info has no build check and always reaches the wrapper.
        wrapper.i(clazz, "$position:  ${messageGenerator()}")
    }

    fun FreeAgentLogger.warning(message: String) = warning { message }

    fun FreeAgentLogger.warning(vararg args: Any) = warning { generateString(*args) }

    fun FreeAgentLogger.warning(messageGenerator: () -> String) {
        val (clazz, position) = callContext()
        val wrapper = getKoin().get<LogWrapper>()
        wrapper.w(clazz, "$position:  ${messageGenerator()}")
    }

    fun FreeAgentLogger.error(message: String) = error { message }

    fun FreeAgentLogger.error(vararg args: Any) = error { generateString(*args) }

    fun FreeAgentLogger.error(messageGenerator: () -> String) {
        val (clazz, position) = callContext()
        val wrapper = getKoin().get<LogWrapper>()
        wrapper.e(clazz, "$position:  ${messageGenerator()}")
    }

    /**
     * Zero args yield an empty string.
     */
    private fun generateString(vararg args: Any) = args.map { it.toString() }.joinToString(" ")

    /**
     * Gets the information about where this method was called from (clazz + line number).
     * It returns a pair, with first component being the clazz name, and the second one being
     * the formatted position, like `(MainActivity.kt:54)`
     */
    private fun callContext(): Pair<String, String> {
        // Drops the two innermost frames, then removes every frame whose class name contains this
        // interface's canonical name, which also covers its nested classes.
        val stackTrace = Thread.currentThread().stackTrace.drop(2).filterNot {
            it.className.contains(FreeAgentLogger::class.java.canonicalName!!)
        }

        // The second remaining frame is taken; fewer than two remaining frames throws
        // IndexOutOfBoundsException.
        val sourceStackEntry = stackTrace[1]
        // E.g. com.example.MainActivity$onCreate$1 becomes MainActivity: last dot segment, cut
        // before the first $.
        val className = sourceStackEntry?.className?.split(".")?.last()?.substringBefore('$') ?: "unknown class"

        // fileName can be null for frames without source information, giving "(null:54)".
        return className to "(${sourceStackEntry?.fileName}:${sourceStackEntry?.lineNumber})"
    }
}
