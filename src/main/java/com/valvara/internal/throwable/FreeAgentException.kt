/*
 * Abstract Throwable base that keeps an optional ErrorResponse, whose first error message callers
 * can prefix-test.
 */
package com.valvara.internal.throwable

abstract class FreeAgentException(
    message: String?,
    cause: Throwable?,
    val errorResponse: ErrorResponse?
) : Throwable(message, cause) {
    fun firstErrorStartsWith(string: String): Boolean {
        return try {
            // A null response, null errors or a non-matching message give false; an empty list
            // makes first() throw, caught below.
            errorResponse?.errors?.first()?.message?.startsWith(string) == true
        } catch(e: NoSuchElementException) {
            false
        }
    }
}
